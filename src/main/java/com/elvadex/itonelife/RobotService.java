package com.elvadex.itonelife;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service started by MainApp.initSdk, so the app process keeps a started service while it runs.
 * It does no work of its own and cannot be bound.
 */
public class RobotService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

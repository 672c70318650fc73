// Stand-in for the JPush SDK's cn.jpush.android.service.JCommonService: the Service the SDK runs
// its connection in. There is no push connection here, so it only binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

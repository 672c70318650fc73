package com.elvadex.commonbase.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvadex.commonbase.R;
import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.util.ToastUtil;

/**
 * Registered by each BaseActivity for CONNECTIVITY_ACTION: tells the user when the network is
 * gone.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private BaseActivity activity;

    public NetworkChangeReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            ToastUtil.makeTextShow(activity, R.string.network_connect_exception);
        }
    }

    /**
     * Drops the activity reference; called when the activity unregisters the receiver.
     */
    public void onDestroy() {
        activity = null;
    }
}

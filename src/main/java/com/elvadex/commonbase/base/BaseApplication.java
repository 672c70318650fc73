package com.elvadex.commonbase.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Application base. Keeps the running instance for static access and starts ARouter. The app's
 * own Application (MainApp) supplies the SDK start-up and the MQTT connection.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Debug/log switches of ARouter must not be turned on before init: init then keeps the
        // route map it already has instead of scanning again.
        ARouter.init(this);
    }

    /**
     * The running Application; null before onCreate.
     */
    public static BaseApplication getApplication() {
        return application;
    }

    /**
     * Starts the third-party SDKs. Called once the user has accepted the privacy agreement
     * (InitDataActivity); subclasses add their own SDKs and call super.
     */
    public void initSdk() {
    }

    /**
     * Connects to the MQTT broker of the given gateway.
     */
    public abstract void initMqttService(String host, String port, String userName, String password, int gwid);

    /**
     * Drops the MQTT connection started by initMqttService.
     */
    public abstract void disconnectMqtt();
}

/*
 * Links a caller's bindService to MQTTService: settings stored by initMq are copied into the
 * service when binding completes, and then initMqtt starts the connection. initMq therefore has to
 * run before the binding finishes, or the service connects with the empty defaults.
 */
package com.elvadex.mqtt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class MyServiceConnection implements ServiceConnection {

    private MQTTService mqttService;


    private String ip = "";
    private String port = "";
    private String userName = "";
    private String password = "";
    private int gwid = 0;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast to MQTTService.CustomBinder holds only when the service runs in this process
        // and returns that binder type.
        mqttService = ((MQTTService.CustomBinder) iBinder).getService();
        mqttService.setIGetMessageCallBack(IGetMessageCallBack);
        mqttService.setGwid(gwid);
        mqttService.setIp(ip);
        mqttService.setPassWord(password);
        mqttService.setPort(port);
        mqttService.setUserName(userName);
        mqttService.initMqtt();
    }


    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.d("","onServiceDisconnected");
    }

    public MQTTService getMqttService(){
        return mqttService;
    }

    private IGetMessageCallBack IGetMessageCallBack;

    public void setIGetMessageCallBack(IGetMessageCallBack IGetMessageCallBack) {
        this.IGetMessageCallBack = IGetMessageCallBack;
        // Before binding, the callback is only stored and applied in onServiceConnected;
        // afterwards it is forwarded at once.
        if (mqttService != null){
            mqttService.setIGetMessageCallBack(IGetMessageCallBack);
        }
    }

    public void initMq(String ip,String port,String account,String password,int gwid){
        this.gwid = gwid;
        this.ip = ip;
        this.port = port;
        this.userName = account;
        this.password = password;
    }

    public void disconnectMqtt(){
        // Does nothing until the service is bound.
        if (mqttService != null){
            mqttService.disconnectMqtt();
        }
    }
}

/*
 * Keeps one MQTT connection for the app as an Android bound service. A bound client sets the
 * broker address, credentials and gateway id, then calls initMqtt, which builds a static
 * MqttAndroidClient, attaches a last-will message and connects, or waits for a network if none is
 * up. Each successful connect or automatic reconnect subscribes to three gateway-prefixed topics,
 * and arriving messages are passed on a ThreadUtil worker to the registered IGetMessageCallBack.
 * Because the client is static, the static publish methods can send from anywhere, but they send
 * nothing until initMqtt has run.
 */
package com.elvadex.mqtt;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import com.elvadex.commonbase.util.LogUtil;
import com.elvadex.mqtt.event.MqttCallbackEvent;
import com.elvadex.mqtt.util.ThreadUtil;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.nio.charset.Charset;

/**
 * Function:MQTT 服务，用于消息接收
 */
public class MQTTService extends Service implements MqttCallbackExtended {
    public static final String TAG = "MQTTService";
    /**
     * Static so the static publish methods can reach it; each initMqtt replaces it, and it stays
     * null until the first call.
     */
    private static MqttAndroidClient client;

    public static String RSP = "/rsp";//返回
    public static String APP = "/app";//请求
    public static String CALLRES = "/callRes";
    public static String CMD = "/cmd";
    public static String REMOTE_CONTROL_NEW = "/remoteControlNew";
    /**
     * The leading slash lets subscribe prefix the gateway id, and + is the MQTT single-level
     * wildcard, so with gwid 12 this matches 12/433/switch/abc/rsp.
     */
    public static String myTopicRsp = "/433/switch/+" + RSP;
    public static String myTopicApp = "/433/switch/+" + APP;
    public static String myTopicCallRes = "/433/switch/+" + CALLRES;
    public static String myTopicCmd = "gwid/433/switch/deviceCode" + CMD;
    public static String myTopicRemoteControlNew = "gwid/433/switch/remote_new" + REMOTE_CONTROL_NEW;
    public static String myTopicAppCmd = "gwid/433/switch/account" + APP;
    public static String CALL = "/call";
    public static String myTopicAppCall = "gwid/433/switch/account" + CALL;
    public static String CONTROL = "/control";
    public static String myTopicControl = "gwid/433/switch/deviceCode" + CONTROL;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static void publish(String msg) {
        publish(msg, myTopicCmd);
    }

    /**
     * Sends the UTF-8 bytes with QoS 0 and retained false. A null or empty topic falls back to
     * myTopicCmd, a null client sends nothing, and any exception ends in a stack trace only.
     */
    public static void publish(final String msg, final String curTopic) {
        LogUtil.d("publish mqtt","Topic:" + curTopic + "##### Message：" + msg);
        final String topic = null != curTopic && curTopic.length() != 0 ? curTopic : myTopicCmd;
        final Integer qos = 0;
        final Boolean retained = false;
        try {
            if (client != null)
                client.publish(topic, msg.getBytes(Charset.forName("UTF-8")), qos, retained);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ip, port, userName, passWord and gwid must be set before this runs, because the broker URL,
     * the login and the will topic are built from them here; a null passWord throws at
     * toCharArray.
     */
    public void initMqtt() {
        String BROKER_URL = "tcp://" + ip + ":" + port;
        // clientId is fixed when the service object is created, so a later initMqtt on the same
        // instance reuses it.
        client = new MqttAndroidClient(this, BROKER_URL, clientId);
        client.setCallback(this);
        conOpt = new MqttConnectOptions();
        // 清除缓存
        conOpt.setCleanSession(true);
        // 设置超时时间，单位：秒
        conOpt.setConnectionTimeout(10);
        // 心跳包发送间隔，单位：秒
        conOpt.setKeepAliveInterval(60);
        // 用户名
        conOpt.setUserName(userName);
        // 密码
        conOpt.setPassword(passWord.toCharArray());
        // 自动重连
        conOpt.setAutomaticReconnect(true);
        // The will payload carries this client id, and its topic is the gateway id followed by
        // /433/switch, e.g. 12/433/switch for gwid 12; the broker publishes it if this client
        // drops without a clean disconnect.
        String payload = "{\"terminal_uid\":\"" + clientId + "\"}";
        LogUtil.d(getClass().getName(),"message是:" + payload);
        final String topic = gwid + "/433/switch";
        Integer qos = 0;
        Boolean retained = false;
        if ((!payload.equals("") || !topic.equals(""))) {
            // 最后的遗嘱
            // MQTT本身就是为信号不稳定的网络设计的，所以难免一些客户端会无故的和Broker断开连接。
            //当客户端连接到Broker时，可以指定LWT，Broker会定期检测客户端是否有异常。
            //当客户端异常掉线时，Broker就往连接时指定的topic里推送当时指定的LWT消息。
            try {
                conOpt.setWill(topic, payload.getBytes(), qos, retained);
            } catch (Exception e) {
                LogUtil.e(getClass().getName(),"Exception Occured");
                e.printStackTrace();
                // A failed will is reported through the same listener as a failed connect, and the
                // method returns before any connect attempt.
                iMqttActionListener.onFailure(null, e);
                // 设置遗嘱失败时不再连接
                return;
            }
        }
        doClientConnection();
    }

    @Override
    public void onDestroy() {
        stopSelf();
        // The network receiver is removed before disconnecting so a later connectivity broadcast
        // cannot start a new connection.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        disconnectMqtt();
        super.onDestroy();
    }


    private void doClientConnection() {
        // With a network, connect runs asynchronously and iMqttActionListener subscribes on
        // success; without one, a single receiver is registered, and the networkReceiver null
        // check keeps repeated calls from adding more.
        if (!client.isConnected() && isConnectIsNormal()) {
            try {
                client.connect(conOpt, null, iMqttActionListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!client.isConnected() && networkReceiver == null) {
            // Automatic reconnect only covers a connection once made, so without a network the
            // first connect waits until one comes up.
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts arrive on every connectivity change, so those without an
                    // available network are ignored; the receiver removes itself and clears the
                    // field before retrying, so the retry sees no pending receiver.
                    if (isConnectIsNormal()) {
                        unregisterReceiver(this);
                        networkReceiver = null;
                        doClientConnection();
                    }
                }
            };
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

    }

    /** Waits for a network while the first connect has none; null otherwise. */
    private BroadcastReceiver networkReceiver;

    /**
     * 断开MQTT连接
     */
    public void disconnectMqtt() {
        try {
            if (client != null) {
                if (client.isConnected()) {
                    client.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // MQTT是否连接成功
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            LogUtil.i(TAG,"连接成功 ");
            // connectComplete subscribes too, and MQTT treats a repeated subscription to the same
            // filter as a replacement, not a second copy.
            subscribe();
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            exception.printStackTrace();
        }
    };
    private MqttConnectOptions conOpt;
    private String ip = "203.0.113.10";//服务器IP
    private String port = "1883";//服务器端口号
    private String userName = "YOUR_MQTT_USERNAME";
    private String passWord = "YOUR_MQTT_PASSWORD";
    private int gwid = 0;
    /**
     * Seconds since the epoch as text, e.g. 1700000000123 ms gives 1700000000, so the id changes
     * only once per second.
     */
    private String clientId = System.currentTimeMillis() / 1000 + "";

    private boolean isConnectIsNormal() {
        // Returns true when an active network exists and is available; the network type name is
        // only logged.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            LogUtil.i(MQTTService.TAG,"MQTT当前网络名称：" + name);
            return true;
        } else {
            LogUtil.e(getClass().getName(),"MQTT 没有可用网络");
            return false;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and each one returns this same service, so a bound client
        // in this process can call the setters and initMqtt directly.
        return new CustomBinder();
    }

    private IGetMessageCallBack IGetMessageCallBack;

    public class CustomBinder extends Binder {
        public MQTTService getService() {
            return MQTTService.this;
        }

    }

    /**
     * Can be set before or after connecting; messageArrived reads it on each arrival, and while it
     * is null messages are only logged.
     */
    public void setIGetMessageCallBack(IGetMessageCallBack IGetMessageCallBack) {
        this.IGetMessageCallBack = IGetMessageCallBack;
    }


    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        LogUtil.i(TAG,"连接成功 ");
        // The session is clean, so the broker forgets subscriptions with every new session and
        // each reconnect has to subscribe again before MqttCallbackEvent is told.
        subscribe();
        MqttCallbackEvent.getInstance().connectComplete(reconnect,serverURI);
    }

    private void subscribe() {
        if (client==null)return;
        LogUtil.i(TAG,"订阅myTopic话题");
        try {
            // Each topic is the gateway id plus a wildcard topic, e.g. 12/433/switch/+/rsp, and
            // all three use QoS 1.
            String[] topics = {gwid + myTopicRsp, gwid + myTopicApp, gwid + myTopicCallRes};//订阅主题 唯一能接收推送的
            int[] qos = {1, 1, 1};//三个主题的QoS
            client.subscribe(topics, qos);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        LogUtil.e(getClass().getName(),"MQTT 失去连接");
        MqttCallbackEvent.getInstance().connectionLost(cause);
    }

    @Override
    public void messageArrived(final String topic, final MqttMessage message) throws Exception {
        // The payload is decoded as UTF-8 once, and the text goes both to the callback and to the
        // log.
        String str = new String(message.getPayload(), Charset.forName("UTF-8"));
        if (IGetMessageCallBack != null){
            // The callback runs on a ThreadUtil worker rather than on the MQTT callback thread, so
            // its order relative to the log lines below is not fixed.
            ThreadUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    IGetMessageCallBack.setMessage(topic,str);
                }
            });
        }
        String log = topic + ";qos:" + message.getQos() + ";retained:" + message.isRetained();
        LogUtil.i(TAG,"messageArrived:" + str);
        LogUtil.i(TAG,log);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public int getGwid() {
        return gwid;
    }

    public void setGwid(int gwid) {
        this.gwid = gwid;
    }
}

/*
 * Application class that wires incoming MQTT messages into the app. initSdk registers this object
 * as an interceptor with the MQTT callback, message-event and activity-manager singletons, starts
 * services and SDKs, and creates the four presenters. initMqttService binds the MQTT service
 * through a connection that reports messages to setMessage. setMessage parses each message on a
 * matching topic into a MessageInfo, tags it with device code, gateway id and topic, and queues
 * it. ReceiveQueueThread, started in onCreate, drains that queue into MessageEvent. OnMessageEvent
 * then routes by topic suffix and command to presenter refreshes, health notifications, a
 * login-elsewhere dialog or a ringing call dialog.
 */
package com.elvadex.itonelife;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.elvadex.camerview.IPCameraManager;
import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.manager.AppManager;
import com.elvadex.commonbase.manager.IRelease;
import com.elvadex.commonbase.util.NotificationUtil;
import com.elvadex.commonbase.util.Utils;
import com.elvadex.devicebase.Cmd;
import com.elvadex.health.presenter.HealthDevicePresenter;
import com.elvadex.itonelife.bugly.BuglyConfig;
import com.elvadex.main.activity.MainActivity;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.GatewayDeviceResultDao;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.event.MessageEventImpl;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.main.presenter.DevicePresenter;
import com.elvadex.monitor.presenter.MonitorPresenter;
import com.elvadex.mqtt.IGetMessageCallBack;
import com.elvadex.mqtt.MQTTService;
import com.elvadex.mqtt.MyServiceConnection;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.event.MqttCallbackEvent;
import com.elvadex.mqtt.model.MessageInfo;
import com.elvadex.mqtt.tcp.IHandler;
import com.elvadex.remote.presenter.RemotePresenter;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MainApp extends BaseApplication implements IGetMessageCallBack,
        MqttCallbackExtended, IMessageEvent, IRelease {

    private static final String TAG = MainApp.class.getSimpleName();
    private AppCache appCache;
    private AppManager appManager;

    /**
     * Static so getAppContext can hand out the application context anywhere. It stays null until
     * onCreate runs.
     */
    private static Context mContext;

    private MyServiceConnection serviceConnection;
    /**
     * Shared by the MQTT callback thread and ReceiveQueueThread. A LinkedList is not thread-safe,
     * so every access in this class holds the queue's own lock.
     */
    private Queue<MessageInfo> receiveQueue = null;

    private ReceiveQueueThread receiveThread = null;

    // device
    private GatewayDeviceResultDao deviceDao = null;

    private RemotePresenter remotePresenter = null;

    private DevicePresenter devicePresenter = null;

    private MonitorPresenter monitorPresenter = null;

    private HealthDevicePresenter healthPresenter = null;

    public MainApp() {
        appCache = AppCache.getInstance();
        appManager = AppManager.getAppManager();
    }


    /**
     * The null checks make this idempotent: a repeated call keeps the existing presenters instead
     * of replacing them.
     */
    private void initPresenter() {
        if (remotePresenter == null) {
            remotePresenter = new RemotePresenter();
        }
        if (devicePresenter == null) {
            devicePresenter = new DevicePresenter();
        }
        if (monitorPresenter == null) {
            monitorPresenter = new MonitorPresenter();
        }
        if (healthPresenter == null) {
            healthPresenter = new HealthDevicePresenter();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // The queue must exist before the thread starts, because run synchronizes on it straight
        // away.
        receiveQueue = new LinkedList<MessageInfo>();
        receiveThread = new ReceiveQueueThread();
        receiveThread.start();
        NotificationHelper.createChannelAlarm(this);
    }


    @Override
    public void initSdk() {
        super.initSdk();
        MultiDex.install(this);
        // Registering here links this object to MQTT connection callbacks, queued message events
        // and AppManager's release calls.
        MqttCallbackEvent.getInstance().addInterceptor(this);
        MessageEventImpl.getInstance();
        MessageEvent.getInstance().addInterceptor(this);
        AppManager.getAppManager().addInterceptor(this);
        startService(new Intent(this, RobotService.class));
        BuglyConfig.initBugly(this);
        initMonitor();
        // OnMessageEvent calls these presenters without null checks, so they are created during
        // SDK setup.
        initPresenter();
        initJiGuang();
    }

    private void initJiGuang() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    private void initMonitor() {
        IPCameraManager.ipCameraPTZ.init();
    }


    public static Context getAppContext() {
        return mContext;
    }

    @Override
    public void initMqttService(String host, String port, String userName, String password, int gwid) {
        // Each call builds a new connection and binds again. The field keeps only the latest
        // connection, which disconnectMqtt and onTerminate use.
        serviceConnection = new MyServiceConnection();
        serviceConnection.setIGetMessageCallBack(this);
        serviceConnection.initMq(host, port, userName, password, gwid);
        Intent service = new Intent(this,
                MQTTService.class);
        bindService(service, serviceConnection,
                BIND_AUTO_CREATE);
    }

    @Override
    public void disconnectMqtt() {
        // Does nothing when initMqttService was never called.
        if (serviceConnection != null) {
            serviceConnection.disconnectMqtt();
        }
    }

    @Override
    public void setMessage(String topic, String message) {
        if (message == null) {
            return;
        }
        int index = -1;
        String deviceCode;
        // Only topics containing switch/ plus one of the RSP, CALLRES or APP markers are handled.
        // Any other topic falls to the else branch and is dropped.
        if (topic.indexOf("switch/") != -1
                && (topic.indexOf(MQTTService.RSP) != -1
                || topic.indexOf(MQTTService.CALLRES) != -1 || topic
                .indexOf(MQTTService.APP) != -1)) {
            // Markers are tried in the order RSP, APP, CALLRES. index is the start of the first
            // one found, and it ends the device code.
            if (topic.indexOf(MQTTService.RSP) != -1) {
                index = topic.indexOf(MQTTService.RSP);
            } else if (topic.indexOf(MQTTService.APP) != -1) {
                index = topic.indexOf(MQTTService.APP);
            } else if (topic.indexOf(MQTTService.CALLRES) != -1) {
                index = topic.indexOf(MQTTService.CALLRES);
            }
            Gson gson = new Gson();
            MessageInfo messageInfo = gson.fromJson(message,
                    MessageInfo.class);

            // Skips the 7 characters of "switch/". In 12/switch/ab followed by a marker, "switch/"
            // starts at 3, so the code runs from 10 up to the marker index, giving ab.
            deviceCode = topic.substring(topic.indexOf("switch/") + 7, index);

            // The gateway id is the text before the first slash, so 12/switch/... gives 12. A
            // non-numeric prefix is caught and becomes 0.
            int slashIndex = topic.indexOf("/");
            String gwidS = topic.substring(0, slashIndex);
            int id;
            try {
                id = Integer.parseInt(gwidS);
            } catch (Exception e) {
                id = 0;
                e.printStackTrace();
            }


            // The literal code "device" is replaced by the value of Utils.getGUID() before the
            // message is queued.
            if (TextUtils.equals("device", deviceCode)) {
                deviceCode = Utils.getGUID();
            }
            messageInfo.setDeviceCode(deviceCode);
            messageInfo.setGwid(id);
            messageInfo.setTopic(topic);
            messageInfo.setMessage(message);
            // offer and notify run under the queue lock. This wakes ReceiveQueueThread if it is
            // blocked in wait.
            synchronized (receiveQueue) {
                receiveQueue.offer(messageInfo);
                receiveQueue.notify();
            }

        } else {
            return;
        }

    }

    @Override
    public void connectionLost(Throwable cause) {

    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        // After a fixed 3666 ms delay, this asks for the state of every stored device. If IHandler
        // reports no connection, it also asks MqUtil for the host of the current gateway.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAllDeviceState();
                if (!IHandler.getInstance().isConnect()) {
                    MqUtil.getHost(appCache.getGwid());
                }
            }
        }, 3666);
    }

    private void getAllDeviceState() {
        // The DAO is fetched lazily on first use and then reused on every reconnect.
        if (deviceDao == null) {
            deviceDao = DbManager.getInstance().getDeviceResultDao();
        }
        List<GatewayDeviceResult> deviceResultList = deviceDao.queryBuilder().where(
                GatewayDeviceResultDao.Properties.GatewayId.in(Integer.valueOf(appCache.getGwid()))).list();
        // When the current gateway has no stored devices, no state request is sent.
        if (deviceResultList != null && deviceResultList.size() != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (GatewayDeviceResult item : deviceResultList) {
                // Devices of type 135 are left out. The rest are joined as address plus slash, so
                // devices A, B and C give A/B/C/, trailing slash included.
                if (item.getDeviceType() != 135) {
                    stringBuffer.append(item.getAddrCode());
                    stringBuffer.append("/");
                }
            }
            MqUtil.getStateMessage(stringBuffer.toString(), appCache.getGwid());
        }

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {

    }

    // 队列消息处理线程
    private class ReceiveQueueThread extends Thread {
        /**
         * Loop flag, set in the constructor. It is not cleared in this class, so the loop ends
         * only through an interrupt.
         */
        private boolean isRun = false;

        public ReceiveQueueThread() {
            isRun = true;
        }

        @Override
        public void run() {
            MessageInfo info;
            try {
                while (isRun) {
                    // The lock stays held while each message is dispatched. setMessage therefore
                    // blocks on the queue until that dispatch returns.
                    synchronized (receiveQueue) {
                        if (receiveQueue.size() > 0) {
                            info = receiveQueue.poll();
                            MessageEvent.getInstance().OnMessageEvent(info);
                        } else {
                            Log.d("handlePackThread",
                                    "receiveQueue 队列消息已处理完!");
                            // wait releases the lock so setMessage can enqueue. After waking, the
                            // loop checks the size again instead of assuming an item is there.
                            receiveQueue.wait();
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onTerminate() {
        // Unbinds the connection from the last initMqttService call and removes the interceptors
        // registered in initSdk.
        unbindService(serviceConnection);
        CrashReport.closeBugly();
        MqttCallbackEvent.getInstance().removeInterceptor(this);
        MessageEvent.getInstance().removeInterceptor(this);
        AppManager.getAppManager().removeInterceptor(this);
        super.onTerminate();
    }


    @Override
    public void release() {
        // This is the release hook of the IRelease interface, and this object is registered with
        // AppManager in initSdk.
        disconnectMqtt();
        IHandler.getInstance().Uninit();


    }


    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * mqtt消息回调处理
     */
    @Override
    public void OnMessageEvent(final MessageInfo messageInfo) {

        // Runs on ReceiveQueueThread, not the UI thread, so the helpers below switch to the UI
        // thread before touching dialogs.
        if (messageInfo.getTopic().endsWith("app")) {//app所有的消息

            // Update commands refresh the presenter list picked by the message type, passing on
            // the gateway id.
            if ("update".equalsIgnoreCase(messageInfo.getCmd())) {
                if (messageInfo.getType() == Cmd.PROFILE_TYPE_MY_TV) {
                    remotePresenter.getMyTvList(messageInfo.getGwid());
                } else if (messageInfo.getType() == Cmd.PROFILE_TYPE_MY_AIR) {
                    remotePresenter.getMyAirList(messageInfo.getGwid());
                } else if (messageInfo.getType() == Cmd.PROFILE_TYPE_REMOTE_CONTROL_NEW) {
                    remotePresenter.getList(messageInfo.getGwid());
                } else if (messageInfo.getType() == Cmd.PROFILE_TYPE_SECTOR) {
                    devicePresenter.getSectorList(messageInfo.getGwid());
                } else if (messageInfo.getType() == Cmd.PROFILE_TYPE_CAMERA) {
                    monitorPresenter.getCamera(messageInfo.getGwid());
                } else if (messageInfo.getType() == Cmd.PROFILE_TYPE_DEVICE) {
                    devicePresenter.getDevices(messageInfo.getGwid());
                } else if (messageInfo.getType() == Cmd.PROFILE_TYPE_BLE_DEVICE) {
                    healthPresenter.getDeviceList(messageInfo.getGwid());
                } else if (messageInfo.getType() == Cmd.SYSTEM_MSG_LOGIN && appCache.getTelphone().equals(messageInfo.getData())
                        && !messageInfo.getDeviceCode().equals(appCache.getAppId())) {
                    showOtherLoginDialog();
                }
            } else if (messageInfo.getCmd().equalsIgnoreCase("update_health")) {
                // Types 1 to 3 are silent, 4 posts the blood-pressure notification and 5 the
                // temperature one. Any other type is ignored.
                if (messageInfo.getType() == 3 || messageInfo.getType() == 2 || messageInfo.getType() == 1) {
                    // 这几类不需要提示
                } else if (messageInfo.getType() == 4) {
                    NotificationUtil.showFullScreen(getApplication(), MainActivity.class
                            , getString(R.string.new_health_data), getString(R.string.new_health_bp_data));
                } else if (messageInfo.getType() == 5) {
                    NotificationUtil.showFullScreen(getApplication(), MainActivity.class
                            , getString(R.string.new_health_data), getString(R.string.new_health_temp_data));
                }
            } else if ("app".equalsIgnoreCase(messageInfo.getCmd())) {//应用消息
                if (messageInfo.getType() == Cmd.SYSTEM_MSG_LOGIN && appCache.getTelphone().equals(messageInfo.getData())
                        && !messageInfo.getDeviceCode().equals(appCache.getAppId())) {
                    showOtherLoginDialog();
                }
            }

        } else if (messageInfo.getTopic().endsWith(MQTTService.CALLRES)) {//对讲app通讯
            // Only type 2 with a device code equal to the user's phone number rings, using the
            // call sound. A full-screen notification is added when the current activity is paused.
            if (messageInfo.getType() == 2 && messageInfo.getDeviceCode().equals(appCache.getTelphone())) {
                showAlarm(messageInfo, R.raw.sound_call);
                if (appManager.currentActivity() != null && appManager.currentActivity().onPause) {
                    NotificationUtil.showFullScreen(getApplication(), MainActivity.class
                            , getString(R.string.visual_telephone), getString(R.string.visual_telephone));
                }
            }
        } else if (messageInfo.getTopic().endsWith(MQTTService.RSP)) {

            if (messageInfo.getCmd().equalsIgnoreCase("alarm")) {

            }

        }
    }


    private void showOtherLoginDialog() {
        // Posted to the UI thread because this is called from ReceiveQueueThread. Without a
        // current activity, nothing is shown.
        if (appManager.currentActivity() == null) {
            return;
        }
        appManager.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity can be gone by the time the runnable runs.
                if (appManager.currentActivity() == null) {
                    return;
                }
                appManager.currentActivity().showSingleBtnDialog(getString(R.string.other_login_tip), R.string.confirm, null);
            }
        });
    }

    private void showAlarm(final MessageInfo messageInfo, final int resId) {
        if (appManager.currentActivity() == null) {
            return;
        }
        appManager.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // stopWarning before play clears any ring and pending timeout still running from
                // an earlier alarm.
                AlarmUtils.getInstance().stopWarning();
                AlarmUtils.getInstance().play(getAppContext(), resId);
                if (appManager.currentActivity() == null) {
                    return;
                }
                // The command chooses the dialog. "alarm" gets the SOS title and a single confirm
                // button, and anything else is treated as a call with refuse and answer buttons.
                String title = messageInfo.getCmd().equalsIgnoreCase("alarm") ? getString(R.string.sos_alarm)
                        : getString(R.string.visual_telephone);
                int confirm = messageInfo.getCmd().equalsIgnoreCase("alarm") ? R.string.confirm
                        : R.string.answer;
                if (messageInfo.getCmd().equalsIgnoreCase("alarm")) {
                    appManager.currentActivity().showSingleBtnDialog(title, R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AlarmUtils.getInstance().stopWarning();
                        }
                    });

                } else {
                    appManager.currentActivity().showDoubleBtnDialog(title, R.string.refuse,
                            confirm, false, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // Answering works only when MainActivity is on the stack.
                                        // Activities above it are finished until it is on top,
                                        // then the video chat route opens one second later, with
                                        // the command passed as id.
                                        if (appManager.containActivity(MainActivity.class)) {
                                            while (!appManager.currentActivity().getClass().
                                                    equals(MainActivity.class)) {
                                                appManager.finishActivity();
                                            }
                                            if (appManager.currentActivity().getClass().equals(MainActivity.class)) {
                                                myHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ARouter.getInstance().build("/main/VideoChatViewActivity")
                                                                .withString("id", messageInfo.getCmd()).navigation();
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    } else {
                                        // Refusing sends a call reply carrying -1 and the
                                        // message's value and command.
                                        MqUtil.sendCall(AppCache.getInstance().getAppId(), AppCache.getInstance().getGwid(),
                                                -1, messageInfo.getValue(), messageInfo.getCmd());
                                    }
                                    // The ring stops after either button.
                                    AlarmUtils.getInstance().stopWarning();
                                }
                            });
                }
                // Attached to the dialog just shown, this stops the ring however the dialog
                // closes. That includes the one-minute timeout in AlarmUtils, which dismisses the
                // dialog.
                appManager.currentActivity().customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AlarmUtils.getInstance().stopWarning();
                    }
                });
            }
        });
    }


}

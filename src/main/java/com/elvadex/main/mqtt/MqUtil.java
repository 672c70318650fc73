package com.elvadex.main.mqtt;

import com.google.gson.Gson;
import com.elvadex.mqtt.MQTTService;
import com.elvadex.mqtt.model.BasePackage;
import com.elvadex.mqtt.model.BaseRemotePackage;
import com.elvadex.mqtt.model.MyRemotePackage;
import com.elvadex.mqtt.model.RemoteLearnPackage;
import com.elvadex.mqtt.model.StateInfo;
import com.elvadex.mqtt.model.TcpBasePackage;
import com.elvadex.mqtt.tcp.IHandler;

/**
 * Static helpers that serialize a package with Gson and publish it. Topic templates from
 * MQTTService carry the literal placeholders "gwid", "deviceCode" and "account", which
 * String.replace substitutes at every occurrence.
 */
public class MqUtil {

    /**
     * 基础控制
     *
     * @param type       控制品类
     * @param state      控制状态
     * @param deviceCode 设备代码
     * @param gwid       设备的网关id
     */
    public static void sendControlMessage(int type, int state, String deviceCode, int gwid) {
        int ircodearr = type;
        // Types 124 and 123 are both sent with code 129. Every other type is sent unchanged.
        if (type == 124 || type == 123) {
            ircodearr = 129;
        }
        sendMessage("control", ircodearr, state, deviceCode, gwid);
    }

    /**
     * 遥控器 控制某个按键
     *
     * @param devtype  遥控器设备类型
     * @param codearr  自定义编码
     * @param key      用什么钥控制
     * @param gwid     设备的网关id
     */
    public static void sendRemoteControlMessage(int devtype, int codearr, int key, int gwid) {
        // The int gateway id becomes its decimal string, and this overload always sends the
        // non-learn package.
        sendRemoteControlMessage(devtype, codearr, key, false, gwid + "");
    }

    /**
     * 遥控器 控制某个按键
     *
     * @param devtype  遥控器设备类型
     * @param codearr  自定义编码
     * @param key      用什么钥控制
     * @param gwid     设备的网关id
     */
    public static void sendRemoteControlMessage(int devtype, int codearr, int key, boolean isLearn, String gwid) {
        String controlV5;

        // isLearn only chooses the package class. Both use the "control" command and the same
        // topic.
        if (isLearn) {
            MyRemotePackage myRemotePackage = new MyRemotePackage("control", devtype, codearr, key);
            controlV5 = new Gson().toJson(myRemotePackage);
        } else {

            BaseRemotePackage remotePackage = new BaseRemotePackage("control", devtype, codearr, key);
            controlV5 = new Gson().toJson(remotePackage);
        }

        // gwid is substituted before deviceCode, so a gateway id never gets rewritten by the
        // second replace. The device slot is always "remote".
        String sendRemote = MQTTService.myTopicCmd.replace("gwid", gwid)
                .replace("deviceCode", "remote");
        MQTTService.publish(controlV5, sendRemote);
    }

    /**
     * @param ir      学习码
     * @param keyid   控制键值
     * @param gwid    设备的网关id
     */
    public static void sendRemoteControlMessageNew(String ir, int keyid, int gwid) {
        // ir fills the command slot, 0 the code slot and keyid the value slot, matching the (cmd,
        // code, value) order used in sendMessage.
        BasePackage remotePackage = new BasePackage(ir, 0, keyid);
        String controlV5 = new Gson().toJson(remotePackage);
        String sendRemote = MQTTService.myTopicRemoteControlNew.replace("gwid", gwid + "");
        MQTTService.publish(controlV5, sendRemote);
    }

    /**
     * 添加遥控器
     *
     * @param devtype  遥控器设备类型
     * @param deviceId 设备id
     * @param key      向遥控器发送学习事件所对应的控制键值
     * @param gwid     网关id
     */
    public static void sendRemoteLearnMessage(int devtype, int deviceId, int key, int gwid) {
        RemoteLearnPackage remoteLearnPackage = new RemoteLearnPackage("learn", devtype, deviceId, key);
        String contextV5 = new Gson().toJson(remoteLearnPackage);
        //向遥控器发送学习事件
        String sendRemote = MQTTService.myTopicCmd.replace("gwid", gwid + "")
                .replace("deviceCode", "remote");
        MQTTService.publish(contextV5, sendRemote);
    }

    /**
     * @param cmd        状态包的command参数
     * @param ircodearr  键值
     * @param value      开关值
     * @param deviceCode 发送topic的设备code
     */
    public static void sendMessage(String cmd, int ircodearr, int value, String deviceCode, int gwid) {

        // The topic is built before the branch because the TCP package carries it as well.
        String sendRemote = MQTTService.myTopicCmd.replace("gwid", gwid + "")
                .replace("deviceCode", deviceCode);

        // While the TCP handler reports a connection, the message goes only over TCP. The return
        // keeps it from also being published over MQTT.
        if (IHandler.getInstance().isConnect()) {
            TcpBasePackage base = new TcpBasePackage(cmd, ircodearr, value, sendRemote);
            String contextTCP = new Gson().toJson(base);
            IHandler.getInstance().sendData(contextTCP);
            return;
        }

        BasePackage base = new BasePackage(cmd, ircodearr, value);
        String controlV5 = new Gson().toJson(base);
        MQTTService.publish(controlV5, sendRemote);
    }

    /**
     * 固件升级
     *
     * @param irCodeArr     基础品类
     * @param deviceAccount 获取网关的deviceCode
     * @param gwid          设备的网关id
     */
    public static void sendUpdateMessage(int irCodeArr, String deviceAccount, int gwid) {
        // Update requests always carry value 0.
        sendMessage("update", irCodeArr, 0, deviceAccount, gwid);
    }

    /**
     * 发送一个push 到app, 刷新状态
     *
     * @param irCodeArr     基础品类
     * @param deviceAccount 用户的账号
     * @param gwid          设备的网关id
     */
    public static void sendUpdateToApp(int irCodeArr, String deviceAccount, int gwid) {
        BasePackage base = new BasePackage("app", irCodeArr, 0);

        String controlV5 = new Gson().toJson(base);

        String send = MQTTService.myTopicAppCmd.replace("gwid", gwid + "")
                .replace("account", deviceAccount);
        MQTTService.publish(controlV5, send);
    }

    /**
     * 来电呼叫
     *
     * @param deviceAccount app的账号
     * @param gwid          设备的网关id
     */
    public static void sendCall(String deviceAccount, int gwid, int sys, int live, String channelName) {
        // channelName takes the command slot, sys the code and live the value.
        BasePackage base = new BasePackage(channelName, sys, live);
        String controlV5 = new Gson().toJson(base);
        String send = MQTTService.myTopicAppCall.replace("gwid", gwid + "")
                .replace("account", deviceAccount);
        MQTTService.publish(controlV5, send);
    }

    /**
     * 门磁控制
     *
     * @param deviceAccount
     * @param gwid
     * @param sys
     * @param direction
     */
    public static void sendControl(String deviceAccount, int gwid, int sys, int direction) {
        // An empty deviceCode is sent in the package body.
        sendControl(deviceAccount, gwid, sys, direction, "");
    }

    /**
     * @param deviceAccount app的账号
     * @param gwid          设备的网关id
     * @param sys           基础品类
     * @param direction     业务代码
     * @param deviceCode
     */
    public static void sendControl(String deviceAccount, int gwid, int sys, int direction, String deviceCode) {
        BasePackage base = new BasePackage("control_direction", sys, direction, deviceCode);
        String controlV5 = new Gson().toJson(base);
        // deviceAccount, not deviceCode, fills the topic's "deviceCode" placeholder. The
        // deviceCode argument travels only inside the package.
        String send = MQTTService.myTopicControl.replace("gwid", gwid + "")
                .replace("deviceCode", deviceAccount);
        MQTTService.publish(controlV5, send);
    }

    /**
     * 获取设备状态
     *
     * @param devices
     * @param gwid
     */
    public static void getStateMessage(String devices, int gwid) {

        StateInfo info = new StateInfo("states", 0, devices);

        String controlV5 = new Gson().toJson(info);

        // A state query always targets device slot "00". The devices string goes in the package.
        String send = MQTTService.myTopicCmd.replace("gwid", gwid+"")
                .replace("deviceCode", "00");

        MQTTService.publish(controlV5, send);
    }

    /**
     * 获取gateway
     */
    public static void getHost(int gwid){

        BasePackage base = new BasePackage("gethost", 0, 0);

        String controlV5 = new Gson().toJson(base);

        // The gethost request uses "gethost" as its device slot and zeros for code and value.
        String send = MQTTService.myTopicCmd.replace("gwid", gwid+"")
                .replace("deviceCode", "gethost");

        MQTTService.publish(controlV5, send);

    }
}

/*
 * Builds and sends gateway messages. Each helper wraps its arguments in a BasePackage or
 * TcpBasePackage, serializes it to JSON with Gson, and sends it by MQTT publish or over the TCP
 * handler. Topics come from MQTTService templates. Their literal placeholders "gwid", "account"
 * and "deviceCode" are filled by plain string replace.
 */
package com.elvadex.mqtt.util;

import com.google.gson.Gson;
import com.elvadex.mqtt.MQTTService;
import com.elvadex.mqtt.model.BasePackage;
import com.elvadex.mqtt.model.TcpBasePackage;
import com.elvadex.mqtt.tcp.IHandler;

public class MqUtils {


    /**
     * Every "888" becomes gwid, then every "999" becomes deviceCode; for example, gwid "12" and
     * deviceCode "A" give "12/433/switch/A/cmd".
     */
    public static String createTopic(String gwid, String deviceCode) {
        return "888/433/switch/999/cmd".replace("888", gwid).replace("999", deviceCode);
    }

    /**
     * Sends an app-level notice with cmd "app", the given type and state 0, with no data.
     */
    public static void sendUpdateToApp(int type, String appId, int gwid) {
        BasePackage basePackage = new BasePackage("app", type, 0);
        String s = new Gson().toJson(basePackage);
        // gwid is substituted before account, so the inserted account text is never scanned for
        // the "gwid" placeholder.
        MQTTService.publish(s, MQTTService.myTopicAppCmd.replace("gwid", gwid + "").replace("account", appId));
    }

    /**
     * Same as the three-argument form, but the package also carries a data string.
     */
    public static void sendUpdateToApp(int type, String appId, int gwid, String data) {
        BasePackage basePackage = new BasePackage("app", type, 0, data);
        String s = new Gson().toJson(basePackage);
        MQTTService.publish(s, MQTTService.myTopicAppCmd.replace("gwid", gwid + "").replace("account", appId));
    }


    /**
     * The transport is chosen on each call. When the TCP handler reports a connection, the topic
     * string travels inside the TcpBasePackage and goes out over TCP. Otherwise a BasePackage
     * without the topic is published over MQTT to that topic.
     */
    public static void sendMessage(String cmd, int type, int state, String deviceCode,int gwid) {
        String s = MQTTService.myTopicCmd.replace("gwid", gwid + "").replace("deviceCode", deviceCode);
        if(IHandler.getInstance().isConnect()){
            TcpBasePackage tcpBasePackage = new TcpBasePackage(cmd,type,state,s);
            String json = new Gson().toJson(tcpBasePackage);
            IHandler.getInstance().sendData(json);
        }else {
            BasePackage basePackage = new BasePackage(cmd, type, state);
            String json = new Gson().toJson(basePackage);
            MQTTService.publish(json,s);
        }
    }


    /**
     * An update request is cmd "update" with state 0, routed the same way as sendMessage.
     */
    public static void sendUpdateMessage(int type, String deviceCode, int gwid) {
        sendMessage("update", type, 0, deviceCode, gwid);
    }

    /**
     * account fills the "deviceCode" placeholder of the control topic, and value becomes the
     * package's third field.
     */
    public static void sendControl(String cmd, String account, int gwid, int type, int value, String data) {
        BasePackage basePackage = new BasePackage(cmd, type, value, data);
        String json = new Gson().toJson(basePackage);
        MQTTService.publish(json, MQTTService.myTopicControl.replace("gwid", gwid + "").replace("deviceCode", account));
    }
}

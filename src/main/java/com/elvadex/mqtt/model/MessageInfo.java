package com.elvadex.mqtt.model;

/**
 * One message received over MQTT. cmd, type, value, data and result come from the JSON payload
 * (Gson); deviceCode and gwid are taken from the topic ("{gwid}/433/switch/{deviceCode}/rsp"),
 * and topic and message keep the raw topic and payload (MainApp.setMessage fills these in).
 */
public class MessageInfo {

    private String cmd;
    private int type;
    private int value;
    private String data;
    private int result;

    private String deviceCode;
    private int gwid;
    private String topic;
    private String message;

    public String getCmd() {
        return cmd;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getGwid() {
        return gwid;
    }

    public void setGwid(int gwid) {
        this.gwid = gwid;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

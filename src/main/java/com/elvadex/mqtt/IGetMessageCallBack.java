/*
 * Receives each incoming MQTT message as a topic and payload text.
 */
package com.elvadex.mqtt;

/**
 * 获取消息回调接口
 */
public interface IGetMessageCallBack {
    void setMessage(String topic,String message);

}

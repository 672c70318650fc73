/*
 * Contract for a listener that receives one message as a parsed JSONObject.
 */
package com.elvadex.mqtt.tcp.event;

import org.json.JSONObject;

public interface IMessageEvent {

    void OnMessageEvent(JSONObject json);
}

/*
 * Callback contract: an implementer receives one MessageInfo per call of OnMessageEvent.
 */
package com.elvadex.mqtt.event;

import com.elvadex.mqtt.model.MessageInfo;

public interface IMessageEvent {
    void OnMessageEvent(MessageInfo info);
}

/*
 * Fans each MessageInfo out to registered IMessageEvent handlers. One lazily created shared
 * instance keeps the handlers in a copy-on-write list. When its own OnMessageEvent is called, it
 * passes the same object to each handler in registration order. A handler added or removed during
 * a dispatch does not change the iteration already running.
 */
package com.elvadex.mqtt.event;

import com.elvadex.commonbase.util.LogUtil;
import com.elvadex.mqtt.model.MessageInfo;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageEvent implements IMessageEvent{
    private static final String TAG = "MessageEvent";
    private static volatile MessageEvent instance = null;
    private List<IMessageEvent> globalInterceptors;

    private MessageEvent() {
        globalInterceptors = new CopyOnWriteArrayList<>();
    }

    public static MessageEvent getInstance() {
        // Double-checked locking; volatile makes the finished instance visible to threads that
        // skip the lock.
        if (instance == null) {
            synchronized (MessageEvent.class) {
                if (null == instance) {
                    instance = new MessageEvent();
                }
            }
        }
        return instance;
    }

    public void addInterceptor(IMessageEvent interceptor) {
        Objects.requireNonNull(interceptor, "Parameter interceptor was null.");
        // A handler already present, by equals, is moved to the end of the order instead of being
        // added twice.
        if (globalInterceptors.contains(interceptor)) {
            globalInterceptors.remove(interceptor);
        }
        globalInterceptors.add(interceptor);
    }

    public boolean removeInterceptor(IMessageEvent interceptor) {
        return globalInterceptors.remove(interceptor);
    }

    @Override
    public void OnMessageEvent(MessageInfo messageInfo) {
        if (!globalInterceptors.isEmpty()) {
            LogUtil.d(TAG, "globalInterceptors:" + globalInterceptors.size());
            // 分发消息
            for (IMessageEvent handler : globalInterceptors) {
                handler.OnMessageEvent(messageInfo);
            }
        }
    }

}

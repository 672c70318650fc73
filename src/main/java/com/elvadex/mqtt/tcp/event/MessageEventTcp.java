/*
 * Process-wide fan-out point for JSON messages. A lazily created singleton keeps an ordered list
 * of listeners. When its own OnMessageEvent is called, it hands the same JSONObject to each
 * listener in turn, on the caller's thread. Listeners join with addInterceptor, which moves a
 * repeat to the end, and leave with removeInterceptor. The list is copy-on-write, so a listener
 * may add or remove listeners during a delivery without breaking the loop; such a change only
 * affects later messages.
 */
package com.elvadex.mqtt.tcp.event;

import com.elvadex.commonbase.util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class MessageEventTcp implements IMessageEvent {
    private static final String TAG = "MessageEventTcp";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MessageEventTcp instance = null;
    private List<IMessageEvent> globalInterceptors = new CopyOnWriteArrayList();

    private MessageEventTcp() {
    }

    public static MessageEventTcp getInstance() {
        if (instance == null) {
            synchronized (MessageEventTcp.class) {
                if (instance == null) {
                    instance = new MessageEventTcp();
                }
            }
        }
        return instance;
    }

    /**
     * add an interceptor{@link IMessageEvent}, moving it to the end if it was already registered
     *
     * @param interceptor an implementation of {@link IMessageEvent}
     */
    public void addInterceptor(IMessageEvent interceptor) {
        if (interceptor == null) {
            throw new NullPointerException("Parameter interceptor was null.");
        } else {
            if (globalInterceptors.contains(interceptor)) {
                globalInterceptors.remove(interceptor);
            }
            globalInterceptors.add(interceptor);
        }
    }



    /**
     * Returns false when the listener was not registered; matching uses equals.
     */
    public boolean removeInterceptor(IMessageEvent interceptor) {
        return globalInterceptors.remove(interceptor);
    }


    @Override
    public void OnMessageEvent(JSONObject json) {
        // The emptiness check only skips the log line, since the loop below does nothing on an
        // empty list.
        if (!globalInterceptors.isEmpty()) {
            LogUtil.d(TAG, "globalInterceptors:" + globalInterceptors.size());
            for (IMessageEvent interceptor : globalInterceptors) {
                // An exception thrown by one listener leaves this loop, so the listeners after it
                // miss that message.
                interceptor.OnMessageEvent(json);
            }
        }
    }
}

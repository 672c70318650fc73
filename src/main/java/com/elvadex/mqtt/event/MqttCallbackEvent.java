/*
 * Relays Paho MQTT client callbacks to any number of registered MqttCallbackExtended listeners.
 * One lazily created instance implements all four callbacks. Each callback logs the listener
 * count, then forwards its arguments unchanged to every listener in registration order; with no
 * listeners it does nothing. The copy-on-write list lets listeners register or unregister during a
 * dispatch without affecting the iteration in progress.
 */
package com.elvadex.mqtt.event;

import com.elvadex.commonbase.util.LogUtil;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 消息通知事件
 */
public class MqttCallbackEvent implements MqttCallbackExtended {

    private static final String TAG = "MessageEventTcp";
    private static volatile MqttCallbackEvent instance = null;
    private List<MqttCallbackExtended> globalInterceptors;

    private MqttCallbackEvent() {
        globalInterceptors = new CopyOnWriteArrayList<>();
    }

    public static MqttCallbackEvent getInstance() {
        // Double-checked locking; the volatile field publishes the finished instance to threads
        // that skip the lock.
        if (instance == null) {
            synchronized (MqttCallbackEvent.class) {
                if (null == instance) {
                    instance = new MqttCallbackEvent();
                }
            }
        }
        return instance;
    }

    public void addInterceptor(MqttCallbackExtended interceptor) {
        Objects.requireNonNull(interceptor, "Parameter interceptor was null.");
        // Re-registering a listener that equals one already present moves it to the end of the
        // dispatch order, so it is never called twice for one event.
        if (globalInterceptors.contains(interceptor)) {
            globalInterceptors.remove(interceptor);
        }
        globalInterceptors.add(interceptor);
    }

    public boolean removeInterceptor(MqttCallbackExtended interceptor) {
        return globalInterceptors.remove(interceptor);
    }

    @Override
    public void connectionLost(Throwable throwable) {
        if (!globalInterceptors.isEmpty()) {
            LogUtil.d(TAG, "globalInterceptors:" + globalInterceptors.size());
            // 分发消息
            for (MqttCallbackExtended handler : globalInterceptors) {
                handler.connectionLost(throwable);
            }
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
        if (!globalInterceptors.isEmpty()) {
            LogUtil.d(TAG, "globalInterceptors:" + globalInterceptors.size());
            // 分发消息
            for (MqttCallbackExtended handler : globalInterceptors) {
                // An exception from a listener leaves messageArrived at once, so later listeners
                // do not see this message and the exception goes back to the Paho caller.
                handler.messageArrived(topic, mqttMessage);
            }
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        if (!globalInterceptors.isEmpty()) {
            LogUtil.d(TAG, "globalInterceptors:" + globalInterceptors.size());
            // 分发消息
            for (MqttCallbackExtended handler : globalInterceptors) {
                handler.deliveryComplete(iMqttDeliveryToken);
            }
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        if (!globalInterceptors.isEmpty()) {
            LogUtil.d(TAG, "globalInterceptors:" + globalInterceptors.size());
            // 分发消息
            for (MqttCallbackExtended handler : globalInterceptors) {
                // reconnect tells the listener whether this connection was made by Paho's
                // automatic reconnect; serverURI is the broker address it connected to.
                handler.connectComplete(reconnect, serverURI);
            }
        }
    }
}

package com.elvadex.commonbase.util;

/**
 * Registration of classes marked @BindEventBus. No class of the app has an event subscriber
 * method and no event bus library is part of the build, so there is nothing to register.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
    }

    public static void unregister(Object subscriber) {
    }
}

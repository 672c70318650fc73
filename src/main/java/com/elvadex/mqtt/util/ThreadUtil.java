package com.elvadex.mqtt.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide worker for background work (MQTT message hand-off, the LAN TCP connect and sends,
 * camera search). One daemon thread runs the work in the order it was handed in, so messages and
 * sends keep their order, and it never keeps the process alive.
 */
public class ThreadUtil {

    private static volatile ThreadUtil instance;

    private final ExecutorService executor;

    private ThreadUtil() {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ThreadUtil-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static ThreadUtil getInstance() {
        if (instance == null) {
            synchronized (ThreadUtil.class) {
                if (instance == null) {
                    instance = new ThreadUtil();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}

package com.elvadex.health.fragment.lesleep;

/**
 * The data of a real-time sample from the sleep pad (MQTT update_health, type 8): heart rate and
 * breathing rate per minute.
 */
public class RealTimeBean {
    private int heartRate;
    private int breathing;

    public int getHeartRate() {
        return heartRate;
    }

    public int getBreathing() {
        return breathing;
    }
}

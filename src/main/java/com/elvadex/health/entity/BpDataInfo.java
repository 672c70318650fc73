package com.elvadex.health.entity;

/**
 * One blood-pressure reading, parsed from the recodeJson of a type-4 HealthDataInfo: systolic,
 * diastolic and pulse.
 */
public class BpDataInfo {
    private int sys;
    private int dia;
    private int pul;

    public int getSys() {
        return sys;
    }

    public int getDia() {
        return dia;
    }

    public int getPul() {
        return pul;
    }
}

package com.elvadex.main.entity;

/**
 * A smart scene panel, stored as the JSON of a type-10 profile: its name, the panel's device
 * code and the scene ids bound to its three buttons. profileId is the id of that profile; -1
 * marks a panel found on the gateway but not saved yet.
 */
public class ScenePanel {
    private String name;
    private String deviceCode;
    private int button1;
    private int button2;
    private int button3;
    private int profileId = -1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getButton1() {
        return button1;
    }

    public void setButton1(int button1) {
        this.button1 = button1;
    }

    public int getButton2() {
        return button2;
    }

    public void setButton2(int button2) {
        this.button2 = button2;
    }

    public int getButton3() {
        return button3;
    }

    public void setButton3(int button3) {
        this.button3 = button3;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}

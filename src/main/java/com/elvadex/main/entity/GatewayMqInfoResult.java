/*
 * Carries the MQTT broker address and login that a gateway reports, as four Strings that Gson
 * fills by field name.
 */
package com.elvadex.main.entity;

/**
 * MQTT broker passport of a gateway (gatewayGetMQPassport): {"IP","port","userName","password"}.
 */
public class GatewayMqInfoResult {
    /**
     * Upper case to match the JSON key "IP"; renaming the field to lower case would stop Gson from
     * filling it.
     */
    private String IP;
    private String port;
    private String userName;
    private String password;

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

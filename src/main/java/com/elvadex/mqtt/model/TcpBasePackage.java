package com.elvadex.mqtt.model;

/**
 * Command package sent over the LAN TCP link instead of MQTT: the cmd, type and value of a
 * BasePackage plus the MQTT topic the command would have been published on, so the gateway
 * knows which device it is for. Sent as JSON {"cmd","type","value","topic"}; values are stored
 * as given.
 */
public class TcpBasePackage extends BasePackage {

    private String topic;

    public TcpBasePackage(String cmd, int type, int value, String topic) {
        super(cmd, type, value);
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }
}

/*
 * Shared facade over a single ClientConnect, created eagerly with the class. ConnectTcp stores the
 * host and port and hands Init to ThreadUtil. sendData encodes the text and hands SendData to
 * ThreadUtil, so neither call reports a result to its caller. ClientConnect calls OnReconnect here
 * after a failed send or receive.
 */
package com.elvadex.mqtt.tcp;

import com.elvadex.mqtt.util.ThreadUtil;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * tcp接口实现调用类
 */
public class IHandler {

    private static IHandler INSTANCE = new IHandler();

    private ClientConnect clientConnect;

    private String hostIp;

    private int hostPort;

    public static IHandler getInstance() {
        return INSTANCE;
    }

    private IHandler() {
        clientConnect = new ClientConnect();
    }

    public boolean isConnect() {
        return clientConnect.isConnect();
    }

    public void Uninit() {
        clientConnect.Uninit();
    }

    public void ConnectTcp(String tempHostIp, int tempHostPort) {
        this.hostIp = tempHostIp;
        this.hostPort = tempHostPort;
        ThreadUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The Runnable reads the hostIp and hostPort fields when it runs, so a later
                // ConnectTcp can change them before an earlier task starts.
                clientConnect.Init(hostIp, hostPort);
            }
        });
    }

    /**
     * Encodes as UTF-8, matching how received data is decoded. The
     * result of SendData is discarded.
     */
    public void sendData(final String data) {
        ThreadUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                clientConnect.SendData(ByteBuffer.wrap(data.getBytes(Charset.forName("UTF-8"))));
            }
        });
    }

    public void OnReconnect() {

    }
}

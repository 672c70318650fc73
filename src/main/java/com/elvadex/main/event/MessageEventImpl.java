/*
 * Receives every MQTT message as a single interceptor and routes it by command. "app" messages
 * reload device, remote-control, TV, air or sector data through the presenters, selected by
 * profile type. "gethost" opens the TCP link, and "states" and "state" write device values into
 * DeviceStatus. The constructor registers the interceptor, so nothing is received until
 * getInstance has been called once.
 */
package com.elvadex.main.event;

import android.text.TextUtils;

import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.devicebase.Cmd;
import com.elvadex.devicebase.DeviceStatus;
import com.elvadex.main.presenter.DevicePresenter;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;
import com.elvadex.mqtt.tcp.IHandler;
import com.elvadex.remote.presenter.RemotePresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageEventImpl implements IMessageEvent {

    private AppCache appCache;
    private DevicePresenter devicePresenter;
    private RemotePresenter remotePresenter;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile MessageEventImpl instance = null;
    /**
     * 获取单例对象
     */
    public static MessageEventImpl getInstance(){
        if(instance == null){
            synchronized (MessageEventImpl.class){
                if(null == instance){
                    instance = new MessageEventImpl();
                }
            }
        }
        return instance;
    }

    private MessageEventImpl() {
        appCache = AppCache.getInstance();
        devicePresenter = new DevicePresenter();
        remotePresenter = new RemotePresenter();
        MessageEvent.getInstance().addInterceptor(this);
    }

    @Override
    public void OnMessageEvent(MessageInfo messageInfo) {
        // A message with no device code is dropped, whatever its command.
        if (messageInfo == null || TextUtils.isEmpty(messageInfo.getDeviceCode()))
            return;
        if ("app".equalsIgnoreCase(messageInfo.getCmd())){
            // An "app" message whose device code equals the cached app id is ignored, so only a
            // different device code triggers a reload.
            if (messageInfo.getDeviceCode().equalsIgnoreCase(appCache.getAppId()))
                return;
            // PROFILE_TYPE_REMOTE_CONTROL_NEW and PROFILE_TYPE_REMOTE both call getList; any type
            // not listed does nothing.
            switch (messageInfo.getType()){
                case Cmd.PROFILE_TYPE_DEVICE:
                    devicePresenter.getDevices(messageInfo.getGwid());
                    break;
                case Cmd.PROFILE_TYPE_REMOTE_CONTROL_NEW:
                    remotePresenter.getList(messageInfo.getGwid());
                    break;
                case Cmd.PROFILE_TYPE_MY_TV:
                    remotePresenter.getMyTvList(messageInfo.getGwid());
                    break;
                case Cmd.PROFILE_TYPE_MY_AIR:
                    remotePresenter.getMyAirList(messageInfo.getGwid());
                    break;
                case Cmd.PROFILE_TYPE_REMOTE:
                    remotePresenter.getList(messageInfo.getGwid());
                    break;
                case Cmd.PROFILE_TYPE_SECTOR:
                    devicePresenter.getSectorList(messageInfo.getGwid());
            }
        }else if("gethost".equalsIgnoreCase(messageInfo.getCmd())){
            try {
                JSONObject jsonObject = new JSONObject(messageInfo.getMessage());
                String domain = jsonObject.optString("ip");
                // optInt returns 0 when "port" is absent.
                int port = jsonObject.optInt("port");
                // A connection is only attempted when a host is given and no TCP link is open, so
                // repeated gethost messages do not reconnect.
                if (!TextUtils.isEmpty(domain) && !IHandler.getInstance().isConnect()){
                    IHandler.getInstance().ConnectTcp(domain, port);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if ("states".equalsIgnoreCase(messageInfo.getCmd())){
            try {
                JSONObject jsonObject = new JSONObject(messageInfo.getMessage());
                String devices = jsonObject.optString("devices");
                if (TextUtils.isEmpty(devices))
                    return;
                // devices and states are parallel "/"-separated lists. For example, devices "A/B"
                // with states "1/0" sets A to 1 and B to 0. A length mismatch drops the whole
                // message, and an empty state entry skips only that device. A non-numeric entry
                // throws NumberFormatException, which the JSONException handler does not catch.
                String[] deviceArray = devices.split("/");
                String states = jsonObject.optString("states");
                String[] stateArray = states.split("/");
                if (deviceArray.length != stateArray.length)
                    return;
                for (int i = 0; i < deviceArray.length; i++) {
                    if (!TextUtils.isEmpty(stateArray[i]))
                        DeviceStatus.setStatus(deviceArray[i], Integer.parseInt(stateArray[i]));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if ("state".equalsIgnoreCase(messageInfo.getCmd())){
            // A single "state" message of type 135 leaves DeviceStatus unchanged.
            if (messageInfo.getType() == 135)
                return;
            DeviceStatus.setStatus(messageInfo.getDeviceCode(), messageInfo.getValue());
        }
    }

}

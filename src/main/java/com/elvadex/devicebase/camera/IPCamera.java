package com.elvadex.devicebase.camera;

import java.util.List;

/**
 * Description: ipc camera通用接口
 */
public interface IPCamera<T> {
    /**
     * 初始化sdk
     */
    int init();

    /**
     * 释放sdk
     */
    int unInit();

    /**
     * 即时通讯视频开始接口
     */
    int start(String uid, String vid, String password, boolean audioOn);

    /**
     * 单独获取码流
     * @param uid
     */
    int startIpcamStream(String uid);

    /**
     * 停止获取码流
     * @param uid
     */
    int stopIpcamStream(String uid);

    /**
     * 即时通讯视频结束接口
     *  @param uid
     */
    int stop(String uid);

    /**
     * 获取设备在线状态
     * @param uid
     */
    int getDevcieState(String uid);

    /**
     * 设备密码修改
     * @param uid
     * @param oldPassword
     * @param newPassword
     */
    int editPassword(String uid, String oldPassword, String newPassword);

    /**
     * 获取当前设备所连接的无线信息
     * @param uid
     */
    T getCurWiFi(String uid);

    /**
     * 获取无线列表
     * @param uid
     */
    List<T> getWifiList(String uid);

    /**
     * 是否支持设置
     * @param uid
     */
    boolean getWiFiSettingSupported(String uid);

    /**
     * 设置WiFi
     * @param uid vid
     * @param ssid wifi名称
     * @param psw wifi密码
     * @param encType 加密方式
     * @param connType 连接方式
     */
    int setWifiInfo(String uid, String ssid, String psw, byte encType, byte connType );
}

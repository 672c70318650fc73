/*
 * Declares the contract between the watch screens and their presenter: each view interface
 * receives the result of one FzdApiService call, and the Presenter interface starts those calls
 * with the values that go into their JSON bodies.
 */
package com.elvadex.fzd.mvp;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.fzd.mvp.entity.ContactsInfo;
import com.elvadex.fzd.mvp.entity.FootprintInfo;
import com.elvadex.fzd.mvp.entity.FzdDeviceInfo;

import java.util.List;

public interface FzdWatchContract {
    /**
     * 设备信息和位置 回调
     */
    interface LocationView extends IView {
        void onDeviceLocationQuery(List<FzdDeviceInfo> data);
    }

    /**
     * 足迹 回调
     */
    interface FootprintView extends IView {
        void onFootprintView(FootprintInfo info);
    }

    /**
     * 打开定位 回调
     */
    interface OpenGpsView extends IView {
        /**
         * Calls whose reply carries no data report back through a callback without arguments.
         */
        void onOpenGpsView();
    }

    /**
     * 查找设备 回调
     */
    interface FindDeviceView extends IView {
        void onFindDeviceView();
    }

    /**
     * 设备通讯录 回调
     */
    interface GetDeviceInfoView extends IView {
        void onGetDeviceInfoView(ContactsInfo info);
    }

    /**
     * 设置SOS号码 回调
     */
    interface SetSosView extends IView {
        void onSetSosView();
    }

    /**
     * 设置亲情号码 回调
     */
    interface SetPHLView extends IView {
        void onSetPHLView();
    }

    /**
     * 设置定位上报间隔 回调
     */
    interface LocationFrequency extends IView {
        void onLocationFrequency();
    }

    interface Presenter {
        /**
         * deviceList is sent under the body's deviceList key and holds the watch MID.
         */
        void deviceLocationQuery(String appId, String appKey, String deviceList);

        /**
         * date is given as yyyyMMdd, the form the footprint endpoint's body uses.
         */
        void deviceFootprintQuery(String appId, String appKey, String MID, String date);

        void openGPS(String UID);

        void findDevice(String appId, String appKey, String MID);

        void getDeviceInfo(String appId, String appKey, String MID);

        void setSOS(String UID, String SOS);

        /**
         * SL and NL are comma-separated phones and names that are paired by their position.
         */
        void setPHL(String UID, String SL, String NL);

        /**
         * FQCY is the report interval in seconds, passed as a string.
         */
        void locationFrequency(String appId, String appKey, String MID, String FQCY);

        void deleteDevice(int gwid, int id);
    }
}

/*
 * MVP contract for managing health devices. The presenter lists, adds and removes a gateway's
 * devices and assigns or unassigns a user, and each outcome is reported through its own view
 * callback interface.
 */
package com.elvadex.health.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.health.entity.HealthDeviceInfo;

import java.util.List;

public interface HealthDeviceContract {

    public interface Presenter {
        void getDeviceList(int gwid);

        void addDevice(int gwid, String bluetooth, String equipmentUuid, int type);

        void deleteDevice(int gwid, int id);

        void deviceBindUser(int equipmentId, int equipmentUserId);

        void unindUser(int equipmentId);

    }


    public interface View extends IView {

        void onDatas(List<HealthDeviceInfo> datas);

    }

    public interface AddDeviceCallback extends IView {
        /**
         * The add, delete, bind and unbind results each report only an int status with no payload,
         * so a screen implements just the callbacks for the operations it triggers.
         */
        void onAddDeviceCallback(int status);
    }

    public interface DeleteDeviceCallback extends IView {
        void onDeleteDeviceCallback(int status);
    }

    /**
     * 设备绑定用户
     */
    public interface BindUserCallback extends IView {
        void onDeviceBindUserCallback(int status);
    }

    /**
     * 取消设备的用户绑定
     */
    public interface UnindUserCallback extends IView {
        void onUnindUserCallback(int status);
    }
}

/*
 * Groups the control-centre contracts: two list views, one presenter with three gateway-scoped
 * fetches, and deletion of devices or sectors reported through DelDeviceCallback. Every presenter
 * method returns void, so results arrive only through the matching view callback.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.SectorInfo;

import java.util.List;

public interface ControlContract {
    interface View  extends IView {
        void onDeviceList(List<GatewayDeviceResult> datas);
    }

    /**
     * 所有的控制设备
     */
    interface AllDeviceView  extends IView {
        void onAllDeviceList(List<Object> datas);
    }

interface Presenter{
    /**
     * 非liu的设备列表，显示在控制中心
     * @param gwid
     */
    void getDeviceList(int gwid);

    /**
     * liu 的设备列表，显示在控制中心
     * @param gwid
     */
    void getDevicesForCloud(int gwid);

    /**
     * Feeds AllDeviceView, whose list is typed Object, so receivers must check each element's
     * type.
     */
    void getAllDeviceList(int gwid);
}

    /**
     * 删除设备
     */
    interface DelDeviceCallback extends IView {
        /**
         * 删除的监听回调
         * @param result
         */
        void onDelDeviceCallback(int result);
    }
    interface DelDevicePresenter{
        void delDevice(int gwid, GatewayDeviceResult gatewayDeviceResult);
        void delSector(int gwid, SectorInfo sectorInfo);
    }

}

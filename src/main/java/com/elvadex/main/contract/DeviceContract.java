package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.GatewayDeviceResult;

import java.util.List;

public interface DeviceContract {

    interface View extends IView{
        void onDeviceList(List<GatewayDeviceResult> datas);
    }

    /**
     * The add and delete views each report back a result code: 20000 on success, else the
     * server's errcode.
     */
    interface AddDeviceView extends IView{
        void onAddDeviceView(int result);
    }

    interface DelDeviceView extends IView{
        void onDelDeviceView(int result);
    }

    interface Presenter{
        void getDevices(int gwid);

        /**
         * Arguments follow gatewayDeviceLogin's order; status is documented there as 2 closed, 1
         * open, 0 offline.
         */
        void addDevice(int gwid, String deviceCode, int deviceType, String name, int status, String room);

        /**
         * 根据设备的mac 和类型查找对应设备，如果找到则进行改进行删除操作
         * 如果没有找到这个 code类型 查gatewayDeviceService
         * @param deviceCode
         * @param gwid
         * @return
         */
        GatewayDeviceResult getDeviceByCodeAndGwid(String deviceCode, int gwid);

        /**
         * 根据设备的mac 和类型查找对应设备，如果找到则进行改进行删除操作
         * 如果没有找到这个 code类型 查gatewayDeviceService
         * @param deviceCode
         * @param gwid
         * @return
         */
        GatewayDeviceResult getDeviceByCodeAndGwidAndType(String deviceCode, int gwid,int deviceType);

        /**
         * Takes only the device result, so it must carry everything the delete needs.
         */
        void delDevice(GatewayDeviceResult deviceResult);
    }
}

/*
 * MVP contract for editing a device: gatewayDeviceLogin submits its gateway, code, type, name,
 * status and room, and the view's gatewayDeviceLoginSuccess reports success. The lookup methods
 * return their results directly instead of through the view, so callers get a device or sector
 * synchronously.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.SectorInfo;

public interface EditDeviceContract {

    interface View extends IView {

        void gatewayDeviceLoginSuccess();
    }

    interface Presenter {
        void gatewayDeviceLogin(int gwid, String code, int type, String name, int status, String room);

        /**
         * 根据设备的mac 和类型查找对应设备，如果找到则进行改进行删除操作
         * 如果没有找到这个 code类型 查gatewayDeviceService
         *
         * @param deviceCode
         * @param gwid
         * @return
         */
        GatewayDeviceResult getDeviceByCodeAndGwid(String deviceCode, int gwid);

        /**
         * 根据设备的mac 和类型查找对应设备，如果找到则进行改进行删除操作
         * 如果没有找到这个 code类型 查gatewayDeviceService
         *
         * @param deviceCode
         * @param gwid
         * @return
         */
        GatewayDeviceResult getDeviceByCodeAndGwidAndType(String deviceCode, int gwid, int deviceType);

        void addSector(SectorInfo sectorInfo);

        /**
         * Uses the same code, gateway and type matching as the device lookup, but over sectors.
         */
        SectorInfo getSectorByCodeAndGwidAndType(String code, int gwid, int sectorType);

    }
}

/*
 * MVP contract for adding devices, whose view adds nothing to IView; the presenter returns
 * existing devices or sectors directly, matched by code and gateway id and optionally type.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.SectorInfo;

public interface AddDeviceContract {

    interface View extends IView {
    }

    interface Presenter {
        GatewayDeviceResult getDeviceByCodeAndGwid(String deviceCode, int gwid);

        GatewayDeviceResult getDeviceByCodeAndGwidAndType(String deviceCode, int gwid, int deviceType);

        SectorInfo getSectorByCodeAndGwidAndType(String deviceCode, int gwid, int type);
    }
}

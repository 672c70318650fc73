/*
 * The presenter loads a gateway's device types and its devices; the view gets each list through a
 * separate callback.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.DeviceTypeInfo;
import com.elvadex.main.entity.GatewayDeviceResult;

import java.util.List;

public interface SettingDeviceContract {
    interface View  extends IView {
        void onDeviceTypeList(List<DeviceTypeInfo> datas);

        void onDeviceList(List<GatewayDeviceResult> datas);
    }

    interface Presenter{
        void getDeviceType(int gwid);


        /**
         * Takes varargs types, so zero or more type codes may be passed.
         */
        void getDevice(int gwid,int... types);
    }
}

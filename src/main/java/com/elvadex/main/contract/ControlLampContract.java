/*
 * The presenter requests a gateway's devices filtered by room and type; the list returns through
 * the view's onDeviceList.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.GatewayDeviceResult;

import java.util.List;

public interface ControlLampContract {
    interface View extends IView{
        void onDeviceList(List<GatewayDeviceResult> datas);
    }

    interface Presenter{

        void getDeviceList(int gwid,String room,int type);
    }
}

/*
 * Declares the gateway-side remote contract: the Presenter requests fetching, adding and deleting
 * remotes, and three view interfaces receive the added remote id, the fetched list, or the deleted
 * remote id.
 */
package com.elvadex.remote.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.remote.bean.RemoteInfo;

import java.util.List;

public interface RemoteDeviceContract {

    //添加遥控器成功回调
    interface AddRemoteDevicesView extends IView {
     void onAddRemoteDevicesView(int remoteId);
    }
    //获取遥控器成功回调
    interface View extends IView {
        void onRemoteDevcies(List<RemoteInfo> data);
    }

    //删除遥控器成功
    interface DelRemoteDevicesView extends IView {
        void onDelRemoteDevicesView(int remoteId);
    }
    interface Presenter {
     //网关获取遥控器列表
        void getRemoteDevcies(int cateId);

        //网关添加遥控器
        void addRemoteDevcie(int cate, String deviceName, int soLibNo, String infraData, int moudleid, String mac);

        /**
         * Unlike getRemoteDevcies, which returns void, this returns the list directly to the
         * caller.
         */
        List<RemoteInfo> getRemoteDevciesForLocal(int cateId);

        void delRemoteDevcie(GatewayDeviceResult result);

    }

}

/*
 * Loads startup data: the presenter fetches a gateway's devices, its MQTT connection info and the
 * user's gateway list, each by id. Each fetch has its own view callback, so the results may arrive
 * in any order.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.GatewayMqInfoResult;
import com.elvadex.main.entity.GatewayResult;

import java.util.List;

public interface InitDataContract {
    interface View extends IView {
        void onDeviceList(List<GatewayDeviceResult> datas);

        void onGatewayMqttInfo(GatewayMqInfoResult gatewayMqInfoResult);

        void onGatewayList(List<GatewayResult> gatewayResults);
    }

    interface Presenter {
        void getDevices(int gwid);

        void getMqttInfo(int gwid);

        void getGatewayList(int uid);
    }
}

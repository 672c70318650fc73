/*
 * The presenter fetches a user's gateways by uid; the list returns through the view's
 * onGatewayList.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.GatewayResult;

import java.util.List;

public interface SwitchGatewayContract {
    interface View extends IView{
        void onGatewayList(List<GatewayResult> datas);
    }

    interface Presenter{
        void getGatewayList(int uid);

    }
}

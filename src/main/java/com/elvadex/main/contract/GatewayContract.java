/*
 * The presenter reads gateway info synchronously and edits its address; EditView, which does not
 * extend IView, receives editResult.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.GatewayResult;

public interface GatewayContract {
    interface View extends IView {

    }

    interface EditView {
        void editView(int editResult);
    }

    interface Presenter {
        GatewayResult getGatewayInfo(int gwid);

        void editAddress(int gwid, String address);

    }
}

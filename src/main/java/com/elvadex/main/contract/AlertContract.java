/*
 * The presenter fetches alerts for a gateway id, and its void call delivers the list through
 * onAlertList.
 */
package com.elvadex.main.contract;

import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.entity.AlertResult;

import java.util.List;

public interface AlertContract {
    interface View extends IView{
        void onAlertList(List<AlertResult> datas);
    }

    interface Presenter{
        void getAlertList(int gwid);
    }
}

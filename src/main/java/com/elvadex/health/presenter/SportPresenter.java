/*
 * Fetches sport statistics for one device over a time window. It delivers the list to a
 * SportContract.View, and reports failures with code and message to any attached view.
 */
package com.elvadex.health.presenter;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.health.apiservice.HealthApiService;
import com.elvadex.health.contract.SportContract;
import com.elvadex.health.entity.HealthDataInfo;

import java.util.List;

public class SportPresenter extends BasePresenter<IView> implements SportContract.Presenter {
    @Override
    public void getHealthData(int equipmentId, int type, int startTime, int endTime) {
        HealthApiService healthApiService = create(HealthApiService.class);
        addSubscribe(healthApiService.equipmentMessageStatistics(equipmentId, type, startTime, endTime), new BaseObserver<List<HealthDataInfo>>(getView()) {
            @Override
            protected void onSuccess(List<HealthDataInfo> datas) {
                if (isViewAttached()) {
                    IView view = getView();
                    // Only a SportContract.View receives data. Other attached views get nothing on
                    // success but still receive errors, and the requested type is not returned
                    // with the list.
                    if (view != null && view instanceof SportContract.View)
                        ((SportContract.View) getView()).onHealthDataCallback(datas);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    getView().onError(errcode, errmsg);
                }
            }
        });
    }
}

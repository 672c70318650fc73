/*
 * Fetches heart-rate statistics for one device over a time window. It delivers the list to a
 * HeartRateContract.View, and reports a failure with its code and message to any attached view.
 */
package com.elvadex.health.presenter;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.health.apiservice.HealthApiService;
import com.elvadex.health.contract.HeartRateContract;
import com.elvadex.health.entity.HealthDataInfo;

import java.util.List;

public class HeartRatePresenter extends BasePresenter<IView> implements HeartRateContract.Presenter {
    @Override
    public void getHealthData(int equipmentId, int type, int startTime, int endTime) {
        HealthApiService healthApiService = create(HealthApiService.class);
        // type, startTime and endTime go to the request unchanged. type is not passed back with
        // the list, so a view that sends several types at once cannot tell the responses apart.
        addSubscribe(healthApiService.equipmentMessageStatistics(equipmentId, type, startTime, endTime), new BaseObserver<List<HealthDataInfo>>(getView()) {
            @Override
            protected void onSuccess(List<HealthDataInfo> datas) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof HeartRateContract.View)
                        ((HeartRateContract.View) getView()).onHealthDataCallback(datas);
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

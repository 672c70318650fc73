/*
 * Requests one page of a gateway's operational log and prepares each record for display before
 * handing the page to OperationLogContract.View.
 */
package com.elvadex.main.presenter;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.util.TimeUtil;
import com.elvadex.main.apiservice.GatewayApiService;
import com.elvadex.main.contract.OperationLogContract;
import com.elvadex.main.entity.GatewayLogResult;

import java.util.List;

public class OperationLogPersenter extends BasePresenter<OperationLogContract.View> implements OperationLogContract.Presenter{
    @Override
    public void getLogs(int gwid,int uid, int pageNow, int pageSize,int pagecode) {
        // pageNow, pageSize and pagecode are sent to the server unchanged; this presenter does no
        // paging of its own.
        addSubscribe(create(GatewayApiService.class)
                .GetOperationalLog(gwid,uid,pageNow,pageSize,pagecode),
                new BaseObserver<List<GatewayLogResult>>(getView()) {
                    @Override
                    protected void onSuccess(List<GatewayLogResult> logResults) {
                        if (isViewAttached()){
                            // Records are prepared in place and only while the view is attached.
                            // Each record gets the string TimeUtil.showYMDHMS builds from its
                            // recordTime, and its title is set to empty.
                            for (GatewayLogResult logResult : logResults) {
                                String strTime = TimeUtil.showYMDHMS(logResult.getRecordTime());
                                logResult.setStrTime(strTime);
                                logResult.setTitle("");
                            }

                            getView().onLogs(logResults);
                        }
                    }

                    @Override
                    protected void onError(int errcode, String errmsg) {
                        if (isViewAttached()){
                            getView().onError(errcode,errmsg);
                        }
                    }
                });
    }
}

/*
 * Reads cached gateway records from the local GatewayResultDao and sends address changes to the
 * server. getGatewayInfo answers from the local table alone. editAddress calls the gateway API
 * first and rewrites the addr of the matching local rows only on success, so the cache never holds
 * an address the server refused. The outcome reaches the view through GatewayContract.EditView,
 * and errors go to the generic onError.
 */
package com.elvadex.main.presenter;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.main.apiservice.GatewayApiService;
import com.elvadex.main.contract.GatewayContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.GatewayResultDao;
import com.elvadex.main.entity.AlertResult;
import com.elvadex.main.entity.GatewayResult;

import java.util.List;

public class GatewayPresenter extends BasePresenter<IView>  implements GatewayContract.Presenter {

    /**
     * DAO taken from the DbManager singleton when the presenter is built; both methods share it.
     */
    GatewayResultDao dao = DbManager.getInstance().getGatewayResultDao();
    @Override
    public GatewayResult getGatewayInfo(int gwid){
        // in(gwid) with a single value works as an equality match on the gateway id. The first
        // matching row is returned, or null when none match.
        List<GatewayResult> gatewayResults = dao.queryBuilder().where(GatewayResultDao.Properties.Id.in(gwid)).list();
        if (gatewayResults != null && gatewayResults.size()>0){
            return gatewayResults.get(0);
        }else {
            return null;
        }
    }


    @Override
    public void editAddress(final int gwid, final String newAddr) {
        addSubscribe(create(GatewayApiService.class).gatewayModifyAddress(gwid, newAddr),
                new BaseObserver<List<AlertResult>>(getView()) {
                    @Override
                    protected void onSuccess(List<AlertResult> data) {
                        // Re-queries the table instead of updating a held object, so every cached
                        // row with this id gets the new address.
                        List<GatewayResult> gatewayResults = dao.queryBuilder().where(GatewayResultDao.Properties.Id.in(gwid)).list();
                        if (gatewayResults != null && gatewayResults.size()>0){
                            for (GatewayResult result : gatewayResults) {
                                result.setAddr(newAddr);
                                dao.update(result);
                            }
                        }
                        // 20000 is passed as the result code on success. Views that do not
                        // implement EditView get no callback, but the local update above has
                        // already happened.
                        if (isViewAttached() && getView() instanceof GatewayContract.EditView){
                            ((GatewayContract.EditView)getView()).editView(20000);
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

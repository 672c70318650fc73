/*
 * Fetches the banner and the gateway news for MainContract.View and keeps a few values in
 * SharedPreferences. Both requests go through addSubscribe and forward results or errors only
 * while the view is attached. getUid and getGwid read the same uid and gwid keys that
 * InitDataPresenter uses, and return -1 when a key is unset. saveBanner and saveNews store raw
 * strings under their own keys.
 */
package com.elvadex.main.presenter;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.main.apiservice.GatewayApiService;
import com.elvadex.main.contract.MainContract;
import com.elvadex.main.entity.BannerResult;

public class MainPresenter extends BasePresenter<MainContract.View> implements  MainContract.Presenter{
    @Override
    public void getBanner() {
        // The banner request takes no parameters, and its result is passed on as received.
        addSubscribe(create(GatewayApiService.class).getBanner(),
                new BaseObserver<BannerResult>(getView()) {
                    @Override
                    protected void onSuccess(BannerResult result) {
                        if (isViewAttached()){
                            getView().onBanner(result);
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

    @Override
    public void getNews(int gwid,int uid) {
        // News is requested per gateway and user and delivered as a raw string.
        addSubscribe(create(GatewayApiService.class).gatewayAcceptNews(gwid,uid),
                new BaseObserver<String>(getView()) {
                    @Override
                    protected void onSuccess(String news) {
                        if (isViewAttached()){
                            getView().onNews(news);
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

    public int getUid() {
        return (int)SPUtils.get(BaseApplication.getApplication(),"uid",-1);
    }

    public int getGwid() {
        return (int)SPUtils.get(BaseApplication.getApplication(),"gwid",-1);
    }

    public void saveBanner(String strJson) {
        // Stores the string as given under "banner", without parsing it.
        SPUtils.put(BaseApplication.getApplication(),"banner",strJson);
    }

    public void saveNews(String strJson) {
        // Stored under the key "new_info", not "news".
        SPUtils.put(BaseApplication.getApplication(),"new_info",strJson);
    }
}

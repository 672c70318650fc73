/*
 * Keeps a gateway's remote-control records in step between a server API and local database tables,
 * and passes catalogue lookups to whichever view is attached. The records come in three kinds:
 * generic remotes, custom TVs and custom air conditioners. The lookups cover device categories,
 * brands, models, key lists and key codes. Every successful add, edit or delete follows one path:
 * start a re-fetch of that kind's list, which replaces its local table, informs the view and fires
 * a DataEvent; send an MQ update message; then report to the view through the add, edit or delete
 * callback. Catalogue lookups skip the subscription helper and use plain Retrofit callbacks on
 * URLs built here. Each view callback is gated by isViewAttached and an instanceof check on a
 * contract sub-interface, so one presenter can serve many screen types.
 */
package com.elvadex.remote.presenter;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.event.DataEvent;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.commonbase.util.azlist.BrandBean;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.MyAirInfoDao;
import com.elvadex.main.db.MyTvInfoDao;
import com.elvadex.main.db.RemoteInfoDao;
import com.elvadex.main.entity.AirCodeInfo;
import com.elvadex.main.mqtt.MqUtil;
import com.elvadex.remote.apiservice.ApiService;
import com.elvadex.remote.bean.DeviceCate;
import com.elvadex.remote.bean.KeyBean;
import com.elvadex.remote.bean.MyAirInfo;
import com.elvadex.remote.bean.MyTvInfo;
import com.elvadex.remote.bean.RemoteInfo;
import com.elvadex.remote.constant.Constant;
import com.elvadex.remote.contract.RemoteContract;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view receives results only through the contract sub-interfaces it implements. A view that
 * lacks the matching interface gets nothing, and no error is raised.
 */
public class RemotePresenter extends BasePresenter<IView> implements RemoteContract.Presenter {

    /**
     * The three DAOs are taken from the DbManager singleton when the presenter is constructed, so
     * DbManager must be ready by then. Only getAllList reads through these fields; the refresh
     * methods ask DbManager for the DAOs again.
     */
    private MyAirInfoDao myAriDao=DbManager.getInstance().getMyAirDao();

    private MyTvInfoDao myTvDao=DbManager.getInstance().getMyTvDao();

    private RemoteInfoDao remoteDao= DbManager.getInstance().getRemoteInfoDao();
    /**
     * 删除
     * @param id
     */
    @Override
    public void delete(int id) {
        // On success the remote list is re-fetched for the gateway cached in AppCache, because
        // only the id is passed in and it carries no gateway.
        addSubscribe(create(ApiService.class).remoteNewDelete(id), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String data) {
                getList(AppCache.getInstance().getGwid());

                // Update codes match the DataEvent codes fired by the refreshers:
                // PROFILE_TYPE_REMOTE_CONTROL_NEW (20) for the remote list, PROFILE_TYPE_MY_TV (22)
                // for the TV list, PROFILE_TYPE_MY_AIR (23) for the air-conditioner list. A change
                // to one side must change the other.
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_REMOTE_CONTROL_NEW, "update", AppCache.getInstance().getGwid());

                // The next if, with no braces, is the whole body of this one. Every success path
                // hands the fixed value 20000 to delCallback, while failure paths hand over the
                // errcode from the observer.
                if (isViewAttached())
                if (getView() instanceof RemoteContract.DelView){
                    ((RemoteContract.DelView)getView()).delCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                // Only the code reaches the view and errmsg is dropped. A failed delete triggers
                // no list refresh and no MQ message.
                if (isViewAttached())
                if (getView() instanceof RemoteContract.DelView){
                    ((RemoteContract.DelView)getView()).delCallback(errcode);
                }
            }
        });
    }

    /**
     * 删除电视
     * @param info
     */
    @Override
    public void delMyTv(MyTvInfo info) {
        addSubscribe(create(ApiService.class).delMyTv(info.getId()), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String data) {
                // The TV list is refreshed for the record's own gateway, while the MQ notice below
                // uses the gateway cached in AppCache. The two name the same gateway only when the
                // record belongs to the current one.
                getMyTvList(info.getGwid());
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_MY_TV, "update", AppCache.getInstance().getGwid());
                if (isViewAttached())
                if (getView() instanceof RemoteContract.DelView){
                    ((RemoteContract.DelView)getView()).delCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached())
                if (getView() instanceof RemoteContract.DelView){
                    ((RemoteContract.DelView)getView()).delCallback(errcode);
                }
            }
        });
    }

    /**
     * 删除空调
     * @param info
     */
    @Override
    public void delMyAri(MyAirInfo info) {
        // Same flow as delMyTv, with the air-conditioner endpoint, refresher and update code.
        addSubscribe(create(ApiService.class).delMyAir(info.getId()), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String data) {
                getMyAirList(info.getGwid());
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_MY_AIR, "update", AppCache.getInstance().getGwid());
                if (isViewAttached())
                if (getView() instanceof RemoteContract.DelView){
                    ((RemoteContract.DelView)getView()).delCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached())
                if (getView() instanceof RemoteContract.DelView){
                    ((RemoteContract.DelView)getView()).delCallback(errcode);
                }
            }
        });
    }
    /**
     * 编辑
     * @param info
     */
    @Override
    public void edit(RemoteInfo info) {
        // The id picks the server row to overwrite and every other field is sent as info holds it.
        // The follow-up refresh uses the gateway from info.
        addSubscribe(create(ApiService.class).remoteNewModify(info.getId(),info.getGwid(),info.getBrand(),info.getDeviceId(),info.getDeviceType(),info.getLogo(),info.getName()), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String data) {
                getList(info.getGwid());
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_REMOTE_CONTROL_NEW, "update", AppCache.getInstance().getGwid());
                if (isViewAttached())
                    if (getView() instanceof RemoteContract.EditView){
                        ((RemoteContract.EditView)getView()).editCallback(20000);
                    }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached())
                    if (getView() instanceof RemoteContract.EditView){
                        ((RemoteContract.EditView)getView()).editCallback(errcode);
                    }
            }
        });
    }
    /**
     * 编辑
     * @param info
     */
    @Override
    public void edit(MyAirInfo info) {
        // The argument order must match myAirEdit's parameter order exactly. Most of these slots
        // are per-key code fields, so a swapped pair would store one key's code under another
        // without any error. add(MyAirInfo) sends the same list without the id.
        addSubscribe(create(ApiService.class).myAirEdit(info.getId(),info.getGwid(),info.getBrand(),
                info.getName(),info.getOpens(),info.getCloses(),info.getWinds(),info.getDewetting(),info.getColds(),
                info.getHots(),info.getAutos(),info.getLows(),info.getMiddles(),info.getHighs(),info.getBz1(),info.getBz2(),
                info.getBz3()), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String data) {
                getMyAirList(info.getGwid());
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_MY_AIR, "update", AppCache.getInstance().getGwid());
                if (isViewAttached())
                    if (getView() instanceof RemoteContract.EditView){
                        ((RemoteContract.EditView)getView()).editCallback(20000);
                    }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached())
                    if (getView() instanceof RemoteContract.EditView){
                        ((RemoteContract.EditView)getView()).editCallback(errcode);
                    }
            }
        });
    }
    /**
     * 编辑
     * @param info
     */
    @Override
    public void edit(MyTvInfo info) {
        // Same rule as the air edit: the order must match customizeTvModify. add(MyTvInfo) repeats
        // this key list without the id, so a new key field has to be added in both places.
        addSubscribe(create(ApiService.class).customizeTvModify(info.getId(),info.getGwid(),info.getBrand(),
                info.getName(),info.getPower(),info.getInputFar(),info.getCMenu(),info.getCBack(),info.getCMain(),info.getCMute(),
                info.getVolumePlus(),info.getVolumeReduce(),info.getChannelPlus(),info.getChannelReduce(),info.getCUp(),
                info.getCDown(),info.getCLeft(),info.getCRight(),info.getCOk()), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String data) {
                getMyTvList(info.getGwid());
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_MY_TV, "update", AppCache.getInstance().getGwid());
                if (isViewAttached())
                    if (getView() instanceof RemoteContract.EditView){
                        ((RemoteContract.EditView)getView()).editCallback(20000);
                    }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached())
                    if (getView() instanceof RemoteContract.EditView){
                        ((RemoteContract.EditView)getView()).editCallback(errcode);
                    }
            }
        });
    }

    /**
     * 获取列表
     * @return
     */
    @Override
    public List<Object> getAllList(int gwid) {
        // The result joins the three local tables for one gateway in a fixed order: remotes, then
        // TVs, then air conditioners. Callers tell the kinds apart with instanceof. When no rows
        // match, an empty list is returned rather than null.
        List<Object> list=new ArrayList<>();
        // With a single value, in() acts as an equality filter on the gateway column. This is a
        // synchronous read of the local tables only, so it shows what the last successful refresh
        // stored and makes no network call.
        List<RemoteInfo> list1 = remoteDao.queryBuilder().where(RemoteInfoDao.Properties.Gwid.in(gwid)).list();
        List<MyTvInfo> list2= myTvDao.queryBuilder().where(MyTvInfoDao.Properties.Gwid.in(gwid)).list();
        List<MyAirInfo> list3=myAriDao.queryBuilder().where(MyAirInfoDao.Properties.Gwid.in(gwid)).list();
        if(list1!=null&&list1.size()>0){
            list.addAll(list1);
        }
        if(list2!=null&&list2.size()>0){
            list.addAll(list2);
        }
        if(list3!=null&&list3.size()>0){
            list.addAll(list3);
        }
        return  list;
    }

    /**
     * 获取列表
     * @param gwid
     */
    @Override
    public void getList(int gwid) {
        // Each add, edit and delete of a generic remote ends up here to reload the full server
        // list for the gateway.
        addSubscribe(create(ApiService.class).remoteNewSelect(gwid), new BaseObserver<List<RemoteInfo>>(getView()) {
            @Override
            protected void onSuccess(List<RemoteInfo> datas) {
                // deleteAll empties the whole table, not just this gateway's rows. After a refresh
                // the table holds only the fetched gateway's remotes, and insertOrReplace lets a
                // later duplicate key in the response overwrite an earlier one.
                DbManager.getInstance().getRemoteInfoDao().deleteAll();
                DbManager.getInstance().getRemoteInfoDao().insertOrReplaceInTx(datas);
                // The view is told after the local table is rewritten, so a view that re-reads
                // through getAllList at this point sees the new rows.
                if (isViewAttached())
                if (getView() instanceof RemoteContract.View){
                    ((RemoteContract.View)getView()).onRemoteList(datas);
                }

                // The event fires even when no view is attached, so other listeners still learn
                // that the remote table changed.
                DataEvent.getInstance().OnDataEvent(20);
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                // The error goes to any attached view without a sub-interface check, and the local
                // table keeps its previous contents.
                if (isViewAttached())
                    getView().onError(errcode,errmsg);
            }
        });
    }

    /**
     * 获取电视列表
     * @param gwid
     */
    @Override
    public void getMyTvList(int gwid) {
        addSubscribe(create(ApiService.class).getMyTvList(gwid), new BaseObserver<List<MyTvInfo>>(getView()) {
            @Override
            protected void onSuccess(List<MyTvInfo> datas) {
                // Same full-table replacement as the remote refresh: all TV rows from every
                // gateway are cleared before the fetched list is written.
                DbManager.getInstance().getMyTvDao().deleteAll();
                DbManager.getInstance().getMyTvDao().insertOrReplaceInTx(datas);
                if (isViewAttached())
                if (getView() instanceof RemoteContract.MyTvView){
                    ((RemoteContract.MyTvView)getView()).onMyTvList(datas);
                }
                DataEvent.getInstance().OnDataEvent(22);
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                // Only a view implementing MyTvView is shown the error. An add or edit screen that
                // started this refresh will not see the refresh fail.
                if (isViewAttached())
                if (getView() instanceof RemoteContract.MyTvView){
                    getView().onError(errcode, errmsg);
                }
            }
        });
    }

    /**
     * 获取自定义空调
     * @param gwid
     */
    @Override
    public void getMyAirList(int gwid) {
        addSubscribe(create(ApiService.class).getMyAirList(gwid), new BaseObserver<List<MyAirInfo>>(getView()) {
            @Override
            protected void onSuccess(List<MyAirInfo> datas) {
                // Same replacement as the TV refresh, applied to the air-conditioner table.
                DbManager.getInstance().getMyAirDao().deleteAll();
                DbManager.getInstance().getMyAirDao().insertOrReplaceInTx(datas);
                if (isViewAttached())
                if (getView() instanceof RemoteContract.MyAriView){
                    ((RemoteContract.MyAriView)getView()).onMyAriList(datas);
                }
                DataEvent.getInstance().OnDataEvent(23);
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                // Failures are shown only to a MyAriView, matching the TV refresher's rule.
                if (isViewAttached())
                if (getView() instanceof RemoteContract.MyAriView){
                    getView().onError(errcode, errmsg);
                }
            }
        });
    }

    @Override
    public void getDeviceCate(String mac) {
        // The mac is appended without URL encoding, so it must already be safe to place in a query
        // string. The call is enqueued directly rather than registered through addSubscribe.
        String url =Constant.getBaseUrl(BaseApplication.getApplication())+"getdevicelist.asp?mac="+mac;
        create(ApiService.class).getDeviceCateList(url).enqueue(new Callback<DeviceCate[]>() {
            @Override
            public void onResponse(Call<DeviceCate[]> call, Response<DeviceCate[]> response) {
                // Retrofit's body() is null for a non-2xx response. In that case this returns with
                // no callback at all, while a transport failure below delivers null, so the view
                // receives null only on failure.
                if (response.body()==null){
                    return;
                }
                if (isViewAttached()){
                    IView view = getView();
                    if (view instanceof RemoteContract.DeviceCateCallback){
                        ((RemoteContract.DeviceCateCallback)getView()).deviceCateCallback(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DeviceCate[]> call, Throwable t) {
                // The view gets null in place of the category array to mark the failure.
                if (isViewAttached()){
                    IView view = getView();
                    if (view instanceof RemoteContract.DeviceCateCallback){
                        ((RemoteContract.DeviceCateCallback)getView()).deviceCateCallback(null);
                    }
                }
            }
        });
    }

    @Override
    public void add(RemoteInfo info) {
        // The add request carries no id. The refreshed list from getList is the only way the new
        // record's id reaches the local table.
        addSubscribe(create(ApiService.class).remoteNewAdd(info.getGwid(),info.getBrand(),info.getDeviceId(),info.getDeviceType(),info.getLogo(),info.getName()), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String data) {
                getList(info.getGwid());
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_REMOTE_CONTROL_NEW, "update", AppCache.getInstance().getGwid());
                if (isViewAttached())
                if (getView() instanceof RemoteContract.AddView){
                        ((RemoteContract.AddView)getView()).addCallback(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached())
                if (getView() instanceof RemoteContract.AddView){
                        ((RemoteContract.AddView)getView()).addCallback(errcode);
                }
            }
        });
    }

    @Override
    public void add(MyAirInfo info) {
        // Same key fields and order as edit(MyAirInfo), without the id.
        addSubscribe(create(ApiService.class).myAirAdd(info.getGwid(),info.getBrand(),info.getName(),
                info.getOpens(),info.getCloses(),info.getWinds(),info.getDewetting(),info.getColds(),
                info.getHots(),info.getAutos(),info.getLows(),info.getMiddles(),info.getHighs(),
                info.getBz1(),info.getBz2(),info.getBz3()), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String data) {
                getMyAirList(info.getGwid());
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_MY_AIR, "update", AppCache.getInstance().getGwid());
                if (isViewAttached())
                    if (getView() instanceof RemoteContract.AddView){
                        ((RemoteContract.AddView)getView()).addCallback(20000);
                    }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached())
                    if (getView() instanceof RemoteContract.AddView){
                        ((RemoteContract.AddView)getView()).addCallback(errcode);
                    }
            }
        });
    }

    @Override
    public void add(MyTvInfo info) {
        // Same key fields and order as edit(MyTvInfo), without the id.
        addSubscribe(create(ApiService.class).customizeTvAdd(info.getGwid(),info.getBrand(),
                info.getName(),info.getPower(),info.getInputFar(),info.getCMenu(),info.getCBack(),info.getCMain(),info.getCMute(),
                info.getVolumePlus(),info.getVolumeReduce(),info.getChannelPlus(),info.getChannelReduce(),info.getCUp(),
                info.getCDown(),info.getCLeft(),info.getCRight(),info.getCOk()), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String data) {
                // The add callback is sent right after the refresh starts, so the view may hear of
                // success before its TV list is reloaded.
                getMyTvList(info.getGwid());
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_MY_TV, "update", AppCache.getInstance().getGwid());
                if (isViewAttached())
                    if (getView() instanceof RemoteContract.AddView){
                        ((RemoteContract.AddView)getView()).addCallback(20000);
                    }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached())
                    if (getView() instanceof RemoteContract.AddView){
                        ((RemoteContract.AddView)getView()).addCallback(errcode);
                    }
            }
        });
    }
    /**
     * 获取keyevent
     */
    @Override
    public void getKeyEvent(int keyid,String kfid){
        // keyid and kfid are appended as given, with no padding or encoding.
        String url =Constant.getBaseUrl(BaseApplication.getApplication())+"keyevent.asp?mac=YOUR_GATEWAY_MAC&keyid="+keyid+"&kfid="+kfid;
        create(ApiService.class).getCode(url).enqueue(new Callback<AirCodeInfo>() {
            @Override
            public void onResponse(Call<AirCodeInfo> call, Response<AirCodeInfo> response) {
                // A non-2xx reply ends here silently; only onFailure reports null to the view.
                if (response.body()==null){
                    return;
                }
                if (isViewAttached()){
                    IView view = getView();
                    if (view instanceof RemoteContract.KeyEventCallback){
                        ((RemoteContract.KeyEventCallback)getView()).keyEventCallback(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<AirCodeInfo> call, Throwable t) {
                if (isViewAttached()){
                    IView view = getView();
                    if (view instanceof RemoteContract.KeyEventCallback){
                        ((RemoteContract.KeyEventCallback)getView()).keyEventCallback(null);
                    }
                }
            }
        });
    }

    @Override
    public void getKeyList(String kfid) {
//        kfid	是	string	设备类别(6位,如:000024)
        while (kfid.length()<6){
            // Left-pads kfid with zeros to at least six characters. For example, "24" becomes
            // "000024" after four passes. Values of six or more characters are left unchanged, and
            // a null kfid throws at length().
            kfid="0"+kfid;
        }
        // The padded kfid goes into the query unencoded.
        String url =Constant.getBaseUrl(BaseApplication.getApplication())+"getkeylist.asp?mac=YOUR_GATEWAY_MAC&kfid="+kfid;
        create(ApiService.class).getKeyList(url).enqueue(new Callback<KeyBean>() {
            @Override
            public void onResponse(Call<KeyBean> call, Response<KeyBean> response) {
                if (response.body()==null){
                    return;
                }
                if (isViewAttached()){
                    IView view = getView();
                    if (view instanceof RemoteContract.KeyListCallback){
                        ((RemoteContract.KeyListCallback)getView()).keyListCallback(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<KeyBean> call, Throwable t) {
                if (isViewAttached()){
                    IView view = getView();
                    if (view instanceof RemoteContract.KeyListCallback){
                        ((RemoteContract.KeyListCallback)getView()).keyListCallback(null);
                    }
                }
            }
        });
    }

    @Override
    public void getBrandListEn(int deviceId) {
        // Same request as getBrandList plus lang=en. The result goes to a separate callback that
        // does not carry the device id.
        String url =Constant.getBaseUrl(BaseApplication.getApplication())+"getbrandlist.asp?mac=YOUR_GATEWAY_MAC&device_id="+deviceId+"&lang=en";
        create(ApiService.class).getBrandList(url).enqueue(new Callback<BrandBean[]>() {
            @Override
            public void onResponse(Call<BrandBean[]> call, Response<BrandBean[]> response) {
                if (response.body()==null){
                    return;
                }
                if (isViewAttached()){
                    IView view = getView();
                    if (view instanceof RemoteContract.BrandListEnCallback){
                        ((RemoteContract.BrandListEnCallback)getView()).brandListEnCallback(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<BrandBean[]> call, Throwable t) {
                if (isViewAttached()){
                    IView view = getView();
                    if (view instanceof RemoteContract.BrandListEnCallback){
                        ((RemoteContract.BrandListEnCallback)getView()).brandListEnCallback(null);
                    }
                }
            }
        });
    }

    @Override
    public void getBrandList(int deviceId) {
        String url =Constant.getBaseUrl(BaseApplication.getApplication())+"getbrandlist.asp?mac=YOUR_GATEWAY_MAC&device_id="+deviceId;
        create(ApiService.class).getBrandList(url).enqueue(new Callback<BrandBean[]>() {
            @Override
            public void onResponse(Call<BrandBean[]> call, Response<BrandBean[]> response) {
                if (response.body()==null){
                    return;
                }
                if (isViewAttached()){
                    IView view = getView();
                    // The device id is passed back with the brands, so a view that asked for
                    // several device types can tell which request this reply answers.
                    if (view instanceof RemoteContract.BrandListCallback){
                        ((RemoteContract.BrandListCallback)getView()).brandListCallback(deviceId,response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<BrandBean[]> call, Throwable t) {
                if (isViewAttached()){
                    IView view = getView();
                    if (view instanceof RemoteContract.BrandListCallback){
                        ((RemoteContract.BrandListCallback)getView()).brandListCallback(deviceId,null);
                    }
                }
            }
        });
    }

    @Override
    public void getModleList(int deviceId, String brandId) {
        // brandId is appended unencoded. The model list is parsed into the same BrandBean array
        // type as the brand lists.
        String url =Constant.getBaseUrl(BaseApplication.getApplication())+"getmodellist.asp?mac=YOUR_GATEWAY_MAC&device_id="+deviceId+"&brand_id="+brandId;
        create(ApiService.class).getModelList(url).enqueue(new Callback<BrandBean[]>() {
            @Override
            public void onResponse(Call<BrandBean[]> call, Response<BrandBean[]> response) {
                if (response.body()==null){
                    return;
                }
                if (isViewAttached()){
                    IView view = getView();
                    // Only a ModleListCallback view receives models, and a non-2xx reply reaches
                    // no one.
                    if (view instanceof RemoteContract.ModleListCallback){
                        ((RemoteContract.ModleListCallback)getView()).modleListCallback(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<BrandBean[]> call, Throwable t) {
                if (isViewAttached()){
                    IView view = getView();
                    if (view instanceof RemoteContract.ModleListCallback){
                        ((RemoteContract.ModleListCallback)getView()).modleListCallback(null);
                    }
                }
            }
        });
    }
}

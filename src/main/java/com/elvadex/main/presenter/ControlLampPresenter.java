/*
 * Queries, off the main thread, the locally stored devices of one gateway that are in a given room
 * and have a given device type. The resulting list is passed to the view on the main thread.
 * Starting a new query cancels any query still running, and detaching the view cancels the current
 * one.
 */
package com.elvadex.main.presenter;

import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.main.contract.ControlLampContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.GatewayDeviceResultDao;
import com.elvadex.main.entity.GatewayDeviceResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ControlLampPresenter extends BasePresenter<ControlLampContract.View>
        implements ControlLampContract.Presenter {

    /**
     * The query in flight; at most one is kept at a time.
     */
    private Disposable disposable;

    public ControlLampPresenter()
    {

    }


    @Override
    public void getDeviceList(final int gwid,final String roomKey,final int deviceType){
        // A previous query that is still running is cancelled first. This stops a slower earlier
        // result for another room or type from overwriting the view afterwards.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        disposable = Observable.create(new ObservableOnSubscribe<List<GatewayDeviceResult>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GatewayDeviceResult>> e) {
                GatewayDeviceResultDao dao = DbManager.getInstance().getDeviceResultDao();
                List<GatewayDeviceResult> list = dao.queryBuilder().where(GatewayDeviceResultDao.Properties.GatewayId.in(gwid))
                        .where(GatewayDeviceResultDao.Properties.RoomKey.eq(roomKey)).where(GatewayDeviceResultDao.Properties.DeviceType.in(deviceType)).list();

                // When the query yields null, nothing is emitted and the view is not updated. An
                // empty list is still delivered.
                if (list != null) {
                    e.onNext(list);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GatewayDeviceResult>>() {
                    @Override
                    public void accept(List<GatewayDeviceResult> s) {
                        if(isViewAttached()) {
                            getView().onDeviceList(s);
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Prevents a finished query from reaching a detached view.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }
}

package com.elvadex.main.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.main.apiservice.GatewayApiService;
import com.elvadex.main.contract.MainFragmentContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.RoomInfoDao;
import com.elvadex.main.entity.GatewayResult;
import com.elvadex.main.entity.RoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rooms of the home tab. The rooms live in the gateway record on the server (a JSON array in its
 * room field), so they are read from the user's gateway list; the gateway's rows in the local
 * room table are replaced with them before they reach the view.
 */
public class MainFragPresenter extends BasePresenter<MainFragmentContract.View> implements MainFragmentContract.Presenter {

    @Override
    public void getRooms(final int gwid) {
        addSubscribe(create(GatewayApiService.class).listThisGateways(AppCache.getInstance().getUid()),
                new BaseObserver<List<GatewayResult>>(getView()) {
                    @Override
                    protected void onSuccess(List<GatewayResult> gateways) {
                        List<RoomInfo> rooms = getRoomsOf(gateways, gwid);
                        saveRooms(gwid, rooms);
                        if (isViewAttached()) {
                            getView().onRooms(rooms);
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

    /**
     * The rooms of gateway gwid, each tagged with gwid; empty when the gateway is not listed or
     * has no rooms.
     */
    private List<RoomInfo> getRoomsOf(List<GatewayResult> gateways, int gwid) {
        List<RoomInfo> rooms = new ArrayList<>();
        if (gateways == null) {
            return rooms;
        }
        for (GatewayResult gateway : gateways) {
            if (gateway.getId() != gwid) {
                continue;
            }
            List<RoomInfo> list = new Gson().fromJson(gateway.getRoom(), new TypeToken<List<RoomInfo>>() {
            }.getType());
            if (list != null) {
                for (RoomInfo room : list) {
                    room.setGwid(gwid);
                    rooms.add(room);
                }
            }
            break;
        }
        return rooms;
    }

    /**
     * Replaces only this gateway's rows; the rooms of other gateways stay.
     */
    private void saveRooms(int gwid, List<RoomInfo> rooms) {
        RoomInfoDao dao = DbManager.getInstance().getRoomInfoDao();
        dao.queryBuilder().where(RoomInfoDao.Properties.Gwid.eq(gwid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        if (rooms.size() > 0) {
            dao.insertInTx(rooms);
        }
    }
}

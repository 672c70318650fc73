/*
 * Adds devices and sectors to a gateway from the edit screen. Device registration goes through the
 * gateway service, then broadcasts a PROFILE_TYPE_DEVICE update through MqUtil and has the
 * InitDataPresenter made in the constructor reload the device list. Sectors use a
 * read-modify-write on the gateway's sector profile: the profiles are dumped, the new sector is
 * merged into the first profile's JSON list, and the whole list is written back. When no profile
 * exists, a new one is created instead. The three lookup methods query the local greenDAO tables
 * the same way DevicePresenter does.
 */
package com.elvadex.main.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.mvp.BasePresenter;
import com.elvadex.commonbase.util.Utils;
import com.elvadex.devicebase.Cmd;
import com.elvadex.main.apiservice.GatewayApiService;
import com.elvadex.main.apiservice.ProfileApiService;
import com.elvadex.main.contract.EditDeviceContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.GatewayDeviceResultDao;
import com.elvadex.main.db.SectorInfoDao;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.ProfileResult;
import com.elvadex.main.entity.SectorInfo;
import com.elvadex.main.mqtt.MqUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits devices and sectors for one gateway. Sectors are kept on the server as a JSON list inside
 * a profile of type PROFILE_TYPE_SECTOR.
 */
public class EditDevicePresenter extends BasePresenter<EditDeviceContract.View> implements EditDeviceContract.Presenter {


    /**
     * Held for the presenter's lifetime and used only to reload devices after a successful login;
     * it is never given a view here.
     */
    private InitDataPresenter initDataPresenter;

    public EditDevicePresenter() {
        initDataPresenter = new InitDataPresenter();
    }

    @Override
    public SectorInfo getSectorByCodeAndGwidAndType(String deviceid, int gwid, int deviceType) {
        return DbManager.getInstance().getSectorDao().queryBuilder()
                .where(SectorInfoDao.Properties.Gwid.in(gwid))
                .where(SectorInfoDao.Properties.Did.in(deviceid))
                .where(SectorInfoDao.Properties.DType.in(deviceType))
                .unique();
    }

    @Override
    public GatewayDeviceResult getDeviceByCodeAndGwid(String deviceid, int gwid) {
        return DbManager.getInstance().getDeviceResultDao().queryBuilder()
                .where(GatewayDeviceResultDao.Properties.GatewayId.in(gwid))
                .where(GatewayDeviceResultDao.Properties.Id.in(deviceid))
                .unique();
    }

    @Override
    public GatewayDeviceResult getDeviceByCodeAndGwidAndType(String deviceid, int gwid, int deviceType) {
        return DbManager.getInstance().getDeviceResultDao().queryBuilder()
                .where(GatewayDeviceResultDao.Properties.GatewayId.in(gwid))
                .where(GatewayDeviceResultDao.Properties.Id.in(deviceid))
                .where(GatewayDeviceResultDao.Properties.DeviceType.in(deviceType))
                .unique();
    }

    /**
     * Unlike DevicePresenter.addDevice, the reload goes through initDataPresenter, success is
     * reported by gatewayDeviceLoginSuccess, and errors go to the view's onError.
     */
    @Override
    public void gatewayDeviceLogin(final int gwId, String deviceCode, int deviceType, String name, int status, String room) {
        addSubscribe(create(GatewayApiService.class).gatewayDeviceLogin(gwId,
                deviceCode, deviceType, name, status, room), new BaseObserver<String>(getView()) {

            @Override
            protected void onSuccess(String msg) {
                MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_DEVICE,"update",gwId);
                MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_DEVICE, AppCache.getInstance().getAppId(),gwId);
                initDataPresenter.getDevices(gwId);
                if (isViewAttached()) {
                    getView().gatewayDeviceLoginSuccess();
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

    @Override
    public void addSector(final SectorInfo sector) {
        // Reads the gateway's PROFILE_TYPE_SECTOR profiles and then either creates one holding just
        // this sector or merges the sector into the first one.
        addSubscribe(create(ProfileApiService.class).profileDump(sector.getGwid(), Cmd.PROFILE_TYPE_SECTOR), new BaseObserver<List<ProfileResult>>(getView()) {

            @Override
            protected void onSuccess(List<ProfileResult> profileResults) {

                // A null or empty dump means the gateway has no sector profile yet, so a new one
                // is created under a fresh GUID, holding a one-element list.
                if (profileResults == null || profileResults.size() <= 0) {
                    List<SectorInfo> sectors = new ArrayList<>();
                    sectors.add(sector);
                    addSubscribe(create(ProfileApiService.class).profileAdd(sector.getGwid(),
                            Utils.getGUID(), Cmd.PROFILE_TYPE_SECTOR, new Gson().toJson(sectors)), new BaseObserver<String>(getView()) {

                        @Override
                        protected void onSuccess(String msg) {
                            // The view is told of success before the broadcasts, and this branch
                            // requests no sector reload.
                            if (isViewAttached()) {
                                getView().gatewayDeviceLoginSuccess();
                            }
                            MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_SECTOR,"update",sector.getGwid());
                            MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_SECTOR, AppCache.getInstance().getAppId(),sector.getGwid());
                        }

                        @Override
                        protected void onError(int errcode, String errmsg) {
                            if (isViewAttached()) {
                                getView().onError(errcode, errmsg);
                            }
                        }
                    });
                } else {

                    // only the first profile is kept, the extra ones are removed
                    if (profileResults.size() > 1) {
                        // Starts at index 1. The deletions run alongside the modify below without
                        // being waited for, and their outcomes are ignored.
                        for (int i = 1; i < profileResults.size(); i++) {
                            addSubscribe(create(ProfileApiService.class).profileDelete(profileResults.get(i).getGatewayId(),
                                    profileResults.get(i).getId()), new BaseObserver<String>(getView()) {

                                @Override
                                protected void onSuccess(String msg) {

                                }

                                @Override
                                protected void onError(int errcode, String errmsg) {

                                }
                            });
                        }
                    }

                    ProfileResult profileResult = profileResults.get(0);
                    List<SectorInfo> sectors = null;
                    // Profile JSON that fails to parse is logged and leaves sectors null, which
                    // falls through to a new list holding only this sector, so whatever the
                    // profile held is replaced.
                    try {
                        sectors = new Gson().fromJson(profileResult.getProfile(),
                                new TypeToken<List<SectorInfo>>() {
                                }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (sectors != null && sectors.size() > 0) {
                        boolean exists = false;
                        for (SectorInfo storedSector : sectors) {
                            // Matches on code ignoring case, so sector.getCode() must not be null.
                            // For stored codes A1 and b2, an incoming B2 updates the second entry
                            // in place and the list stays at two; an incoming C3 matches nothing
                            // and is appended, making three. Only state, name, room, sector type,
                            // camera id and linkage are copied, and the stored entry keeps its
                            // other fields.
                            if (sector.getCode().equalsIgnoreCase(storedSector.getCode())) {
                                exists = true;
                                storedSector.setState(sector.getState());
                                storedSector.setName(sector.getName());
                                storedSector.setRoom(sector.getRoom());
                                storedSector.setSectorType(sector.getSectorType());
                                storedSector.setCameraId(sector.getCameraId());
                                storedSector.setLinkage(sector.getLinkage());
                                break;
                            }
                        }
                        if (!exists) {
                            sectors.add(sector);
                        }
                    } else {
                        sectors = new ArrayList<>();
                        sectors.add(sector);
                    }
                    // The whole merged list replaces the profile's content, so the JSON sent must
                    // be the complete sector set, not just the change.
                    addSubscribe(create(ProfileApiService.class).profileModify(sector.getGwid(),
                            profileResult.getId(), new Gson().toJson(sectors)), new BaseObserver<String>(getView()) {

                        @Override
                        protected void onSuccess(String msg) {
                            // Only the merge branch triggers this sector reload, and it is
                            // requested before the view is told and before the broadcasts go out.
                            new SectorPresenter().getSectorListForRemote(sector.getGwid());
                            if (isViewAttached()) {
                                getView().gatewayDeviceLoginSuccess();
                            }
                            MqUtil.sendUpdateMessage(Cmd.PROFILE_TYPE_SECTOR,"update",sector.getGwid());
                            MqUtil.sendUpdateToApp(Cmd.PROFILE_TYPE_SECTOR, AppCache.getInstance().getAppId(),sector.getGwid());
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

            @Override
            protected void onError(int errcode, String errmsg) {
                // If the initial dump fails, the error goes to the view and nothing is written to
                // the server.
                if (isViewAttached()) {
                    getView().onError(errcode, errmsg);
                }
            }
        });

    }
}

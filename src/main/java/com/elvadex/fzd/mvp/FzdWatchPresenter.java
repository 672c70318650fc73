/*
 * Sends each watch command or query to the server as a JSON body and hands the result to whichever
 * view is attached. Each public method builds a JSONObject from its arguments, wraps it as an
 * application/json RequestBody, and passes the service call and an observer to addSubscribe. On
 * success, the observer checks that the view is still attached and implements the matching
 * FzdWatchContract sub-interface before calling it, so one view can serve several of these calls.
 * Errors go to IView.onError, except for deletion, which reports codes through
 * SectorContract.DelView. Only the location query also writes to the local FzdDeviceInfo table.
 */
package com.elvadex.fzd.mvp;

import com.elvadex.commonbase.base.BaseObserver;
import com.elvadex.commonbase.http.RetrofitClient;
import com.elvadex.commonbase.mvp.IView;
import com.elvadex.fzd.mvp.entity.ContactsInfo;
import com.elvadex.fzd.mvp.entity.FootprintInfo;
import com.elvadex.fzd.mvp.entity.FzdDeviceInfo;
import com.elvadex.main.apiservice.ProfileApiService;
import com.elvadex.main.contract.SectorContract;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.FzdDeviceInfoDao;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because the type parameter is the base IView, getView() only exposes onError, and each success
 * callback must cast to the narrower contract interface it needs.
 */
public class FzdWatchPresenter extends FzdBasePresenter<IView> implements FzdWatchContract.Presenter {

    /**
     * Delivers the server's device list to a LocationView, then refreshes the cached row for the
     * device.
     */
    @Override
    public void deviceLocationQuery(String appId, String appKey, String deviceList) {
        JSONObject jsonObject = new JSONObject();
        // The cache lookup below matches MID against the whole deviceList string.
        // A JSONException here is only logged, and the request is still sent with whatever fields
        // were added before it.
        try {
            jsonObject.put("appId", appId);
            jsonObject.put("appKey", appKey);
            jsonObject.put("deviceList", deviceList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON text of whatever keys made it into jsonObject, so it can be partial
        // or "{}".
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // create(FzdApiService.class) comes from the base presenter; the observer's callbacks fire
        // only after the request completes, possibly after the view has gone.
        addSubscribe(create(FzdApiService.class).deviceLocationQuery(body), new FzdBaseObserver<List<FzdDeviceInfo>>(getView()) {
            @Override
            protected void onSuccess(List<FzdDeviceInfo> data) {
                // The view can detach while the request is in flight, so every callback re-checks
                // before touching it.
                if (isViewAttached()) {
                    IView view = getView();
                    // A view that does not implement LocationView gets no success callback at all,
                    // with no error raised.
                    if (view != null && view instanceof FzdWatchContract.LocationView) {
                        ((FzdWatchContract.LocationView) getView()).onDeviceLocationQuery(data);
                    }
                }

                // Update the first cached record of this device and drop any duplicates
                if (data != null && data.size() > 0) {
                    // The cache step sits outside the isViewAttached block, so it runs even when
                    // no view receives the data.
                    FzdDeviceInfoDao deviceInfoDao = DbManager.getInstance().getFzdDao();
                    // No orderBy is set, so which matching row counts as the first one is left to
                    // the database's natural order.
                    List<FzdDeviceInfo> fzdDeviceInfoList = deviceInfoDao.queryBuilder().where(FzdDeviceInfoDao.Properties.MID.eq(deviceList)).list();
                    // When nothing is cached for this MID, the server data is dropped rather than
                    // inserted, so this path only updates and never creates rows.
                    if (fzdDeviceInfoList != null && fzdDeviceInfoList.size() > 0){
                        long id = fzdDeviceInfoList.get(0).getId();
                        // Only the first server record is used. Given cached rows with ids 4 and 9
                        // and one returned record, the record takes id 4, replaces row 4, and row
                        // 9 is deleted below.
                        FzdDeviceInfo fzdDeviceInfo = data.get(0);
                        // Reusing the cached id makes insertOrReplace overwrite the existing row
                        // instead of adding a new one.
                        fzdDeviceInfo.setId(id);
                        deviceInfoDao.insertOrReplaceInTx(fzdDeviceInfo);
                        if (fzdDeviceInfoList.size() > 1) {
                            // Starting at index 1 keeps the row that was just replaced. Each
                            // delete is its own call, outside the transaction used for the
                            // replace.
                            for (int i = 1; i < fzdDeviceInfoList.size(); i++) {
                                deviceInfoDao.delete(fzdDeviceInfoList.get(i));
                            }
                        }
                    }
                }
            }

            // Errors skip the contract check, since onError is on the base IView that every view
            // has.
            @Override
            protected void onError(int errcode, String errmsg) {
                if (isViewAttached()) {
                    getView().onError(errcode, errmsg);
                }
            }
        });
    }

    /**
     * Requests one device's footprint for the given date string and passes the FootprintInfo to a
     * FootprintView unchanged; nothing is cached.
     */
    @Override
    public void deviceFootprintQuery(String appId, String appKey, String MID, String date) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", appId);
            jsonObject.put("appKey", appKey);
            jsonObject.put("MID", MID);
            jsonObject.put("date", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addSubscribe(create(FzdApiService.class).deviceFootprintQuery(body), new FzdBaseObserver<FootprintInfo>(getView()) {
            @Override
            protected void onSuccess(FootprintInfo data) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof FzdWatchContract.FootprintView) {
                        ((FzdWatchContract.FootprintView) getView()).onFootprintView(data);
                    }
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
     * Sends only the UID, without appId or appKey. FzdBaseObserver2's onSuccess takes no data, so
     * the view learns only that the call succeeded.
     */
    @Override
    public void openGPS(String UID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UID", UID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addSubscribe(create(FzdApiService.class).openGPS(body), new FzdBaseObserver2(getView()) {
            @Override
            protected void onSuccess() {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof FzdWatchContract.OpenGpsView) {
                        ((FzdWatchContract.OpenGpsView) getView()).onOpenGpsView();
                    }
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
     * The response is typed Object and ignored; a FindDeviceView is told only that the call
     * succeeded.
     */
    @Override
    public void findDevice(String appId, String appKey, String MID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", appId);
            jsonObject.put("appKey", appKey);
            jsonObject.put("MID", MID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addSubscribe(create(FzdApiService.class).findDevice(body), new FzdBaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object data) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof FzdWatchContract.FindDeviceView) {
                        ((FzdWatchContract.FindDeviceView) getView()).onFindDeviceView();
                    }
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
     * The ContactsInfo returned by the server goes straight to a GetDeviceInfoView.
     */
    @Override
    public void getDeviceInfo(String appId, String appKey, String MID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", appId);
            jsonObject.put("appKey", appKey);
            jsonObject.put("MID", MID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addSubscribe(create(FzdApiService.class).getDeviceInfo(body), new FzdBaseObserver<ContactsInfo>(getView()) {
            @Override
            protected void onSuccess(ContactsInfo data) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof FzdWatchContract.GetDeviceInfoView) {
                        ((FzdWatchContract.GetDeviceInfoView) getView()).onGetDeviceInfoView(data);
                    }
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
     * Sends the UID and SOS strings as given; the response content is ignored and SetSosView gets
     * a bare notification.
     */
    @Override
    public void setSOS(String UID, String SOS) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UID", UID);
            jsonObject.put("SOS", SOS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addSubscribe(create(FzdApiService.class).setSOS(body), new FzdBaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object data) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof FzdWatchContract.SetSosView) {
                        ((FzdWatchContract.SetSosView) getView()).onSetSosView();
                    }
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
     * Sends UID with the SL and NL values under those exact keys; success is reported to
     * SetPHLView without data.
     */
    @Override
    public void setPHL(String UID, String SL, String NL) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UID", UID);
            jsonObject.put("SL", SL);
            jsonObject.put("NL", NL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addSubscribe(create(FzdApiService.class).setPHL(body), new FzdBaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object data) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof FzdWatchContract.SetPHLView) {
                        ((FzdWatchContract.SetPHLView) getView()).onSetPHLView();
                    }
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
     * FQCY is sent as a string alongside appId, appKey and MID; LocationFrequency views are
     * notified without data.
     */
    @Override
    public void locationFrequency(String appId, String appKey, String MID, String FQCY) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", appId);
            jsonObject.put("appKey", appKey);
            jsonObject.put("MID", MID);
            jsonObject.put("FQCY", FQCY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addSubscribe(create(FzdApiService.class).locationFrequency(body), new FzdBaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object data) {
                if (isViewAttached()) {
                    IView view = getView();
                    if (view != null && view instanceof FzdWatchContract.LocationFrequency) {
                        ((FzdWatchContract.LocationFrequency) getView()).onLocationFrequency();
                    }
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
     * Unlike the other methods, this one builds its service from the shared RetrofitClient and
     * ProfileApiService and uses the common BaseObserver. Only id is passed to defenceAreaDelete.
     */
    @Override
    public void deleteDevice(int gwid, int id) {
        addSubscribe(RetrofitClient.getInstance().getRetrofit().create(ProfileApiService.class).defenceAreaDelete(id), new BaseObserver<Object>(getView()) {
            @Override
            protected void onSuccess(Object data) {
                // Success is reported as the fixed code 20000 and failure as the server's errcode,
                // so a DelView tells them apart by comparing the code with 20000.
                if (isViewAttached() && getView() instanceof SectorContract.DelView) {
                    ((SectorContract.DelView) getView()).onDelSector(20000);
                }
            }

            @Override
            protected void onError(int errcode, String errmsg) {
                // Failures go only to DelView.onDelSector and never to onError, so other views see
                // nothing when deletion fails.
                if (isViewAttached() && getView() instanceof SectorContract.DelView) {
                    ((SectorContract.DelView) getView()).onDelSector(errcode);
                }
            }
        });
    }

}

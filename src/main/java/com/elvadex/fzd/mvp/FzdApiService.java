package com.elvadex.fzd.mvp;

import com.elvadex.commonbase.base.BaseResponse;
import com.elvadex.fzd.mvp.entity.ContactsInfo;
import com.elvadex.fzd.mvp.entity.FootprintInfo;
import com.elvadex.fzd.mvp.entity.FzdDeviceInfo;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Watch platform endpoints (base URL R.string.fzd_url, see FzdBasePresenter). Every call POSTs the
 * JSON object the presenter builds (application/json) and gets the usual envelope back
 * ({"resultCode":20000,"message":"...","data":...}). The platform calls are authorised by appId and
 * appKey in the body; the set* and openGPS calls address the watch by its UID instead.
 */
public interface FzdApiService {
    /**
     * 查询设备信息和位置
     * body: {appId, appKey, deviceList: MID}
     */
    @POST("device/deviceLocationQuery")
    Observable<BaseResponse<List<FzdDeviceInfo>>> deviceLocationQuery(@Body RequestBody body);

    /**
     * 查询某天的足迹
     * body: {appId, appKey, MID, date: yyyyMMdd}
     */
    @POST("device/deviceFootprintQuery")
    Observable<BaseResponse<FootprintInfo>> deviceFootprintQuery(@Body RequestBody body);

    /**
     * 打开定位
     * body: {UID}
     */
    @POST("device/openGPS")
    Observable<BaseResponse<Object>> openGPS(@Body RequestBody body);

    /**
     * 查找设备（让手表响铃）
     * body: {appId, appKey, MID}
     */
    @POST("device/findDevice")
    Observable<BaseResponse<Object>> findDevice(@Body RequestBody body);

    /**
     * 查询设备通讯录
     * body: {appId, appKey, MID}
     */
    @POST("device/getDeviceInfo")
    Observable<BaseResponse<ContactsInfo>> getDeviceInfo(@Body RequestBody body);

    /**
     * 设置SOS号码
     * body: {UID, SOS: "sos1,sos2"}
     */
    @POST("device/setSOS")
    Observable<BaseResponse<Object>> setSOS(@Body RequestBody body);

    /**
     * 设置亲情号码
     * body: {UID, SL: "phone1,phone2", NL: "name1,name2"}
     */
    @POST("device/setPHL")
    Observable<BaseResponse<Object>> setPHL(@Body RequestBody body);

    /**
     * 设置定位上报间隔
     * body: {appId, appKey, MID, FQCY: seconds}
     */
    @POST("device/locationFrequency")
    Observable<BaseResponse<Object>> locationFrequency(@Body RequestBody body);
}

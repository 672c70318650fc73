/*
 * Declares the Retrofit HTTP endpoints for remote controls, grouped as lookups, new-style remotes,
 * custom TV remotes and custom air-conditioner remotes. The five @GET lookups take a full URL per
 * call through @Url and return a plain Call that the caller must execute. Every other method uses
 * a path relative to the base URL and returns an RxJava Observable of BaseResponse. In each of the
 * three write families, add sends the fields, modify sends an id followed by the same fields,
 * select takes the gateway id, and delete takes only the id.
 */
package com.elvadex.remote.apiservice;

import com.elvadex.commonbase.base.BaseResponse;
import com.elvadex.commonbase.util.azlist.BrandBean;
import com.elvadex.main.entity.AirCodeInfo;
import com.elvadex.remote.bean.DeviceCate;
import com.elvadex.remote.bean.KeyBean;
import com.elvadex.remote.bean.MyAirInfo;
import com.elvadex.remote.bean.MyTvInfo;
import com.elvadex.remote.bean.RemoteInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Each method's annotations alone define its request; Retrofit builds the implementation, so the
 * verb, path and field names must match the server exactly.
 */
public interface ApiService {

    @GET
    Call<BrandBean[]> getBrandList(@Url String url);

    /**
     * Same array shape and URL handling as getBrandList; only the URL passed in decides which list
     * comes back.
     */
    @GET
    Call<BrandBean[]>  getModelList(@Url String url);

    /**
     * Returns a single KeyBean for the given URL rather than an array.
     */
    @GET
    Call<KeyBean> getKeyList(@Url String url);

    /**
     * A single AirCodeInfo from a URL built by the caller; like the other lookups, nothing is sent
     * until the caller runs execute or enqueue on the Call.
     */
    @GET
    Call<AirCodeInfo> getCode(@Url String url);

    /**
     * Each element carries the device name and logo that RemoteCateAdapter shows.
     */
    @GET
    Call<DeviceCate[]> getDeviceCateList(@Url String url);

    /**
     * The only relative GET: gwid becomes a query parameter, so gwid 12 requests
     * getdevicelist.asp?gwid=12. encoded=false lets Retrofit URL-encode the value, which changes
     * nothing for an int.
     */
    @GET("getdevicelist.asp")
    Observable<BaseResponse<List<RemoteInfo>>> getDeviceList(@Query(value = "gwid", encoded = false) int gwid);


    /**
     * 新版遥控器
     */
    @FormUrlEncoded
    @POST("remoteNew/remoteNewAdd.life")
    Observable<BaseResponse<String>> remoteNewAdd(@Field(value = "gwid", encoded = false) int gwid,
                                                  @Field(value = "brand", encoded = false) String brand,
                                                  @Field(value = "deviceId", encoded = false) String deviceID,
                                                  @Field(value = "deviceType", encoded = false) int deviceType,
                                                  @Field(value = "logo", encoded = false) String logo,
                                                  @Field(value = "name", encoded = false) String name);

    /**
     * The same six fields as remoteNewAdd, preceded by the id of the record to change. Fields are
     * bound by parameter position, so callers must pass brand, deviceId, deviceType, logo and name
     * in this order.
     */
    @FormUrlEncoded
    @POST("remoteNew/remoteNewModify.life")
    Observable<BaseResponse<String>> remoteNewModify(@Field(value = "id", encoded = false) int id,
                                                     @Field(value = "gwid", encoded = false) int gwid,
                                                     @Field(value = "brand", encoded = false) String brand,
                                                     @Field(value = "deviceId", encoded = false) String deviceID,
                                                     @Field(value = "deviceType", encoded = false) int deviceType,
                                                     @Field(value = "logo", encoded = false) String logo,
                                                     @Field(value = "name", encoded = false) String name);


    /**
     * Returns the RemoteInfo records of one gateway, the same bean type as getDeviceList.
     */
    @FormUrlEncoded
    @POST("remoteNew/remoteNewSelect.life")
    Observable<BaseResponse<List<RemoteInfo>>> remoteNewSelect(@Field(value = "gwid", encoded = false) int gwid);

    /**
     * Deletes by record id alone; the result string arrives inside BaseResponse.
     */
    @FormUrlEncoded
    @POST("remoteNew/remoteNewDelete.life")
    Observable<BaseResponse<String>> remoteNewDelete(@Field(value = "id", encoded = false) int id);


    /** 自定义电视遥控器  **/
    @FormUrlEncoded
    @POST("customize/customizeTvAdd.life")
    Observable<BaseResponse<String>> customizeTvAdd(@Field(value = "gwid", encoded = false) int gwid,
                                                    @Field(value = "brand", encoded = false) String brand,
                                                    @Field(value = "name", encoded = false) String name,
                                                    @Field(value = "power", encoded = false) String power,
                                                    @Field(value = "inputFar", encoded = false) String inputFar,
                                                    @Field(value = "cMenu", encoded = false) String cMenu,
                                                    @Field(value = "cBack", encoded = false) String cBack,
                                                    @Field(value = "cMain", encoded = false) String cMain,
                                                    @Field(value = "cMute", encoded = false) String cMute,
                                                    @Field(value = "volumePlus", encoded = false) String volumePlus,
                                                    @Field(value = "volumeReduce", encoded = false) String volumeReduce,
                                                    @Field(value = "channelPlus", encoded = false) String channelPlus,
                                                    @Field(value = "channelReduce", encoded = false) String channelReduce,
                                                    @Field(value = "cUp", encoded = false) String cUp,
                                                    @Field(value = "cDown", encoded = false) String cDown,
                                                    @Field(value = "cLeft", encoded = false) String cLeft,
                                                    @Field(value = "cRight", encoded = false) String cRight,
                                                    @Field(value = "cOk", encoded = false) String cOk);

    /**
     * The id comes first, then the 18 fields of customizeTvAdd in the same order. Every button
     * value is a String, so two swapped arguments still compile and are sent under the wrong field
     * names.
     */
    @FormUrlEncoded
    @POST("customize/customizeTvModify.life")
    Observable<BaseResponse<String>> customizeTvModify(@Field(value = "id", encoded = false) int id,
                                                         @Field(value = "gwid", encoded = false) int gwid,
                                                         @Field(value = "brand", encoded = false) String brand,
                                                         @Field(value = "name", encoded = false) String name,
                                                         @Field(value = "power", encoded = false) String power,
                                                         @Field(value = "inputFar", encoded = false) String inputFar,
                                                         @Field(value = "cMenu", encoded = false) String cMenu,
                                                         @Field(value = "cBack", encoded = false) String cBack,
                                                         @Field(value = "cMain", encoded = false) String cMain,
                                                         @Field(value = "cMute", encoded = false) String cMute,
                                                         @Field(value = "volumePlus", encoded = false) String volumePlus,
                                                         @Field(value = "volumeReduce", encoded = false) String volumeReduce,
                                                         @Field(value = "channelPlus", encoded = false) String channelPlus,
                                                         @Field(value = "channelReduce", encoded = false) String channelReduce,
                                                         @Field(value = "cUp", encoded = false) String cUp,
                                                         @Field(value = "cDown", encoded = false) String cDown,
                                                         @Field(value = "cLeft", encoded = false) String cLeft,
                                                         @Field(value = "cRight", encoded = false) String cRight,
                                                         @Field(value = "cOk", encoded = false) String cOk);


    /**
     * Lists the MyTvInfo records for a gateway; RemoteListAdapter labels these rows with the
     * custom_remote suffix.
     */
    @FormUrlEncoded
    @POST("customize/customizeTvSelect.life")
    Observable<BaseResponse<List<MyTvInfo>>> getMyTvList(@Field(value = "gwid", encoded = false) int gwid);

    /**
     * Removes a custom TV remote by its int id, so a caller holding a MyTvInfo must pass its id.
     */
    @FormUrlEncoded
    @POST("customize/customizeTvDelete.life")
    Observable<BaseResponse<String>> delMyTv(@Field(value = "id", encoded = false) int id);

    /** 自定义空调遥控器  **/
    @FormUrlEncoded
    @POST("customize/customizeAirConditioningAdd.life")
    Observable<BaseResponse<String>> myAirAdd(@Field(value = "gwid", encoded = false) int gwid,
                                              @Field(value = "brand", encoded = false) String brand,
                                              @Field(value = "name", encoded = false) String name,
                                              @Field(value = "opens", encoded = false) String opens,
                                              @Field(value = "closes", encoded = false) String closes,
                                              @Field(value = "winds", encoded = false) String winds,
                                              @Field(value = "dewetting", encoded = false) String dewetting,
                                              @Field(value = "colds", encoded = false) String colds,
                                              @Field(value = "hots", encoded = false) String hots,
                                              @Field(value = "autos", encoded = false) String autos,
                                              @Field(value = "lows", encoded = false) String lows,
                                              @Field(value = "middles", encoded = false) String middles,
                                              @Field(value = "highs", encoded = false) String highs,
                                              @Field(value = "bz1", encoded = false) String bz1,
                                              @Field(value = "bz2", encoded = false) String bz2,
                                              @Field(value = "bz3", encoded = false) String bz3);


    /**
     * Edit counterpart of myAirAdd: the id followed by the same 16 fields in the same order.
     * Retrofit leaves null String arguments out of the form body.
     */
    @FormUrlEncoded
    @POST("customize/customizeAirConditioningModify.life")
    Observable<BaseResponse<String>> myAirEdit(@Field(value = "id", encoded = false) int id,
                                               @Field(value = "gwid", encoded = false) int gwid,
                                               @Field(value = "brand", encoded = false) String brand,
                                               @Field(value = "name", encoded = false) String name,
                                               @Field(value = "opens", encoded = false) String opens,
                                               @Field(value = "closes", encoded = false) String closes,
                                               @Field(value = "winds", encoded = false) String winds,
                                               @Field(value = "dewetting", encoded = false) String dewetting,
                                               @Field(value = "colds", encoded = false) String colds,
                                               @Field(value = "hots", encoded = false) String hots,
                                               @Field(value = "autos", encoded = false) String autos,
                                               @Field(value = "lows", encoded = false) String lows,
                                               @Field(value = "middles", encoded = false) String middles,
                                               @Field(value = "highs", encoded = false) String highs,
                                               @Field(value = "bz1", encoded = false) String bz1,
                                               @Field(value = "bz2", encoded = false) String bz2,
                                               @Field(value = "bz3", encoded = false) String bz3);

    /**
     * Lists the MyAirInfo records for a gateway, mirroring getMyTvList for air conditioners.
     */
    @FormUrlEncoded
    @POST("customize/customizeAirConditioningSelect.life")
    Observable<BaseResponse<List<MyAirInfo>>> getMyAirList(@Field(value = "gwid", encoded = false) int gwid);

    /**
     * Deletes a custom air-conditioner remote by id, in the same shape as delMyTv.
     */
    @FormUrlEncoded
    @POST("customize/customizeAirConditioningDelete.life")
    Observable<BaseResponse<String>> delMyAir(@Field(value = "id", encoded = false) int id);



}

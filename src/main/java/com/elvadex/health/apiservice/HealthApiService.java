/*
 * Retrofit interface for the health cloud endpoints. Each method posts a form-encoded request and
 * returns an RxJava Observable of a BaseResponse wrapper. The calls cover three groups: device
 * users keyed by gateway id (gwid), health devices bound to a gateway, and device-user assignment
 * plus measurement queries keyed by equipment id.
 */
package com.elvadex.health.apiservice;

import com.elvadex.commonbase.base.BaseResponse;
import com.elvadex.health.entity.DeviceUserInfo;
import com.elvadex.health.entity.HealthDataInfo;
import com.elvadex.health.entity.HealthDeviceInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Unbinding takes a device record id, while assignment and measurement calls take equipmentId.
 * Measurement queries add a data type and a start and end time, all sent as ints in form fields.
 */
public interface HealthApiService {

    //查询用户设备
    @FormUrlEncoded
    @POST("equipmentUser/findEquipmentUser.life")
    Observable<BaseResponse<List<DeviceUserInfo>>> findEquipmentUser(
            @Field("gwid") int gwid
    );

    //添加用户
    @FormUrlEncoded
    @POST("equipmentUser/addEquipmentUser.life")
    Observable<BaseResponse<Object>> addEquipmentUser(
            @Field("gwid") int gwid,
            @Field("name") String name
    );

    //删除用户
    @FormUrlEncoded
    @POST("equipmentUser/delEquipmentUser.life")
    Observable<BaseResponse<Object>> delEquipmentUser(
            @Field("gwid") int gwid,
            @Field("equipmentUserId") int equipmentUserId
    );

    /**
     * Renames a device user. Unlike the other paths, this one starts with a slash, and Retrofit
     * resolves such a path against the host root rather than against the base URL's path.
     */
    @FormUrlEncoded
    @POST("/equipmentUser/modifyEquipmentUser.life")
    Observable<BaseResponse<Object>> modifyEquipmentUser(
            @Field("gwid") int gwid,
            @Field("equipmentUserId") int equipmentUserId,
            @Field("name") String name
    );


    //查询用户绑定的健康设备
    @FormUrlEncoded
    @POST("health/findEquipmentHealth.life")
    Observable<BaseResponse<List<HealthDeviceInfo>>> findEquipmentHealth(
            @Field("gwid") int gwid
    );

    //添加健康设备
    @FormUrlEncoded
    @POST("health/equipmentBinding.life")
    Observable<BaseResponse<Object>> binding(
            @Field("gwid") int gwid,
            @Field("bluetooth") String bluetooth,
            @Field("equipmentUUid") String equipmentUUid,
            @Field("type") int type
    );


    //删除（解绑）健康设备
    @FormUrlEncoded
    @POST("health/equipmenDelBinding.life")
    Observable<BaseResponse<Object>> unbind(
            @Field("gwid") int gwid,
            @Field("id") int id
    );


    //设备分配用户
    @FormUrlEncoded
    @POST("equipmentUser/equipmentBindingUser.life")
    Observable<BaseResponse<Object>> equipmentBindingUser(
            @Field("equipmentId") int equipmentId,
            @Field("equipmentUserId") int equipmentUserId
    );

    //取消设备的用户绑定
    @FormUrlEncoded
    @POST("equipmentUser/equipmentDelBindingUser.life")
    Observable<BaseResponse<Object>> equipmentDelBindingUser(
            @Field("equipmentId") int equipmentId
    );

    //获取健康数据
    @FormUrlEncoded
    @POST("health/equipmentMessageStatistics.shop")
    Observable<BaseResponse<List<HealthDataInfo>>> equipmentMessageStatistics(
            @Field("equipmentId") int equipmentId,
            @Field("type") int type,
            @Field("startTime") int startTime,
            @Field("endTime") int endTime
    );
}

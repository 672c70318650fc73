package com.elvadex.monitor.apiservice;

import com.elvadex.commonbase.base.BaseResponse;
import com.elvadex.monitor.bean.CameraInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Camera endpoints of the cloud server. Every call is a form-encoded POST. cameraAdd and
 * cameraModify send the same fields, cameraModify with the camera id in front. A null String is
 * left out of the form by Retrofit.
 */
public interface MonitorApiService {
    /**
     * 查询当前网关的摄像头
     *
     * @param gwid 网关id
     * @return Observable<BaseResponse<List<CameraInfo>>>
     */
    @POST("camera/cameraSelect.life")
    @FormUrlEncoded
    Observable<BaseResponse<List<CameraInfo>>> cameraSelect(@Field("gwid") int gwid);

    /**
     * 添加摄像头
     *
     * @param gwid     网关id
     * @param type     摄像头类型
     * @param wifiPwd  wifi密码
     * @param wifi     wifi名称
     * @param account  摄像头账号
     * @param code     摄像头UID
     * @param room     房间
     * @param password 摄像头密码
     * @param name     摄像头名称
     * @param version  版本
     * @return Observable<BaseResponse<String>>
     */
    @POST("camera/cameraAdd.life")
    @FormUrlEncoded
    Observable<BaseResponse<String>> cameraAdd(@Field("gwid") int gwid,
                                               @Field("type") int type,
                                               @Field("wifiPwd") String wifiPwd,
                                               @Field("wifi") String wifi,
                                               @Field("account") String account,
                                               @Field("code") String code,
                                               @Field("room") String room,
                                               @Field("password") String password,
                                               @Field("name") String name,
                                               @Field("version") String version);

    /**
     * 修改摄像头
     *
     * @param id 摄像头id
     * @return Observable<BaseResponse<String>>
     */
    @POST("camera/cameraModify.life")
    @FormUrlEncoded
    Observable<BaseResponse<String>> cameraModify(@Field("id") int id,
                                                  @Field("gwid") int gwid,
                                                  @Field("type") int type,
                                                  @Field("wifiPwd") String wifiPwd,
                                                  @Field("wifi") String wifi,
                                                  @Field("account") String account,
                                                  @Field("code") String code,
                                                  @Field("room") String room,
                                                  @Field("password") String password,
                                                  @Field("name") String name,
                                                  @Field("version") String version);

    /**
     * 删除摄像头
     *
     * @param id 摄像头id
     * @return Observable<BaseResponse<String>>
     */
    @POST("camera/cameraDelete.life")
    @FormUrlEncoded
    Observable<BaseResponse<String>> cameraDelete(@Field("id") int id);
}

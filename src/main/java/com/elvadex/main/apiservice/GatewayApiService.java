package com.elvadex.main.apiservice;

import com.elvadex.commonbase.base.BaseResponse;
import com.elvadex.main.entity.AlertResult;
import com.elvadex.main.entity.BannerResult;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.GatewayLogResult;
import com.elvadex.main.entity.GatewayMqInfoResult;
import com.elvadex.main.entity.GatewayResult;
import com.elvadex.main.entity.GatewayUserInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GatewayApiService {
    /**
     * 查询当前uid下的网关
     *
     * @return Observable<BaseResponse<List<GatewayResult>>>
     */
    @FormUrlEncoded
    @POST("gateway/listThisGateways.life")
    Observable<BaseResponse<List<GatewayResult>>> listThisGateways(@Field("uid") int uid);

    /**
     * 设备登录接口
     *
     * @param gwid       网关id
     * @param deviceCode 当前device的唯一标识code(试illumAddr)
     * @param deviceType 设备类型码, 其中sector type会带一定偏移量
     * @param name       设备名称
     * @param status     设备状态 2:关闭 1:打开 0:离线
     * @param room       房间id
     * @return
     */
    @POST("gateway/gatewayDeviceLogin.life")
    @FormUrlEncoded
    Observable<BaseResponse<String>> gatewayDeviceLogin(@Field("gwid") int gwid,
                                                        @Field("deviceCode") String deviceCode,
                                                        @Field("deviceType") int deviceType,
                                                        @Field("name") String name,
                                                        @Field("status") int status,
                                                        @Field("room") String room);

    /**
     * 根据网关id查询设备列表
     *
     * @param gwid 网关id
     * @return Observable<BaseResponse<List<GatewayDeviceResult>>>
     */
    @GET("gateway/gatewayDeviceDump.life")
    Observable<BaseResponse<List<GatewayDeviceResult>>> gatewayDeviceDump(@Query("gwid") int gwid);

    /**
     * 删除设备接口
     *
     * @param gwid     网关id
     * @param deviceId 设备id
     * @return Observable<BaseResponse<String>>
     */
    @POST("gateway/gatewayDeviceDel.life")
    @FormUrlEncoded
    Observable<BaseResponse<String>> gatewayDeviceDel(@Field("gwid") int gwid,
                                                      @Field("deviceId") int deviceId);

    /**
     * 修改网关房间
     *
     * @param gwid 网关id
     * @param room 房间id
     * @return Observable<BaseResponse<String>>
     */
    @POST("gateway/gatewayModify.life")
    @FormUrlEncoded
    Observable<BaseResponse<String>> gatewayModifyRoom(@Field("gwid") int gwid,
                                                       @Field("room") String room);

    /**
     * 修改网关安装地址
     *
     * @param gwid 网关id
     * @param addr 地址
     * @return Observable<BaseResponse<String>>
     */
    @POST("gateway/gatewayModify.life")
    @FormUrlEncoded
    Observable<BaseResponse<String>> gatewayModifyAddress(@Field("gwid") int gwid,
                                                          @Field("addr") String addr);

    /**
     * 客户端增加当前网关的受邀用户
     *
     * @param gwid     网关id
     * @param acount   手机号
     * @param nickName 昵称
     * @param type     管理员:1|家庭成员:2|客人:3
     * @return
     */
    @POST("gateway/gatewayAddUser.life")
    @FormUrlEncoded
    Observable<BaseResponse<String>> gatewayAddUser(@Field("gwid") int gwid,
                                                    @Field("acount") String acount,
                                                    @Field("nickName") String nickName,
                                                    @Field("type") int type);

    /**
     * 客户端增加当前网关的受邀用户
     *
     * @param gwid     网关id
     * @param uid      uid
     * @param nickName 昵称
     * @param type     管理员:1|家庭成员:2|客人:3
     * @return
     */
    @POST("gateway/gatewayInviteUser.life")
    @FormUrlEncoded
    Observable<BaseResponse<String>> gatewayAddUserForUid(@Field("gwid") int gwid,
                                                          @Field("uid") int uid,
                                                          @Field("nickName") String nickName,
                                                          @Field("type") int type);

    /**
     * 绑定手机的注册接口(添加网关)
     *
     * @param gwid    网关id
     * @param uid     用户id
     * @param address 安装地址
     * @return Observable<BaseResponse<String>>
     */
    @FormUrlEncoded
    @POST("gateway/gatewayBindRoot.life")
    Observable<BaseResponse<String>> gatewayBindRoot(@Field("gwid") int gwid,
                                                     @Field("uid") int uid,
                                                     @Field("targetId") int targetId,
                                                     @Field("mac") String mac,
                                                     @Field("address") String address);

    /**
     * 根据网关id查询当前网关下的用户信息
     *
     * @param gwid 网关id
     * @return Observable<BaseResponse<List<GatewayUserInfo>>>
     */
    @POST("gateway/gatewayDumpUser.life")
    @FormUrlEncoded
    Observable<BaseResponse<List<GatewayUserInfo>>> gatewayDumpUser(@Field("gwid") int gwid);

    /**
     * 接收/拒绝网关邀请接口
     *
     * @param gwid 网关id
     * @param uid  用户id
     * @return Observable<BaseResponse<String>>
     */
    @GET("gateway/gatewayAcceptNews.life")
    Observable<BaseResponse<String>> gatewayAcceptNews(@Query("gwid") int gwid,
                                                       @Query("uid") int uid);

    /**
     * 移除用户
     *
     * @param gwid      网关id
     * @param targetUid 目标用户id
     * @return Observable<BaseResponse<String>>
     */
    @POST("gateway/gatewayDelUser.life")
    @FormUrlEncoded
    Observable<BaseResponse<String>> gatewayDelUser(@Field("gwid") int gwid,
                                                    @Field("targetUid") int targetUid);

    /**
     * 日志记录
     *
     * @param gwid       网关id
     * @param uid        (点击事件操作的用户id)
     * @param deviceType (设备type code)
     * @param deviceCode (对应deviceType的code)
     * @param command    (操作码)
     * @return Observable<BaseResponse<String>
     */
    @POST("elvadex/OperationalLogging.life")
    @FormUrlEncoded
    Observable<BaseResponse<String>> OperationalLogging(@Field("gwid") int gwid,
                                                        @Field("uid") int uid,
                                                        @Field("deviceType") int deviceType,
                                                        @Field("deviceCode") String deviceCode,
                                                        @Field("command") int command);

    /**
     * 日志查询
     *
     * @param gwid     网关id
     * @param uid      用户id(可指定查询)
     * @param start    开始查询的开始行数
     * @param pageSize 每页显示数量
     * @param pagecode 页码数
     * @return
     */
    @POST("elvadex/GetOperationalLog.life")
    @FormUrlEncoded
    Observable<BaseResponse<List<GatewayLogResult>>> GetOperationalLog(@Field("gwid") int gwid,
                                                                       @Field("uid") int uid,
                                                                       @Field("start") int start,
                                                                       @Field("pageSize") int pageSize,
                                                                       @Field("pagecode") int pagecode);

    /**
     * 获取mq连接信息
     *
     * @param gwid 网关id
     * @return Observable<BaseResponse<GatewayMqInfoResult>>
     */
    @GET("gateway/gatewayGetMQPassport.life")
    Observable<BaseResponse<GatewayMqInfoResult>> gatewayGetMQPassport(@Query("gwid") int gwid);

    /**
     * 报警数据查询
     *
     * @param gwid 网关id
     * @return
     */
    @GET("gateway/lookUpWarningDetail.life")
    Observable<BaseResponse<List<AlertResult>>> lookUpWarningDetail(@Query("gwid") int gwid);

    /**
     * 报警数据查询
     *
     * @param gwid 网关id
     * @param type 类型 0 全部 1 当日报警 2 历史报警
     * @return
     */
    @GET("gateway/lookUpWarningDetail.life")
    Observable<BaseResponse<List<AlertResult>>> lookUpWarningDetail(@Query("gwid") int gwid,
                                                                    @Query("type") int type);

    /**
     * 获取Banner
     *
     * @return
     */
    @GET("user/imgPath.life")
    Observable<BaseResponse<BannerResult>> getBanner();
}

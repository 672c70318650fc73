package com.elvadex.main.apiservice;

import com.elvadex.commonbase.base.BaseResponse;
import com.elvadex.main.entity.ProfileResult;
import com.elvadex.main.entity.SectorInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Profile and defence-area endpoints; every call is a form-encoded POST returning an Observable.
 * In defenceAreaAdd and defenceAreaModify the Java names differ from the names sent: type goes out
 * as dType, status as state, cameraStr as cameraId, didListStr as linkage, didStr as code and
 * regionStr as name. Arguments bind by position. The String pairs cameraStr/didListStr and
 * didStr/regionStr, and the ints type/status/sectorType, can be swapped without a compile error.
 * defenceAreaModify is defenceAreaAdd with the area id in front. defenceAreaDelete sends only that
 * id, with no gwid. sectorType is documented as 2 for door sensor and 1 for window sensor.
 * profileModify and profileDelete address a profile by pid within gwid.
 */
public interface ProfileApiService {
    /**
     * 查询当前网关的情景信息
     *
     * @param gwid 网关id
     * @param type 情景类型
     * @return BaseResponse<List<ProfileResult>>
     */
    @POST("profile/profileDump.life")
    @FormUrlEncoded
    Observable<BaseResponse<List<ProfileResult>>> profileDump(@Field("gwid") int gwid,
                                                              @Field("type") int type);

    /**
     * 添加情景接口
     *
     * @param gwid    网关id
     * @param name    情景名称
     * @param type    情景类型
     * @param profile 情景内容
     * @return BaseResponse<String>
     */
    @POST("profile/profileAdd.life")
    @FormUrlEncoded
    Observable<BaseResponse<String>> profileAdd(@Field("gwid") int gwid,
                                                @Field("name") String name,
                                                @Field("type") int type,
                                                @Field("profile") String profile);

    /**
     * 修改情景
     *
     * @param gwid    网关id
     * @param pid     情景id
     * @param profile 情景内容
     * @return BaseResponse<String>
     */
    @FormUrlEncoded
    @POST("profile/profileModify.life")
    Observable<BaseResponse<String>> profileModify(@Field("gwid") int gwid,
                                                   @Field("pid") int pid,
                                                   @Field("profile") String profile);

    /**
     * 删除情景
     *
     * @param gwid 网关id
     * @param pid  情景id
     * @return BaseResponse<String>
     */
    @FormUrlEncoded
    @POST("profile/profileDelete.life")
    Observable<BaseResponse<String>> profileDelete(@Field("gwid") int gwid,
                                                   @Field("pid") int pid);

    /**
     * 添加防区
     *
     * @param gwid       网关id
     * @param type       防区类型
     * @param didListStr 所属设备的did 用“#”拼接（传一个可传一个）
     * @param status     防区状态 关1打
     * @param cameraStr  防区关联摄像头did
     * @param regionStr  防区名称
     * @return
     */
    @FormUrlEncoded
    @POST("defenceArea/defenceAreaAdd.life")
    Observable<BaseResponse<String>> defenceAreaAdd(@Field("gwid") int gwid,
                                                    @Field("dType") int type,
                                                    @Field("state") int status,
                                                    @Field("cameraId") String cameraStr,
                                                    @Field("linkage") String didListStr,//情景模式的id
                                                    @Field("sectorType") int sectorType,//  2-门磁 1-窗磁
                                                    @Field("code") String didStr,//门磁code
                                                    @Field("name") String regionStr);

    /**
     * 修改防区
     *
     * @param gwid
     * @param type       防区类型
     * @param didListStr 所属设备的did 用“#”拼接（传一个可传一个）
     * @param status     防区状态 关1打
     * @param cameraStr  防区关联摄像头did
     * @param regionStr  防区名称
     * @return
     */
    @FormUrlEncoded
    @POST("defenceArea/defenceAreaModify.life")
    Observable<BaseResponse<String>> defenceAreaModify(@Field("id") int id,
                                                       @Field("gwid") int gwid,
                                                       @Field("dType") int type,
                                                       @Field("state") int status,
                                                       @Field("cameraId") String cameraStr,
                                                       @Field("linkage") String didListStr,//情景模式的id
                                                       @Field("sectorType") int sectorType,//  2-门磁 1-窗磁
                                                       @Field("code") String didStr,//门磁code
                                                       @Field("name") String regionStr);

    /**
     * 删除防区id
     *
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("defenceArea/defenceAreaDelete.life")
    Observable<BaseResponse<String>> defenceAreaDelete(@Field("id") int id);

    /**
     * 查询防区
     *
     * @param gwid
     * @return
     */
    @FormUrlEncoded
    @POST("defenceArea/defenceAreaSelect.life")
    Observable<BaseResponse<List<SectorInfo>>> defenceAreaSelect(@Field("gwid") int gwid);
}

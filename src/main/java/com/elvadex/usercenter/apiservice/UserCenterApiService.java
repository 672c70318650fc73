/*
 * Retrofit declarations for the user-center endpoints. Each POST returns an RxJava Observable of a
 * BaseResponse that wraps the payload. Login, registration and password reset send form fields,
 * while the contact calls are keyed by gwid.
 */
package com.elvadex.usercenter.apiservice;

import com.elvadex.commonbase.base.BaseResponse;
import com.elvadex.usercenter.entity.ContactsInfo;
import com.elvadex.usercenter.entity.LoginResult;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UserCenterApiService {

    @POST("user/userLogin.life")
    @FormUrlEncoded
    Observable<BaseResponse<LoginResult>> login(@Field("tel") String tel, @Field("passwd") String passwd, @Field("securityCode") String securityCode);

    @POST("relationShip/findRelationshipPhone.life")
    @FormUrlEncoded
    Observable<BaseResponse<List<ContactsInfo>>> findRelationshipPhone(@Field("gwid") int usergwid);

    @POST("relationShip/delRelationshipPhoned.life")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> delRelationshipPhoned(@Field("gwid") int usergwid, @Field("relationshipId") int relationshipId);

    @FormUrlEncoded
    @POST("relationShip/addRelationshipPhone.life")
    Observable<BaseResponse<Object>> addRelationshipPhone(@Field("gwid") int gwid, @Field("name") String name, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("relationShip/modifyRelationshipPhone.life")
    Observable<BaseResponse<Object>> modifyRelationshipPhone(@Field("gwid") int gwid, @Field("relationshipId") int relationshipId, @Field("name") String name, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("user/userForget.life")
    Observable<BaseResponse<String>> forget(@Field("tel") String tel, @Field("newPasswd") String newPasswd, @Field("zone") String zone, @Field("securityCode") String securityCode);

    @FormUrlEncoded
    @POST("relationShip/relationshipImport.life")
    Observable<BaseResponse<Object>> relationshipImport(@Field("gwid") int gwid, @Field("jsonList") String jsonList);


    @FormUrlEncoded
    @POST("user/userRegister.life")
    Observable<BaseResponse<String>> registe(@Field("tel") String tel, @Field("passwd") String passwd, @Field("zone") String zone, @Field("securityCode") String securityCode);

    /**
     * The four userImageUpload overloads share one path and differ only in encoding and in which
     * parts they send.
     */
    @Multipart
    @POST("user/userImageUpload.life")
    Observable<BaseResponse<String>> userImageUpload(@Part("uid") RequestBody uid, @Part("name") RequestBody name, @Part("file") RequestBody fileName, @Part MultipartBody.Part multipartBody);

    @FormUrlEncoded
    @POST("user/userImageUpload.life")
    Observable<BaseResponse<String>> userImageUpload(@Field("uid") int uid, @Field("name") String name);

    @Multipart
    @POST("user/userImageUpload.life")
    Observable<BaseResponse<String>> userImageUpload(@Part MultipartBody.Part uid, @Part MultipartBody.Part name,
                                                     @Part MultipartBody.Part file, @Part MultipartBody.Part multipartBody);

    @Multipart
    @POST("user/userImageUpload.life")
    Observable<BaseResponse<String>> userImageUpload(@Part MultipartBody.Part uid, @Part MultipartBody.Part name);


}

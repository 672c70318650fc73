/*
 * Declares one Retrofit GET whose whole target comes from the @Url argument, returning a Call that
 * yields AirCodeInfo.
 */
package com.elvadex.main.apiservice;

import com.elvadex.main.entity.AirCodeInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RemoteControlApi {
    /**
     * 获取空调控制码
     * @param url
     * @return
     */
    @GET
    Call<AirCodeInfo> getAirCode(@Url String url);
}

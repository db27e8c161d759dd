/*
 * Sends two kinds of report as form posts. Each carries an openkey and a day string and gets back
 * a BaseResult wrapping a string, and the r query in the path selects the route.
 */
package com.qy.novel.engine.api;

import com.qy.novel.bean.BaseResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PromotionApi {

    @FormUrlEncoded
    @POST("index.php?r=api/useradd")
    Observable<BaseResult<String>> addUser(@Field("openkey") String openkey,
                                      @Field("theday") String theDay);

    @FormUrlEncoded
    @POST("index.php?r=api/appdown")
    Observable<BaseResult<String>> reportAppDownload(@Field("openkey") String openkey,
                                              @Field("theday") String theDay);
}

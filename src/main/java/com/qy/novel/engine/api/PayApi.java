/*
 * Requests a payment order from one of two endpoints that take the same three form fields. The
 * first returns its order as a plain string inside BaseResult, and the second returns a structured
 * OrderInfo.
 */
package com.qy.novel.engine.api;

import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.OrderInfo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayApi {

    @FormUrlEncoded
    @POST("api/pay/getAliOrder")
    Observable<BaseResult<String>> getAliOrder(@Field("vip_type") String vipType,
                                      @Field("money") String money,
                                      @Field("last_watch_novel_name") String lastWatchNovelName);

    @FormUrlEncoded
    @POST("api/pay/getWxOrder")
    Observable<BaseResult<OrderInfo>> getWxOrder(@Field("vip_type") String vipType,
                                      @Field("money") String money,
                                      @Field("last_watch_novel_name") String lastWatchNovelName);
}

/*
 * Exposes the two payment order requests with the same parameters and wrappers as the payment
 * Retrofit calls. PaySource has source retention, so it never reaches the class file.
 */
package com.qy.novel.engine.inter;

import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.OrderInfo;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PayEngine {

    Observable<BaseResult<String>> getAliOrder(String vipType,
                                      String money,
                                      String lastWatchNovelName);

    Observable<BaseResult<OrderInfo>> getWxOrder(String vipType,
                                      String money,
                                      String lastWatchNovelName);

    @Retention(RetentionPolicy.SOURCE)
    @interface PaySource {

    }
}

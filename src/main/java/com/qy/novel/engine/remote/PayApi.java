/*
 * Implements PayEngine by asking for Alipay and WeChat orders through a Retrofit service on the ad
 * API base URL. The VIP type and amount are passed on as strings unchanged.
 */
package com.qy.novel.engine.remote;

import com.qy.novel.AppConstants;
import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.OrderInfo;
import com.qy.novel.engine.inter.PayEngine;
import com.qy.novel.utils.StringUtils;

import io.reactivex.Observable;

public class PayApi extends BaseApiClient implements PayEngine {
    private com.qy.novel.engine.api.PayApi payService;

    public PayApi() {
        super(AppConstants.getAdApiUrl());
        payService = retrofit.create(com.qy.novel.engine.api.PayApi.class);
    }

    @Override
    public Observable<BaseResult<String>> getAliOrder(String vipType, String money, String lastWatchNovelName) {
        // An empty lastWatchNovelName is replaced by a fixed entry label, so the order request
        // always carries one. Both order calls do this.
        if(StringUtils.isEmpty(lastWatchNovelName)){
            lastWatchNovelName = "我的或VIP入口";
        }
        return payService.getAliOrder(vipType, money,lastWatchNovelName);
    }

    @Override
    public Observable<BaseResult<OrderInfo>> getWxOrder(String vipType, String money, String lastWatchNovelName) {
        if(StringUtils.isEmpty(lastWatchNovelName)){
            lastWatchNovelName = "我的或VIP入口";
        }
        return payService.getWxOrder(vipType, money,lastWatchNovelName);
    }
}

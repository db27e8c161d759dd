/*
 * Implements AccountEngine for fetching the app configuration and the current user. It binds the
 * AccountApi service to the ad API base URL and returns its Observables unchanged.
 */
package com.qy.novel.engine.remote;

import com.qy.novel.AppConstants;
import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ConfigInfo;
import com.qy.novel.bean.UserInfo;
import com.qy.novel.engine.api.AccountApi;
import com.qy.novel.engine.inter.AccountEngine;

import io.reactivex.Observable;

public class ConfigApi extends BaseApiClient implements AccountEngine {
    private AccountApi configService;

    public ConfigApi() {
        super(AppConstants.getAdApiUrl());
        configService = retrofit.create(AccountApi.class);
    }

    @Override
    public Observable<BaseResult<ConfigInfo>> getConfig() {
        return configService.getConfig();
    }

    @Override
    public Observable<BaseResult<UserInfo>> getUser() {
        return configService.getUser();
    }
}

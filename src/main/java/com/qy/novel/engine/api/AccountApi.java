/*
 * Declares two parameterless Retrofit POST calls for account data, each emitting a BaseResult that
 * wraps a config or a user payload.
 */
package com.qy.novel.engine.api;

import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ConfigInfo;
import com.qy.novel.bean.UserInfo;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface AccountApi {

    @POST("api/config")
    Observable<BaseResult<ConfigInfo>> getConfig();

    @POST("api/user")
    Observable<BaseResult<UserInfo>> getUser();

}

package com.qy.novel.engine.api;

import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ConfigInfo;
import com.qy.novel.bean.UserInfo;

import io.reactivex.f;

import retrofit2.http.POST;

/**
 * Both calls are POSTs with no body, resolved against the Retrofit base URL.
 */
public interface AccountApi {

    @POST("api/config")
    f<BaseResult<ConfigInfo>> getConfig();

    @POST("api/user")
    f<BaseResult<UserInfo>> getUser();

}

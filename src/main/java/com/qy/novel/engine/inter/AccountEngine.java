package com.qy.novel.engine.inter;

import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ConfigInfo;
import com.qy.novel.bean.UserInfo;

import io.reactivex.f;

public interface AccountEngine {

    /**
     * Returns BaseResult<ConfigInfo>, the same type as AccountApi.getConfig.
     */
    f<BaseResult<ConfigInfo>> initClient();

    f<BaseResult<UserInfo>> getUser();
}

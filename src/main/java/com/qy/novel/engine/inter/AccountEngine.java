/*
 * Exposes the account config and user requests as observables with the same wrappers as the
 * Retrofit calls.
 */
package com.qy.novel.engine.inter;

import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ConfigInfo;
import com.qy.novel.bean.UserInfo;

import io.reactivex.Observable;

public interface AccountEngine {

    Observable<BaseResult<ConfigInfo>> getConfig();

    Observable<BaseResult<UserInfo>> getUser();
}

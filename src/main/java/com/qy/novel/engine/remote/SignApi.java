/*
 * Sends two signed reports to the API at AppConstants.getTjApiUrl(), one through addUser() and one
 * through onFinish(), as fire-and-forget calls. Each builds a millisecond timestamp, signs a fixed
 * prefix plus that timestamp with StringUtils.sign(), and sends both the signature and the
 * timestamp. Requests are subscribed on the io scheduler with no observeOn, and results are
 * ignored, so the callbacks run on a background thread and nothing comes back to the caller.
 */
package com.qy.novel.engine.remote;

import com.qy.novel.AppConstants;
import com.qy.novel.bean.BaseResult;
import com.qy.novel.engine.api.PromotionApi;
import com.qy.novel.engine.inter.EngineListener;
import com.qy.novel.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SignApi extends BaseApiClient implements EngineListener  {
    private PromotionApi signService;

    public SignApi() {
        super(AppConstants.getTjApiUrl());
        signService = retrofit.create(PromotionApi.class);
    }

    @Override
    public void addUser(){
        // The same timestamp string is both signed and sent, so the two values always match in one
        // request.
        String timestamp = System.currentTimeMillis()+"";
        // 签名 = sign(密钥 + 时间戳)
        String origin = "SIGN_SALT_PLACEHOLDER"+timestamp;
        String code = StringUtils.sign(origin);
        signService.addUser(code,timestamp)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(BaseResult<String> response) {
                        onResult(response);
                    }

                    // Empty, so a successful response has no effect.
                    public void onResult(BaseResult<String> response){
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed, and addUser() gives the caller no sign of
                        // them.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onFinish() {
        String timestamp = System.currentTimeMillis()+"";
        String origin = "SIGN_SALT_PLACEHOLDER"+timestamp;
        String code = StringUtils.sign(origin);
        signService.reportAppDownload(code,timestamp)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(BaseResult<String> response) {
                        onResult(response);
                    }

                    public void onResult(BaseResult<String> response){

                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}

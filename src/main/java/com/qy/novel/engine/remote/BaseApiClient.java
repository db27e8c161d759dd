/*
 * Builds one shared OkHttpClient when the class loads: a 400 MB disk cache, 20-second connect and
 * read timeouts, and an interceptor that stamps every request with device and app headers. Each
 * subclass constructor builds a new Retrofit on that client, with its own base URL, the RxJava2
 * call adapter and the app's Gson converter. It stores that Retrofit in the static retrofit field,
 * so a subclass must create its service from it right after super(), before another client is
 * built and replaces it. If initClient() throws, the error is only printed and okHttpClient is
 * left null.
 */
package com.qy.novel.engine.remote;

import com.qy.novel.AppConstants;
import com.qy.novel.AppContext;
import com.qy.novel.utils.AppInfoUtil;
import com.qy.novel.utils.DeviceUtils;
import com.qy.novel.utils.FileHashUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseApiClient {
    protected static Retrofit retrofit;
    protected static OkHttpClient okHttpClient;

    static {
        initClient();
    }

    private static void initClient() {
        try {
            File cacheDirectory = new File(AppConstants.okhttpDir);
            // 400 * 1024 * 1024 is 419,430,400 bytes, which still fits in an int.
            Cache cache = new Cache(cacheDirectory, 400 * 1024 * 1024);
            okHttpClient = new OkHttpClient.Builder()
                    .cache(cache)
                    .connectTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    // 每个请求都带上设备与应用信息的请求头
                    .addInterceptor(chain -> {
                        String versionName = AppInfoUtil.getVersionName(AppContext.getInstance());
                        String deviceId =  DeviceUtils.getDeviceId(AppContext.getInstance());
                        // The channel is passed through FileHashUtil.encode() before it is sent,
                        // while the other values go out as read.
                        String channel = FileHashUtil.encode(AppInfoUtil.getChannel(AppContext.getInstance()));
                        String appVersionCode = String.valueOf(AppInfoUtil.getVersionCode(AppContext.getInstance()));
                        String appPackage = AppInfoUtil.getPackageName(AppContext.getInstance());
                        String osVersion =  DeviceUtils.getOsVersion();
                        Request request = chain.request()
                                .newBuilder()
                                .header("os", "Android" )
                                .header("osVersion",osVersion)
                                .header("deviceId", deviceId)
                                .header("appChannel",channel)
                                .header("appVersionCode",appVersionCode)
                                .header("appVersion",versionName)
                                .header("appPackage",appPackage)
                                .build();
                        return chain.proceed(request);
                    })
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private, so only clients in this package can extend it.
     */
    BaseApiClient(String url) {
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(AppContext.getInstance().getGson()))
                .client(okHttpClient)
                .build();
    }
}

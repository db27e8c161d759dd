package com.qy.novel.engine.remote;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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

/**
 * Both fields are static. Every subclass shares one OkHttp client, and each new instance replaces
 * retrofit, so a subclass must create its service right after super().
 */
public abstract class BaseApiClient {
    protected static Retrofit retrofit;
    protected static OkHttpClient okHttpClient;

    static {
        initClient();
    }

    private static void initClient() {
        try {
            File cacheDirectory = new File(AppConstants.okhttpDir);
            // Response cache limit is 400 * 1024 * 1024 = 419,430,400 bytes.
            Cache cache = new Cache(cacheDirectory, 400 * 1024 * 1024);
            okHttpClient = new OkHttpClient.Builder()
                    .cache(cache)
                    .b(20L, TimeUnit.SECONDS)
                    .a(20L, TimeUnit.SECONDS)
                    // 每个请求都带上设备与应用信息的请求头
                    .a(chain -> {
                        // These header values are read again for every request, not once at setup.
                        String versionName = AppInfoUtil.getVersionName(AppContext.getInstance());
                        String deviceId =  DeviceUtils.getDeviceId(AppContext.getInstance());
                        String channel = FileHashUtil.encode(AppInfoUtil.getChannel(AppContext.getInstance()));
                        String appVersionCode = String.valueOf(AppInfoUtil.getVersionCode(AppContext.getInstance()));
                        String appPackage = AppInfoUtil.getPackageName(AppContext.getInstance());
                        String osVersion =  DeviceUtils.getOsVersion();
                        Request request = chain.a()
                                .e()
                                .b("os", "Android" )
                                .b("osVersion",osVersion)
                                .b("deviceId", deviceId)
                                .b("appChannel",channel)
                                .b("appVersionCode",appVersionCode)
                                .b("appVersion",versionName)
                                .b("appPackage",appPackage)
                                .a();
                        return chain.proceed(request);
                    })
                    .a();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Overwrites the shared static retrofit with one bound to this base URL.
     */
    BaseApiClient(String url) {
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.a())
                .addConverterFactory(GsonConverterFactory.create(AppContext.getInstance().getGson()))
                .client(okHttpClient)
                .a();
    }
}

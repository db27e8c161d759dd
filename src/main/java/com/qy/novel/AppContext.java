/*
 * Keeps the app-wide state. On start it records the instance, sets the folder paths and restores
 * the config and user from the JSON saved in default preferences under "config_info". fetchConfig
 * replaces both from the backend and saves the JSON again, while refreshVipStatusAndRun reloads
 * only the user and reports the outcome with toasts. Both calls run on the io scheduler and
 * deliver on the main thread, so their callbacks write the fields there. The static preference
 * helpers go through the instance, so they work only after onCreate has run.
 */
package com.qy.novel;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ConfigInfo;
import com.qy.novel.bean.TabInfo;
import com.qy.novel.bean.UserInfo;
import com.qy.novel.callback.ObserverAdapter;
import com.qy.novel.core.EngineProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The application: holds the config and user fetched from the backend (with the last config
 * saved under "config_info" as its cached copy), the shared Gson, and the preference helpers.
 */
public class AppContext extends Application {
    /**
     * Set in onCreate. prefs() and every static preference helper read it, so they cannot be used
     * before then.
     */
    private static AppContext instance;
    private final Gson gson = new Gson();
    private ConfigInfo configInfo;
    private UserInfo userInfo;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the prefs() call below, which reads this instance.
        instance = this;
        AppConstants.setDirs(this);
        String cached = prefs().getString("config_info", null);
        if (cached != null) {
            // The user restored here is the one inside the saved config, so a VIP change that only
            // refreshVipStatusAndRun has seen is not in it.
            configInfo = gson.fromJson(cached, ConfigInfo.class);
            userInfo = configInfo.getUserInfo();
        }
    }

    public Gson getGson() {
        return gson;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public TabInfo getTabInfo() {
        // Null until a config is restored or fetched; MainActivity hides its middle tab while this
        // is null.
        return configInfo == null ? null : configInfo.getTabInfo();
    }

    /**
     * Fetches the config; a valid one replaces the config and user and is saved as the cached copy.
     */
    public void fetchConfig() {
        EngineProvider.getInstance().getReaderEngine().getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverAdapter<BaseResult<ConfigInfo>>() {
                    @Override
                    public void onNext(BaseResult<ConfigInfo> result) {
                        // A null reply, one failing checkParams or one without data leaves the
                        // current config, user and saved copy unchanged.
                        if (result != null && result.checkParams() && result.getData() != null) {
                            setConfigInfo(result.getData());
                            setUserInfo(result.getData().getUserInfo());
                            // Saved so that the next onCreate can start from this config before
                            // any fetch returns.
                            saveString("config_info", gson.toJson(result.getData()));
                        }
                    }
                });
    }

    public void refreshVipStatus(Activity activity, boolean finishWhenVip, int payType) {
        refreshVipStatusAndRun(activity, finishWhenVip, payType, null);
    }

    /**
     * Reads the user's VIP state again from the backend, tells the user the outcome, closes the
     * activity when asked and the user is VIP, then runs the action.
     */
    public void refreshVipStatusAndRun(Activity activity, boolean finishWhenVip, int payType, Runnable action) {
        EngineProvider.getInstance().getReaderEngine().getUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverAdapter<BaseResult<UserInfo>>() {
                    @Override
                    public void onNext(BaseResult<UserInfo> result) {
                        // On a bad reply userInfo keeps its old value and the activity is never
                        // finished; only the toast and the action below run.
                        if (result == null || !result.checkParams() || result.getData() == null) {
                            Toast.makeText(AppContext.this, "获取会员状态失败", Toast.LENGTH_SHORT).show();
                        } else {
                            setUserInfo(result.getData());
                            // Keeps the config's embedded user in step with userInfo in memory.
                            // The saved copy under "config_info" is not rewritten here.
                            if (configInfo != null) {
                                configInfo.setUserInfo(result.getData());
                            }
                            // Only an isVip of exactly 1 counts. For example, 0 or 2 gives the
                            // not-VIP toast and leaves the activity open even when finishWhenVip
                            // is true.
                            boolean vip = result.getData().getIsVip() == 1;
                            Toast.makeText(AppContext.this, vip ? "开通VIP成功" : "未完成支付，当前不是VIP", Toast.LENGTH_SHORT).show();
                            if (vip && finishWhenVip && activity != null) {
                                activity.finish();
                            }
                        }
                        // The action runs after every reply, good or bad, and also after a network
                        // error in onError below, so a caller can count on it following the toast.
                        if (action != null) {
                            action.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(AppContext.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
                        if (action != null) {
                            action.run();
                        }
                    }
                });
    }

    /**
     * Uses the static instance, so it only works once onCreate has assigned it.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public static void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}

/*
 * Settings screen that shows the combined size of two cache directories, the version name and the
 * device ID, and wires rows to an about page, a cache wipe and an update check. The wipe runs on a
 * single background thread and posts back to the UI thread to report and measure again. The update
 * check fetches config through the reader engine and stores it in AppContext. It then starts an
 * update checker that is created on first use and also receives this activity's permission
 * results.
 */
package com.qy.novel.activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qy.novel.AppConstants;
import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ConfigInfo;
import com.qy.novel.callback.ObserverAdapter;
import com.qy.novel.core.EngineProvider;
import com.qy.novel.core.Navigator;
import com.qy.novel.utils.AppInfoUtil;
import com.qy.novel.utils.DeviceUtils;
import com.qy.novel.utils.FileUtil;
import com.qy.novel.utils.NetworkUtils;
import com.qy.novel.utils.ToastUtils;
import com.qy.novel.utils.UpdateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.layout_check_version)
    RelativeLayout versionLayout;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;

    /**
     * With one worker thread, repeated taps on the clean row queue their deletions one after
     * another instead of running them in parallel.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Created on the first successful config fetch and reused by every later check; permission
     * results are forwarded to it.
     */
    private UpdateUtil.UpdateStateMachine updateChecker;

    @Override
    protected void initView() {
        findViewById(R.id.layout_about_us).setOnClickListener((v) -> { // 关于我们
            Navigator.openWeb(this, AppConstants.getWebUrl() + "html/about/aboutus.html");
        });
        // Deletes both AppConstants.cacheDir and the app's own cache directory off the UI thread,
        // then measures both again so the label shows what the deletion actually left.
        findViewById(R.id.layout_clean_cache).setOnClickListener(v -> { // 清除缓存
            ToastUtils.showToast(this, "清理缓存中");
            showLoading();
            executor.submit(() -> {
                FileUtil.deleteDir(new File(AppConstants.cacheDir));
                FileUtil.deleteDir(this.getCacheDir());
                // Toasts and views must be touched on the UI thread, so the result is posted back
                // there instead of being shown from the executor.
                runOnUiThread(() -> {
                    ToastUtils.showToast(this, "缓存已经清理完毕");
                    // The loading dialog may already be gone by now, so it is dismissed only while
                    // it is still showing.
                    if (isLoadingShowing()) dismissLoading();
                    tvCacheSize.setText(FileUtil.formatSize(
                            FileUtil.getDirSize(new File(AppConstants.cacheDir))
                                    + FileUtil.getDirSize(this.getCacheDir())
                    ));
                });
            });
        });
        findViewById(R.id.layout_check_version).setOnClickListener(v -> { // 检查版本
            checkUpdate();
        });
        findViewById(R.id.img_back).setOnClickListener(v -> {
            finish();
        });

        // This is the same sum as after a wipe, formatted as one value; for example, 3 MB in one
        // directory and 512 KB in the other become a single total.
        long cacheSize = FileUtil.getDirSize(new File(AppConstants.cacheDir))
                + FileUtil.getDirSize(this.getCacheDir());
        tvCacheSize.setText(FileUtil.formatSize(cacheSize));
        tvVersion.setText(AppInfoUtil.getVersionName(this));
        String deviceId = DeviceUtils.getDeviceId(this);
        // A null or empty ID leaves the label blank instead of showing the prefix alone.
        tvDeviceId.setText(TextUtils.isEmpty(deviceId) ? "" : ("设备ID : " + deviceId));
    }


    private void checkUpdate() {
        // The request runs on the io scheduler and is observed on the main thread, so handleConfig
        // and the toasts may touch views directly.
        EngineProvider.getInstance().getReaderEngine().getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverAdapter() {
                    @Override
                    public void onNext(Object o) {
                        // The observer is raw-typed, so the item is cast to BaseResult before its
                        // fields are checked.
                        handleConfig((BaseResult) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (getApplicationContext() != null) {
                            // Connectivity at the moment of failure picks the message: a connected
                            // device gets the interface-error toast, an offline one the network
                            // toast.
                            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                                ToastUtils.showToast("初始化失败：接口未知错误");
                            } else {
                                ToastUtils.showToast("网络异常，请检查网络设置");
                            }
                        }
                    }

                    public void handleConfig(BaseResult<ConfigInfo> result) {
                        // A null result or one that fails checkParams stops here with a toast, and
                        // nothing is stored.
                        if (result == null || !result.checkParams()) {
                            ToastUtils.showToast(getApplicationContext(), "获取信息失败!");
                            return;
                        }
                        ConfigInfo configInfo = result.getData();
                        if (configInfo != null) {
                            AppContext.getInstance().setConfigInfo(configInfo);
                            AppContext.getInstance().setUserInfo(configInfo.getUserInfo());
                            // The config goes into memory, together with its user info, and is
                            // also saved as JSON under "config_info".
                            AppContext.saveString("config_info", AppContext.getInstance().getGson().toJson(configInfo));
                            // Only the first success builds the checker around versionLayout; each
                            // later tap calls start again on the same instance.
                            if (updateChecker == null) {
                                updateChecker = UpdateUtil.checkUpdate(SettingActivity.this, versionLayout);
                            }
                            updateChecker.start();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), "未获取到更新信息!");
                        }
                    }
                });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is passed to the update checker, whatever its request code.
        updateChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown accepts no new tasks, but a deletion already queued still runs to completion.
        executor.shutdown();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }
}

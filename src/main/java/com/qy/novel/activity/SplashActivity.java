/*
 * Launch screen that gates entry on runtime permissions, starts the config fetch, and shows a
 * splash ad from one of two SDKs before moving to the main screen. initView reaches loadSplashAd
 * either through a delayed 3000 message or, after a permission grant, directly; a denial shows a
 * dialog instead. loadSplashAd starts a countdown of 3001 messages, and the countdown and the ad
 * callbacks all end in proceedToMain. That method shares the resumed flag with onPause and
 * onResume, so the move to the main screen waits until the activity is in the foreground.
 */
package com.qy.novel.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.bean.AdInfo;
import com.qy.novel.bean.ConfigInfo;
import com.qy.novel.core.EngineProvider;
import com.qy.novel.core.Navigator;
import com.qy.novel.utils.StringUtils;
import com.qy.novel.utils.ToastUtils;
import com.yf.ads.ad.splash.SplashAd;
import com.yf.ads.ad.splash.SplashAdCallback;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.rl_ad)
    FrameLayout rlAd;
    @BindView(R.id.iv_skip)
    View ivSkip;
    /**
     * Each 3001 tick takes one off, so starting from 5 the activity moves on about five seconds
     * after loadSplashAd, even if no ad callback ever arrives.
     */
    private int countdown = 5;
    /**
     * True while the activity is in the foreground, and also set by proceedToMain when it runs in
     * the background, so the next onResume completes the move.
     */
    private boolean resumed = false;
    /**
     * Set when the launching intent carries a "type" extra; such launches finish without opening
     * the main screen.
     */
    private boolean fromPush;
    private AlertDialog permissionDialog;

    /**
     * Built while the activity is constructed on the main thread, so its messages run there and
     * may load the ad and start navigation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3001:
                    // Trace: 5 becomes 4 at the first tick, one second after loadSplashAd; the
                    // fifth tick brings it to 0 and calls proceedToMain without scheduling another
                    // tick.
                    countdown--;
                    if (countdown <= 0) {
                        proceedToMain();
                    } else {
                        handler.sendEmptyMessageDelayed(3001, 1000);
                    }
                    break;
                case 3000:
                    // The 3000 message is posted one second after fetchConfig is called, so the ad
                    // reads whatever config is present by then.
                    loadSplashAd(SplashActivity.this, rlAd);
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        rlAd = findViewById(R.id.rl_ad);
        // The user is reported on every launch, before any permission check.
        EngineProvider.getInstance().getReportEngine().addUser();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("type")) {
            fromPush = true;
        }
        // Runtime permissions exist only from Android M, so older versions go straight to the
        // config fetch and the delayed ad load.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppContext.getInstance().fetchConfig();
            handler.sendEmptyMessageDelayed(3000, 1000);
        } else {
            checkPermissions();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        // Only permissions not yet granted are collected, so a launch with both already granted
        // skips the system prompt.
        List<String> needRequestPermissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            needRequestPermissions.add(Manifest.permission.READ_PHONE_STATE); // 读取手机状态权限
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needRequestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE); // 存储空间权限
        }
        // With nothing missing, this takes the same path as devices before Android M.
        if (needRequestPermissions.size() == 0) {
            AppContext.getInstance().fetchConfig();
            handler.sendEmptyMessageDelayed(3000, 1000);
        } else {
            String[] permissions = new String[needRequestPermissions.size()];
            needRequestPermissions.toArray(permissions);
            // 1024 is the request code that onRequestPermissionsResult matches.
            requestPermissions(permissions, 1024);
        }
    }


    /**
     * Any single denial returns false; an empty array counts as all granted.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            if (allGranted(grantResults)) {
                // On this path the ad loads at once, with no one-second delay after fetchConfig,
                // unlike the other two paths.
                AppContext.getInstance().fetchConfig();
                loadSplashAd(SplashActivity.this, rlAd);
            } else {
                showPermissionDenied(); // 权限禁止
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }

    /**
     * Navigates only while resumed is true; otherwise it just sets the flag so that onResume calls
     * it again. Example: the ad is dismissed while the user is in another app, resumed becomes
     * true, and returning opens the main screen. Removing 3001 first stops the countdown from
     * calling it again after the finish.
     */
    private void proceedToMain() {
        if (resumed) {
            handler.removeMessages(3001);
            if (!fromPush) {
                Navigator.openMainActivity(SplashActivity.this);
            }
            finishActivity();
        } else {
            resumed = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause clears the flag, so true here means proceedToMain ran while paused and its
        // pending move happens now; on the first resume the flag is still false.
        if (resumed) {
            proceedToMain();
        }
        resumed = true;
    }

    private void showPermissionDenied() {
        // A new dialog is built only when none is showing, so repeated denials do not stack
        // dialogs.
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            // The dialog cannot be cancelled, so the user must pick a button: both finish the
            // splash, and the positive one also opens this app's settings page.
            permissionDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                    .setTitle("权限申请")
                    .setMessage("请在设置—应用—" + getString(R.string.app_name) + "—权限中开启 存储、读取手机状态 权限")
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishActivity();
                        }
                    })
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishActivity();
                            openAppSettings();
                        }
                    })
                    .show();
        }
    }

    private void openAppSettings() {
        //获取 app 详细设置页面意图
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme with this app's package name makes the intent target this app's own
        // details page.
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        //判断手机是否有此activity
        if (isIntentResolvable(this, intent)) {
            startActivityForResult(intent, 30);
        } else {
            ToastUtils.showToast("请去设置开启权限");
        }
    }


    /**
     * Queries activities matching the intent with MATCH_DEFAULT_ONLY, the same filter
     * startActivity applies; a null intent or no match gives false.
     */
    private static boolean isIntentResolvable(Context context, Intent intent) {
        if (intent == null) return false;
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    @Override
    public void finishActivity() {
        // Both transition animations are set to 0, so the splash disappears without an exit
        // animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Left empty so the back key cannot leave the splash before it decides where to go.
     */
    @Override
    public void onBackPressed() {
    }


    private void loadSplashAd(Activity activity, ViewGroup viewGroup) {
        // The fallback countdown starts before anything else, so an ad that never calls back is
        // still cut off when countdown reaches 0.
        handler.sendEmptyMessageDelayed(3001, 1000);
        ConfigInfo configInfo = AppContext.getInstance().getConfigInfo();
        // With no config, no ad config or no splash entry, the activity moves on at once and shows
        // no ad.
        if (configInfo == null || configInfo.getAdConfigInfo() == null
                || configInfo.getAdConfigInfo().getSplash() == null) {
            proceedToMain();
            return;
        }
        AdInfo adInfo = configInfo.getAdConfigInfo().getSplash();

        // A from value of 2 selects the com.yf.ads splash; any other value uses the com.qq.e
        // SplashAD. In both branches, an empty app or position ID from config falls back to a
        // fixed string.
        if (adInfo.getFrom() == 2) {
            String appId = StringUtils.isEmpty(adInfo.getAppId()) ? "YOUR_YF_APP_ID" : adInfo.getAppId();
            String pId = StringUtils.isEmpty(adInfo.getpId()) ? "YOUR_YF_SPLASH_POS_ID" : adInfo.getpId();
            new SplashAd(
                    SplashActivity.this,
                    (FrameLayout) viewGroup,
                    ivSkip,
                    appId,
                    pId,
                    new SplashAdCallback() {
                        @Override
                        public void onAdTick(long elapsedTime) {
                        }

                        @Override
                        public void onAdFailed(int error) {
                            // Failure, dismissal and completion all call proceedToMain; whichever
                            // of these or the countdown arrives first while resumed ends the
                            // activity.
                            proceedToMain();
                        }

                        @Override
                        public void onAdDismissed() {
                            proceedToMain();
                        }

                        @Override
                        public void onAdShown() {
                            // The skip view is made visible only once an ad has actually been
                            // shown.
                            visible(ivSkip);
                        }

                        @Override
                        public void onAdFinished() {
                            proceedToMain();
                        }
                    },
                    0);
        } else {
            String appId = StringUtils.isEmpty(adInfo.getAppId()) ? "YOUR_GDT_APP_ID" : adInfo.getAppId();
            String pId = StringUtils.isEmpty(adInfo.getpId()) ? "YOUR_GDT_SPLASH_POS_ID" : adInfo.getpId();
            new SplashAD(activity, viewGroup, ivSkip, appId, pId, new SplashADListener() {
                @Override
                public void onADDismissed() {
                    proceedToMain();
                }

                @Override
                public void onNoAD(AdError adError) {
                    proceedToMain();
                }

                @Override
                public void onADPresent() {
                    visible(ivSkip);
                }

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADTick(long l) {

                }
            }, 4000);
        }
    }

}

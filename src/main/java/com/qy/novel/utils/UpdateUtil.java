/*
 * Drives the app-update flow as a small state machine. checkUpdate() wires a callback for each
 * State around one shared update window, the activity and anchor (both held weakly) and a fixed
 * download file. Start compares the installed version with the configured one and moves to
 * HaveNewVersion, NotHaveNewVersion or DownloadedApk. HaveNewVersion downloads through
 * DownloadManager, and DownloadedApk verifies and installs or deletes the file and restarts. The
 * caller must call start() and forward permission results to onRequestPermissionsResult, which
 * re-dispatches Start once every permission asked for is granted.
 */
package com.qy.novel.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.qy.novel.AppConstants;
import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.activity.SettingActivity;
import com.qy.novel.bean.ConfigInfo;
import com.qy.novel.bean.VersionInfo;
import com.qy.novel.core.EngineProvider;
import com.qy.novel.download.DownloadError;
import com.qy.novel.download.DownloadListener;
import com.qy.novel.download.DownloadManager;
import com.qy.novel.pop.QYUpdateWindow;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class UpdateUtil {

    public static UpdateStateMachine createStateMachine() {
        return new UpdateStateMachine();
    }

    /**
     * The returned machine is not started, so the caller has to call start(). The callbacks reach
     * the activity and anchor only through weak references, which is why each step checks get()
     * for null before using them.
     */
    public static UpdateStateMachine checkUpdate(Activity activity, View parent) {
        UpdateUtil.UpdateStateMachine stateMachine = createStateMachine();
        WeakReference<Activity> context = new WeakReference<>(activity);
        WeakReference<View> view = new WeakReference<>(parent);
        // This file name matches the name given to startDownload and the path given to installApk,
        // so all three refer to the same APK.
        File saveFile = new File(AppConstants.rootDir, "man-install.apk");
        QYUpdateWindow pc = new QYUpdateWindow(activity);
        pc.setFocusable(false);
        pc.setOutsideTouchable(false);
        pc.setCloseListener(WindowDismissListener.create(pc));

        // If the config info is null, Start does nothing. If there is no update info or the
        // download URL is empty, only SettingActivity gets NotHaveNewVersion, and any other caller
        // stays silent.
        stateMachine.setCallback(State.Start, () -> {
            ConfigInfo info = AppContext.getInstance().getConfigInfo();
            if (info != null) {
                VersionInfo versionInfo = info.getUpdateInfo();
                if (versionInfo == null || TextUtils.isEmpty(versionInfo.getDownloadUrl())) {
                    if (context.get() != null && context.get() instanceof SettingActivity) {
                        stateMachine.dispatch(State.NotHaveNewVersion);
                    }
                    return;
                }
                int curVersion = AppInfoUtil.getVersionCode(context.get());
                // Example: installed code 12 against server code 13 takes the update path, while
                // 13 against 13 dispatches NotHaveNewVersion.
                if (curVersion < versionInfo.getVersionCode()) {
                    //如果已经下载过新版本的app安装包，则提示安装
                    pc.setAppSize(versionInfo.getAppSize());
                    pc.setAppVersion("v" + versionInfo.getVersionName());
                    pc.setContent(versionInfo.getMessages());
                    // Reading the saved APK's version needs read permission. When that permission
                    // is missing, the request returns through onRequestPermissionsResult, which
                    // dispatches Start and repeats this whole check.
                    if (saveFile.exists()) {
                        int permission = ContextCompat.checkSelfPermission(context.get(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(context.get(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0x101);
                        } else {
                            int downVersion = AppInfoUtil.getApkVersionCode(context.get(), saveFile);
                            // If the saved APK is not newer, DownloadedApk runs straight away. Its
                            // version check then fails, so it deletes the file and dispatches
                            // Start again, and that time the missing file leads to the download
                            // branch.
                            if (curVersion < downVersion) {
                                // An update type other than 0 is treated as forced: the window is
                                // locked and unfocusable. Type 0 gets a focusable window with a
                                // background drawable set.
                                if (versionInfo.getUpdateType() != 0) {
                                    pc.lockForUpdate();
                                    pc.setFocusable(false);
                                    pc.setCommitText("版本过低，点击安装");
                                } else {
                                    pc.setFocusable(true);
                                    pc.setBackgroundDrawable(new BitmapDrawable());
                                    pc.setCommitText("免流量安装");
                                }
                                pc.setCommitListener(() -> stateMachine.dispatch(State.DownloadedApk));
                                pc.showAtLocation(view.get(), Gravity.CENTER, 0, 0);
                            } else {
                                stateMachine.dispatch(State.DownloadedApk);
                            }
                        }
                    } else {
                        if (versionInfo.getUpdateType() != 0) {
                            pc.lockForUpdate();
                            pc.setFocusable(false);
                            pc.setCommitText("版本过低，立刻更新");
                        } else {
                            pc.setFocusable(true);
                            pc.setBackgroundDrawable(new BitmapDrawable());
                            pc.setCommitText("版本更新");
                        }
                        // The shown window's labels are set above, and HaveNewVersion adds the
                        // click handler and displays it.
                        stateMachine.dispatch(State.HaveNewVersion);
                    }
                } else {
                    stateMachine.dispatch(State.NotHaveNewVersion);
                }
            }
        }).setCallback(State.HaveNewVersion, () -> {
            // If the activity or the anchor has been collected, nothing is shown.
            if (context.get() == null || view.get() == null) {
                return;
            }
            pc.setCommitListener(() -> {
                // The update info is read again from AppContext when the button is clicked, not
                // taken from the copy that Start used.
                VersionInfo updateInfo = AppContext.getInstance().getConfigInfo().getUpdateInfo();
                if (context.get() != null) {
                    // Only an optional update closes the window before the permission check, so a
                    // forced update keeps its locked window on screen during the download.
                    if (updateInfo.getUpdateType() == 0)
                        //程序非强制更新则更关闭弹窗
                        pc.dismiss();
                    int permission = ContextCompat.checkSelfPermission(context.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(context.get(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x101);
                    } else {
                        // This non-cancelable dialog opens before the network branch below, and
                        // the listener callbacks close it.
                        final ProgressDialog dialog = ProgressDialog.show(context.get(), "更新中", "正在下载中", false, false);
                        DownloadListener listener = new DownloadListener() {

                            @Override
                            public void onProgress(String url, long downloaded, long length) {
                                if (dialog.isShowing()) {
                                    // Example: 1,234,567 of 3,000,000 bytes gives 41.152233, which
                                    // rounds half-up to 41.15 and is shown as 41.15%.
                                    double percent = new BigDecimal(100.0 * downloaded / length).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                    Activity act = context.get();
                                    if (act != null) {
                                        // The message is set through runOnUiThread, so it lands on
                                        // the activity's UI thread whatever thread reports
                                        // progress.
                                        act.runOnUiThread(() -> dialog.setMessage("正在下载中: " + percent + "%"));
                                    }
                                }
                            }

                            @Override
                            public void onComplete(String url, String path) {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                // onComplete and onDownloaded both end in DownloadedApk, which
                                // checks the MD5 and version again before installing.
                                EngineProvider.getInstance().getReportEngine().onFinish();
                                if (context.get() != null) {
                                    context.get().runOnUiThread(() ->
                                            stateMachine.dispatch(State.DownloadedApk)
                                    );
                                }
                            }

                            @Override
                            public void onError(String url, DownloadError error) {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                // The download for that URL is cancelled before DownloadFailed
                                // deletes any file left at the save path.
                                DownloadManager.getInstance().cancelDownload(updateInfo.getDownloadUrl());
                                if (context.get() != null) {
                                    context.get().runOnUiThread(() -> stateMachine.dispatch(UpdateUtil.State.DownloadFailed));
                                }
                            }

                            @Override
                            public void onDownloaded(String url, File filePath) {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                if (context.get() != null) {
                                    context.get().runOnUiThread(() ->
                                            stateMachine.dispatch(State.DownloadedApk)
                                    );
                                }
                            }
                        };
                        //应用程序非强制更新，且当前网络非wifi情况
                        if (updateInfo.getUpdateType() == 0 && !NetworkUtils.isWifiConnected(context.get())) {
                            //非wifi情况提示下载并弹出对话框确认
                            if (!NetworkUtils.isWifiConnected(context.get()) && !context.get().isFinishing()) {
                                // The download only starts from the confirm button. For an
                                // optional update the window is already closed, so "取消" ends the
                                // flow, closing the progress dialog too.
                                AlertDialog.Builder dia =
                                        new AlertDialog.Builder(context.get()).setTitle("更新提示").setMessage("非WIFI网络环境下会消耗大量流量，是否使用移动网络进行更新")
                                                .setNegativeButton("取消", (dialog2, which) -> dialog.dismiss())
                                                .setPositiveButton("确定", (dialog2, which) -> DownloadManager.getInstance().startDownload(context.get(),
                                                        updateInfo.getDownloadUrl(), AppConstants.rootDir, "man-install.apk", true,
                                                        updateInfo.getAppMd5(), context.get().getString(R.string.app_name), listener));
                                dia.create().show();
                            }
                        } else {
                            //强制更新或者wifi情况直接下载不弹确认框
                            DownloadManager.getInstance().startDownload(context.get(), updateInfo.getDownloadUrl()
                                    , AppConstants.rootDir, "man-install.apk", true, updateInfo.getAppMd5(),
                                    context.get().getString(R.string.app_name),
                                    listener);
                        }
                    }
                }
            });
            // Each time HaveNewVersion runs, the commit listener set above replaces the one on the
            // shared window.
            pc.showAtLocation(view.get(), Gravity.CENTER, 0, 0);
        }).setCallback(State.NotHaveNewVersion, () -> {
            // The toast appears only in SettingActivity, so automatic checks elsewhere raise no
            // message when the app is up to date.
            if (context.get() != null && context.get() instanceof SettingActivity) {
                ToastUtils.showToast(context.get(), "当前已是最新版本");
            }
        }).setCallback(State.DownloadedApk, () -> {
            if (context.get() != null && view.get() != null) {
                // The MD5 hash and the APK version both read the saved file, so read permission
                // comes first. Without it, the request sends the flow back to Start.
                int permission = ContextCompat.checkSelfPermission(context.get(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context.get(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0x101);
                } else {
                    VersionInfo updateInfo = AppContext.getInstance().getConfigInfo().getUpdateInfo();
                    // Installing needs both checks to pass: the file's MD5 must equal the server
                    // value, and its version code must be higher than the installed one. Example:
                    // an APK at code 12 with the app at 12 fails the second check and goes to
                    // deletion.
                    if (updateInfo != null && FileHashUtil.computeMd5(saveFile).equals(updateInfo.getAppMd5())
                            && AppInfoUtil.getVersionCode(context.get()) < AppInfoUtil.getApkVersionCode(context.get(), saveFile)) {
                        // An optional update closes the window. A forced one leaves the locked
                        // window up and shows a toast while the installer starts.
                        if (updateInfo.getUpdateType() == 0) {
                            //程序非强制更新则立刻关闭弹窗
                            pc.dismiss();
                        } else {
                            ToastUtils.showToast(context.get(), "正在更新，请稍等...");
                        }
                        AppInfoUtil.installApk(context.get(), AppConstants.rootDir + "/man-install.apk");
                    } else {
                        // After a successful delete, Start runs again and finds no file, so it
                        // offers a fresh download. If the delete fails, the flow stops at the
                        // toast.
                        if (saveFile.delete()) {
                            ToastUtils.showToast(context.get(), "旧版本安装包已删除");
                            stateMachine.dispatch(State.Start);
                        } else {
                            ToastUtils.showToast(context.get(), "下载的安装包有误，安装包删除失败");
                        }
                    }
                }
            }
        }).setCallback(State.DownloadFailed, () -> {
            // Removing the file keeps the next Start from treating a partial download as an APK
            // that is already downloaded.
            ToastUtils.showToast("下载失败");
            if (saveFile.exists())
                saveFile.delete();
        }).setCallback(State.NotGrantPermission, () -> {
            // onRequestPermissionsResult dispatches this once for each denied permission, so a
            // multi-permission denial can show the toast more than once.
            ToastUtils.showToast(context.get(), "获取权限失败，请在系统设置开启权限");
            if (pc.isShowing()) {
                pc.dismiss();
            }
        });
        return stateMachine;
    }

    /**
     * Holds one callback per State in an array indexed by State.index. dispatch() runs the
     * callback synchronously on the calling thread, and a State without a callback is a no-op.
     */
    public static class UpdateStateMachine {

        /**
         * While the Start callback runs from start(), a nested start() is skipped.
         * dispatch(State.Start), which the retry paths use, does not check this flag.
         */
        private volatile boolean running = false;

        private Runnable[] callbacks;

        public UpdateStateMachine() {
            // The six slots match the six State indices, 0 to 5. A State with a larger index would
            // make setCallback and dispatch throw ArrayIndexOutOfBoundsException.
            callbacks = new Runnable[6];
        }

        public UpdateStateMachine setCallback(State state, Runnable callback) {
            // Setting a state again replaces its earlier callback, and passing null clears it.
            callbacks[state.index] = callback;
            return this;
        }

        public final void start() {
            // Slot 0 belongs to State.Start.
            if (callbacks[0] != null && !running) {
                running = true;
                callbacks[0].run();
            }
            running = false;
        }

        /**
         * The answer to the 0x101 permission request that the steps above make, for the activity
         * that holds the machine to hand on.
         */
        public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Only results for request code 0x101 are handled, and an empty permission list is ignored.
            if (requestCode != 0x101) return;
            if (permissions.length == 0) return;
            int grantCount = 0;
            // Each denied entry dispatches NotGrantPermission right away, and only granted entries
            // are counted.
            for (int i = 0; i < permissions.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    dispatch(State.NotGrantPermission);
                    continue;
                }
                grantCount++;
            }
            // Start runs only when every result is granted. Example: the single-permission
            // requests here give 1 == 1 and run Start, while a denial gives 0 and runs nothing
            // further.
            if (grantCount > 0 && grantCount == grantResults.length)
                dispatch(State.Start);
        }

        /**
         * Callers off the UI thread, such as the download listener, wrap this call in
         * runOnUiThread because the callbacks touch views.
         */
        public final void dispatch(State state) {
            if (callbacks[state.index] != null) {
                callbacks[state.index].run();
            }
        }
    }

    /**
     * Each index is the State's slot in the callbacks array, so the indices must stay unique and
     * within 0 to 5.
     */
    public enum State {

        Start(0),
        HaveNewVersion(1),
        NotHaveNewVersion(2),
        DownloadedApk(3),
        DownloadFailed(4),
        NotGrantPermission(5);

        private final int index;

        State(int index) {
            this.index = index;
        }
    }

}

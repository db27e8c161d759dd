package com.qy.novel.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.qy.novel.R;
import com.qy.novel.pop.LoadingPopup;
import com.qy.novel.utils.StatusBarUtils;

/**
 * Base of the app's screens. onCreate runs initWindow, sets the content view from getLayoutId,
 * binds the annotated views and then runs initView. It also holds the loading popup and the
 * status bar and view helpers the screens share.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected BaseActivity mActivity;
    protected Context mContext;
    protected LayoutInflater layoutInflater;
    /**
     * The colour initStatusBar gives the status bar. Subclasses may change it in initWindow.
     */
    protected int statusBarColor;

    private LoadingPopup loadingPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        layoutInflater = getLayoutInflater();
        initWindow();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
    }

    protected abstract int getLayoutId();

    /**
     * Runs before the content view is set.
     */
    protected void initWindow() {
        statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);
    }

    /**
     * Runs once the content view is set and bound.
     */
    protected abstract void initView();

    /**
     * Called by the screens that get a result back for request code 0. Nothing is done by
     * default.
     */
    protected void onResultReceived() {
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }

    protected void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, statusBarColor);
    }

    protected void hideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void gone(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    protected void visible(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    protected boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the loading popup centred over the window; does nothing once the screen is finishing.
     */
    public void showLoading() {
        if (!isAlive()) {
            return;
        }
        if (loadingPopup == null) {
            loadingPopup = new LoadingPopup.LoadingBuilder(this).setOutsideTouchable(false).build();
        }
        if (!loadingPopup.isShowing()) {
            loadingPopup.show(getWindow().getDecorView());
        }
    }

    public void dismissLoading() {
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
    }

    public boolean isLoadingShowing() {
        return loadingPopup != null && loadingPopup.isShowing();
    }

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        dismissLoading();
    }

    public void finishActivity() {
        finish();
    }

    /**
     * Goes back as the back key does, so a screen's own back handling applies.
     */
    protected void goBack() {
        onBackPressed();
    }
}

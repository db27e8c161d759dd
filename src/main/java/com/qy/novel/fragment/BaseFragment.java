/*
 * Base fragment that inflates its layout once, binds it with ButterKnife and then runs initData.
 * The root view is cached, so recreating the fragment's view reuses it without binding or
 * initialising again. The host is kept as a BaseActivity for progress control, and every activity
 * started from here gets a slide-in transition.
 */
package com.qy.novel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.qy.novel.R;
import com.qy.novel.activity.BaseActivity;

public abstract class BaseFragment extends Fragment {

    protected BaseActivity activity;
    protected Context appContext;

    protected LayoutInflater layoutInflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host extends BaseActivity.
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root has already been bound and initialised, so both steps are skipped.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        layoutInflater = getActivity().getLayoutInflater();
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // beforeBind runs while the annotated view fields are still null; initData sees them
        // bound.
        beforeBind();
        ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    protected void beforeBind() {

    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Nullable
    public final View findView(@IdRes int id) {
        // Negative ids give null. rootView is null before onCreateView, so calls must come after
        // it.
        return (id < 0) ? null : rootView.findViewById(id);
    }

    @Nullable
    protected View bindClick(@IdRes int id, View.OnClickListener listener) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    @Override
    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.activity_stay);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Launched through the activity, so the result arrives in the activity's onActivityResult,
        // not this fragment's.
        getActivity().startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.activity_stay);
    }

    /**
     * False when detached or when the host is not a BaseActivity.
     */
    public boolean isActivityAlive() {
        FragmentActivity act = getActivity();
        if (act != null && act instanceof BaseActivity) {
            return ((BaseActivity) act).isAlive();
        }
        return false;
    }

    public void hideActivityProgress() {
        // Hiding needs a live activity; runOnUiThread makes this callable from any thread.
        if (activity != null && isActivityAlive()) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseFragment.this.activity.hideProgress();
                }
            });
        }
    }

    public void showActivityProgress() {
        // Showing checks only the reference set in onAttach, not isAlive.
        if (activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseFragment.this.activity.showProgress();
                }
            });
        }
    }

}

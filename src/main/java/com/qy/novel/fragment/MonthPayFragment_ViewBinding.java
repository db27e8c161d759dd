/*
 * Binds MonthPayFragment's annotated view fields in the style of ButterKnife. The constructor
 * looks up each view by id in the source view and casts it to the field's type.
 * findRequiredViewAsType raises an error when a required view is missing or has the wrong type.
 * unbind clears every field so the fragment stops holding its views.
 */
package com.qy.novel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;
import com.qy.novel.widget.PayMethodView;

public class MonthPayFragment_ViewBinding implements Unbinder {
    private MonthPayFragment target;

    @UiThread
    public MonthPayFragment_ViewBinding(MonthPayFragment target, View source) {
        this.target = target;

        target.rvPlateList = Utils.findRequiredViewAsType(source, R.id.rv_plate_list, "field 'rvPlateList'", RecyclerView.class);
        target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
        target.networkRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_network_error_refresh, "field 'networkRefreshLayout'", SwipeRefreshLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.rvPayInfoList = Utils.findRequiredViewAsType(source, R.id.rv_pay_info_list, "field 'rvPayInfoList'", RecyclerView.class);
        target.payMethodView = Utils.findRequiredViewAsType(source, R.id.layout_pay_method, "field 'payMethodView'", PayMethodView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonthPayFragment target = this.target;
        // target is set to null on the first unbind, so a second call throws IllegalStateException
        // instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvPlateList = null;
        target.ivBanner = null;
        target.networkRefreshLayout = null;
        target.loadingLayout = null;
        target.scrollView = null;
        target.rvPayInfoList = null;
        target.payMethodView = null;
    }
}

/*
 * Binds the banner ImageView and routes its clicks to onBannerLayoutClicked, keeping the view so
 * that unbind can detach the listener.
 */
package com.qy.novel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class MallBannerPagerFragment_ViewBinding implements Unbinder {
    private MallBannerPagerFragment target;

    private View bannerImageView;

    @UiThread
    public MallBannerPagerFragment_ViewBinding(final MallBannerPagerFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click binding, and castView then checks that
        // the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.banner_image_view, "field 'mImageView' and method 'onBannerLayoutClicked'");
        target.mImageView = Utils.castView(view, R.id.banner_image_view, "field 'mImageView'", ImageView.class);
        bannerImageView = view;
        // DebouncingOnClickListener ignores clicks that arrive before a re-enable posted to the
        // main thread has run, so a fast double tap opens the details page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBannerLayoutClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MallBannerPagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;

        // The click listener is removed before the view reference is dropped.
        bannerImageView.setOnClickListener(null);
        bannerImageView = null;
    }
}

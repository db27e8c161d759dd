/*
 * Binds VipFragment's view fields from an inflated view and clears them again. The constructor
 * looks up each id in the source view as the field's type, and the quoted field name is used when
 * a lookup fails. unbind drops the stored target first and then nulls every bound field on it, so
 * the fragment stops holding those views. A second unbind finds no target and throws
 * IllegalStateException, so each binding instance can be cleared only once and must be made anew
 * for a new view.
 */
package com.qy.novel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;
import com.qy.novel.widget.BannerViewPager;

public class VipFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks this binding as already
   * cleared.
   */
  private VipFragment target;

  @UiThread
  public VipFragment_ViewBinding(VipFragment target, View source) {
    this.target = target;

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvVipPop = Utils.findRequiredViewAsType(source, R.id.tv_vip_pop, "field 'tvVipPop'", TextView.class);
    target.rvVipBooks = Utils.findRequiredViewAsType(source, R.id.rv_vip_books, "field 'rvVipBooks'", RecyclerView.class);
    target.imgKtOrXuding = Utils.findRequiredViewAsType(source, R.id.img_kt_or_xuding, "field 'imgKtOrXuding'", TextView.class);
    target.imgUserIcon = Utils.findRequiredViewAsType(source, R.id.img_user_icon, "field 'imgUserIcon'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.networkRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_network_error_refresh, "field 'networkRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    target.mCursorLayout = Utils.findRequiredViewAsType(source, R.id.mall_banner_cursor_layout, "field 'mCursorLayout'", LinearLayout.class);
    target.mallBannerView = Utils.findRequiredViewAsType(source, R.id.mall_banner_view, "field 'mallBannerView'", BannerViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipFragment target = this.target;
    // This check is what makes a repeated unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is set back to null here, so the fragment no longer
    // refers to views from the old layout.
    target.tvUserName = null;
    target.tvVipPop = null;
    target.rvVipBooks = null;
    target.imgKtOrXuding = null;
    target.imgUserIcon = null;
    target.refreshLayout = null;
    target.networkRefreshLayout = null;
    target.loadingLayout = null;
    target.mCursorLayout = null;
    target.mallBannerView = null;
  }
}

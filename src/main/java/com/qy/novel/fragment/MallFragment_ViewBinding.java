/*
 * Connects MallFragment to its inflated layout. The constructor stores each required view in the
 * fragment's fields and gives clickable views debounced listeners. The empty and network-error
 * layouts both call onEmptyOrErrorLayoutClicked, the search bar calls
 * onTitleLayoutSearchBarClicked and the VIP image calls onVipImageClicked. unbind clears the
 * fields and listeners and may run only once; a second call throws IllegalStateException.
 */
package com.qy.novel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qy.novel.R;
import com.qy.novel.widget.BannerViewPager;

public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  /**
   * These four views hold click listeners that capture the fragment, so they are kept for unbind
   * to detach.
   */
  private View viewLayoutEmpty;

  private View viewLayoutNetworkError;

  private View viewTitleLayoutSearchBar;

  private View viewIvVipImg;

  /**
   * A missing id or a wrong view type makes Butter Knife throw at the lookup, with a message
   * naming the field or method it was for.
   */
  @UiThread
  public MallFragment_ViewBinding(final MallFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mCursorLayout = Utils.findRequiredViewAsType(source, R.id.mall_banner_cursor_layout, "field 'mCursorLayout'", LinearLayout.class);
    target.mallBannerView = Utils.findRequiredViewAsType(source, R.id.mall_banner_view, "field 'mallBannerView'", BannerViewPager.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mainLayout'", ViewGroup.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", ViewGroup.class);
    // The empty layout is both a field and a click target, so it is looked up once and then cast
    // to ViewGroup for the field.
    view = Utils.findRequiredView(source, R.id.layout_empty, "field 'emptyLayout' and method 'onEmptyOrErrorLayoutClicked'");
    target.emptyLayout = Utils.castView(view, R.id.layout_empty, "field 'emptyLayout'", ViewGroup.class);
    viewLayoutEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmptyOrErrorLayoutClicked();
      }
    });
    // The network-error layout gets the same treatment, and it shares the retry handler with the
    // empty layout.
    view = Utils.findRequiredView(source, R.id.layout_network_error, "field 'networkErrorLayout' and method 'onEmptyOrErrorLayoutClicked'");
    target.networkErrorLayout = Utils.castView(view, R.id.layout_network_error, "field 'networkErrorLayout'", ViewGroup.class);
    viewLayoutNetworkError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmptyOrErrorLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_layout_search_bar, "method 'onTitleLayoutSearchBarClicked'");
    viewTitleLayoutSearchBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleLayoutSearchBarClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip_img, "method 'onVipImageClicked'");
    viewIvVipImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipImageClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind stops at the check above.
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the view hierarchy once the
    // bindings are cleared.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mCursorLayout = null;
    target.mallBannerView = null;
    target.mainLayout = null;
    target.loadingLayout = null;
    target.emptyLayout = null;
    target.networkErrorLayout = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer reach the fragment through them.
    viewLayoutEmpty.setOnClickListener(null);
    viewLayoutEmpty = null;
    viewLayoutNetworkError.setOnClickListener(null);
    viewLayoutNetworkError = null;
    viewTitleLayoutSearchBar.setOnClickListener(null);
    viewTitleLayoutSearchBar = null;
    viewIvVipImg.setOnClickListener(null);
    viewIvVipImg = null;
  }
}

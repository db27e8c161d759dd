/*
 * Binds the book list and the swipe-refresh layout of VipBookLibraryActivity from the root view.
 * Binding fails, with the quoted field name in the message, if an ID is absent or its view has the
 * wrong type. unbind drops the target first and then nulls both fields, so calling it twice throws
 * IllegalStateException.
 */
package com.qy.novel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class VipBookLibraryActivity_ViewBinding implements Unbinder {
  private VipBookLibraryActivity target;

  @UiThread
  public VipBookLibraryActivity_ViewBinding(VipBookLibraryActivity target, View source) {
    this.target = target;

    target.rvVipBooks = Utils.findRequiredViewAsType(source, R.id.rv_vip_books, "field 'rvVipBooks'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipBookLibraryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVipBooks = null;
    target.refreshLayout = null;
  }
}

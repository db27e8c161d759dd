/*
 * ButterKnife binding for IndexMorePop. It finds the required menu_item_01 view and routes that
 * view's clicks to onMenuLayout01Clicked. The view is kept in menuItemView so that unbind can
 * remove the listener.
 */
package com.qy.novel.pop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class IndexMorePop_ViewBinding implements Unbinder {
  private IndexMorePop target;

  private View menuItemView;

  @UiThread
  public IndexMorePop_ViewBinding(final IndexMorePop target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.menu_item_01, "method 'onMenuLayout01Clicked'");
    menuItemView = view;
    // The debouncing listener drops taps that arrive before it re-enables itself, so a fast double
    // tap posts only one edit event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuLayout01Clicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener releases the anonymous class that holds the popup.
    menuItemView.setOnClickListener(null);
    menuItemView = null;
  }
}

/*
 * Wires the skip button of CollectionEmptyViewHolder to its onBtnSkipClicked method and removes
 * that wiring on unbind.
 */
package com.qy.novel.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class CollectionEmptyViewHolder_ViewBinding implements Unbinder {
  private CollectionEmptyViewHolder target;

  /**
   * Kept so that unbind can detach the listener from the same view.
   */
  private View skipButton;

  @UiThread
  public CollectionEmptyViewHolder_ViewBinding(CollectionEmptyViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pager_skip_btn, "method 'onBtnSkipClicked'");
    skipButton = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks before passing a click
    // on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnSkipClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the anonymous listener, which captured the holder.
    skipButton.setOnClickListener(null);
    skipButton = null;
  }
}

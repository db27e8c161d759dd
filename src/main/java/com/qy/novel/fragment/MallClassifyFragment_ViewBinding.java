/*
 * Connects a MallClassifyFragment to its inflated layout. The constructor stores the recycler view
 * in the fragment's field and gives the close view and the search title debounced click listeners
 * that call the fragment's handlers. unbind reverses this and may run only once per binding.
 */
package com.qy.novel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class MallClassifyFragment_ViewBinding implements Unbinder {
  private MallClassifyFragment target;

  /**
   * Holds the close view so that unbind can remove its listener; the listener captures the
   * fragment.
   */
  private View viewFragmentClose;

  /**
   * Holds the search title view for the same reason: unbind removes its listener.
   */
  private View viewTitleLayoutSearch;

  /**
   * Every lookup is required, so the layout must contain recycler_view, close_view and
   * title_layout_search.
   */
  @UiThread
  public MallClassifyFragment_ViewBinding(final MallClassifyFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close_view, "method 'onCloseViewClicked'");
    viewFragmentClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_layout_search, "method 'onTitleLayoutSearchClicked'");
    viewTitleLayoutSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleLayoutSearchClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallClassifyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second unbind fails at the check above instead
    // of working on views that were already released.
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the fragment through them.
    viewFragmentClose.setOnClickListener(null);
    viewFragmentClose = null;
    viewTitleLayoutSearch.setOnClickListener(null);
    viewTitleLayoutSearch = null;
  }
}

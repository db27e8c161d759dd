/*
 * Ties ShelfFragment to its layout. The constructor fills five view fields and routes clicks on
 * four views to the fragment's handlers, and unbind undoes both. The clicked views are kept in
 * their own fields because unbind must remove each listener, and the search and more views have no
 * field in the fragment.
 */
package com.qy.novel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class ShelfFragment_ViewBinding implements Unbinder {
  private ShelfFragment target;

  /**
   * Kept only so unbind can clear this view's listener.
   */
  private View viewBlockBBtnL;

  private View viewBlockBBtnR;

  private View viewTitleLayoutSearch;

  private View viewTitleLayoutMore;

  @UiThread
  public ShelfFragment_ViewBinding(final ShelfFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleLayoutBlockB = Utils.findRequiredViewAsType(source, R.id.title_layout_block_b, "field 'mTitleLayoutBlockB'", LinearLayout.class);
    target.mTitleLayoutBlockT = Utils.findRequiredViewAsType(source, R.id.title_layout_block_t, "field 'mTitleLayoutBlockT'", LinearLayout.class);
    // Looked up once as a plain View, then cast for the field and reused for the click listener.
    view = Utils.findRequiredView(source, R.id.title_layout_block_b_btn_l, "field 'mBlockBBtnL' and method 'onBlockBBtnLClicked'");
    target.mBlockBBtnL = Utils.castView(view, R.id.title_layout_block_b_btn_l, "field 'mBlockBBtnL'", TextView.class);
    viewBlockBBtnL = view;
    // The debouncing listener drops a click that follows another debounced click too closely, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlockBBtnLClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_layout_block_b_btn_r, "field 'mBlockBBtnR' and method 'onBlockBBtnRClicked'");
    target.mBlockBBtnR = Utils.castView(view, R.id.title_layout_block_b_btn_r, "field 'mBlockBBtnR'", TextView.class);
    viewBlockBBtnR = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlockBBtnRClicked(p0);
      }
    });
    // Method-only binding: no fragment field is set, only the listener.
    view = Utils.findRequiredView(source, R.id.title_layout_search, "method 'onTitleLayoutSearchClicked'");
    viewTitleLayoutSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleLayoutSearchClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_layout_more, "method 'onTitleLayoutMoreClicked'");
    viewTitleLayoutMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleLayoutMoreClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShelfFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleLayoutBlockB = null;
    target.mTitleLayoutBlockT = null;
    target.mBlockBBtnL = null;
    target.mBlockBBtnR = null;

    // Removing the listeners means the views no longer hold the anonymous classes that reference
    // the fragment.
    viewBlockBBtnL.setOnClickListener(null);
    viewBlockBBtnL = null;
    viewBlockBBtnR.setOnClickListener(null);
    viewBlockBBtnR = null;
    viewTitleLayoutSearch.setOnClickListener(null);
    viewTitleLayoutSearch = null;
    viewTitleLayoutMore.setOnClickListener(null);
    viewTitleLayoutMore = null;
  }
}

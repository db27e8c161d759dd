/*
 * ButterKnife binding for RecommendViewHolder. The constructor finds five required child views in
 * source and assigns them to the target's fields, and unbind nulls those fields and drops the
 * target. Utils.findRequiredViewAsType throws if an id is absent or the view has the wrong type,
 * and names the field in the message.
 */
package com.qy.novel.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class RecommendViewHolder_ViewBinding implements Unbinder {
  private RecommendViewHolder target;

  @UiThread
  public RecommendViewHolder_ViewBinding(RecommendViewHolder target, View source) {
    this.target = target;

    // All five lookups run on the UI thread at construction; any one failure aborts the whole
    // binding.
    target.mCheckView = Utils.findRequiredViewAsType(source, R.id.book_edit_check_view, "field 'mCheckView'", ImageView.class);
    target.mCoverLayout = Utils.findRequiredViewAsType(source, R.id.book_cover_layout, "field 'mCoverLayout'", FrameLayout.class);
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.book_author_view, "field 'mAuthorView'", TextView.class);
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.book_cover_view, "field 'mCoverView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mNameView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendViewHolder target = this.target;
    // unbind may run once; a second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so that a re-entrant or repeated unbind hits the
    // guard above.
    this.target = null;

    target.mCheckView = null;
    target.mCoverLayout = null;
    target.mAuthorView = null;
    target.mCoverView = null;
    target.mNameView = null;
  }
}

/*
 * Fills the five annotated fields of CollectionViewHolder from a row view and clears them on
 * unbind. Each lookup throws if its id is missing or the view has another type, and a second
 * unbind throws as well.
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

public class CollectionViewHolder_ViewBinding implements Unbinder {
  private CollectionViewHolder target;

  @UiThread
  public CollectionViewHolder_ViewBinding(CollectionViewHolder target, View source) {
    this.target = target;

    target.mCheckView = Utils.findRequiredViewAsType(source, R.id.book_edit_check_view, "field 'mCheckView'", ImageView.class);
    target.mCoverLayout = Utils.findRequiredViewAsType(source, R.id.book_cover_layout, "field 'mCoverLayout'", FrameLayout.class);
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.book_author_view, "field 'mAuthorView'", TextView.class);
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.book_cover_view, "field 'mCoverView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mNameView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionViewHolder target = this.target;
    // unbind runs once; target is checked and cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckView = null;
    target.mCoverLayout = null;
    target.mAuthorView = null;
    target.mCoverView = null;
    target.mNameView = null;
  }
}

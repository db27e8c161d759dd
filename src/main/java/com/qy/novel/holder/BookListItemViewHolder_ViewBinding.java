/*
 * Connects BookListItemViewHolder's annotated fields to views in a row and clears them again. The
 * constructor finds each view by id under the source view and stores it in the target. unbind
 * nulls those fields and may be called only once.
 */
package com.qy.novel.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class BookListItemViewHolder_ViewBinding implements Unbinder {
  private BookListItemViewHolder target;

  @UiThread
  public BookListItemViewHolder_ViewBinding(BookListItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name appears in that error message.
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.book_description_view, "field 'mDescriptionView'", TextView.class);
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.book_author_view, "field 'mAuthorView'", TextView.class);
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.book_cover_view, "field 'mCoverView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mNameView'", TextView.class);
    target.mTagView = Utils.findRequiredViewAsType(source, R.id.book_tag_view, "field 'mTagView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookListItemViewHolder target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding no longer holds the holder.
    this.target = null;

    target.mDescriptionView = null;
    target.mAuthorView = null;
    target.mCoverView = null;
    target.mNameView = null;
    target.mTagView = null;
  }
}

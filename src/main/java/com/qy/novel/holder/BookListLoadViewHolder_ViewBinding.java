/*
 * Fills BookListLoadViewHolder's container and hint fields from a row view and clears them on
 * unbind. Both lookups are required, so a layout missing either id fails in the constructor.
 */
package com.qy.novel.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class BookListLoadViewHolder_ViewBinding implements Unbinder {
  private BookListLoadViewHolder target;

  @UiThread
  public BookListLoadViewHolder_ViewBinding(BookListLoadViewHolder target, View source) {
    this.target = target;

    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.load_container_layout, "field 'mContainerLayout'", LinearLayout.class);
    target.mHintView = Utils.findRequiredViewAsType(source, R.id.load_hint_view, "field 'mHintView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookListLoadViewHolder target = this.target;
    // Calling unbind a second time throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerLayout = null;
    target.mHintView = null;
  }
}

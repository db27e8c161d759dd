/*
 * Looks up CatalogItemViewHolder's text view by id and stores it in the holder's field, where a
 * missing or wrongly typed view fails at construction. unbind clears the field and the stored
 * target.
 */
package com.qy.novel.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class CatalogItemViewHolder_ViewBinding implements Unbinder {
  private CatalogItemViewHolder target;

  @UiThread
  public CatalogItemViewHolder_ViewBinding(CatalogItemViewHolder target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogItemViewHolder target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}

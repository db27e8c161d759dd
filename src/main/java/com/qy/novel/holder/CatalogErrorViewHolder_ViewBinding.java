/*
 * Binds CatalogErrorViewHolder's hint TextView from a row view and fails in the constructor if
 * that id is missing or is not a TextView. unbind nulls the field and the stored target, and
 * throws if the binding was already cleared.
 */
package com.qy.novel.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class CatalogErrorViewHolder_ViewBinding implements Unbinder {
  private CatalogErrorViewHolder target;

  @UiThread
  public CatalogErrorViewHolder_ViewBinding(CatalogErrorViewHolder target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogErrorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}

/*
 * Looks up MallClassifyViewHolder's image view by id when constructed and nulls it on unbind. A
 * missing view, or one that is not an ImageView, fails the constructor, and a second unbind
 * throws.
 */
package com.qy.novel.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class MallClassifyViewHolder_ViewBinding implements Unbinder {
  private MallClassifyViewHolder target;

  @UiThread
  public MallClassifyViewHolder_ViewBinding(MallClassifyViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.classify_image_view, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallClassifyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}

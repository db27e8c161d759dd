/*
 * Connects MyFragment's two view fields to the inflated layout and clears them again on unbind.
 */
package com.qy.novel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a TextView, so the layout and the
    // field must stay in step.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.imgUserIcon = Utils.findRequiredViewAsType(source, R.id.img_user_icon, "field 'imgUserIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind is rejected with an exception rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.imgUserIcon = null;
  }
}

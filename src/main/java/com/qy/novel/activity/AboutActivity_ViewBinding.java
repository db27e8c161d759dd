/*
 * Binds AboutActivity's webView field from the source view when constructed, and fails if that
 * view is absent. unbind clears the field and nulls the target, so a second unbind throws
 * IllegalStateException.
 */
package com.qy.novel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;
import com.qy.novel.web.QYWebView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.QYWebView, "field 'webView'", QYWebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}

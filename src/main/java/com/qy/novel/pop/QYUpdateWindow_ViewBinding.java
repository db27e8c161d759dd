/*
 * ButterKnife binding for QYUpdateWindow. The constructor finds the close and commit buttons,
 * casts them into the target's fields, and routes their clicks through debouncing listeners to
 * closeUpdateNotification and commitUpdateNotification; it then fills the three text fields. Both
 * button views are kept so unbind can detach their listeners after nulling the target's fields. A
 * missing or wrongly typed view throws during construction.
 */
package com.qy.novel.pop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class QYUpdateWindow_ViewBinding implements Unbinder {
  private QYUpdateWindow target;

  private View closeButtonView;

  private View commitButtonView;

  @UiThread
  public QYUpdateWindow_ViewBinding(final QYUpdateWindow target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, which is why the description names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.pop_update_notification_btn_close, "field 'mBtnClose' and method 'closeUpdateNotification'");
    target.mBtnClose = Utils.castView(view, R.id.pop_update_notification_btn_close, "field 'mBtnClose'", ImageView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeUpdateNotification(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pop_update_notification_btn_commit, "field 'mBtnCommit' and method 'commitUpdateNotification'");
    target.mBtnCommit = Utils.castView(view, R.id.pop_update_notification_btn_commit, "field 'mBtnCommit'", TextView.class);
    commitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitUpdateNotification(p0);
      }
    });
    // The content and app info views need only field assignment, with no listener.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.pop_update_notification_content, "field 'mContent'", TextView.class);
    target.mTvAppSize = Utils.findRequiredViewAsType(source, R.id.tv_app_size, "field 'mTvAppSize'", TextView.class);
    target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'mTvAppVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QYUpdateWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind fail at the guard above.
    this.target = null;

    target.mBtnClose = null;
    target.mBtnCommit = null;
    target.mContent = null;
    target.mTvAppSize = null;
    target.mTvAppVersion = null;

    // Detaching the listeners releases the anonymous classes that capture the window.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    commitButtonView.setOnClickListener(null);
    commitButtonView = null;
  }
}

/*
 * Connects WebActivity's annotated view fields and click handlers to the inflated layout. The
 * constructor looks up each required view by id, failing if it is absent or of the wrong type, and
 * sends clicks on the two back views to back and on the two close views to finish. unbind reverses
 * all of this: it clears the activity's fields, removes the four click listeners and drops its own
 * references, and it can be called only once.
 */
package com.qy.novel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qy.novel.R;
import com.qy.novel.web.QYWebView;

public class WebActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private WebActivity target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners.
   */
  private View backView;

  private View back1View;

  private View closeView;

  private View close1View;

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing or the
    // view has a different type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mQyWebView = Utils.findRequiredViewAsType(source, R.id.qy_web, "field 'mQyWebView'", QYWebView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_web_title, "field 'mTvTitle'", TextView.class);
    target.mTvWebTitle = Utils.findRequiredViewAsType(source, R.id.tv_web_title1, "field 'mTvWebTitle'", TextView.class);
    target.mRlTopBar = Utils.findRequiredView(source, R.id.rl_top_bar, "field 'mRlTopBar'");
    target.mRlTopH5Bar = Utils.findRequiredView(source, R.id.rl_tab_h5_title, "field 'mRlTopH5Bar'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    // The debouncing listener ignores a click that follows another in quick succession, so a
    // double tap does not run back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back1, "method 'back'");
    back1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'finish'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close1, "method 'finish'");
    close1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mProgressBar = null;
    target.mQyWebView = null;
    target.mTvTitle = null;
    target.mTvWebTitle = null;
    target.mRlTopBar = null;
    target.mRlTopH5Bar = null;

    backView.setOnClickListener(null);
    backView = null;
    back1View.setOnClickListener(null);
    back1View = null;
    closeView.setOnClickListener(null);
    closeView = null;
    close1View.setOnClickListener(null);
    close1View = null;
  }
}

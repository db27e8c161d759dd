/*
 * Connects the VIP center layout to VipCenterActivity. The constructor finds six display views and
 * two payment icons by id and stores them on the activity. It then sets debounced click listeners
 * on the two icons and on the pay, back and more views, each forwarding to the matching activity
 * handler. unbind clears the activity's fields and all five listeners, and it may run only once.
 */
package com.qy.novel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qy.novel.R;
import com.qy.novel.widget.QYRecycleView;

public class VipCenterActivity_ViewBinding implements Unbinder {
  private VipCenterActivity target;

  /**
   * The five clickable views are kept here only so unbind can detach their listeners; pay, back
   * and more have no field on the activity.
   */
  private View wxSelectView;

  private View zfbSelectView;

  private View payView;

  private View backView;

  private View moreView;

  @UiThread
  public VipCenterActivity_ViewBinding(final VipCenterActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", QYRecycleView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_vip_time = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tv_vip_time'", TextView.class);
    target.tv_pay_money = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tv_pay_money'", TextView.class);
    target.tv_pop_message = Utils.findRequiredViewAsType(source, R.id.tv_pop_message, "field 'tv_pop_message'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    // Each icon is both a field and a click target, so one lookup feeds castView and the listener,
    // and the description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.iv_wx_select, "field 'iv_wx_select' and method 'clickWxSelect'");
    target.iv_wx_select = Utils.castView(view, R.id.iv_wx_select, "field 'iv_wx_select'", ImageView.class);
    wxSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWxSelect(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zfb_select, "field 'iv_zfb_select' and method 'clickZfbSelect'");
    target.iv_zfb_select = Utils.castView(view, R.id.iv_zfb_select, "field 'iv_zfb_select'", ImageView.class);
    zfbSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickZfbSelect(v);
      }
    });
    // Pay, back and more are found only to attach listeners and are never cast or stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'clickPay'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'clickTvMore'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTvMore(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of touching fields that are
    // already nulled.
    this.target = null;

    target.mRecyclerView = null;
    target.tv_name = null;
    target.tv_vip_time = null;
    target.tv_pay_money = null;
    target.tv_pop_message = null;
    target.iv_head = null;
    target.iv_wx_select = null;
    target.iv_zfb_select = null;

    // Listeners are removed before the references are dropped, so a click after unbind cannot
    // reach the cleared activity fields.
    wxSelectView.setOnClickListener(null);
    wxSelectView = null;
    zfbSelectView.setOnClickListener(null);
    zfbSelectView = null;
    payView.setOnClickListener(null);
    payView = null;
    backView.setOnClickListener(null);
    backView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}

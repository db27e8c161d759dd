/*
 * Connects ChooserActivity's card fields to the views of its layout and its card and give-up
 * handlers to their clicks, as ButterKnife's Unbinder. The constructor looks up each view in
 * source, fails if one is missing, and keeps the clickable views so that unbind can detach their
 * listeners later. unbind clears the activity's fields and those listeners, and may run only once
 * per binding.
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

/**
 * Binds ChooserActivity's three cards: their buttons, titles, VIP labels and day counts, and the
 * card and give-up clicks.
 */
public class ChooserActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  private ChooserActivity target;

  /**
   * Held only so that unbind can remove the listener. The activity's own rl_btn field is cleared
   * on its own.
   */
  private View rlBtn1View;

  private View rlBtn2View;

  private View rlBtn3View;

  private View giveUpView;

  @UiThread
  public ChooserActivity_ViewBinding(final ChooserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing from source or the view there is not an ImageView.
    target.iv_card_btn1 = Utils.findRequiredViewAsType(source, R.id.iv_card_btn1, "field 'iv_card_btn1'", ImageView.class);
    target.iv_card_btn2 = Utils.findRequiredViewAsType(source, R.id.iv_card_btn2, "field 'iv_card_btn2'", ImageView.class);
    target.iv_card_btn3 = Utils.findRequiredViewAsType(source, R.id.iv_card_btn3, "field 'iv_card_btn3'", ImageView.class);
    // The title and VIP views are bound as plain View, so any view type at these ids fits.
    target.ll_car_title1 = Utils.findRequiredView(source, R.id.ll_car_title1, "field 'll_car_title1'");
    target.ll_car_title2 = Utils.findRequiredView(source, R.id.ll_car_title2, "field 'll_car_title2'");
    target.ll_car_title3 = Utils.findRequiredView(source, R.id.ll_car_title3, "field 'll_car_title3'");
    target.ll_car_vip1 = Utils.findRequiredView(source, R.id.ll_car_vip1, "field 'll_car_vip1'");
    target.ll_car_vip2 = Utils.findRequiredView(source, R.id.ll_car_vip2, "field 'll_car_vip2'");
    target.ll_car_vip3 = Utils.findRequiredView(source, R.id.ll_car_vip3, "field 'll_car_vip3'");
    // The description names both the field and the handler because this one view serves both; it
    // is the text of the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.rl_btn1, "field 'rl_btn1' and method 'onClickCardBtn1'");
    target.rl_btn1 = view;
    rlBtn1View = view;
    // The debouncing listener lets only the first of several rapid clicks through, so a double tap
    // does not run the card handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCardBtn1();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn2, "field 'rl_btn2' and method 'onClickCardBtn2'");
    target.rl_btn2 = view;
    rlBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCardBtn2();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn3, "field 'rl_btn3' and method 'onClickCardBtn3'");
    target.rl_btn3 = view;
    rlBtn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCardBtn3();
      }
    });
    target.tv_day_num1 = Utils.findRequiredViewAsType(source, R.id.tv_day_num1, "field 'tv_day_num1'", TextView.class);
    target.tv_day_num2 = Utils.findRequiredViewAsType(source, R.id.tv_day_num2, "field 'tv_day_num2'", TextView.class);
    target.tv_day_num3 = Utils.findRequiredViewAsType(source, R.id.tv_day_num3, "field 'tv_day_num3'", TextView.class);
    // The give-up view fills no field on target; only its listener ties it to the activity, so
    // unbind has just that listener to clear.
    view = Utils.findRequiredView(source, R.id.giveUp, "method 'giveUp'");
    giveUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giveUp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooserActivity target = this.target;
    // Rejects a second unbind once target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from keeping these views after the binding ends.
    target.iv_card_btn1 = null;
    target.iv_card_btn2 = null;
    target.iv_card_btn3 = null;
    target.ll_car_title1 = null;
    target.ll_car_title2 = null;
    target.ll_car_title3 = null;
    target.ll_car_vip1 = null;
    target.ll_car_vip2 = null;
    target.ll_car_vip3 = null;
    target.rl_btn1 = null;
    target.rl_btn2 = null;
    target.rl_btn3 = null;
    target.tv_day_num1 = null;
    target.tv_day_num2 = null;
    target.tv_day_num3 = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable through their click handlers.
    rlBtn1View.setOnClickListener(null);
    rlBtn1View = null;
    rlBtn2View.setOnClickListener(null);
    rlBtn2View = null;
    rlBtn3View.setOnClickListener(null);
    rlBtn3View = null;
    giveUpView.setOnClickListener(null);
    giveUpView = null;
  }
}

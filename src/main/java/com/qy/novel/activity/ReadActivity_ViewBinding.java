/*
 * Connects ReadActivity's reading area, top and bottom bars, font, brightness, theme, bookmark and
 * ad views to its fields and wires their click handlers, as ButterKnife's Unbinder. When a view is
 * both a field and clickable, the constructor finds it once, casts it into the typed field and
 * keeps the uncast view so the listener can be detached later. Views bound only for a click fill
 * no field. Every lookup throws if its view is missing, so the layout must carry all of them.
 * unbind empties the fields, detaches every listener and refuses a second call.
 */
package com.qy.novel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qy.novel.R;

/**
 * Binds ReadActivity's 23 views and 15 click handlers. The bookmark panel toggle and the clear
 * bookmarks button keep their fixed ids 2131231086 and 2131231092.
 */
public class ReadActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ReadActivity target;

  /**
   * Each of the View fields below holds a clicked view apart from the typed field on target, so
   * unbind can still detach its listener after the typed field is cleared.
   */
  private View tvBookReadIntroduceView;

  private View tvBookReadTocView;

  private View tvBookReadModeView;

  private View tvBookReadSettingsView;

  private View ivBrightnessMinusView;

  private View ivBrightnessPlusView;

  private View tvFontsizeMinusView;

  private View tvFontsizePlusView;

  private View tvDefaultView;

  private View tvSystemView;

  private View tvAddMarkView;

  private View bookReadBackView;

  private View adCloseView;

  private View bookReadMarkView;

  private View clearMarkView;

  @UiThread
  public ReadActivity_ViewBinding(final ReadActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup in turn. It always holds the latest one when that view's
    // listener is set and its holder field is assigned.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent from source or the view there has another type.
    target.flReadWidget = Utils.findRequiredViewAsType(source, R.id.flReadWidget, "field 'flReadWidget'", FrameLayout.class);
    target.mLlBookReadTop = Utils.findRequiredViewAsType(source, R.id.llBookReadTop, "field 'mLlBookReadTop'", LinearLayout.class);
    // Found untyped first, then cast into the field. The description names both the field and
    // onClickIntroduce, so a missing id points at both uses.
    view = Utils.findRequiredView(source, R.id.tvBookReadIntroduce, "field 'mTvBookReadIntroduce' and method 'onClickIntroduce'");
    // castView throws if the view already found at this id is not a TextView, so a layout change
    // of type fails at bind time rather than later.
    target.mTvBookReadIntroduce = Utils.castView(view, R.id.tvBookReadIntroduce, "field 'mTvBookReadIntroduce'", TextView.class);
    tvBookReadIntroduceView = view;
    // The debouncing listener lets only the first of several rapid clicks through, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIntroduce();
      }
    });
    // The table of contents title is bound as a field only, with no click handler.
    target.mTvBookReadTocTitle = Utils.findRequiredViewAsType(source, R.id.tvBookReadTocTitle, "field 'mTvBookReadTocTitle'", TextView.class);
    target.mLlBookReadBottom = Utils.findRequiredViewAsType(source, R.id.llBookReadBottom, "field 'mLlBookReadBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvBookReadToc, "field 'mTvBookReadToc' and method 'onClickToc'");
    target.mTvBookReadToc = Utils.castView(view, R.id.tvBookReadToc, "field 'mTvBookReadToc'", TextView.class);
    tvBookReadTocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToc();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBookReadMode, "field 'mTvBookReadMode' and method 'onClickChangeMode'");
    target.mTvBookReadMode = Utils.castView(view, R.id.tvBookReadMode, "field 'mTvBookReadMode'", TextView.class);
    tvBookReadModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeMode();
      }
    });
    // The settings entry calls setting(), whose name differs from the onClick-named handlers
    // above.
    view = Utils.findRequiredView(source, R.id.tvBookReadSettings, "field 'mTvBookReadSettings' and method 'setting'");
    target.mTvBookReadSettings = Utils.castView(view, R.id.tvBookReadSettings, "field 'mTvBookReadSettings'", TextView.class);
    tvBookReadSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    // The root must be a RelativeLayout and the Aa panel a LinearLayout; another type at either id
    // fails here.
    target.mRlBookReadRoot = Utils.findRequiredViewAsType(source, R.id.rlBookReadRoot, "field 'mRlBookReadRoot'", RelativeLayout.class);
    target.rlReadAaSet = Utils.findRequiredViewAsType(source, R.id.rlReadAaSet, "field 'rlReadAaSet'", LinearLayout.class);
    // Both seek bars are bound without listeners here; only their views are set on target.
    target.seekbarFontSize = Utils.findRequiredViewAsType(source, R.id.seekbarFontSize, "field 'seekbarFontSize'", SeekBar.class);
    // The two brightness buttons call brightnessMinus and brightnessPlus; the seek bar between
    // them gets no handler from this binding.
    view = Utils.findRequiredView(source, R.id.ivBrightnessMinus, "field 'ivBrightnessMinus' and method 'brightnessMinus'");
    target.ivBrightnessMinus = Utils.castView(view, R.id.ivBrightnessMinus, "field 'ivBrightnessMinus'", ImageView.class);
    ivBrightnessMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.brightnessMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBrightnessPlus, "field 'ivBrightnessPlus' and method 'brightnessPlus'");
    target.ivBrightnessPlus = Utils.castView(view, R.id.ivBrightnessPlus, "field 'ivBrightnessPlus'", ImageView.class);
    ivBrightnessPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.brightnessPlus();
      }
    });
    target.seekbarLightness = Utils.findRequiredViewAsType(source, R.id.seekbarLightness, "field 'seekbarLightness'", SeekBar.class);
    // The font size buttons follow the same find, cast and listen steps as the brightness buttons.
    view = Utils.findRequiredView(source, R.id.tvFontsizeMinus, "field 'tvFontsizeMinus' and method 'fontsizeMinus'");
    target.tvFontsizeMinus = Utils.castView(view, R.id.tvFontsizeMinus, "field 'tvFontsizeMinus'", TextView.class);
    tvFontsizeMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fontsizeMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFontsizePlus, "field 'tvFontsizePlus' and method 'fontsizePlus'");
    target.tvFontsizePlus = Utils.castView(view, R.id.tvFontsizePlus, "field 'tvFontsizePlus'", TextView.class);
    tvFontsizePlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fontsizePlus();
      }
    });
    // tv_default's click goes to fontsizeDefault, while tv_system below goes to brightnessDefault,
    // so the view ids do not say which setting each one resets.
    view = Utils.findRequiredView(source, R.id.tv_default, "field 'tvDefault' and method 'fontsizeDefault'");
    target.tvDefault = Utils.castView(view, R.id.tv_default, "field 'tvDefault'", TextView.class);
    tvDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fontsizeDefault();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_system, "field 'tvSystem' and method 'brightnessDefault'");
    target.tvSystem = Utils.castView(view, R.id.tv_system, "field 'tvSystem'", TextView.class);
    tvSystemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.brightnessDefault();
      }
    });
    // The theme grid, the bookmark panel and its list are fields only; no item or click listener
    // is set on them here.
    target.gvTheme = Utils.findRequiredViewAsType(source, R.id.gvTheme, "field 'gvTheme'", GridView.class);
    target.rlReadMark = Utils.findRequiredViewAsType(source, R.id.rlReadMark, "field 'rlReadMark'", LinearLayout.class);
    target.lvMark = Utils.findRequiredViewAsType(source, R.id.lvMark, "field 'lvMark'", ListView.class);
    // The add-bookmark button is both a typed field and a click target, like the buttons above.
    view = Utils.findRequiredView(source, R.id.tvAddMark, "field 'tvAddMark' and method 'addBookMark'");
    target.tvAddMark = Utils.castView(view, R.id.tvAddMark, "field 'tvAddMark'", TextView.class);
    tvAddMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBookMark();
      }
    });
    // The ad container is a field only; its close button is bound separately below.
    target.mRlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'mRlAd'", RelativeLayout.class);
    // The back button is bound for its click alone, so its description names only a method and no
    // field on target holds it.
    view = Utils.findRequiredView(source, R.id.ivBookReadBack, "method 'onClickBack'");
    bookReadBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // The ad close button is click-only as well; unbind detaches it through adCloseView.
    view = Utils.findRequiredView(source, R.id.iv_ad_close, "method 'onClickAdClose'");
    adCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdClose();
      }
    });
    // The id is passed as a number and findRequiredView matches it like any R.id value. The
    // message names only onClickMark because no field holds this view.
    view = Utils.findRequiredView(source, 2131231086, "method 'onClickMark'");
    bookReadMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMark();
      }
    });
    // The clear-bookmarks button is click-only and is found by its numeric id in the same way.
    view = Utils.findRequiredView(source, 2131231092, "method 'clearBookMark'");
    clearMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearBookMark();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping its views once unbound; the click-only
    // views have no field to clear.
    target.flReadWidget = null;
    target.mLlBookReadTop = null;
    target.mTvBookReadIntroduce = null;
    target.mTvBookReadTocTitle = null;
    target.mLlBookReadBottom = null;
    target.mTvBookReadToc = null;
    target.mTvBookReadMode = null;
    target.mTvBookReadSettings = null;
    target.mRlBookReadRoot = null;
    target.rlReadAaSet = null;
    target.seekbarFontSize = null;
    target.ivBrightnessMinus = null;
    target.ivBrightnessPlus = null;
    target.seekbarLightness = null;
    target.tvFontsizeMinus = null;
    target.tvFontsizePlus = null;
    target.tvDefault = null;
    target.tvSystem = null;
    target.gvTheme = null;
    target.rlReadMark = null;
    target.lvMark = null;
    target.tvAddMark = null;
    target.mRlAd = null;

    // Each listener captures target, so detaching it ends the views' hold on the activity through
    // their handlers. Each kept view is then dropped from this binding.
    tvBookReadIntroduceView.setOnClickListener(null);
    tvBookReadIntroduceView = null;
    tvBookReadTocView.setOnClickListener(null);
    tvBookReadTocView = null;
    tvBookReadModeView.setOnClickListener(null);
    tvBookReadModeView = null;
    tvBookReadSettingsView.setOnClickListener(null);
    tvBookReadSettingsView = null;
    ivBrightnessMinusView.setOnClickListener(null);
    ivBrightnessMinusView = null;
    ivBrightnessPlusView.setOnClickListener(null);
    ivBrightnessPlusView = null;
    tvFontsizeMinusView.setOnClickListener(null);
    tvFontsizeMinusView = null;
    tvFontsizePlusView.setOnClickListener(null);
    tvFontsizePlusView = null;
    tvDefaultView.setOnClickListener(null);
    tvDefaultView = null;
    tvSystemView.setOnClickListener(null);
    tvSystemView = null;
    tvAddMarkView.setOnClickListener(null);
    tvAddMarkView = null;
    // The four click-only views are detached too, even though they never filled a field on target.
    bookReadBackView.setOnClickListener(null);
    bookReadBackView = null;
    adCloseView.setOnClickListener(null);
    adCloseView = null;
    bookReadMarkView.setOnClickListener(null);
    bookReadMarkView = null;
    clearMarkView.setOnClickListener(null);
    clearMarkView = null;
  }
}

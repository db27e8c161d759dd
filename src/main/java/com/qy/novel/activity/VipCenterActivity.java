/*
 * Runs the VIP membership screen: a user header, a list of paid plans, a WeChat/Alipay toggle and
 * a pay button. initView fills the header and the toggle from the cached config and user info,
 * then loadVipRules builds the plan list. Tapping a row updates selectedIndex and the shown price.
 * clickPay then asks the pay engine for an order for vipRules.get(selectedIndex) on an IO thread
 * and hands the answer to the WeChat SDK, or to Alipay's PayTask on a worker thread. Either pay
 * path can set the shared paySucceeded flag, which lets refreshPopup (run from onResume and from
 * the handler) show a countdown popup; closing that popup refreshes the VIP status.
 */
package com.qy.novel.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qy.novel.AppConstants;
import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.core.EngineProvider;
import com.qy.novel.core.Navigator;
import com.qy.novel.bean.AuthResult;
import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.OrderInfo;
import com.qy.novel.bean.PayInfo;
import com.qy.novel.bean.PayVipInfo;
import com.qy.novel.bean.UserInfo;
import com.qy.novel.pop.CountdownPopup;
import com.qy.novel.pop.RequestWindow;
import com.qy.novel.utils.DeviceUtils;
import com.qy.novel.utils.NetworkUtils;
import com.qy.novel.utils.ResourceUtils;
import com.qy.novel.utils.StringUtils;
import com.qy.novel.utils.ToastUtils;
import com.qy.novel.widget.QYRecycleView;
import com.qy.novel.widget.RecycleDivider;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * @Description 会员中心
 */
public class VipCenterActivity extends BaseActivity {
  @BindView(R.id.recyclerView)
  QYRecycleView mRecyclerView;
  @BindView(R.id.tv_name)
  TextView tv_name;
  @BindView(R.id.tv_vip_time)
  TextView tv_vip_time;
  @BindView(R.id.tv_pay_money)
  TextView tv_pay_money;
  @BindView(R.id.tv_pop_message)
  TextView tv_pop_message;
  @BindView(R.id.iv_head)
  ImageView iv_head;
  @BindView(R.id.iv_wx_select)
  ImageView iv_wx_select;
  @BindView(R.id.iv_zfb_select)
  ImageView iv_zfb_select;
  /**
   * Built in loadVipRules only when the config holds at least one plan; otherwise it stays null.
   */
  private ChargeRuleAdapter adapter;
  private IWXAPI wxApi;
  private PayReq payReq;
  private PayTask payTask;
  /**
   * Starts at 0, so the first plan is preselected and pay works without a tap. It is used both to
   * highlight a row and to index vipRules in clickPay.
   */
  private int selectedIndex;
  /**
   * 支付方式，0是微信，1是支付宝
   */
  private int payType;
  /**
   * Created on the main thread, so a message sent from the Alipay worker thread runs refreshPopup
   * on the main thread.
   */
  private Handler handler;
  /**
   * Reset at the start of each pay attempt. refreshPopup and the popup's dismiss listener act only
   * while it is true.
   */
  private boolean paySucceeded = false;
  /**
   * Built the first time it is needed, then reused for every later show.
   */
  private CountdownPopup vipPopup;
  /**
   * Read from the intent extra "novel_name", so it may be null. It is passed to both order
   * requests.
   */
  private String novelName;
  private List<PayVipInfo> vipRules;
  /**
   * Null when the config has no pay settings. Then both icons keep their layout state and payType
   * keeps its default of 0 (WeChat).
   */
  private PayInfo payInfo;

  @Override protected int getLayoutId() {
    return R.layout.activity_vip_center;
  }

  @Override protected void initView() {
    // With no config info the whole setup is skipped. The list then gets no adapter, and handler
    // and payTask stay null.
    if (AppContext.getInstance().getConfigInfo() != null) {
      MobclickAgent.onEvent(mActivity, "vip_page_open_num");
      // Message contents are ignored: any message simply triggers refreshPopup.
      handler = new Handler() {
        @Override public void handleMessage(Message msg) {
          super.handleMessage(msg);
          refreshPopup();
        }
      };
      novelName = getIntent().getStringExtra("novel_name");
      final UserInfo userInfo = AppContext.getInstance().getUserInfo();
      if (userInfo != null) {
        Glide.with(this).load(userInfo.getAvatar()).apply(new RequestOptions()
            .circleCrop()
            .placeholder(R.drawable.icon_person_avatar_placeholder)
            .error(R.drawable.icon_person_avatar_placeholder)).into(iv_head);
        tv_name.setText(userInfo.getUserName());
        // The expiry text is set only when isVip is 1; otherwise tv_vip_time keeps its layout
        // text.
        if (userInfo.getIsVip() == 1) {
          tv_vip_time.setText("您的会员还有" + userInfo.getLeft() + "天到期");
        }
      } else {
        tv_name.setText(DeviceUtils.getDefaultUserName(mContext));
      }

      mRecyclerView.setItemAnimator(new DefaultItemAnimator());
      LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
      RecycleDivider itemDecoration = new RecycleDivider(mContext, LinearLayoutManager.VERTICAL);
      itemDecoration.setDrawable(ResourceUtils.getDrawable(mContext, R.drawable.divider_horizontial_line_6dp));
      mRecyclerView.addItemDecoration(itemDecoration);
      mRecyclerView.setLayoutManager(layoutManager);
      mRecyclerView.setFocusable(false);
      // Tied to this activity and reused for every Alipay attempt.
      payTask = new PayTask(this);

      if (AppContext.getInstance().getConfigInfo() != null) {
        vipRules = AppContext.getInstance().getConfigInfo().getVipRules();
      }
      if (AppContext.getInstance().getConfigInfo() != null) {
        payInfo = AppContext.getInstance().getConfigInfo().getPaySetting();
      }
      if (payInfo != null) {
        // 微信支付开关
        if (payInfo.getIsWeixinPay() == 0) {
          iv_wx_select.setVisibility(View.GONE);
        } else {
          iv_wx_select.setVisibility(View.VISIBLE);
        }
        // 支付宝支付开关
        if (payInfo.getIsAliPay() == 0) {
          iv_zfb_select.setVisibility(View.GONE);
        } else {
          iv_zfb_select.setVisibility(View.VISIBLE);
        }
        // payType must match the two icons, because clickPay reads only payType. Examples:
        // defaultPay 2 gives Alipay; defaultPay 1 with WeChat switched off (0) also gives Alipay;
        // defaultPay 1 with WeChat on gives WeChat.
        payType = 0;
        // 默认支付方式，2是支付宝，其余是微信；微信关闭时也用支付宝
        if (payInfo.getDefaultPay() == 2 || payInfo.getIsWeixinPay() == 0) {
          iv_zfb_select.setImageResource(R.drawable.vip_btn_zfb_sel);
          iv_wx_select.setImageResource(R.drawable.vip_btn_wechat_unsel);
          payType = 1;
        } else {
          iv_zfb_select.setImageResource(R.drawable.vip_btn_zfb_unsel);
          iv_wx_select.setImageResource(R.drawable.vip_btn_wechat_sel);
          payType = 0;
        }
        tv_pop_message.setText(payInfo.getMessage());
      }
      loadVipRules();
    }
  }

  /**
   * 加载规则开通信息
   */
  private void loadVipRules() {
    if (AppContext.getInstance().getConfigInfo() != null) {
      List<PayVipInfo> vipInfo = AppContext.getInstance().getConfigInfo().getVipRules();
      if (vipInfo != null && vipInfo.size() > 0) {
        // A null first plan leaves the price text unchanged, but the adapter is still built;
        // bindData skips null rows.
        if (vipInfo.get(0) != null) {
          tv_pay_money.setText("￥" + vipInfo.get(0).getMoney());
        }
        adapter = new ChargeRuleAdapter(vipInfo);
        mRecyclerView.setAdapter(adapter);
      }
    }
  }

  /**
   * payType 0 goes to WeChat and any other value goes to Alipay, both with the currently selected
   * plan index.
   */
  @OnClick(R.id.tv_pay) public void clickPay(View view) {
    MobclickAgent.onEvent(mActivity, "vip_page_recharge_num");
    if (payType == 0) {
      startWxPay(selectedIndex);
    } else {
      startAliPay(selectedIndex);
    }
  }

  @OnClick(R.id.iv_back) public void clickBack(View view) {
    finish();
  }

  @OnClick(R.id.tv_more) public void clickTvMore(View view) {
    Navigator.openWeb(mActivity, AppConstants.getWebUrl() + "html/about/vipprivilege.html");
  }

  /**
   * Does nothing when WeChat is already selected, so repeated taps don't reset the icons.
   */
  @OnClick(R.id.iv_wx_select) public void clickWxSelect(View view) {
    if (payType == 1) {
      payType = 0;
      iv_zfb_select.setImageResource(R.drawable.vip_btn_zfb_unsel);
      iv_wx_select.setImageResource(R.drawable.vip_btn_wechat_sel);
    }
  }

  /**
   * Mirror of clickWxSelect: it acts only when switching from WeChat to Alipay.
   */
  @OnClick(R.id.iv_zfb_select) public void clickZfbSelect(View view) {
    if (payType == 0) {
      payType = 1;
      iv_zfb_select.setImageResource(R.drawable.vip_btn_zfb_sel);
      iv_wx_select.setImageResource(R.drawable.vip_btn_wechat_unsel);
    }
  }

  /**
   * After the user comes back from the WeChat or Alipay app, a paySucceeded flag set meanwhile
   * makes the popup appear here.
   */
  @Override public void onResume() {
    super.onResume();
    refreshPopup();
  }

  /**
   * Does nothing unless paySucceeded is true. It hides the loading view and builds the popup once.
   * It shows the popup anchored to the list only if it is not already showing, so repeated calls
   * from onResume and the handler don't stack popups.
   */
  private void refreshPopup() {
    if (paySucceeded) {
      dismissLoading();
      if (vipPopup == null) {
        vipPopup = new CountdownPopup.CountdownBuilder(this).setOutsideTouchable(false).build();
        vipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
          @Override public void onDismiss() {
            // The flag is checked again when the popup closes, and the current payType is passed
            // on to the VIP status refresh.
            if (paySucceeded) {
              AppContext.getInstance().refreshVipStatus(mActivity, false, payType);
            }
          }
        });
      }
      if (!vipPopup.isShowing()) {
        vipPopup.show(mRecyclerView);
      }
    }
  }

  private void startAliPay(int index) {
    paySucceeded = false;
    // The index must be inside vipRules. With 3 plans, index 3 fails this check and shows the
    // error window in the else branch.
    if (vipRules != null && vipRules.size() > index) {
      final PayVipInfo payVipInfo = vipRules.get(index);
      if (payVipInfo == null) {
        new RequestWindow.RequestWindowBuilder(mActivity).setTitle("温馨提示").setMessage("支付信息错误，请联系客服").build()
            .showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        return;
      }
      showLoading();
      // 支付宝支付
      EngineProvider.getInstance()
          .getPayEngine()
          .getAliOrder(payVipInfo.getId() + "", payVipInfo.getMoney(), novelName)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<BaseResult<String>>() {
            @Override public void onSubscribe(Disposable d) {

            }

            @Override public void onNext(BaseResult<String> result) {
              handleResult(result);
            }

            // The toast depends on connectivity: no network gets the no-net message, anything else
            // gets a generic API error.
            @Override public void onError(Throwable e) {
              e.printStackTrace();
              dismissLoading();
              if (NetworkUtils.isNetworkConnected(mActivity)) {
                ToastUtils.showToast("支付失败：接口未知错误");
              } else {
                ToastUtils.showToast(getString(R.string.error_message_no_net));
              }
            }

            // Also hides the loading view for results where handleResult does not.
            @Override public void onComplete() {
              dismissLoading();
            }

            // If checkParams passes and the order string is non-empty, Alipay is launched. If it
            // fails with a code other than 200, the server message is shown. With code 200, the
            // message is shown only when data is non-null. A null result gets a generic error
            // toast.
            public void handleResult(BaseResult<String> result) {
              if (result != null && result.checkParams()) {
                // 启动阿里支付宝
                dismissLoading();
                final String orderInfo = result.getData();
                if (!StringUtils.isEmpty(orderInfo)) {
                  // payV2 blocks until the user leaves Alipay, so it runs on its own thread rather
                  // than the main thread.
                  Runnable payRunnable = new Runnable() {

                    @Override public void run() {
                      // 调用支付接口，获取支付结果
                      Map<String, String> aliResult = payTask.payV2(orderInfo, true);
                      // Any status other than "9000" leaves paySucceeded false and shows nothing.
                      if (aliResult != null) {
                        AuthResult authResult = new AuthResult(aliResult, true);
                        String resultStatus = authResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                          // The flag is set before the message is sent, so refreshPopup sees it
                          // when the handler runs it on the main thread.
                          paySucceeded = true;
                          handler.sendEmptyMessage(1);
                        }
                      } else {
                        // This code runs on payThread, so the toast is posted through the
                        // main-thread handler.
                        handler.post(new Runnable() {
                          @Override public void run() {
                            ToastUtils.showToast("支付失败：调起支付宝失败");
                          }
                        });
                      }
                    }
                  };

                  Thread payThread = new Thread(payRunnable);
                  payThread.start();
                } else {
                  ToastUtils.showToast("支付失败：接口错误");
                }
              } else if (result != null) {
                if (result.getCode() != 200) {
                  ToastUtils.showToast("支付失败：" + result.getMsg());
                } else {
                  if (result.getData() != null) {
                    ToastUtils.showToast("支付失败：" + result.getMsg());
                  }
                }
              } else {
                ToastUtils.showToast("支付失败：接口错误");
              }
            }
          });
    } else {
      new RequestWindow.RequestWindowBuilder(mActivity).setTitle("温馨提示").setMessage("支付信息错误，请联系客服").build()
          .showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
    }
  }

  private void startWxPay(int index) {
    // The install check happens before paySucceeded is reset, so a missing client leaves the flag
    // as it was.
    if (!DeviceUtils.isWeChatInstalled(mContext)) {
      new RequestWindow.RequestWindowBuilder(mActivity).setTitle("温馨提示").setMessage("未安装微信客户端，无法完成支付，请安装微信客户端后继续？").build()
          .showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
      return;
    }
    paySucceeded = false;
    if (vipRules != null && vipRules.size() > index) {
      final PayVipInfo payVipInfo = vipRules.get(index);
      if (payVipInfo == null) {
        new RequestWindow.RequestWindowBuilder(mActivity).setTitle("温馨提示").setMessage("支付信息错误，请联系客服").build()
            .showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        return;
      }
      showLoading();
      // 微信支付
      EngineProvider.getInstance()
          .getPayEngine()
          .getWxOrder(payVipInfo.getId() + "", payVipInfo.getMoney(), novelName)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<BaseResult<OrderInfo>>() {
            @Override public void onSubscribe(Disposable d) {

            }

            @Override public void onNext(BaseResult<OrderInfo> result) {
              handleResult(result);
            }

            @Override public void onError(Throwable throwable) {
              dismissLoading();
              if (NetworkUtils.isNetworkConnected(mActivity)) {
                ToastUtils.showToast("支付失败：接口未知错误");
              } else {
                ToastUtils.showToast(getString(R.string.error_message_no_net));
              }
            }

            @Override public void onComplete() {
              dismissLoading();
            }

            public void handleResult(BaseResult<OrderInfo> result) {
              if (result != null && result.checkParams()) {
                OrderInfo orderInfo = result.getData();
                if (orderInfo == null) {
                  ToastUtils.showToast("支付失败：接口错误");
                  return;
                }
                // The API is created and registered with the app id carried by each order, not
                // with a fixed id.
                wxApi = WXAPIFactory.createWXAPI(VipCenterActivity.this, orderInfo.getAppid(), true);
                //注册微信支付
                wxApi.registerApp(orderInfo.getAppid());
                // The order's app id is kept in preferences under this key.
                AppContext.saveString("sp_key_wx_app_id", orderInfo.getAppid());
                payReq = new PayReq();
                payReq.appId = orderInfo.getAppid();
                payReq.partnerId = orderInfo.getPartnerid();
                payReq.prepayId = orderInfo.getPrepayid();
                payReq.nonceStr = orderInfo.getNoncestr();
                payReq.timeStamp = orderInfo.getTimestamp();
                // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payments.
                payReq.packageValue = "Sign=WXPay";
                //签名：由服务端用商户密钥算好，随订单下发
                payReq.sign = orderInfo.getSign();

                // checkArgs validates the request locally; if it fails, nothing is sent to WeChat.
                if (!payReq.checkArgs()) {
                  ToastUtils.showToast("参数错误，调起支付失败");
                } else {
                  boolean wxResult = wxApi.sendReq(payReq);
                  if (!wxResult) {
                    ToastUtils.showToast("调起支付失败");
                  } else {
                    // The flag turns true as soon as WeChat accepts the request. The popup then
                    // appears via onResume when the user comes back.
                    paySucceeded = true;
                  }
                }
              } else if (result != null) {
                // Unlike the Alipay path, code 200 here always shows a generic error instead of
                // the server message.
                if (result.getCode() != 200) {
                  ToastUtils.showToast("支付失败：" + result.getMsg());
                } else {
                  ToastUtils.showToast("支付失败：接口错误");
                }
              } else {
                ToastUtils.showToast("支付失败：接口错误");
              }
            }
          });
    } else {
      new RequestWindow.RequestWindowBuilder(mActivity).setTitle("温馨提示").setMessage("支付信息错误，请联系客服").build()
          .showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 0 is handled here; other codes reach only the superclass.
    if (requestCode == 0) {
      onResultReceived();
    }
  }

  /**
   * An inner class, so its holders can read selectedIndex and update tv_pay_money on the activity.
   */
  public class ChargeRuleAdapter extends RecyclerView.Adapter {
    List<PayVipInfo> vipRules;

    public ChargeRuleAdapter(List<PayVipInfo> vipInfo) {
      this.vipRules = vipInfo;
    }

    @Override public ChargeRuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ChargeRuleHolder(layoutInflater.inflate(R.layout.item_vip_charge_rule, parent, false));
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((ChargeRuleHolder) holder).bindData(vipRules.get(position));
    }

    @Override public int getItemCount() {
      // A null list yields zero rows instead of an exception.
      return vipRules != null ? vipRules.size() : 0;
    }
  }

  class ChargeRuleHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_select)
    ImageView iv_select;
    @BindView(R.id.tv_real_money)
    TextView tv_real_money;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sale)
    TextView tv_sale;
    @BindView(R.id.tv_day_money)
    TextView tv_day_money;
    /**
     * The plan last bound to this row; it stays null until bindData gets a non-null plan.
     */
    PayVipInfo payVipInfo;

    public ChargeRuleHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    /**
     * The selection icon compares the adapter position with selectedIndex. For example, with
     * selectedIndex 1 only the second row gets the selected icon.
     */
    public void bindData(PayVipInfo info) {
      if (info != null) {
        payVipInfo = info;
        int index = getAdapterPosition();
        String name = info.getName();
        tv_title.setText(name);
        tv_real_money.setText(info.getMoney() + "元");
        tv_sale.setText(info.getDiscount());
        tv_day_money.setText(info.getDayMoney());
        if (index == selectedIndex) {
          iv_select.setImageResource(R.drawable.vip_icon_circle_sel);
        } else {
          iv_select.setImageResource(R.drawable.vip_icon_circle_unsel);
        }
      }
    }

    /**
     * Updates the header price and selectedIndex, then redraws every row so that only the tapped
     * row shows as selected.
     */
    @OnClick(R.id.ll_item)
    public void clickSelected(View view) {
      if (payVipInfo != null) {
        tv_pay_money.setText("￥" + payVipInfo.getMoney());
      }
      selectedIndex = getAdapterPosition();
      adapter.notifyDataSetChanged();
    }
  }
}

/*
 * Presents three offer cards. Tapping one card locks all three, fills that card from the
 * configured VIP rule at the same index, and turns its button into a claim button that starts
 * payment for that rule. payType, read from the launching intent, selects WeChat (0) or Alipay
 * (any other value). Both paths fetch an order from the pay engine on an IO thread, hand it to the
 * payment SDK, and set payPending once WeChat accepts the request or Alipay returns status "9000".
 * onResume and the Handler both call showPayPopup, which shows a CountdownPopup only while
 * payPending is true; dismissing that popup refreshes VIP status.
 */
package com.qy.novel.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.core.EngineProvider;
import com.qy.novel.bean.AuthResult;
import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.OrderInfo;
import com.qy.novel.bean.PayVipInfo;
import com.qy.novel.pop.CountdownPopup;
import com.qy.novel.pop.RequestWindow;
import com.qy.novel.utils.DeviceUtils;
import com.qy.novel.utils.NetworkUtils;
import com.qy.novel.utils.StringUtils;
import com.qy.novel.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class ChooserActivity extends BaseActivity{

    @BindView(R.id.iv_card_btn1)
    ImageView iv_card_btn1;
    @BindView(R.id.iv_card_btn2)
    ImageView iv_card_btn2;
    @BindView(R.id.iv_card_btn3)
    ImageView iv_card_btn3;
    @BindView(R.id.ll_car_title1)
    View ll_car_title1;
    @BindView(R.id.ll_car_title2)
    View ll_car_title2;
    @BindView(R.id.ll_car_title3)
    View ll_car_title3;
    @BindView(R.id.ll_car_vip1)
    View ll_car_vip1;
    @BindView(R.id.ll_car_vip2)
    View ll_car_vip2;
    @BindView(R.id.ll_car_vip3)
    View ll_car_vip3;

    @BindView(R.id.rl_btn1)
    View rl_btn1;
    @BindView(R.id.rl_btn2)
    View rl_btn2;
    @BindView(R.id.rl_btn3)
    View rl_btn3;
    @BindView(R.id.tv_day_num1)
    TextView tv_day_num1;
    @BindView(R.id.tv_day_num2)
    TextView tv_day_num2;
    @BindView(R.id.tv_day_num3)
    TextView tv_day_num3;

    /**
     * Snapshot of the config's VIP rules taken in initView; pay(index) looks up the rule here. It
     * stays null if config info was null at that moment, even though the card handlers re-read the
     * config for display.
     */
    private List<PayVipInfo> vipRules;

    /**
     * Created lazily on the first pending showPayPopup call and reused after that, so the dismiss
     * listener is attached only once.
     */
    private CountdownPopup payPopup;
    /**
     * 0 selects WeChat and any other value selects Alipay; it comes from the intent extra "type",
     * which defaults to 0.
     */
    private int payType;
    private PayReq payReq;
    private IWXAPI wxApi;
    private PayTask payTask;
    /**
     * handleMessage never inspects the message, so this value only labels the send.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Bound to the looper of the thread that runs initView; the Alipay worker thread uses it to
     * get work back onto that thread.
     */
    private Handler handler;

    /**
     * Reset to false at the start of each payment attempt and set to true only once payment was
     * handed off. It gates both the popup and the VIP refresh on dismiss.
     */
    private boolean payPending = false;

    @Override
    protected void initView() {
        // Every message, whatever its what, leads to showPayPopup.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                showPayPopup();
            }
        };
        // Created up front and later used by payV2 on a separate worker thread.
        payTask = new PayTask(ChooserActivity.this);
        if (AppContext.getInstance().getConfigInfo() != null) {
            vipRules = AppContext.getInstance().getConfigInfo().getVipRules();
        }
        payType = getIntent().getIntExtra("type",0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chooser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the payment app resumes this activity, so a pending payment shows its
        // popup here.
        showPayPopup();
    }

    /**
     * Does nothing unless payPending is true. The isShowing check keeps a single popup on screen
     * when both onResume and the Alipay message call this. It also hides any loading indicator
     * left from the order request.
     */
    private void showPayPopup() {
        if (!payPending) return;
        dismissLoading();
        if (payPopup == null) {
            payPopup = new CountdownPopup.CountdownBuilder(this)
                    .setOutsideTouchable(false)
                    .build();
            payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // payPending is read at dismissal time, so the refresh happens only if the
                    // payment is still pending when the popup closes.
                    if (payPending) AppContext.getInstance().refreshVipStatus(mActivity, true, 0);
                }
            });
        }
        if (!payPopup.isShowing()) {
            // rl_btn1 is used only as the anchor view for showing the popup.
            payPopup.show(rl_btn1);
        }
    }

    /**
     * Disabling all three cards makes the choice one-time, so the others stop responding after one
     * opens. Card n shows rule n-1 behind a size check. For example, with two rules card 3 keeps
     * its default text, and its claim button calls pay(2), which fails the index check and shows
     * the error dialog.
     */
    @OnClick(R.id.rl_btn1)
    public void onClickCardBtn1(){
        rl_btn1.setClickable(false);
        rl_btn2.setClickable(false);
        rl_btn3.setClickable(false);
        rl_btn1.setBackgroundResource(R.drawable.cj_icon_card);
        if (AppContext.getInstance().getConfigInfo() != null) {
            List<PayVipInfo> vipRules = AppContext.getInstance().getConfigInfo().getVipRules();
            if (vipRules != null && vipRules.size() > 0) {
                PayVipInfo vipInfo = vipRules.get(0);
                if(vipInfo!=null){
                    tv_day_num1.setText(vipInfo.getPreferentialName());
                }
            }
        }
        ll_car_title1.setVisibility(View.VISIBLE);
        ll_car_vip1.setVisibility(View.VISIBLE);
        iv_card_btn1.setImageResource(R.drawable.cj_btn_lingqu);
        // The claim button gets its listener only here, so payment cannot start before a card is
        // opened.
        iv_card_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay(0);
            }
        });
    }

    /**
     * Same as the first card, but for rule index 1.
     */
    @OnClick(R.id.rl_btn2)
    public void onClickCardBtn2(){
        rl_btn1.setClickable(false);
        rl_btn2.setClickable(false);
        rl_btn3.setClickable(false);
        rl_btn2.setBackgroundResource(R.drawable.cj_icon_card);
        if (AppContext.getInstance().getConfigInfo() != null) {
            List<PayVipInfo> vipRules = AppContext.getInstance().getConfigInfo().getVipRules();
            if (vipRules != null && vipRules.size() > 1) {
                PayVipInfo vipInfo = vipRules.get(1);
                if(vipInfo!=null){
                    tv_day_num2.setText(vipInfo.getPreferentialName());
                }
            }
        }
        ll_car_title2.setVisibility(View.VISIBLE);
        ll_car_vip2.setVisibility(View.VISIBLE);
        iv_card_btn2.setImageResource(R.drawable.cj_btn_lingqu);
        iv_card_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay(1);
            }
        });
    }

    /**
     * Same as the first card, but for rule index 2.
     */
    @OnClick(R.id.rl_btn3)
    public void onClickCardBtn3(){
        rl_btn1.setClickable(false);
        rl_btn2.setClickable(false);
        rl_btn3.setClickable(false);
        rl_btn3.setBackgroundResource(R.drawable.cj_icon_card);
        if (AppContext.getInstance().getConfigInfo() != null) {
            List<PayVipInfo> vipRules = AppContext.getInstance().getConfigInfo().getVipRules();
            if (vipRules != null && vipRules.size() > 2) {
                PayVipInfo vipInfo = vipRules.get(2);
                if(vipInfo!=null){
                    tv_day_num3.setText(vipInfo.getPreferentialName());
                }
            }
        }
        ll_car_title3.setVisibility(View.VISIBLE);
        ll_car_vip3.setVisibility(View.VISIBLE);
        iv_card_btn3.setImageResource(R.drawable.cj_btn_lingqu);
        iv_card_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay(2);
            }
        });
    }

    @OnClick(R.id.giveUp)
    public void giveUp(){
        finish();
    }

    /**
     * Dispatches on payType; index is the position of the rule in vipRules.
     */
    public void pay(int index) {
        if (payType == 0) payByWechat(index);
        else payByAlipay(index);
    }

    /**
     * Validates the rule at index, requests an order string from the server, then runs the Alipay
     * flow on its own thread.
     */
    private void payByAlipay(int index) {

        // Cleared first so that a pending state from an earlier attempt cannot trigger the popup
        // for this one.
        payPending = false;

        // A null list or an out-of-range index falls through to the same support dialog as a null
        // rule.
        if (vipRules != null && vipRules.size() > index) {
            PayVipInfo vipInfo = vipRules.get(index);
            if (vipInfo == null) {
                new RequestWindow.RequestWindowBuilder(mActivity)
                        .setTitle("温馨提示")
                        .setMessage("支付信息错误，请联系客服")
                        .build()
                        .showAtLocation(rl_btn1, Gravity.CENTER, 0, 0);
            } else {
                showLoading();
                // The rule id is sent as a string and the amount comes from the rule. The request
                // runs on the IO scheduler and its callbacks run on the main thread.
                EngineProvider.getInstance().getPayEngine().getAliOrder(vipInfo.getId() + "", vipInfo.getPreferentialMoney(), "抽奖充值").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Observer<BaseResult<String>>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(BaseResult<String> result) {
                                if (result != null) {
                                    // If checkParams fails, a code other than 200 shows the server
                                    // message, while code 200 shows it only when data is non-null.
                                    // Otherwise nothing is shown and onComplete just hides the
                                    // loading indicator.
                                    if (result.checkParams()) {
                                        dismissLoading();
                                        final String data = result.getData();
                                        if (!StringUtils.isEmpty(data)) {
                                            // 支付宝调用在子线程中执行
                                            Runnable payRunnable = new Runnable() {

                                                @Override
                                                public void run() {
                                                    // payV2 blocks until the Alipay flow ends, which is
                                                    // why this runs on a worker thread; true asks the
                                                    // SDK to show its own loading UI.
                                                    Map<String, String> result = payTask.payV2(data, true);
                                                    if (result != null) {
                                                        AuthResult authResult = new AuthResult(result, true);
                                                        String resultStatus = authResult.getResultStatus();
                                                        // Only status "9000" marks the payment pending; any
                                                        // other status leaves payPending false and shows
                                                        // nothing.
                                                        if (TextUtils.equals(resultStatus, "9000")) {
                                                            payPending = true; //设置等待
                                                            // payPending is set before the message is sent, so
                                                            // showPayPopup, running on the handler's thread,
                                                            // sees it as true.
                                                            handler.sendEmptyMessage(SDK_PAY_FLAG);
                                                        }
                                                    } else {
                                                        // Posted through the handler because this branch
                                                        // runs on the worker thread.
                                                        handler.post(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                ToastUtils.showToast("支付失败：调起支付宝失败");
                                                            }
                                                        });
                                                    }
                                                }
                                            };

                                            // Each attempt starts a new thread.
                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();
                                        } else {
                                            ToastUtils.showToast("支付失败：接口错误");
                                        }
                                    } else if (result.getCode() != 200) {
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

                            @Override
                            public void onError(Throwable e) {
                                // Uses the current connectivity to tell an offline failure apart
                                // from a server or parsing error.
                                e.printStackTrace();
                                dismissLoading();
                                if (NetworkUtils.isNetworkConnected(mActivity)) {
                                    ToastUtils.showToast("支付失败：接口未知错误");
                                } else {
                                    ToastUtils.showToast(getString(R.string.error_message_no_net));
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Hides the loading indicator after a completed request, including
                                // the failure branches of onNext that do not hide it themselves.
                                dismissLoading();
                            }
                        }
                );

            }
        } else {
            new RequestWindow.RequestWindowBuilder(mActivity)
                    .setTitle("温馨提示")
                    .setMessage("支付信息错误，请联系客服")
                    .build()
                    .showAtLocation(rl_btn1, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * The installed-client check runs before payPending is reset or the server is contacted, so a
     * missing client leaves any earlier pending state unchanged.
     */
    private void payByWechat(int index) {

        if (!DeviceUtils.isWeChatInstalled(mContext)) {
            new RequestWindow.RequestWindowBuilder(mActivity)
                    .setTitle("温馨提示")
                    .setMessage("未安装微信客户端，无法完成支付，请安装微信客户端后继续？")
                    .build()
                    .showAtLocation(rl_btn1, Gravity.CENTER, 0, 0);
        } else {
            payPending = false; //设置Pending

            if (vipRules != null && vipRules.size() > index) {
                PayVipInfo vipInfo = vipRules.get(index);
                if (vipInfo == null) {
                    new RequestWindow.RequestWindowBuilder(mActivity)
                            .setTitle("温馨提示")
                            .setMessage("支付信息错误，请联系客服")
                            .build()
                            .showAtLocation(rl_btn1, Gravity.CENTER, 0, 0);
                } else {
                    showLoading();
                    // Same order request as the Alipay path, but the server returns the fields of
                    // a WeChat pay request instead of a single string.
                    EngineProvider.getInstance().getPayEngine().getWxOrder(vipInfo.getId() + "", vipInfo.getPreferentialMoney(), "抽奖充值").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new Observer<BaseResult<OrderInfo>>() {

                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(BaseResult<OrderInfo> result) {
                                    if (result != null) {
                                        if (result.checkParams()) {
                                            OrderInfo orderInfo = result.getData();

                                            if (orderInfo == null) {
                                                ToastUtils.showToast("支付失败：接口错误");
                                            } else {
                                                // The API is created and registered with the app id
                                                // returned in the order, and that id is also saved
                                                // under "sp_key_wx_app_id".
                                                wxApi = WXAPIFactory.createWXAPI(ChooserActivity.this,
                                                        orderInfo.getAppid(), true);
                                                wxApi.registerApp(orderInfo.getAppid());

                                                AppContext.saveString("sp_key_wx_app_id", orderInfo.getAppid());

                                                payReq = new PayReq();
                                                payReq.appId = orderInfo.getAppid();
                                                payReq.partnerId = orderInfo.getPartnerid();
                                                payReq.prepayId = orderInfo.getPrepayid();
                                                payReq.nonceStr = orderInfo.getNoncestr();
                                                payReq.timeStamp = orderInfo.getTimestamp();
                                                // WeChat app payments expect this fixed package
                                                // value.
                                                payReq.packageValue = "Sign=WXPay";
                                                payReq.sign = orderInfo.getSign();

                                                // checkArgs validates the request locally before
                                                // sending. sendReq returning true only means WeChat
                                                // accepted the request; that is when payPending
                                                // becomes true, and onResume shows the popup
                                                // afterwards.
                                                if (!payReq.checkArgs()) {
                                                    ToastUtils.showToast("参数错误，调起支付失败");
                                                } else {
                                                    if (!wxApi.sendReq(payReq)) {
                                                        ToastUtils.showToast("调起支付失败");
                                                    } else payPending = true; //设置Pending
                                                }
                                            }
                                        } else if (result.getCode() != 200) {
                                            ToastUtils.showToast("支付失败：" + result.getMsg());
                                        } else {
                                            // Reached when checkParams fails with code 200,
                                            // regardless of the message.
                                            ToastUtils.showToast("支付失败：接口错误");
                                        }
                                    } else {
                                        ToastUtils.showToast("支付失败：接口错误");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Unlike the Alipay onError, nothing is printed; the user sees
                                    // only the toast.
                                    dismissLoading();
                                    if (NetworkUtils.isNetworkConnected(mActivity)) {
                                        ToastUtils.showToast("支付失败：接口未知错误");
                                    } else {
                                        ToastUtils.showToast(getString(R.string.error_message_no_net));
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    // Hides the loading indicator; onNext on this path never hides
                                    // it itself.
                                    dismissLoading();
                                }
                            }
                    );

                }
            } else {
                new RequestWindow.RequestWindowBuilder(mActivity)
                        .setTitle("温馨提示")
                        .setMessage("支付信息错误，请联系客服")
                        .build()
                        .showAtLocation(rl_btn1, Gravity.CENTER, 0, 0);
            }
        }
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    /**
     * Only request code 0 is handled here; other codes reach super alone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            onResultReceived();
        }
    }
}

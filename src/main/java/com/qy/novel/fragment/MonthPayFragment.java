/*
 * Shows a VIP monthly-subscription page: book groups fetched from the book engine, a list of VIP
 * plans taken from the app config, and a pay-method selector. Clicking a plan asks the pay engine
 * for an order and hands it to Alipay or WeChat. A successful hand-off sets payPending, which lets
 * showPayResultDialog open a countdown popup. Dismissing that popup refreshes the user's VIP
 * status once. WeChat results come back as EventBus events and are matched to the last order by
 * prepayId, so the fragment stays registered from onCreate to onDestroy.
 */
package com.qy.novel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.activity.BaseActivity;
import com.qy.novel.bean.AuthResult;
import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ConfigInfo;
import com.qy.novel.bean.OrderInfo;
import com.qy.novel.bean.PayInfo;
import com.qy.novel.bean.PayVipInfo;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.bean.data.MallGroup;
import com.qy.novel.bean.event.WXPayResultEvent;
import com.qy.novel.bean.result.MallResult;
import com.qy.novel.enums.PayMethod;
import com.qy.novel.holder.BindableViewHolder;
import com.qy.novel.holder.BookItemHolder;
import com.qy.novel.holder.PayVipViewHolder;
import com.qy.novel.pop.CountdownPopup;
import com.qy.novel.pop.RequestWindow;
import com.qy.novel.utils.ToastUtils;
import com.qy.novel.widget.PayMethodView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonthPayFragment extends BaseFragment {

    /**
     * Prepay id of the last WeChat order sent; handleWXPayResult ignores any event whose prepayId
     * differs.
     */
    private String prepayId;
    @BindView(R.id.rv_plate_list)
    RecyclerView rvPlateList;
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.layout_network_error_refresh)
    SwipeRefreshLayout networkRefreshLayout;
    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.rv_pay_info_list)
    RecyclerView rvPayInfoList;
    @BindView(R.id.layout_pay_method)
    PayMethodView payMethodView;

    /**
     * Holds only groups that have at least one book; mallDataCallback drops the empty ones.
     */
    private final List<MallGroup> groups = new ArrayList<>();
    /**
     * Backing list of the plan adapter on rvPayInfoList; row positions index into it.
     */
    private final List<PayVipInfo> vipInfos = new ArrayList<>();
    /**
     * Category list from the last mall response; handed over whole as "set" when a group's
     * more-style is 6.
     */
    private final List<MallClassify> classifies = new ArrayList<>();
    /**
     * Created only inside the config retry runnable in initData, and used by payByAlipay on a
     * worker thread.
     */
    private com.alipay.sdk.app.PayTask alipayTask;
    private IWXAPI wxApi;
    /**
     * Built once on first use by showPayResultDialog and reused for later payments.
     */
    private CountdownPopup payInfoDialog;
    private PayReq payReq;
    /**
     * True once a payment has been handed off or reported paid; cleared on popup dismiss so the
     * VIP refresh runs once per payment.
     */
    private boolean payPending = false;
    /**
     * The list onPayClick bounds-checks and payByAlipay/payByWechat read plans from; while it is
     * empty the retry runnable keeps trying to fill it.
     */
    private final List<PayVipInfo> vipRules = new ArrayList<>();
    /**
     * Set by a plan row click just before onPayClick reads it.
     */
    private int selectedPayIndex;
    private PayMethod payMethod = PayMethod.ZFB;
    /**
     * Main-thread handler for the config retries and for posting Alipay results back from the
     * worker thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so WeChat results are received for the
        // whole fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // Polls the config every 500 ms, starting 500 ms after initData; startTime is taken when
        // the runnable is created, so the 5 s limit counts from then. Example: config ready at 1.2
        // s gives misses at 0.5 s and 1.0 s and a hit at 1.5 s; if it is never ready, the plan
        // list and pay methods stay hidden.
        mainHandler.postDelayed(new Runnable() {
            private final long startTime = System.currentTimeMillis();

            @Override
            public void run() {
                // Once vipRules has been filled, later runs of the runnable do nothing.
                if (vipRules.isEmpty()) {
                    ConfigInfo configInfo = AppContext.getInstance().getConfigInfo();
                    if (configInfo != null && configInfo.getVipRules() != null && !configInfo.getVipRules().isEmpty()) {
                        rvPayInfoList.setVisibility(View.VISIBLE);
                        payMethodView.setVisibility(View.VISIBLE);
                        vipRules.clear();
                        vipRules.addAll(configInfo.getVipRules());
                    } else {
                        payMethodView.setVisibility(View.GONE);
                        rvPayInfoList.setVisibility(View.GONE);
                        // retry for up to 5 seconds until the config is loaded
                        if (System.currentTimeMillis() < startTime + 5000L) {
                            mainHandler.postDelayed(this, 500L);
                        }
                    }
                    // Pay settings are applied on every attempt, even when the plan list is still
                    // missing.
                    if (configInfo != null && configInfo.getPaySetting() != null) {
                        PayInfo payInfo = configInfo.getPaySetting();
                        if (payInfo.getIsWeixinPay() == 0) {
                            payMethodView.hideMethod(PayMethod.WECHAT);
                        }
                        if (payInfo.getIsAliPay() == 0) {
                            payMethodView.hideMethod(PayMethod.ZFB);
                        }
                        // Book-money payment is always hidden on this page; only WeChat and Alipay
                        // can start a payment in onPayClick.
                        payMethodView.hideMethod(PayMethod.BOOK_MONEY);
                        payMethod = PayMethod.ZFB;
                        // defaultPay 2 picks Alipay, 1 picks WeChat, any other value picks book
                        // money.
                        if (payInfo.getDefaultPay() == 2) {
                            payMethod = PayMethod.ZFB;
                        } else if (payInfo.getDefaultPay() == 1) {
                            payMethod = PayMethod.WECHAT;
                        } else {
                            payMethod = PayMethod.BOOK_MONEY;
                        }
                        payMethodView.setSelectedMethod(payMethod);
                    }
                    alipayTask = new com.alipay.sdk.app.PayTask(getActivity());
                    vipInfos.clear();
                    // A null config, plan list or pay setting throws here and is swallowed,
                    // leaving vipInfos empty.
                    try {
                        vipInfos.addAll(AppContext.getInstance().getConfigInfo().getVipRules());
                        rvPayInfoList.getAdapter().notifyDataSetChanged();
                        // Sets the selector again from defaultPay: 1 gives WeChat and any other
                        // value gives Alipay.
                        payMethodView.setSelectedMethod(AppContext.getInstance().getConfigInfo().getPaySetting().getDefaultPay() == 1 ? PayMethod.WECHAT : PayMethod.ZFB);
                    } catch (NullPointerException e) {
                        // ignore
                    }
                }
            }
        }, 500L);
        // Tapping the network-error layout shows the loading view and requests the mall data
        // again.
        bindClick(R.id.layout_network_error, view -> {
            loadingLayout.setVisibility(View.VISIBLE);
            loadMallData();
        });
        rvPlateList.setItemAnimator(new DefaultItemAnimator());
        rvPlateList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // One row per entry in groups; each row's contents are set up in the holder listener,
        // which runs with the bound position.
        rvPlateList.setAdapter(new BindableViewHolder.ViewHolderAdapter()
                .setItemCountProvider(groups::size)
                .setViewHolderFactory((viewGroup, viewType) -> {
                    final BindableViewHolder holder = new BindableViewHolder(viewGroup, R.layout.layout_plate_item);
                    final TextView bottomButton = holder.itemView.findViewById(R.id.tv_bottom_btn);
                    final TextView moreView = holder.itemView.findViewById(R.id.tv_more_top_right);
                    holder.setListener((vh, position) -> {
                        final MallGroup mallGroup = groups.get(position);
                        (vh.itemView.findViewById(R.id.layout_bottom_btn)).setVisibility(mallGroup.getShowMore() == 0 ? View.GONE : View.VISIBLE);
                        moreView.setVisibility(mallGroup.getShowMore() == 1 && !"99".equals(mallGroup.getStyle()) ? View.VISIBLE : View.GONE);
                        ((TextView) vh.itemView.findViewById(R.id.group_name_view)).setText(mallGroup.getTitle());
                        RecyclerView bookRecycler = vh.itemView.findViewById(R.id.recycler_view);
                        // Style "1" gets a four-column grid; every other style gets a vertical
                        // list.
                        if ("1".equals(mallGroup.getStyle())) {
                            bookRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
                        } else if ("2".equals(mallGroup.getStyle())) {
                            bookRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                        } else if ("3".equals(mallGroup.getStyle())) {
                            bookRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                        } else {
                            bookRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                        }

                        // Shared by the bottom button and the top-right link. More-style 3 opens
                        // the classify page for id 9 titled VIP, 6 opens the finish page with all
                        // classifies, 7 opens ranking, and any other value opens classify built
                        // from the group's positionId and title, flagged as a position.
                        View.OnClickListener onClickListener = v -> {
                            if (mallGroup.getShowMoreStyleInInt() == 3) {
                                Bundle data = new Bundle();
                                data.putSerializable("classify", new MallClassify(String.valueOf(9), "VIP"));
                                com.qy.novel.core.Navigator.openFragmentWithBundle(getContext(), "action.classify", data);
                            } else if (mallGroup.getShowMoreStyleInInt() == 6) {
                                Bundle data = new Bundle();
                                data.putSerializable("set", (Serializable) classifies);
                                com.qy.novel.core.Navigator.openFragmentWithBundle(getContext(), "action.finish", data);
                            } else if (mallGroup.getShowMoreStyleInInt() == 7) {
                                com.qy.novel.core.Navigator.openFragment(getContext(), "action.ranking");
                            } else {
                                Bundle data = new Bundle();
                                MallClassify item = new MallClassify("" + mallGroup.getPositionId(), mallGroup.getTitle());
                                item.setPosition(true);
                                data.putSerializable("classify", item);
                                com.qy.novel.core.Navigator.openFragmentWithBundle(getContext(), "action.classify", data);
                            }
                        };
                        bottomButton.setOnClickListener(onClickListener);
                        moreView.setOnClickListener(onClickListener);

                        // A new inner adapter is built on every bind and captures that row's
                        // mallGroup.
                        bookRecycler.setAdapter(new RecyclerView.Adapter() {
                            @Override
                            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                                bindBookItem((BookItemHolder) holder, position);
                            }

                            @NonNull
                            @Override
                            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                                return createBookItemHolder(parent, viewType);
                            }

                            @NonNull
                            public BookItemHolder createBookItemHolder(@NonNull ViewGroup parent, int viewType) {
                                // Style "2" uses the vertical holder, "3" the group holder, "1"
                                // the horizontal holder, and any other style the vertical holder.
                                if ("2".equals(mallGroup.getStyle())) {
                                    return new BookItemHolder.BookVerticalHolder(parent, mallGroup.getFlag());
                                }
                                if ("3".equals(mallGroup.getStyle())) {
                                    return new BookItemHolder.BookGroupHolder(getActivity(), parent, mallGroup.getFlag());
                                }
                                if ("1".equals(mallGroup.getStyle())) {
                                    return new BookItemHolder.BookHorizontalHolder(parent, mallGroup.getFlag());
                                }

                                return new BookItemHolder.BookVerticalHolder(parent, mallGroup.getFlag());
                            }

                            public void bindBookItem(@NonNull BookItemHolder holder, int position) {
                                // Style "3" binds the whole book list into one holder, which is
                                // why getItemCount returns 1 for it.
                                if ("3".equals(mallGroup.getStyle())) {
                                    holder.bindBooks(mallGroup.getData());
                                } else {
                                    final BookInfo info = mallGroup.getData().get(position);
                                    holder.bindBook(info);
                                    holder.getItemView().setOnClickListener(view -> {
                                        // Books in the group with positionId 341 also log an
                                        // analytics click event before the details page opens.
                                        if (mallGroup.getPositionId() == 341) {
                                            MobclickAgent.onEvent(getContext(), "position_all_read_books_click");
                                        }
                                        com.qy.novel.core.Navigator.openBookDetails(((BaseActivity) getActivity()), info);
                                    });
                                }
                            }

                            @Override
                            public int getItemCount() {
                                if ("3".equals(mallGroup.getStyle())) {
                                    return 1;
                                }
                                if (mallGroup.getData() != null) {
                                    return mallGroup.getData().size();
                                } else {
                                    return 0;
                                }
                            }
                        });
                        // Keeps the inner list out of nested scrolling so it scrolls along with
                        // the outer NestedScrollView.
                        bookRecycler.setNestedScrollingEnabled(false);
                        bookRecycler.setFocusable(false);
                    });
                    return holder;
                }));
        rvPlateList.setNestedScrollingEnabled(false);
        rvPlateList.setFocusable(false);

        rvPayInfoList.setNestedScrollingEnabled(false);
        rvPayInfoList.setFocusable(false);
        rvPayInfoList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Rows show vipInfos; a click stores the row position and starts payment with the
        // currently selected method.
        rvPayInfoList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                bindPayVip((PayVipViewHolder) holder, position);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return createPayVipHolder(parent, viewType);
            }

            @NonNull
            public PayVipViewHolder createPayVipHolder(@NonNull ViewGroup parent, int viewType) {
                return new PayVipViewHolder(parent);
            }

            public void bindPayVip(@NonNull PayVipViewHolder holder, int position) {
                holder.bind(vipInfos.get(position));
                holder.itemView.setOnClickListener(v -> {
                    selectedPayIndex = position;
                    onPayClick();
                });
            }

            @Override
            public int getItemCount() {
                return vipInfos.size();
            }
        });

        // Removes itself on the first layout pass so it fires only once, and loads mall data only
        // if no groups are loaded yet.
        ivBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ivBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (groups.isEmpty()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadMallData();
                }
            }
        });
        // Pull-to-refresh reloads; mallDataCallback stops the spinner on both success and error.
        networkRefreshLayout.setOnRefreshListener(() -> loadMallData());
        // Redraws the plan rows when the pay method changes.
        payMethodView.setMethodChangeListener(method -> {
            payMethod = method;
            rvPayInfoList.getAdapter().notifyDataSetChanged();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_month_pay;
    }

    /**
     * Results are handled on the main thread by mallDataCallback.
     */
    private void loadMallData() {
        // Every load subscribes the same mallDataCallback, which replaces the shown groups on
        // success.
        com.qy.novel.core.EngineProvider.getInstance()
                .getBookEngine()
                .getVipIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mallDataCallback);
    }

    private void showPayResultDialog() {
        // Does nothing unless a payment is pending, so a cancelled or failed WeChat result shows
        // no popup.
        if (payPending) {
            hideActivityProgress();
            if (payInfoDialog == null) {
                payInfoDialog = new CountdownPopup.CountdownBuilder(getContext())
                        .setOutsideTouchable(false)
                        .build();
                // The flag is cleared before the refresh, so a dismiss refreshes VIP status at
                // most once, passing the id of the method used.
                payInfoDialog.setOnDismissListener(() -> {
                    if (payPending) {
                        payPending = false;
                        AppContext.getInstance().refreshVipStatusAndRun(activity, false, payMethod.id,() -> {});
                    }
                });
            }
            // Avoids showing the popup twice when a result arrives while it is already open.
            if (!payInfoDialog.isShowing()) {
                payInfoDialog.show(scrollView);
            }
        }
    }

    private void onPayClick() {
        MobclickAgent.onEvent(activity, "vip_page_recharge_num");
        // The analytics event is logged even when the index is out of range, in which case nothing
        // else happens; methods other than WeChat and Alipay start no payment.
        if (selectedPayIndex < 0 || selectedPayIndex >= vipRules.size()) {
            return;
        }
        if (payMethod == PayMethod.WECHAT) {
            payByWechat(selectedPayIndex);
        } else if (payMethod == PayMethod.ZFB) {
            payByAlipay(selectedPayIndex);
        }
    }

    private void payByAlipay(int payIndex) {
        try {
            // Cleared so a previous payment's pending state cannot open the popup for this one.
            payPending = false;
            // An index past the end throws IndexOutOfBoundsException, which the catch below turns
            // into an info window.
            final PayVipInfo vipInfo = vipRules.get(payIndex);
            showActivityProgress();
            com.qy.novel.core.EngineProvider.getInstance()
                    .getPayEngine()
                    .getAliOrder("" + vipInfo.getId(), vipInfo.getMoney(), "主页-包月")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new com.qy.novel.callback.ObserverAdapter<BaseResult<String>>() {
                        @Override
                        public void onNext(BaseResult<String> data) {
                            hideActivityProgress();
                            // A null response or an empty order string is reported as an interface
                            // error.
                            if (data == null || TextUtils.isEmpty(data.getData())) {
                                ToastUtils.showToast("支付失败：接口错误");
                            } else if (data.checkParams()) {
                                // payV2 runs on a new thread and its results are posted back to
                                // the main thread through mainHandler.
                                new Thread(() -> {
                                    Map<String, String> pr = alipayTask.payV2(data.getData(), true);
                                    if (pr != null) {
                                        AuthResult authResult = new AuthResult(pr, true);
                                        String resultStatus = authResult.getResultStatus();
                                        // Status 9000 marks the payment pending and shows the
                                        // popup; any other status shows a cancelled toast.
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            payPending = true;
                                            mainHandler.post(() -> showPayResultDialog());
                                        } else {
                                            mainHandler.post(() -> ToastUtils.showToast(activity, "订单已取消，未完成支付"));
                                        }
                                    } else {
                                        mainHandler.post(() -> ToastUtils.showToast("支付失败：调起支付宝失败"));
                                    }
                                }).start();
                            } else if (data.getCode() != 200 || data.getData() != null) {
                                ToastUtils.showToast("支付失败：" + data.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideActivityProgress();
                            // The failure message depends on whether the device has a network
                            // connection.
                            if (com.qy.novel.utils.NetworkUtils.isNetworkConnected(activity)) {
                                ToastUtils.showToast("支付失败：接口未知错误");
                            } else {
                                ToastUtils.showToast(getString(R.string.error_message_no_net));
                            }
                        }
                    });
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            // Shown when building the order request throws a null or index error.
            new RequestWindow.RequestWindowBuilder(activity)
                    .setTitle("温馨提示")
                    .setMessage("支付信息错误，请联系客服")
                    .build()
                    .showAtLocation(scrollView, Gravity.CENTER, 0, 0);
        }
    }

    private void payByWechat(int payIndex) {
        try {
            payPending = false;
            PayVipInfo vipInfo = vipRules.get(payIndex);
            showActivityProgress();
            com.qy.novel.core.EngineProvider.getInstance()
                    .getPayEngine()
                    .getWxOrder("" + vipInfo.getId(), vipInfo.getMoney(), "主页-包月")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new com.qy.novel.callback.ObserverAdapter<BaseResult<OrderInfo>>() {
                        @Override
                        public void onNext(BaseResult<OrderInfo> data) {
                            hideActivityProgress();
                            try {
                                if (data.checkParams()) {
                                    final OrderInfo result = data.getData();
                                    // The API is created for each order with the app id from the
                                    // response, and that id is saved under "sp_key_wx_app_id".
                                    wxApi = WXAPIFactory.createWXAPI(getContext(), result.getAppid(), true);
                                    wxApi.registerApp(result.getAppid());
                                    AppContext.saveString("sp_key_wx_app_id", result.getAppid());
                                    payReq = new PayReq();
                                    payReq.appId = result.getAppid();
                                    payReq.partnerId = result.getPartnerid();
                                    payReq.prepayId = result.getPrepayid();
                                    payReq.nonceStr = result.getNoncestr();
                                    payReq.timeStamp = result.getTimestamp();
                                    payReq.packageValue = "Sign=WXPay";
                                    payReq.sign = result.getSign();
                                    // Stored before sending so handleWXPayResult can match the
                                    // result event to this order.
                                    prepayId = payReq.prepayId;
                                    // Only a request that passes checkArgs and is accepted by
                                    // sendReq sets payPending; the popup opens later, when the
                                    // result event arrives.
                                    if (!payReq.checkArgs()) {
                                        ToastUtils.showToast("参数错误，调起支付失败");
                                    } else if (!wxApi.sendReq(payReq)) {
                                        ToastUtils.showToast("调起支付失败");
                                    } else {
                                        payPending = true;
                                    }
                                } else if (data.getCode() != 200 ) {
                                    ToastUtils.showToast("支付失败：" + data.getMsg());
                                } else {
                                    ToastUtils.showToast("支付失败：接口错误");
                                }
                            } catch (NullPointerException e) {
                                ToastUtils.showToast("支付失败：接口错误");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideActivityProgress();
                            if (com.qy.novel.utils.NetworkUtils.isNetworkConnected(activity)) {
                                ToastUtils.showToast("支付失败：接口未知错误");
                            } else {
                                ToastUtils.showToast(getString(R.string.error_message_no_net));
                            }
                        }
                    });
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            new RequestWindow.RequestWindowBuilder(activity)
                    .setTitle("温馨提示")
                    .setMessage("支付信息错误，请联系客服")
                    .build()
                    .showAtLocation(scrollView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Shared by every load. Both paths stop the refresh spinner and hide the loading view; errors
     * show the network-error layout and success hides it.
     */
    private com.qy.novel.callback.ObserverAdapter<BaseResult<MallResult>> mallDataCallback = new com.qy.novel.callback.ObserverAdapter<BaseResult<MallResult>>() {
        @Override
        public void onError(Throwable e) {
            if (networkRefreshLayout.isRefreshing()) {
                networkRefreshLayout.setRefreshing(false);
            }
            loadingLayout.setVisibility(View.INVISIBLE);
            networkRefreshLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNext(BaseResult<MallResult> data) {
            if (networkRefreshLayout.isRefreshing()) {
                networkRefreshLayout.setRefreshing(false);
            }
            loadingLayout.setVisibility(View.INVISIBLE);
            networkRefreshLayout.setVisibility(View.INVISIBLE);

            if (data.checkParams()) {
                // Null data returns early and leaves the groups already shown in place.
                if (data.getData() == null) {
                    return;
                }
                classifies.clear();
                classifies.addAll(data.getData().getType());
                List<MallGroup> itemList = data.getData().getGroups();
                groups.clear();
                // Keeps only groups with books. Example: groups holding 3 books, null and an empty
                // list leave just the first.
                for (int i = 0; itemList != null && i < itemList.size(); i++) {
                    MallGroup item = itemList.get(i);
                    if (item.getData() != null && !item.getData().isEmpty()) {
                        groups.add(item);
                    }
                }
                rvPlateList.getAdapter().notifyDataSetChanged();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWXPayResult(WXPayResultEvent event) {
        // Only the result for the last WeChat order counts. -2 shows a cancelled toast, -1 a
        // failure toast, and only 0 leaves payPending true, so only 0 opens the popup.
        if (event.prepayId.equals(prepayId)) {
            if( event.errorCode == -2 ){
                ToastUtils.showToast(getContext(),"订单已取消，未完成支付");
            } else if(event.errorCode == -1 ){
                ToastUtils.showToast(getContext(),"支付失败，未知错误");
            }
            payPending = event.errorCode == 0;
            showPayResultDialog();
        }
    }
}

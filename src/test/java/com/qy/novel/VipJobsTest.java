/*
 * Drives the VIP screens under Robolectric against the backend from TestBackend, checking what
 * they show, which screen each tap starts and which orders they create. Each test begins with tab,
 * which fetches the config as the splash does and builds MainActivity with one tab selected.
 * Screens started from there are built from the intent that next takes from the activity that
 * started them. Helpers find views by visible text, detect started screens and window-manager
 * popups, and order wraps a click to pick out the one new order on the backend by its index. All
 * waiting goes through await, which runs the main looper's clock.
 */
package com.qy.novel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.qy.novel.activity.ChooserActivity;
import com.qy.novel.activity.MainActivity;
import com.qy.novel.activity.VipBookLibraryActivity;
import com.qy.novel.activity.VipCenterActivity;
import com.qy.novel.core.Navigator;
import com.qy.novel.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.analytics.MobclickAgent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import backend.Backend;

import static com.qy.novel.StartTest.shows;
import static com.qy.novel.DetailsJobsTest.find;
import static com.qy.novel.TestBackend.await;
import static com.qy.novel.TestBackend.next;
import static com.qy.novel.TestBackend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP tab, the VIP library, the monthly tab, the VIP center, the card offer and WeChat's pay
 * result, against the stand-in backend, where no order is ever paid.
 */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {

    /** Fetches the config as the splash does, opens the main screen and selects a tab. */
    private static MainActivity tab(int id) throws Exception {
        // TestBackend.get points the "novel.backend" setting at this sandbox's backend and turns
        // ButterKnife clicks back on, so it has to run before the config fetch that uses that
        // address.
        TestBackend.get();
        AppContext.getInstance().fetchConfig();
        // The config answer lands on the main thread, so await keeps running the looper until it
        // is set; MainActivity is built only after this, once the config is there.
        await(() -> AppContext.getInstance().getConfigInfo() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The caller waits for the tab's content itself, since the tab loads it from the backend
        // after this click.
        main.findViewById(id).performClick();
        return main;
    }

    /** Clicks the nearest clickable view around the shown text. */
    private static void click(View root, String text) {
        // Idling first lets posted answers and pending layouts land, so find searches the current
        // view tree.
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static boolean opens(Activity from, String screen) throws InterruptedException {
        // next waits for a started intent and consumes it, so each call checks only the latest
        // start; the match is on the class name after its last dot, so "WebActivity" matches
        // "com.qy.novel.activity.WebActivity".
        return next(from).getComponent().getClassName().endsWith("." + screen);
    }

    private static boolean popup(String text) {
        // Dialogs and popups are added to the window manager, not to the activity's view tree, so
        // every view it holds is searched for the text.
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews().stream().anyMatch(v -> shows(v, text));
    }

    /** Runs the click and waits for the order it creates on the backend, which stays unpaid. */
    private static Map<String, String> order(Runnable click, String method, String name) throws Exception {
        // The backend lives on across tests in one sandbox and keeps earlier orders, so the list
        // size before the click is the index of the new order; with 2 orders already there, the
        // new one is orders().get(2).
        Backend backend = TestBackend.get();
        int count = backend.orders().size();
        click.run();
        await(() -> backend.orders().size() > count);
        Map<String, String> order = backend.orders().get(count);
        // Every order made here must carry the pay method, the book name sent as
        // last_watch_novel_name, and the status "unpaid".
        assertEquals(method, order.get("method"));
        assertEquals(name, order.get("last_watch_novel_name"));
        assertEquals("unpaid", order.get("status"));
        return order;
    }

    @Test
    public void vipTabShowsTheUserAndBooksOpensItsScreensAndItsDotsFollowAfterARefresh() throws Exception {
        MainActivity main = tab(R.id.tab_vip);
        View root = main.getWindow().getDecorView();
        // All three must show at once, so both the book list and the user info have arrived before
        // the refresh.
        await(() -> shows(root, "VIP畅销") && shows(root, "书友10001") && shows(root, "一键开通"));
        SwipeRefreshLayout refresh = root.findViewById(R.id.layout_swipe_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        ViewGroup dots = root.findViewById(R.id.mall_banner_cursor_layout);
        // The banner then has one dot per page, three here, and the books are shown again after
        // the reload.
        await(() -> shows(root, "VIP畅销") && dots.getChildCount() == 3);
        ((ViewPager) root.findViewById(R.id.mall_banner_view)).setCurrentItem(1);
        // Moving the pager to page 1 must select dot 1 and clear dot 0, so the dots follow the
        // pager.
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());

        // Each pair is the text to tap and the screen it must start.
        String[][] entries = {{"VIP书库", "VipBookLibraryActivity"}, {"会员特权", "WebActivity"},
                {"一键开通", "VipCenterActivity"}, {"更多", "FragmentActivity"}, {"星河剑主", "BookDetailsActivity"}};
        // opens consumes each started intent, so each pass checks only the screen its own click
        // started.
        for (String[] entry : entries) {
            click(root, entry[0]);
            assertTrue(entry[0], opens(main, entry[1]));
        }
    }

    /** Drags the list up slowly, as a finger would, until its end shows; letting go leaves it at rest. */
    private static void dragToEnd(RecyclerView list) {
        // At most five drags, stopping as soon as the list can no longer scroll down.
        for (int n = 0; n < 5 && list.canScrollVertically(1); n++) {
            drag(list);
        }
    }

    private static void drag(RecyclerView list) {
        // Eleven events 500 ms apart: DOWN at y=400, MOVEs 40 px up each time to y=40 at i=9, then
        // UP at i=10 still at y=40 because Math.min caps i at 9, so the finger stops before it
        // lifts and the list does not fling on.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 500L, action, 100, 400 - Math.min(i, 9) * 40, 0));
        }
    }

    @Test
    public void vipLibraryLoadsTheNextPageOfTenAtTheEnd() throws Exception {
        MainActivity main = tab(R.id.tab_vip);
        await(() -> shows(main.getWindow().getDecorView(), "VIP书库"));
        click(main.getWindow().getDecorView(), "VIP书库");
        // The library is built from the intent the VIP tab started, so it gets whatever extras
        // that tab put in.
        Activity library = Robolectric.buildActivity(VipBookLibraryActivity.class, next(main)).setup().get();
        RecyclerView list = library.findViewById(R.id.rv_vip_books);
        // The first page holds ten books; waiting until no layout is pending lets
        // canScrollVertically see the laid-out list.
        await(() -> list.getAdapter().getItemCount() == 10 && !list.isLayoutRequested());
        dragToEnd(list);
        // A second drag at the end while page 2 is on its way asks for nothing more.
        drag(list);
        // Thirteen means the second page brought three books, fewer than ten.
        await(() -> list.getAdapter().getItemCount() == 13 && !list.isLayoutRequested());
        dragToEnd(list);
        // Reaching the end again after that short page shows the "没有更多数据" toast, and the count
        // stays at 13.
        await(() -> toast().equals("没有更多数据"));
        assertEquals(13, list.getAdapter().getItemCount());
        // A book from the list opens its details, and the search entry opens search.
        click(library.getWindow().getDecorView(), "边关十三年");
        assertTrue(opens(library, "BookDetailsActivity"));
        click(library.getWindow().getDecorView(), "搜索");
        assertTrue(opens(library, "SearchActivity"));
    }

    @Test
    public void monthTabShowsThePlansAndPaysWithTheChosenMethodUnpaid() throws Exception {
        MainActivity main = tab(R.id.tab_month_pay);
        View root = main.getWindow().getDecorView();
        // Plan prices show with two decimals, as in "只需15.00元".
        await(() -> shows(root, "只需15.00元") && shows(root, "只需120.00元") && shows(root, "全站热读"));
        // Alipay is checked from the start, so tapping the 40.00 plan makes an alipay order whose
        // money is "40.00".
        assertTrue(((CompoundButton) find(root, "支付宝")).isChecked());
        assertEquals("40.00", order(() -> click(root, "只需40.00元"), "alipay", "主页-包月").get("money"));
        // The order stays unpaid, so the payment ends with the cancel toast and the user's isVip
        // stays 0.
        await(() -> toast().equals("订单已取消，未完成支付"));
        assertEquals(0, AppContext.getInstance().getUserInfo().getIsVip());

        click(root, "夜行咖啡馆");
        assertTrue(opens(main, "BookDetailsActivity"));
        // A tap on a book in the hot-read list must have logged "position_all_read_books_click".
        assertTrue(MobclickAgent.getEvents().contains("position_all_read_books_click"));
        click(root, "查看更多");
        // "查看更多" starts an intent by the action "action.classify" rather than by class, so its
        // action is checked.
        assertEquals("action.classify", next(main).getAction());
    }

    @Test
    public void vipCenterFromTheReadersGatePaysForTheBookUnpaid() throws Exception {
        MainActivity main = tab(R.id.tab_vip);
        // openVipPopCenter starts the VIP center for the book "星河剑主", which then shows up as the
        // order's last_watch_novel_name.
        Navigator.openVipPopCenter(main, "星河剑主");
        Activity center = Robolectric.buildActivity(VipCenterActivity.class, next(main)).setup().get();
        View root = center.getWindow().getDecorView();
        // These are checked with no wait, so the center's user, price and help entry are on screen
        // as soon as setup returns.
        assertTrue(shows(root, "书友10001") && shows(root, "￥15.00") && shows(root, "支付遇到问题"));
        assertTrue(root.findViewById(R.id.iv_wx_select).isShown() && root.findViewById(R.id.iv_zfb_select).isShown());
        ((RecyclerView) root.findViewById(R.id.recyclerView)).scrollToPosition(1);
        await(() -> shows(root, "季卡"));
        click(root, "季卡");
        assertTrue(shows(root, "￥40.00"));
        // Choosing "季卡" shows ￥40.00 and makes the order's vip_type "2", still paid by alipay by
        // default.
        assertEquals("2", order(() -> click(root, "立即开通"), "alipay", "星河剑主").get("vip_type"));

        root.findViewById(R.id.iv_wx_select).performClick();
        click(root, "立即开通");
        // With WeChat chosen and no WeChat package installed, paying shows the not-installed
        // popup.
        assertTrue(popup("未安装微信客户端"));
        // With WeChat there, the request carries the order's sign from the backend.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.signatures = new Signature[]{new Signature("01")};
        // The package manager now holds com.tencent.mm with one signature, so the next tap goes
        // ahead with a wechat order.
        shadowOf(center.getPackageManager()).installPackage(wechat);
        Map<String, String> wx = order(() -> click(root, "立即开通"), "wechat", "星河剑主");
        // payReq is a private field of the center, set once the order's answer arrives; its sign
        // must be the one the backend put on the order.
        await(() -> ReflectionHelpers.getField(center, "payReq") != null);
        assertEquals(wx.get("sign"), ((PayReq) ReflectionHelpers.getField(center, "payReq")).sign);
        click(root, "会员特权");
        assertTrue(opens(center, "WebActivity"));
        // Both the page-open and the recharge events must have been logged by now.
        assertTrue(MobclickAgent.getEvents().containsAll(Arrays.asList("vip_page_open_num", "vip_page_recharge_num")));
    }

    @Test
    public void cardOfferTurnsACardAndPaysWithTheGivenType() throws Exception {
        MainActivity main = tab(R.id.tab_vip);
        // The second argument picks how the offer pays: with 1 the card makes an alipay order
        // here, with 0 it leads to WeChat.
        Navigator.openChooser(main, 1);
        Activity chooser = Robolectric.buildActivity(ChooserActivity.class, next(main)).setup().get();
        View root = chooser.getWindow().getDecorView();
        // Turning card 2 shows "季卡特惠" and makes card 1 unclickable, so only one card can be
        // turned.
        root.findViewById(R.id.rl_btn2).performClick();
        assertTrue(shows(root, "季卡特惠"));
        assertFalse(root.findViewById(R.id.rl_btn1).isClickable());
        // The turned card's button makes an order of 30.00 recorded under the name "抽奖充值".
        assertEquals("30.00", order(() -> root.findViewById(R.id.iv_card_btn2).performClick(), "alipay", "抽奖充值").get("money"));
        chooser.onBackPressed();
        // Back alone leaves the offer open; only "放弃优惠" finishes it.
        assertFalse(chooser.isFinishing());
        click(root, "放弃优惠");
        assertTrue(chooser.isFinishing());

        Navigator.openChooser(main, 0);
        Activity wechat = Robolectric.buildActivity(ChooserActivity.class, next(main)).setup().get();
        wechat.findViewById(R.id.rl_btn1).performClick();
        wechat.findViewById(R.id.iv_card_btn1).performClick();
        // This offer pays by WeChat, which is not installed in this test, so its button shows the
        // not-installed popup.
        assertTrue(popup("未安装微信客户端"));
    }

    @Test
    public void monthTabPaysByWeChatWhoseResultShowsThePopupAndRefreshesTheVipState() throws Exception {
        MainActivity main = tab(R.id.tab_month_pay);
        View root = main.getWindow().getDecorView();
        await(() -> shows(root, "只需15.00元"));
        // Picking WeChat first makes the next order a wechat one; with no WeChat client the launch
        // fails with the "调起支付失败" toast.
        click(root, "微信");
        Map<String, String> order = order(() -> click(root, "只需15.00元"), "wechat", "主页-包月");
        await(() -> toast().equals("调起支付失败"));

        // WeChat answers through its SDK's channel to the app's pay entry.
        PayResp resp = new PayResp();
        // The result must name the order's prepayid; errCode 0 reports the pay as done on WeChat's
        // side.
        resp.prepayId = order.get("prepayid");
        resp.errCode = 0;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = main.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.content = "weixin://pay";
        // send writes the result bundle into an intent for the app's WXPayEntryActivity and starts
        // it, so that intent is taken from the application.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        // On a result the entry shows the confirming popup while it asks the backend.
        assertTrue(popup("正在确认支付结果"));
        // Five seconds of looper time let the delayed check run; the backend still has the order
        // unpaid, so the toast says the user is not VIP and the popup goes away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> toast().equals("未完成支付，当前不是VIP"));
        assertFalse(popup("正在确认支付结果"));
    }
}

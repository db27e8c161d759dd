/*
 * Static entry points that start the app's screens with Intents, putting each screen's inputs
 * under string extra keys that the receiving activity reads. One method posts an EventBus event to
 * switch a pager instead of starting a screen. Methods that take a BaseActivity or Activity can
 * set transition animations after startActivity, and the others take any Context. A shared static
 * timestamp drops openVipPopCenter calls that come too close together.
 */
package com.qy.novel.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.activity.BaseActivity;
import com.qy.novel.activity.BookDetailsActivity;
import com.qy.novel.activity.ChooserActivity;
import com.qy.novel.activity.FragmentActivity;
import com.qy.novel.activity.MainActivity;
import com.qy.novel.activity.ReadActivity;
import com.qy.novel.activity.SearchActivity;
import com.qy.novel.activity.SettingActivity;
import com.qy.novel.activity.VipBookLibraryActivity;
import com.qy.novel.activity.VipCenterActivity;
import com.qy.novel.activity.WebActivity;
import com.qy.novel.bean.TabInfo;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.bean.event.PagerControlEvent;
import com.qy.novel.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class Navigator {

    /**
     * Time in milliseconds of the last accepted openVipPopCenter call, shared by all callers. It
     * starts at 0, so the first call always passes the 500 ms check.
     */
    private static long lastClickTime;

    public static void openMainActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition has to come right after startActivity to apply to this
        // transition.
        activity.overridePendingTransition(R.anim.animator_fade_in, R.anim.animator_fade_out);
    }

    public static void openBookDetails(BaseActivity activity, BookInfo bookInfo) {
        Intent intent = new Intent(activity, BookDetailsActivity.class);
        // The key bookInfo must match the key the details screen reads the book from.
        intent.putExtra("bookInfo", bookInfo);
        activity.startActivity(intent);
    }

    public static void openSettings(Context context) {
        Intent it = new Intent(context, SettingActivity.class);
        context.startActivity(it);
    }

    public static void openSearch(Context context) {
        Intent it = new Intent(context, SearchActivity.class);
        context.startActivity(it);
    }

    public static void openSearchWithQuery(Context context, int type, String keyword) {
        Intent it = new Intent(context, SearchActivity.class);
        // The keys come from SearchActivity's own constants, so the sender and the receiver share
        // one definition.
        it.putExtra(SearchActivity.EXTRA_SEARCH_KEYWORD, keyword);
        it.putExtra(SearchActivity.EXTRA_SEARCH_TYPE, type);
        context.startActivity(it);
    }

    public static void openVipBookLibrary(Context context) {
        Intent it = new Intent(context, VipBookLibraryActivity.class);
        context.startActivity(it);
    }

    public static void openFragment(Context context, String action) {
        // Passing null still puts an extra under the bundle key, and its value is null.
        openFragmentWithBundle(context, action, null);
    }

    public static void openFragmentWithBundle(Context context, String action, Bundle bundle) {
        Intent it = new Intent(context, FragmentActivity.class);
        it.putExtra("bundle", bundle);
        // The action is carried on the Intent itself rather than as an extra, so the receiver
        // reads it with getAction().
        it.setAction(action);
        context.startActivity(it);
    }

    /**
     * The cast needs a list that implements Serializable, such as ArrayList. Otherwise it throws
     * ClassCastException. The action and the key "set" must match what the receiver of this event
     * checks.
     */
    public static void postPagerControl(List<MallClassify> position) {
        PagerControlEvent pagerControlEvent = new PagerControlEvent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", (Serializable) position);
        pagerControlEvent.setAction(PagerControlEvent.ACTION_OPEN_CLASSIFY_PAGER);
        pagerControlEvent.setBundle(bundle);
        org.greenrobot.eventbus.EventBus.getDefault().post(pagerControlEvent);
    }

    public static void openReader(Context context, BookInfo bookInfo) {
        // ReadActivity builds its own Intent, so the extras it needs are decided there and not
        // here.
        ReadActivity.start(context, bookInfo);
    }

    public static void openVipCenterWithName(
            Context context, String novelName) {
        Intent it = new Intent(context, VipCenterActivity.class);
        // novel_name is the same key openVipPopCenter uses, while openVipCenter sends no name at
        // all.
        it.putExtra("novel_name", novelName);
        context.startActivity(it);
    }

    public static void openVipPopCenter(Activity activity, String novelName) {
        long nowTime = System.currentTimeMillis();
        // Example: calls at 1000 ms and 1300 ms. The second is 300 ms later and returns early, and
        // lastClickTime stays 1000, so a call at 1600 ms is accepted.
        if (nowTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = nowTime;
        Intent it = new Intent(activity, VipCenterActivity.class);
        it.putExtra("novel_name", novelName);
        activity.startActivity(it);
        // The slide animation needs an Activity, which is why this method doesn't accept a plain
        // Context.
        activity.overridePendingTransition(R.anim.fragment_translation_from_b, R.anim.fragment_translation_to_t);
    }

    public static void openVipCenter(Context context) {
        Intent it = new Intent(context, VipCenterActivity.class);
        context.startActivity(it);
    }

    public static void openChooser(Context context, int type) {
        Intent it = new Intent(context, ChooserActivity.class);
        it.putExtra("type", type);
        context.startActivity(it);
    }

    public static void openWeb(BaseActivity activity, String targetUrl) {
        Intent it = new Intent(activity, WebActivity.class);
        it.putExtra("url", targetUrl);
        activity.startActivity(it);
    }

    public static void openTabWeb(BaseActivity activity) {
        // Nothing opens when the app has no TabInfo loaded.
        TabInfo tabInfo = AppContext.getInstance().getTabInfo();
        if (tabInfo != null) {
            Intent it = new Intent(activity, WebActivity.class);
            String url = tabInfo.getH5Url();
            // A null or empty H5 address falls back to a fixed default address.
            if (StringUtils.isEmpty(url)) {
                url = "http://h5.example:83/yingshi/?qd=xiaoshuo_1";
            }
            it.putExtra("url", url);
            // openWeb sends no type extra and this method sends 3, so WebActivity can tell the two
            // kinds of opening apart.
            it.putExtra("type", 3);
            activity.startActivity(it);
        }
    }
}

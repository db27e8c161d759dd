/*
 * Robolectric tests of the store tab fragment (tag "tab1") inside MainActivity, fed by
 * TestBackend: the banner turning, group grids and their "more" and bottom buttons, the categories
 * overlay, leaving before an answer, and retrying after a failed load. The static helpers are
 * shared: store waits until "新书速递" shows, so later lookups find views laid out. next takes each
 * started Intent in turn and checks its class, and extra reads from its "bundle" extra.
 */
package com.qy.novel;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qy.novel.activity.BookDetailsActivity;
import com.qy.novel.activity.FragmentActivity;
import com.qy.novel.activity.MainActivity;
import com.qy.novel.activity.SearchActivity;
import com.qy.novel.activity.VipCenterActivity;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.data.MallClassify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store tab as MainActivity shows it, with its channels and the category overlay. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    static MainActivity main() throws Exception {
        TestBackend.get();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Null until the fragment is added and has a view, which the await conditions check first.
     */
    static View mall(MainActivity main) {
        Fragment mall = main.getSupportFragmentManager().findFragmentByTag("tab1");
        return mall == null ? null : mall.getView();
    }

    static MainActivity store() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.tab_mall).performClick();
        TestBackend.await(() -> mall(main) != null && StartTest.shows(mall(main), "新书速递"));
        return main;
    }

    /**
     * Takes the next started Intent, so calls check starts in the order they came.
     */
    static Intent next(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Checks the action first, then reads key from the Intent's "bundle" Bundle.
     */
    static Serializable extra(Intent intent, String action, String key) {
        assertEquals(action, intent.getAction());
        return intent.getBundleExtra("bundle").getSerializable(key);
    }

    /** Drags down as a finger does; Robolectric's animations skip the spinner's onAnimationEnd, which starts the refresh. */
    static void pull(View layout) throws Exception {
        // Events go from y = 5 to 405 in steps of 20 with increasing times, 21 in all: action 0
        // (down) at 5, 1 (up) at 405, 2 (move) between.
        long t = 0;
        for (int y = 5; y <= 405; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, t++, y == 5 ? 0 : y == 405 ? 1 : 2, 100, y, 0));
        }
        // The private mCircleView's onAnimationEnd is found and invoked through reflection.
        Field spinner = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        spinner.setAccessible(true);
        Method end = spinner.getType().getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner.get(layout));
    }

    @Test
    public void storeTurnsItsBannerAndOpensWhatEachEntryNames() throws Exception {
        MainActivity main = store();
        View mall = mall(main);
        ViewGroup dots = mall.findViewById(R.id.mall_banner_cursor_layout);
        // 4.1 seconds of looper time turn the banner once, to item 1, with dot 1 selected and dot
        // 0 not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(1, ((ViewPager) mall.findViewById(R.id.mall_banner_view)).getCurrentItem());
        assertTrue(dots.getChildCount() == 3 && dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());

        RecyclerView groups = mall.findViewById(R.id.recycler_view);
        RecyclerView grid = groups.getChildAt(0).findViewById(R.id.recycler_view);
        // The first group's grid has four columns.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The third group's grid shows one child.
        assertEquals(1, ((RecyclerView) groups.getChildAt(2).findViewById(R.id.recycler_view)).getChildCount());
        grid.getChildAt(0).performClick();
        assertEquals("星河剑主", ((BookInfo) next(main, BookDetailsActivity.class).getSerializableExtra("bookInfo")).getName());

        // "more": 主编力荐 its position, 热门连载 the rankings, 精品完结 the finished books, VIP专区 the VIP books
        groups.getChildAt(0).findViewById(R.id.tv_more_top_right).performClick();
        MallClassify position = (MallClassify) extra(next(main, FragmentActivity.class), "action.classify", "classify");
        // 主编力荐 opens a position classify with id "341".
        assertTrue(position.isPosition() && position.getId().equals("341"));
        groups.getChildAt(1).findViewById(R.id.tv_bottom_btn).performClick();
        assertEquals("action.ranking", next(main, FragmentActivity.class).getAction());
        groups.getChildAt(2).findViewById(R.id.tv_bottom_btn).performClick();
        assertEquals(4, ((List<?>) extra(next(main, FragmentActivity.class), "action.finish", "set")).size());
        groups.getChildAt(3).findViewById(R.id.tv_bottom_btn).performClick();
        assertEquals("9", ((MallClassify) extra(next(main, FragmentActivity.class), "action.classify", "classify")).getId());
        // The fourth group has no top-right more, and the fifth no bottom button.
        assertEquals(View.GONE, groups.getChildAt(3).findViewById(R.id.tv_more_top_right).getVisibility());
        assertEquals(View.GONE, groups.getChildAt(4).findViewById(R.id.layout_bottom_btn).getVisibility());

        mall.findViewById(R.id.title_layout_search_bar).performClick();
        next(main, SearchActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        mall.findViewById(R.id.iv_vip_img).performClick();
        next(main, VipCenterActivity.class);
    }

    @Test
    public void categoriesChannelShowsTheOverlayWhoseCategoriesOpenTheirLists() throws Exception {
        MainActivity main = store();
        ((RecyclerView) mall(main).findViewById(R.id.mall_channel_view)).getChildAt(1).performClick();
        // Channel 1 opens the categories overlay, found as the fragment in the content frame.
        TestBackend.await(() -> overlay(main) != null && overlay(main).getView() != null);
        RecyclerView grid = overlay(main).getView().findViewById(R.id.recycler_view);
        // The overlay lists four categories.
        TestBackend.await(() -> grid.getChildCount() == 4);
        grid.getChildAt(0).performClick();
        MallClassify type = (MallClassify) extra(next(main, FragmentActivity.class), "action.classify", "classify");
        // The first category opens classify "1" as a category, not a position.
        assertTrue(type.getId().equals("1") && !type.isPosition());
        overlay(main).getView().findViewById(R.id.close_view).performClick();
        // Close removes the overlay fragment.
        TestBackend.await(() -> overlay(main) == null);
    }

    @Test
    public void leavingBeforeTheStoreAnswersLeavesTheAnswerUnused() throws Exception {
        TestBackend.get();
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Errors RxJava cannot deliver go to errors rather than the default handler, so an answer
        // reaching a destroyed screen would show up here.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            main.get().findViewById(R.id.tab_mall).performClick();
            main.get().getSupportFragmentManager().executePendingTransactions();
            // The store asks once laid out; its answer comes on the main looper, after the leave.
            main.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
            // Destroys the screen, gives the backend a second to answer, then runs the main looper
            // where that answer arrives.
            main.pause().stop().destroy();
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.emptyList(), errors);
        } finally {
            // Resetting in finally keeps the handler from reaching other tests.
            RxJavaPlugins.reset();
        }
    }

    /**
     * Whatever fragment sits in the content frame; null once it is removed.
     */
    static Fragment overlay(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void failedLoadShowsTheNetworkViewAndPullingRetries() throws Exception {
        // Connectivity reports disconnected and the backend is down, so the store's load fails and
        // its network error view shows.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setNetworkInfo(0,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 0, 0, false, NetworkInfo.State.DISCONNECTED));
        MainActivity main = main();
        TestBackend.get().setDown(true);
        try {
            main.findViewById(R.id.tab_mall).performClick();
            TestBackend.await(() -> mall(main) != null
                    && mall(main).findViewById(R.id.layout_network_error).getVisibility() == View.VISIBLE);
        } finally {
            // The backend is up again before the pull, so the retry loads the groups.
            TestBackend.get().setDown(false);
        }
        pull(mall(main).findViewById(R.id.refresh_layout));
        TestBackend.await(() -> StartTest.shows(mall(main), "主编力荐"));
    }
}

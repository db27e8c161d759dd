/*
 * Robolectric tests that drive the book details screen: opening it from the store tab, its header
 * and description toggle, tag search, recommended books and the VIP link, the sliding catalog
 * panel with its failure row, and the read and shelf buttons. The shared helpers find a view by
 * its visible text, climb to the nearest view that takes clicks, click and then drain the main
 * looper, and read the chapter out of a reader intent. Each test calls TestBackend.get() before
 * building activities and polls with TestBackend.await for anything loaded asynchronously. Screens
 * the code starts are only recorded as intents, so each one is built explicitly from the intent
 * TestBackend.next returns, in the order the screens open.
 */
package com.qy.novel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qy.novel.activity.BookDetailsActivity;
import com.qy.novel.activity.MainActivity;
import com.qy.novel.activity.ReadActivity;
import com.qy.novel.activity.SearchActivity;
import com.qy.novel.activity.VipCenterActivity;
import com.qy.novel.adapter.PagerLoadingAdapter;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.core.Navigator;
import com.qy.novel.core.ReadSettings;
import com.qy.novel.dao.helper.BookInfoDatabaseHelper;
import com.qy.novel.fragment.CatalogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static com.qy.novel.TestBackend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book details, its catalog, its read and shelf buttons, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class DetailsJobsTest {

    /**
     * Depth-first, pre-order search that returns the first TextView whose text contains the given
     * text, so a partial match such as a word count inside a longer label also counts. A view that
     * is not VISIBLE is skipped together with its whole subtree, and null comes back when nothing
     * matches.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Asserts the text is on screen, using the text as the failure message, then walks up from the
     * matching TextView to the first ancestor, or the view itself, that has a click listener. Rows
     * often put their listener on a container rather than on the label.
     */
    static View clickable(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** Clicks, then runs what the click posted (ButterKnife takes no click until then). */
    static void click(View view) {
        view.performClick();
        // A zero duration runs only the tasks already due on the main looper, without moving its
        // clock.
        idle(0);
    }

    static void click(View root, String text) {
        click(clickable(root, text));
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that becomes due on
     * the way.
     */
    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static int chapter(Intent reader) {
        // The reader gets its book as the serializable "novel_info" extra, and the chapter to open
        // is read from that book.
        return ((BookInfo) reader.getSerializableExtra("novel_info")).getReadChapter();
    }

    /** The store tab's 大唐驿丞 (book 401) opens its details. */
    private static BookDetailsActivity openFromStore() throws Exception {
        TestBackend.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mall).performClick();
        View root = main.getWindow().getDecorView();
        // The store list loads asynchronously; clicking before the title shows would fail the
        // assertion in clickable.
        TestBackend.await(() -> StartTest.shows(root, "大唐驿丞"));
        click(root, "大唐驿丞");
        // The click only records the start intent, so the details activity is built and set up
        // from it here.
        return Robolectric.buildActivity(BookDetailsActivity.class, next(main)).setup().get();
    }

    private static CatalogFragment openCatalog(BookDetailsActivity details) {
        click(details.findViewById(R.id.book_catalog_btn));
        // Gives delayed work posted within a second time to run, so the panel has finished sliding
        // in before it is checked.
        idle(1000);
        // Returns the first CatalogFragment the manager holds, and throws AssertionError when
        // there is none.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof CatalogFragment) return (CatalogFragment) f;
        }
        throw new AssertionError("no catalog");
    }

    @Test
    public void detailsShowTheBookAndLeadToSearchRecommendedBooksAndVip() throws Exception {
        TestBackend.get();
        // The config is fetched and awaited first, so it is already in place when the details
        // screen is created.
        AppContext.getInstance().fetchConfig();
        TestBackend.await(() -> AppContext.getInstance().getConfigInfo() != null);
        BookDetailsActivity details = openFromStore();
        View root = details.getWindow().getDecorView();
        // The recommended books arrive with the details response, so once one of them shows, the
        // other fields below can be checked without waiting.
        TestBackend.await(() -> StartTest.shows(root, "江城神医"));
        // Each expected text is asserted on its own, with the text as the message, so a failure
        // names the missing field.
        for (String text : new String[]{"魏长风 著", "2024-06-06", "212字", "大唐天宝年间", "唐朝"}) assertTrue(text, StartTest.shows(root, text));
        // The blurred cover fills the header, which keeps the height of the cover-and-name block.
        ImageView blur = details.findViewById(R.id.book_blur_cover_view);
        TestBackend.await(() -> blur.getDrawable() instanceof BitmapDrawable);
        assertEquals(details.findViewById(R.id.book_header_info).getHeight(), ((View) blur.getParent()).getHeight());
        // The catalog preview lists the first three chapter titles, joined by newlines.
        assertEquals("第一章 驿站\n第二章 急报\n第三章 烽火", ((TextView) details.findViewById(R.id.book_catalog_view)).getText().toString());
        click(root, "展开");
        // Expanding lifts the line limit entirely, since Integer.MAX_VALUE means no limit, and the
        // toggle's label changes to the close text.
        assertEquals(Integer.MAX_VALUE, ((TextView) details.findViewById(R.id.book_description_view)).getMaxLines());
        assertTrue(StartTest.shows(root, "关闭"));
        // The ad container stays empty.
        assertEquals(0, ((ViewGroup) details.findViewById(R.id.rl_ad)).getChildCount());

        click(root, "唐朝");
        Intent search = next(details);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("唐朝", search.getStringExtra(SearchActivity.EXTRA_SEARCH_KEYWORD));
        // A tag tap searches with type 2 and the tag as its keyword.
        assertEquals(2, search.getIntExtra(SearchActivity.EXTRA_SEARCH_TYPE, 0));

        click(root, "江城神医");
        // A recommended book opens a second details screen, built from its own recorded intent.
        BookDetailsActivity vipBook = Robolectric.buildActivity(BookDetailsActivity.class, next(details)).setup().get();
        assertTrue(StartTest.shows(vipBook.getWindow().getDecorView(), "叶青 著"));
        click(vipBook.findViewById(R.id.user_vip_tag));
        Intent vip = next(vipBook);
        assertEquals(VipCenterActivity.class.getName(), vip.getComponent().getClassName());
        // The VIP tag opens the VIP center and passes the book's name in "novel_name".
        assertEquals("江城神医", vip.getStringExtra("novel_name"));
    }

    @Test
    public void catalogSlidesInAndOpensTheReaderAtTheChapter() throws Exception {
        BookDetailsActivity details = openFromStore();
        CatalogFragment catalog = openCatalog(details);
        View panel = catalog.getView();
        TestBackend.await(() -> StartTest.shows(panel, "第三章 烽火"));
        // A translation of 0 means the menu sits at its resting place, fully slid in.
        assertEquals(0f, panel.findViewById(R.id.menu_layout).getTranslationX(), 0f);
        panel.findViewById(R.id.background).performClick();
        idle(0);
        // Tapping the dimmed background hides the fragment rather than removing it.
        assertTrue(catalog.isHidden());
        openCatalog(details);
        // Back first hides an open catalog instead of finishing the activity.
        details.onBackPressed();
        idle(0);
        assertTrue(catalog.isHidden());
        assertFalse(details.isFinishing());

        // The same fragment is shown again, so panel still refers to its view.
        openCatalog(details);
        click(panel, "第二章 急报");
        Intent reader = next(details);
        // Tapping the second chapter row starts the reader with chapter 2, and the panel hides.
        assertEquals(2, chapter(reader));
        assertTrue(catalog.isHidden());
    }

    @Test
    public void aFailedCatalogShowsTheRetryRowAndATapRetries() throws Exception {
        TestBackend.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Book 999 is not among the books TestBackend serves, so fetching its catalog fails, while
        // the single chapter title set here is shown straight from the intent.
        BookInfo unknown = new BookInfo();
        unknown.setId("999");
        unknown.setTags(new ArrayList<>());
        unknown.setCatalogSet(Collections.singletonList("序章"));
        Navigator.openBookDetails(main, unknown);
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class, next(main)).setup().get();
        assertEquals("序章", ((TextView) details.findViewById(R.id.book_catalog_view)).getText().toString());

        View panel = openCatalog(details).getView();
        TestBackend.await(() -> StartTest.shows(panel, "加载失败，点击重试"));
        // The click runs without draining the looper, so the adapter is checked while the retry is
        // still in flight.
        clickable(panel, "加载失败，点击重试").performClick();
        assertTrue(((RecyclerView) panel.findViewById(R.id.recycler_view)).getAdapter() instanceof PagerLoadingAdapter);
        // The retry fails again, and the retry row comes back.
        TestBackend.await(() -> StartTest.shows(panel, "加载失败，点击重试"));
    }

    @Test
    public void readOpensTheSavedProgressAndTheShelfButtonFollowsTheDatabase() throws Exception {
        BookInfoDatabaseHelper db = BookInfoDatabaseHelper.getInstance();
        // Empties the shelf table so that book 401 starts off the shelf.
        db.delete(db.findAll());
        // Saves chapter 2 as the read position of book 401.
        ReadSettings.getInstance().saveReadProgress("401", 2, 0, 0);
        BookDetailsActivity details = openFromStore();
        TextView add = details.findViewById(R.id.btn_layout_add);
        // Each tap toggles the book in the database and swaps the button label between the add and
        // remove texts.
        click(add);
        assertTrue(db.contains("401"));
        assertEquals("移出书架", add.getText().toString());
        click(add);
        assertFalse(db.contains("401"));
        assertEquals("加入书架", add.getText().toString());

        click(details.findViewById(R.id.btn_layout_read));
        Intent reader = next(details);
        // The intent's book carries chapter 0; the saved progress of 2 is what must survive the
        // reader being created from it.
        assertEquals(0, chapter(reader));
        Robolectric.buildActivity(ReadActivity.class, reader).setup();
        assertEquals(2, ReadSettings.getInstance().getReadProgress("401")[0]);
    }
}

/*
 * Robolectric tests that drive ReadActivity on books 101, 103 and 203 served by TestBackend:
 * opening, turning pages, the menu and table of contents, failed loads, bookmarks, the settings
 * panel, battery and clock, leaving, and ads. Each test opens the reader through open, which goes
 * through Navigator.openReader, then checks what the page view really draws: drawn renders the
 * page's parent into a recording Canvas that keeps the texts and fill widths. reset runs before
 * and after every test, so the shelf, chapter caches, bookmarks, progress, font, theme and
 * brightness always start alike. tap, key and click feed input, and awaitChapter pairs a drawn
 * page with getReadPos.
 */
package com.qy.novel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.google.gson.reflect.TypeToken;
import com.qy.novel.activity.*;
import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.core.*;
import com.qy.novel.dao.helper.BookInfoDatabaseHelper;
import com.qy.novel.utils.FileUtil;
import com.qy.novel.widget.readview.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The reader's jobs on the stand-in backend's books 101 (VIP from chapter 3), 103 and 203. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderJobsTest {
    /**
     * The ReadSettings singleton, fetched again in each reset; the settings test reads back
     * through it what the panel saved.
     */
    private ReadSettings settings;
    private ReadActivity reader;
    /**
     * Bitmap of the latest frame, replaced on every drawn call; background samples it.
     */
    private Bitmap frame;
    /**
     * Widths of the filled rectangles of the latest frame, in draw order; drawn clears it before
     * drawing.
     */
    private final List<Float> fills = new ArrayList<>();

    /** Also after each test, so that the shelf and the reader's settings are left as found. */
    @Before
    @After
    public void reset() throws Exception {
        // TestBackend.get is called before the database and settings singletons are used.
        TestBackend.get();
        // Empties the shelf, so the leaving test starts with book 103 not shelved.
        BookInfoDatabaseHelper.getInstance().delete(BookInfoDatabaseHelper.getInstance().findAll());
        settings = ReadSettings.getInstance();
        for (String id : new String[]{"101", "103", "203"}) {
            // Deletes each book's cached files, so open103 really waits for chapters 2 and 3 to be
            // fetched and the cached-list test starts only from the list it saves itself.
            FileUtil.deleteDir(new File(AppConstants.cacheDir, "book/" + id));
            settings.clearBookMarks(id);
            // Progress (chapter 1, 0, 0) puts each book back at chapter 1; without it the chapter
            // 2 that the reopening test saves would carry into the next test.
            settings.saveReadProgress(id, 1, 0, 0);
        }
        // Default font, theme 0 and automatic brightness are what the settings test expects at its
        // start; system brightness 128 is put back too.
        settings.saveFontSize(settings.getDefaultFontSize());
        settings.saveReadTheme(0);
        settings.setAutoBrightness(true);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    /** The reader as Navigator.openReader starts it for the shelf, the details and the catalog. */
    private void open(String id, String name, int chapter) {
        // Only id, name and readChapter are set, and a readChapter of 0 leaves the saved progress
        // in charge (see the first test).
        BookInfo book = new BookInfo();
        book.setId(id);
        book.setName(name);
        book.setReadChapter(chapter);
        // A plain Activity is the caller: openReader starts the reader from it, and the started
        // Intent is taken back from the host's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openReader(host, book);
        // The reader is built from exactly the Intent openReader made, so it gets the extras real
        // callers send.
        reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Book 103 at chapter 1 once 2 and 3 are fetched ahead (a turn before may be lost or misplaced). */
    private void open103() throws Exception {
        // Caller's chapter 0 with saved progress 1 from reset, so chapter 1 is awaited.
        open("103", "九霄灵舟", 0);
        awaitChapter(1);
        // Waits until chapters 2 and 3 both have cache files, so the turns that follow do not race
        // the fetch ahead.
        TestBackend.await(() -> ChapterCache.getInstance().getChapterFile("103", 2) != null
                && ChapterCache.getInstance().getChapterFile("103", 3) != null);
    }

    /** Book 103 with the menu shown and the panel under the menu's button opened. */
    private void openPanel(int button) throws Exception {
        open103();
        // A tap in the middle brings up the menu; click then opens the panel.
        tap(0.5f);
        click(button);
    }

    private BaseReadView page() {
        // Looked up on every call rather than kept, so the view of the reader opened most recently
        // is used.
        return (BaseReadView) ((ViewGroup) reader.findViewById(R.id.flReadWidget)).getChildAt(0);
    }

    /** Draws the page as a frame does (running a turn's animation): the texts drawn, into frame and fills. */
    private List<String> drawn() {
        List<String> texts = new ArrayList<>();
        // The bitmap takes the page's size, but the page's parent is drawn into it, as a frame
        // draws the container.
        frame = Bitmap.createBitmap(page().getWidth(), page().getHeight(), Bitmap.Config.ARGB_8888);
        fills.clear();
        ((View) page().getParent()).draw(new Canvas(frame) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                // Only filled rectangles are kept, by width; the battery test reads the first of
                // them.
                if (paint.getStyle() == Paint.Style.FILL) fills.add(right - left);
            }

            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                // Keeps just the start-to-end range, so a line drawn from a longer string is
                // recorded as it appears.
                texts.add(text.substring(start, end));
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    private boolean shows(String text) {
        // Matches substrings, since one drawn line may hold more than the searched text.
        return drawn().stream().anyMatch(t -> t.contains(text));
    }

    private int background() {
        drawn();
        // Pixel (1, 1), near the top-left corner, is read as the page's background; the settings
        // test compares it with the theme colors.
        return frame.getPixel(1, 1);
    }

    private void awaitChapter(int chapter) throws Exception {
        // Needs something drawn as well as the chapter in getReadPos()[0], so a position set
        // before the chapter is laid out does not pass.
        TestBackend.await(() -> !drawn().isEmpty() && page().getReadPos()[0] == chapter);
    }

    /** A tap at the page's mid-height: in the middle at 0.5, on the right at 0.9. */
    private void tap(float fx) {
        // fx is a fraction of the width; y is always the vertical middle.
        float x = page().getWidth() * fx, y = page().getHeight() / 2f;
        // Down at 0 ms and up at 50 ms on the same point, with no move, make a tap rather than a
        // swipe.
        page().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void key(int code) {
        // Both halves go through the activity, so ReadActivity's own key handling (volume keys,
        // back) is what runs.
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Clicks, then runs the looper so that ButterKnife's shared debounce takes the next click. */
    private void click(int id) {
        // performClick returns true only if a click listener ran, so a button with no handler
        // fails here.
        assertTrue(reader.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void opensTheCallersOrSavedChapterInEachFlipStyle() throws Exception {
        // Takes book 203's list from the catalog engine and saves a copy with chapter two's name
        // changed, so the page can tell the cached list from the engine's.
        List<ChapterInfo> list = EngineProvider.getInstance().getCatalogEngine().getChapterList("203").blockingFirst().getData();
        String json = AppContext.getInstance().getGson().toJson(list).replace("第二章 第二个问题", "缓存里的第二章");
        ChapterCache.getInstance().saveChapterList("203",
                AppContext.getInstance().getGson().fromJson(json, new TypeToken<List<ChapterInfo>>() { }.getType()));
        // Saved chapter 2 is what the openings with caller's chapter 0 (styles 0 and 2) fall back
        // to, until style 1 saves chapter 3.
        settings.saveReadProgress("203", 2, 0, 0);
        // Flip styles 0, 1 and 2 map to these three page view classes in order.
        Class<?>[] styles = {OverlappedWidget.class, PageWidget.class, NoAimWidget.class};
        for (int style = 0; style < 3; style++) {
            // flipStyle is saved before each opening, so that opening uses it.
            AppContext.saveInt("flipStyle", style);
            open("203", "第七次面试", style == 1 ? 3 : 0);
            // The caller's chapter 3 is saved, so the last opening returns to it.
            awaitChapter(style == 0 ? 2 : 3);
            assertEquals(styles[style], page().getClass());
            // The cached chapter list is shown before the engine's.
            assertTrue(shows(style == 0 ? "缓存里的第二章" : "三天后他收到了拒信"));
        }
        // The engine's list then replaces the cached copy on disk, so chapter 2 has its own name
        // again.
        assertEquals("第二章 第二个问题", ChapterCache.getInstance().loadChapterList("203").get(1).getChapterName());
    }

    @Test
    public void pagesTurnByTouchAndKeysAcrossChaptersAndReopenWhereLeft() throws Exception {
        open103();
        // A tap at 0.9 of the width turns forward from chapter 1 to 2; the volume keys then turn
        // forward to 3 and back to 2.
        tap(0.9f);
        awaitChapter(2);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        awaitChapter(3);
        key(KeyEvent.KEYCODE_VOLUME_UP);
        awaitChapter(2);
        // After turning back, chapter 2's text is drawn again.
        assertTrue(shows("灵舟穿过第一重天时"));
        // Caller's chapter 0 falls back to the saved progress, so landing on chapter 2 shows the
        // turns saved it.
        open("103", "九霄灵舟", 0);
        awaitChapter(2);
    }

    @Test
    public void vipChapterOpensTheVipCenter() throws Exception {
        // User info is loaded and awaited before the reader opens on chapter 3, the first VIP
        // chapter.
        AppContext.getInstance().fetchConfig();
        TestBackend.await(() -> AppContext.getInstance().getUserInfo() != null);
        open("101", "星河剑主", 3);
        TestBackend.await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent vip = shadowOf(reader).getNextStartedActivity();
        assertEquals(VipCenterActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("星河剑主", vip.getStringExtra("novel_name"));
        // The page's head line stays empty, so no VIP chapter was put on the page.
        assertEquals("", page().getHeadLine());
    }

    @Test
    public void menuTableOfContentsIntroduceAndBack() throws Exception {
        open103();
        // The top bar is part of the menu; isShown tells whether the menu is up.
        View top = reader.findViewById(R.id.llBookReadTop);
        tap(0.5f);
        assertTrue(top.isShown());
        tap(0.5f);
        assertFalse(top.isShown());
        tap(0.5f);
        click(R.id.tvBookReadToc);
        // The table of contents is the content view of the app's latest popup window.
        ListView toc = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Book 103 has three chapters, so three rows.
        TestBackend.await(() -> toc.getChildCount() == 3);
        assertEquals("第三章 终点", text(toc.getChildAt(2), R.id.tvTocItem).getText().toString());
        // Row 0, the chapter being read, is colored light_red.
        assertEquals(reader.getResources().getColor(R.color.light_red), text(toc.getChildAt(0), R.id.tvTocItem).getCurrentTextColor());
        // Choosing row 2 jumps to chapter 3.
        toc.performItemClick(toc.getChildAt(2), 2, 2);
        awaitChapter(3);

        tap(0.5f);
        click(R.id.tvBookReadIntroduce);
        // The introduce button starts BookDetailsActivity with the book's BookInfo under
        // "bookInfo".
        Intent details = shadowOf(reader).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("103", ((BookInfo) details.getSerializableExtra("bookInfo")).getId());
        // With the settings panel open, the first back closes only the panel and keeps the menu;
        // the second back closes the menu.
        click(R.id.tvBookReadSettings);
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(reader.findViewById(R.id.rlReadAaSet).isShown());
        assertTrue(top.isShown());
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(top.isShown());
    }

    @Test
    public void aChapterThatFailedToLoadLoadsWhenChosenAgain() throws Exception {
        open103();
        // Chapter 1, asked for first, is not the last chapter asked for.
        assertTrue(ChapterCache.getInstance().getChapterFile("103", 1).delete());
        try {
            // First with the backend down, choosing chapter 1 fails and shows "章节加载错误"; then, with
            // it up, choosing the same chapter again must load it.
            for (boolean down : new boolean[]{true, false}) {
                TestBackend.get().setDown(down);
                tap(0.5f);
                click(R.id.tvBookReadToc);
                ListView toc = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
                TestBackend.await(() -> toc.getChildCount() == 3);
                toc.performItemClick(toc.getChildAt(0), 0, 0);
                if (down) TestBackend.await(() -> TestBackend.toast().equals("章节加载错误"));
            }
        } finally {
            // In finally, so a failed wait does not leave the backend down for the tests after.
            TestBackend.get().setDown(false);
        }
        // The chapter file is there again, so the second choice fetched it.
        TestBackend.await(() -> ChapterCache.getInstance().getChapterFile("103", 1) != null);
    }

    @Test
    public void bookmarksAddOnceListNewestFirstJumpAndClear() throws Exception {
        openPanel(R.id.tvBookMark);
        ListView marks = reader.findViewById(R.id.lvMark);
        // The second add at the same place is refused with the toast read from its tv_msg view.
        click(R.id.tvAddMark);
        click(R.id.tvAddMark);
        assertEquals("书签已存在", text(ShadowToast.getLatestToast().getView(), R.id.tv_msg).getText().toString());
        // Turns to chapter 2 and marks there too, so two marks are listed.
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        awaitChapter(2);
        click(R.id.tvAddMark);
        TestBackend.await(() -> marks.getChildCount() == 2);
        // Newest first: the chapter 2 mark, numbered 1, heads the list.
        assertTrue(text(marks.getChildAt(0), R.id.tvMarkItem).getText().toString().startsWith("1. 第二章"));
        // Row 1, the older chapter 1 mark, jumps back to chapter 1.
        marks.performItemClick(marks.getChildAt(1), 1, 1);
        awaitChapter(1);
        // The menu is brought up and the bookmark panel opened again before clearing.
        tap(0.5f);
        click(R.id.tvBookMark);
        click(R.id.tvClear);
        TestBackend.await(() -> marks.getChildCount() == 0);
    }

    @Test
    public void settingsPanelKeepsFontThemeAndNightForTheNextOpening() throws Exception {
        openPanel(R.id.tvBookReadSettings);
        SeekBar font = reader.findViewById(R.id.seekbarFontSize);
        // The default font size sits at progress 4; one plus and three minus give 4 + 1 - 3 = 2.
        assertEquals(4, font.getProgress());
        click(R.id.tvFontsizePlus);
        for (int i = 0; i < 3; i++) click(R.id.tvFontsizeMinus);
        assertEquals(2, font.getProgress());
        // Brightness plus sets the window's own brightness to 0.6.
        click(R.id.ivBrightnessPlus);
        assertEquals(0.6f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        // Choosing system brightness sets the lightness bar to 50 and automatic brightness on
        // again.
        click(R.id.tv_system);
        assertEquals(50, ((SeekBar) reader.findViewById(R.id.seekbarLightness)).getProgress());
        assertTrue(settings.isAutoBrightness());

        GridView themes = reader.findViewById(R.id.gvTheme);
        // The theme grid holds six entries; entry 2 gives the green background.
        TestBackend.await(() -> themes.getChildCount() == 6);
        themes.performItemClick(themes.getChildAt(2), 2, 2);
        int green = reader.getResources().getColor(R.color.read_theme_green);
        int night = reader.getResources().getColor(R.color.read_theme_night);
        assertEquals(green, background());
        // Night mode replaces the theme's background with the night color.
        click(R.id.tvBookReadMode);
        assertEquals(night, background());

        // A new opening keeps font progress 2 and night mode.
        open103();
        assertEquals(2, ((SeekBar) reader.findViewById(R.id.seekbarFontSize)).getProgress());
        assertEquals(night, background());
        tap(0.5f);
        // Leaving night mode brings back the chosen green, not theme 0.
        click(R.id.tvBookReadMode);
        assertEquals(green, background());
        // tv_default resets the saved font size to the default.
        click(R.id.tv_default);
        assertEquals(settings.getDefaultFontSize(), settings.getFontSize());
    }

    @Test
    public void batteryAndTimeReachThePageView() throws Exception {
        open103();
        // Battery level 30 and a time tick are broadcast to the app; idling the looper delivers
        // them.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // The clock drawn on the page reads the current time as HH:mm.
        assertTrue(drawn().contains(new SimpleDateFormat("HH:mm").format(new Date())));
        // The battery's fill is 30% of its 16 dp inside.
        assertEquals(16 * 0.3f * reader.getResources().getDisplayMetrics().density, fills.get(0), 0.5f);
    }

    @Test
    public void leavingAsksToShelveOrUpdatesTheShelf() throws Exception {
        BookInfoDatabaseHelper shelf = BookInfoDatabaseHelper.getInstance();
        // Declines, then accepts shelving: the reader finishes either way, and only acceptance
        // puts 103 on the shelf.
        for (int answer : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            open103();
            key(KeyEvent.KEYCODE_BACK);
            // Back does not finish yet for a book not on the shelf; a dialog asks first.
            assertFalse(reader.isFinishing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(reader.isFinishing());
            assertEquals(answer == AlertDialog.BUTTON_POSITIVE, shelf.contains("103"));
        }
        // The time stored for the single shelved book.
        long shelved = shelf.findAll().get(0).getTime();
        open103();
        // With 103 on the shelf, back finishes without asking and stores a later time.
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(reader.isFinishing());
        assertTrue(shelf.findAll().get(0).getTime() > shelved);
    }

    @Test
    public void adsAreAskedEveryFewChaptersAndReadingGoesOn() throws Exception {
        // The config is fetched and awaited before the reader opens.
        AppContext.getInstance().fetchConfig();
        TestBackend.await(() -> AppContext.getInstance().getConfigInfo() != null);
        // Flip style 2 is NoAimWidget, as the first test maps it.
        AppContext.saveInt("flipStyle", 2);
        open103();
        View ad = reader.findViewById(R.id.rl_ad);
        // Changes 2 to 6 go forward to chapter 2 and back to chapter 1 in turn; before each one
        // the ad box is still MATCH_PARENT wide.
        for (int change = 2; change <= 6; change++) {
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ad.getLayoutParams().width);
            key(change % 2 == 0 ? KeyEvent.KEYCODE_VOLUME_DOWN : KeyEvent.KEYCODE_VOLUME_UP);
            awaitChapter(change % 2 == 0 ? 2 : 1);
        }
        // The reader sized its ad box to ask for an ad at the sixth change (twice the interval of 3).
        assertTrue(ad.getLayoutParams().width > 0);
        // Once the looper has run, the ad box is not shown, and a further turn reaches chapter 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShown());
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        awaitChapter(3);
    }
}

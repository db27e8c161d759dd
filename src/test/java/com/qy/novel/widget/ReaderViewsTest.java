/*
 * Tests the reader's paged text views, YJTabLayout over a ViewPager, and FloatLayout on a 360x640
 * dp xhdpi screen, 720x1280 px, with native graphics so text is measured for real. Chapter text is
 * built by text and saved through ChapterCache; show builds one reader style for a three-chapter
 * book and opens it, and turn runs a page turn to its end. The listener records every chapter the
 * view asks for and every page it selects, and the tests check those lists.
 */
package com.qy.novel.widget;

import android.app.Activity;
import android.graphics.*;
import android.os.Looper;
import android.support.v4.view.*;
import android.view.*;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.core.*;
import com.qy.novel.widget.mario.FloatLayout;
import com.qy.novel.widget.qytab.YJTabLayout;
import com.qy.novel.widget.readview.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The reader's page view, the tabs over a pager and the tag layout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit makes a new instance for each test, so the activity and both lists start fresh every
     * time.
     */
    private final List<Integer> needed = new ArrayList<>(), selected = new ArrayList<>();
    private final PageListener listener = new PageListener() {
        public void onPageSelected(int chapter) { selected.add(chapter); }
        public void onChapterNeeded(int chapter) { needed.add(chapter); }
        public void onPageScrolled(int chapter, int page) { }
        public void onCenterTap() { }
        public void onMenuDismiss() { }
    };

    private static String text(int n) {
        // 80 paragraphs, each opened by two full-width spaces and its chapter and paragraph
        // number, then i%6+1 copies of the phrase; paragraphs 0, 4, 8 and so on end in "\r\n \n",
        // a CRLF break followed by a line of one space, the rest in "\n".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 80; i++)
            b.append("　　第" + n + "章第" + i + "段").append(String.join("", Collections.nCopies(i % 6 + 1,
                    "天地玄黄，宇宙洪荒。abc "))).append(i % 4 == 0 ? "\r\n \n" : "\n");
        return b.toString();
    }

    private static void cache(String bookId, int n) {
        // Gson reads the unquoted key leniently, so the chapter is saved as a ChapterInfo whose
        // content is that text.
        ChapterCache.getInstance().saveChapterFile(bookId, n,
                new Gson().fromJson("{content:" + new Gson().toJson(text(n)) + "}", ChapterInfo.class));
    }

    /** Puts a view of a 3-chapter book on screen (720x1280) as ReadActivity does, and opens it. */
    private BaseReadView show(Class<?> style, String bookId) throws Exception {
        // Each style passed here takes the context, book id, chapter list and listener in its
        // first constructor; the three chapters are empty, so their text comes only from the
        // cache.
        BaseReadView view = (BaseReadView) style.getConstructors()[0].newInstance(RuntimeEnvironment.getApplication(),
                bookId, Arrays.asList(new ChapterInfo(), new ChapterInfo(), new ChapterInfo()), listener);
        activity.setContentView(view);
        // The view is attached and laid out before init, so it has its size when it lays out
        // pages.
        shadowOf(Looper.getMainLooper()).idle();
        view.init(ReadSettings.getInstance().getReadTheme());
        return view;
    }

    /** Turns a page, drawing the turn and running it to its end. */
    private static boolean turn(BaseReadView view, boolean next) {
        // nextPage and prePage report whether a turn started; they return false when the book ends
        // or the next chapter is not cached.
        boolean turned = next ? view.nextPage() : view.prePage();
        // Drawing starts the turn animation, and one second of looper time runs its scroller.
        view.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.computeScroll(); // the scroller ends, then the turn
        view.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return turned;
    }

    @Test
    public void pagesFitAndKeepEveryNonBlankLineInOrder() {
        String text = text(1);
        Paint paint = new Paint();
        paint.setTextSize(40);
        // splitPages fits the text to lines of at most 300 px and pages of at most 7 lines; each
        // line is a pair of offsets, start and end.
        List<BaseReadView.Page> pages = BaseReadView.splitPages(text, paint, 300, 7);
        StringBuilder read = new StringBuilder();
        int end = 0;
        for (BaseReadView.Page page : pages) {
            // Pages are contiguous: each starts where the one before ended.
            assertTrue(page.start == end && page.lines.size() <= 7);
            for (int[] line : page.lines) {
                assertTrue(paint.measureText(text, line[0], line[1]) <= 300);
                read.append(text, line[0], line[1]);
            }
            end = page.end;
        }
        assertTrue(end == text.length() && pages.size() > 5);
        assertEquals(text.replaceAll("\r?\n( \n)?", ""), read.toString());
    }

    @Test
    public void turnsCrossChapterEndsAndAskForChaptersNotCached() throws Exception {
        cache("rv1", 2);
        ReadSettings.getInstance().saveReadProgress("rv1", 2, 0, 0);
        // Only chapter 2 is cached and the saved place is its start, so the view opens at chapter
        // 2, page 0.
        BaseReadView view = show(OverlappedWidget.class, "rv1");
        // Going back from there fails, as chapter 1 is not cached, and asks for chapter 1.
        assertFalse(turn(view, false));
        cache("rv1", 1);
        view.jumpToChapter(1); // the chapter before opens at its last page
        int[] pos = view.getReadPos();
        // getReadPos is chapter, start and end offset; the last page of chapter 1 ends at the
        // text's length.
        assertTrue(pos[0] == 1 && pos[2] == text(1).length());
        int end = 0;
        // The first turn crosses into chapter 2 at offset 0, and each later page starts where the
        // last ended; the loop ends when chapter 3 is missing, which asks for it.
        while (turn(view, true)) {
            pos = view.getReadPos();
            assertTrue(pos[0] == 2 && pos[1] == end);
            end = pos[2];
        }
        assertEquals(text(2).length(), end);
        cache("rv1", 3);
        view.jumpToChapter(3);
        assertTrue(view.getHeadLine().contains("第3章第0段"));
        assertEquals(Arrays.asList(1, 3), needed);
        // Selected: 2 on opening, 1 on the jump, 2 on crossing forward, 3 on the last jump.
        assertEquals(Arrays.asList(2, 1, 2, 3), selected);
    }

    @Test
    public void placeSurvivesFontSizeChangeAndRestart() throws Exception {
        cache("rv2", 1);
        BaseReadView view = show(NoAimWidget.class, "rv2");
        assertTrue(view.nextPage() && view.nextPage());
        // start is where the third page begins.
        int start = view.getReadPos()[1];
        view.setFontSize(60);
        int[] pos = view.getReadPos();
        // At font size 60 the page shown is the one holding that old start.
        assertTrue(pos[1] <= start && start < pos[2]);
        // A new view of another style opens at the same place, from the progress the first view
        // saved, and the font size is kept.
        assertArrayEquals(pos, show(PageWidget.class, "rv2").getReadPos()); // a restart
        assertEquals(60, ReadSettings.getInstance().getFontSize());
    }

    @Test
    public void tabsAndPagerSelectEachOther() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object page) { return view == page; }
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(new View(activity), 0);
                // The page's view goes in at index 0 and is returned as the page object, which
                // isViewFromObject matches by identity.
                return container.getChildAt(0);
            }
        });
        YJTabLayout tabs = new YJTabLayout(activity);
        tabs.setupWithViewPager(pager);
        // The tab views sit in the layout's first child, one per pager page.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);

        strip.getChildAt(2).performClick();
        // Clicking a tab moves the pager, and moving the pager selects its tab and clears the one
        // before.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());
        pager.setCurrentItem(1);
        assertTrue(strip.getChildAt(1).isSelected() && !strip.getChildAt(2).isSelected());
    }

    @Test
    public void floatLayoutWrapsEveryViewOntoLinesInsideIt() {
        FloatLayout tags = new FloatLayout(activity);
        tags.setAdapter(new FloatLayout.Adapter() {
            public View getView(int position) {
                TextView tag = new TextView(activity);
                tag.setText("标签" + position + "玄幻修真");
                return tag;
            }
            public int getCount() { return 8; }
        });
        // The width is at most 600 px and the height spec is unspecified with size 0, so the
        // layout picks its own height.
        tags.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST), 0);
        tags.layout(0, 0, tags.getMeasuredWidth(), tags.getMeasuredHeight());

        assertEquals(8, tags.getChildCount());
        int lines = 1;
        for (int i = 1; i < 8; i++) {
            View tag = tags.getChildAt(i), last = tags.getChildAt(i - 1);
            assertTrue(tag.getRight() <= tags.getWidth() && tag.getBottom() <= tags.getHeight());
            // A tag starting below the previous one's bottom begins a new line; otherwise it
            // shares that tag's top and sits to its right.
            if (tag.getTop() > last.getBottom()) lines++;
            else assertTrue(tag.getTop() == last.getTop() && tag.getLeft() > last.getRight());
        }
        // More than one line but fewer than eight means the tags wrapped and at least one line
        // held more than one tag.
        assertTrue(lines > 1 && lines < 8);
    }
}

package com.qy.novel.widget.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.qy.novel.R;
import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.core.ChapterCache;
import com.qy.novel.core.ReadSettings;
import com.qy.novel.core.ThemeHelper;
import com.qy.novel.utils.ChapterEncoder;
import com.qy.novel.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The reader's page view. It reads a chapter's text from the chapter cache, lays it out into
 * pages for its size, font size and colours (splitPages), and draws one page at a time with the
 * chapter title above and the battery, the time and the page number below. Pages turn by touch
 * (a drag, or a tap on the left or right) and by nextPage/prePage, across chapter ends; a chapter
 * not in the cache is asked for through PageListener.onChapterNeeded and shown when
 * jumpToChapter is called with it. The page read is kept in ReadSettings, and so are the theme
 * and the font size set here. The subclasses draw a page turn in their own style.
 */
public abstract class BaseReadView extends View {

    /**
     * True once init has been called.
     */
    public boolean isPrepared = false;

    protected final String bookId;
    protected final List<ChapterInfo> chapters;
    protected final PageListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint batteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int marginWidth;
    private final int statusHeight;
    private final int touchSlop;

    private Bitmap themeBitmap;
    private final Rect viewRect = new Rect();
    /**
     * Share of the battery spent, in percent (100 minus the level); below 0 until known.
     */
    private int batterySpent = -1;
    private String time;

    /**
     * The chapter shown, the page of it shown, and the offset in its text where that page starts,
     * which keeps the place when the pages are laid out again.
     */
    protected Chapter current;
    protected int pageIndex;
    private int readPos;

    /**
     * A chapter asked for through onChapterNeeded, and where to open it when it comes.
     */
    private int pendingChapter = 0;
    private int pendingPos = 0;

    /**
     * A page turn under way: the page turned to, the images of the page shown and of that page,
     * and the finger (or where the animation puts it) with the point where the turn began.
     */
    protected boolean turning = false;
    protected boolean turnNext;
    private Chapter targetChapter;
    private int targetPage;
    protected Bitmap currentBitmap;
    protected Bitmap targetBitmap;
    protected float downX, downY, touchX, touchY;
    private final Scroller scroller;
    private boolean commitTurn;
    private boolean dragging;

    public BaseReadView(Context context, String bookId, List<ChapterInfo> chapters, PageListener listener) {
        super(context);
        this.bookId = bookId;
        this.chapters = chapters;
        this.listener = listener;
        density = context.getResources().getDisplayMetrics().density;
        marginWidth = dp(15);
        statusHeight = dp(30);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);

        textPaint.setTextSize(ReadSettings.getInstance().getFontSize());
        textPaint.setColor(ContextCompat.getColor(context, R.color.chapter_content_day));
        titlePaint.setTextSize(dp(12));
        titlePaint.setColor(ContextCompat.getColor(context, R.color.chapter_title_day));
        batteryPaint.setStyle(Paint.Style.STROKE);
        batteryPaint.setStrokeWidth(Math.max(1, density));
        time = new SimpleDateFormat("HH:mm").format(new Date());
    }

    // ------------------------------------------------------------------ page layout

    /**
     * A page: the range [start, end) of the chapter text it covers, and its lines, each a range
     * [start, end) of the text without line breaks. One page's end is the next page's start, the
     * first page starts at 0 and the last ends at the text's length.
     */
    public static class Page {
        public final int start;
        public final int end;
        public final List<int[]> lines;

        Page(int start, int end, List<int[]> lines) {
            this.start = start;
            this.end = end;
            this.lines = lines;
        }
    }

    /**
     * Splits the text into lines no wider than width in the paint, breaking at each line break and
     * wherever a line is full (blank lines are left out), and puts linesPerPage lines on a page.
     * Text with no lines gives one empty page.
     */
    public static List<Page> splitPages(String text, Paint paint, float width, int linesPerPage) {
        List<int[]> lines = new ArrayList<>();
        int length = text.length();
        int paragraphStart = 0;
        while (paragraphStart < length) {
            int lineBreak = text.indexOf('\n', paragraphStart);
            int paragraphEnd = lineBreak < 0 ? length : lineBreak;
            int end = paragraphEnd;
            if (end > paragraphStart && text.charAt(end - 1) == '\r') {
                end--;
            }
            if (text.substring(paragraphStart, end).trim().length() > 0) {
                int pos = paragraphStart;
                while (pos < end) {
                    int count = paint.breakText(text.substring(pos, end), true, width, null);
                    // A character wider than the line still takes a line of its own.
                    if (count <= 0) {
                        count = 1;
                    }
                    lines.add(new int[]{pos, pos + count});
                    pos += count;
                }
            }
            paragraphStart = paragraphEnd + 1;
        }

        List<Page> pages = new ArrayList<>();
        int perPage = Math.max(1, linesPerPage);
        for (int first = 0; first < lines.size(); first += perPage) {
            int last = Math.min(first + perPage, lines.size());
            int start = first == 0 ? 0 : lines.get(first)[0];
            int end = last < lines.size() ? lines.get(last)[0] : length;
            pages.add(new Page(start, end, new ArrayList<>(lines.subList(first, last))));
        }
        if (pages.isEmpty()) {
            pages.add(new Page(0, length, Collections.<int[]>emptyList()));
        }
        return pages;
    }

    /**
     * A chapter's text with its pages for the view's current size and font.
     */
    protected static class Chapter {
        final int number;
        final String title;
        final String text;
        List<Page> pages;

        Chapter(int number, String title, String text) {
            this.number = number;
            this.title = title;
            this.text = text;
        }

        /**
         * The page holding the text offset; the last page for an offset past the end.
         */
        int pageOf(int pos) {
            int index = 0;
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).start <= pos) {
                    index = i;
                }
            }
            return index;
        }
    }

    private int lineSpace() {
        return Math.round(textPaint.getTextSize() / 2);
    }

    private int linesPerPage() {
        float bodyHeight = getHeight() - 2 * statusHeight;
        float lineHeight = textPaint.getTextSize() + lineSpace();
        return Math.max(1, (int) ((bodyHeight + lineSpace()) / lineHeight));
    }

    private void layoutPages(Chapter chapter) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            chapter.pages = null;
        } else {
            chapter.pages = splitPages(chapter.text, textPaint, getWidth() - 2 * marginWidth, linesPerPage());
        }
    }

    /**
     * The chapter from the cache, laid out; null when it is not cached.
     */
    private Chapter loadChapter(int number) {
        File file = ChapterCache.getInstance().getChapterFile(bookId, number);
        if (file == null) {
            return null;
        }
        String text;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            text = ChapterEncoder.decode(new String(out.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
        String title = number >= 1 && number <= chapters.size() && chapters.get(number - 1) != null
                ? chapters.get(number - 1).getChapterName() : null;
        Chapter chapter = new Chapter(number, title == null ? "" : title, text);
        layoutPages(chapter);
        return chapter;
    }

    // ------------------------------------------------------------------ what the reader calls

    /**
     * Applies the theme and opens the book where it was last read.
     */
    public void init(int theme) {
        setTheme(theme);
        int[] progress = ReadSettings.getInstance().getReadProgress(bookId);
        isPrepared = true;
        openChapter(Math.max(1, progress[0]), progress[1]);
    }

    /**
     * Shows the chapter from its start, or from where it was asked for when it is the chapter the
     * view asked for last.
     */
    public void jumpToChapter(int chapter) {
        openChapter(chapter, chapter == pendingChapter ? pendingPos : 0);
    }

    /**
     * {chapter, start, end}: the chapter and the range of its text on the page shown.
     */
    public int[] getReadPos() {
        if (current == null) {
            return ReadSettings.getInstance().getReadProgress(bookId);
        }
        if (current.pages == null) {
            return new int[]{current.number, readPos, readPos};
        }
        Page page = current.pages.get(pageIndex);
        return new int[]{current.number, page.start, page.end};
    }

    /**
     * Shows the page holding the position {chapter, start, ...} that getReadPos gave.
     */
    public void setPosition(int[] pos) {
        openChapter(pos[0], pos[1]);
    }

    /**
     * The first line of the page shown.
     */
    public String getHeadLine() {
        if (current == null || current.pages == null || current.pages.get(pageIndex).lines.isEmpty()) {
            return "";
        }
        int[] line = current.pages.get(pageIndex).lines.get(0);
        return current.text.substring(line[0], line[1]).trim();
    }

    /**
     * Theme id 0..5 as in ThemeHelper. A day theme (all but 5, night) is kept in ReadSettings, so
     * switching night off returns to it.
     */
    public void setTheme(int theme) {
        themeBitmap = ThemeHelper.createThemeBitmap(theme);
        if (theme != 5) {
            ReadSettings.getInstance().saveReadTheme(theme);
        }
        invalidate();
    }

    public void setTextColor(int textColor, int titleColor) {
        textPaint.setColor(textColor);
        titlePaint.setColor(titleColor);
        invalidate();
    }

    /**
     * Text size in px, kept in ReadSettings. The page shown stays the one holding the text that
     * began it.
     */
    public void setFontSize(int fontSizePx) {
        abortTurn();
        textPaint.setTextSize(fontSizePx);
        ReadSettings.getInstance().saveFontSize(fontSizePx);
        relayout();
    }

    /**
     * The share of the battery spent, in percent: the reader passes 100 minus the level.
     */
    public void setBattery(int spent) {
        batterySpent = spent;
        invalidate();
    }

    public void setTime(String time) {
        this.time = time;
        invalidate();
    }

    public boolean nextPage() {
        return turnPage(true);
    }

    public boolean prePage() {
        return turnPage(false);
    }

    // ------------------------------------------------------------------ chapters and pages

    /**
     * Shows the chapter at the page holding the offset, or asks for the chapter when it is not
     * cached.
     */
    private void openChapter(int number, int pos) {
        abortTurn();
        Chapter chapter = loadChapter(number);
        if (chapter == null) {
            pendingChapter = number;
            pendingPos = pos;
            listener.onChapterNeeded(number);
            return;
        }
        pendingChapter = 0;
        current = chapter;
        readPos = pos;
        pageIndex = chapter.pages != null ? chapter.pageOf(pos) : 0;
        pageShown(true);
    }

    /**
     * Lays the chapter shown out again (new size or font) and keeps the place in it.
     */
    private void relayout() {
        if (current != null) {
            layoutPages(current);
            if (current.pages != null) {
                pageIndex = current.pageOf(readPos);
                saveProgress();
            }
        }
        invalidate();
    }

    private void pageShown(boolean chapterChanged) {
        if (current.pages != null) {
            readPos = current.pages.get(pageIndex).start;
            saveProgress();
        }
        invalidate();
        if (chapterChanged) {
            listener.onPageSelected(current.number);
        }
        listener.onPageScrolled(current.number, pageIndex);
    }

    private void saveProgress() {
        Page page = current.pages.get(pageIndex);
        ReadSettings.getInstance().saveReadProgress(bookId, current.number, page.start, page.end);
    }

    /**
     * Finds the page after (or before) the one shown, loading the next (or previous) chapter at a
     * chapter's end; false at the book's ends and when that chapter must be fetched first.
     */
    private boolean prepareTarget(boolean next) {
        if (current == null || current.pages == null) {
            return false;
        }
        if (next && pageIndex < current.pages.size() - 1) {
            targetChapter = current;
            targetPage = pageIndex + 1;
            return true;
        }
        if (!next && pageIndex > 0) {
            targetChapter = current;
            targetPage = pageIndex - 1;
            return true;
        }
        int number = current.number + (next ? 1 : -1);
        if (number < 1 || number > chapters.size()) {
            return false;
        }
        Chapter chapter = loadChapter(number);
        if (chapter == null || chapter.pages == null) {
            pendingChapter = number;
            // The previous chapter opens at its last page.
            pendingPos = next ? 0 : Integer.MAX_VALUE;
            listener.onChapterNeeded(number);
            return false;
        }
        targetChapter = chapter;
        targetPage = next ? 0 : chapter.pages.size() - 1;
        return true;
    }

    private boolean startTurn(boolean next) {
        if (!prepareTarget(next)) {
            return false;
        }
        turning = true;
        turnNext = next;
        if (isAnimated()) {
            if (currentBitmap == null || targetBitmap == null) {
                currentBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                targetBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
            drawPage(new Canvas(currentBitmap), current, pageIndex);
            drawPage(new Canvas(targetBitmap), targetChapter, targetPage);
        }
        return true;
    }

    /**
     * Ends the turn: animated to its end (the page turned, or back where it was) in the animated
     * styles, at once in the others.
     */
    private void finishTurn(boolean commit) {
        commitTurn = commit;
        if (isAnimated()) {
            int endX = (int) (downX + (commit ? (turnNext ? -getWidth() : getWidth()) : 0));
            int dx = endX - (int) touchX;
            int dy = (int) downY - (int) touchY;
            int duration = Math.max(100, 400 * Math.abs(dx) / Math.max(1, getWidth()));
            scroller.startScroll((int) touchX, (int) touchY, dx, dy, duration);
            invalidate();
        } else {
            endTurn();
        }
    }

    private void endTurn() {
        removeCallbacks(endTurnTask);
        if (!turning) {
            return;
        }
        turning = false;
        if (commitTurn) {
            boolean chapterChanged = targetChapter != current;
            current = targetChapter;
            pageIndex = targetPage;
            pageShown(chapterChanged);
        }
        targetChapter = null;
        invalidate();
    }

    /**
     * Ends a turn under way at once, as it would have ended.
     */
    private void abortTurn() {
        if (turning) {
            scroller.abortAnimation();
            if (dragging) {
                commitTurn = false;
            }
            dragging = false;
            endTurn();
        }
    }

    private boolean turnPage(boolean next) {
        abortTurn();
        if (!startTurn(next)) {
            return false;
        }
        // A turn with no drag runs from the edge the page leaves by, along the bottom.
        downX = touchX = next ? getWidth() : 0;
        downY = touchY = getHeight();
        finishTurn(true);
        return true;
    }

    private final Runnable endTurnTask = this::endTurn;

    @Override
    public void computeScroll() {
        if (!turning || !isAnimated() || dragging) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            touchX = scroller.getCurrX();
            touchY = scroller.getCurrY();
            invalidate();
        } else {
            // The turn ends, and the reader hears of the new page, after this drawing pass.
            removeCallbacks(endTurnTask);
            post(endTurnTask);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                abortTurn();
                downX = touchX = x;
                downY = touchY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    dragging = true;
                    listener.onMenuDismiss();
                    // A drag that is more up or down than sideways turns no page.
                    if (Math.abs(x - downX) >= Math.abs(y - downY)) {
                        startTurn(x < downX);
                    }
                }
                if (dragging && turning) {
                    touchX = x;
                    touchY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    int width = getWidth();
                    int height = getHeight();
                    if (x > width / 3f && x < width * 2 / 3f && y > height / 3f && y < height * 2 / 3f) {
                        listener.onCenterTap();
                    } else {
                        listener.onMenuDismiss();
                        turnPage(x >= width / 2f);
                    }
                } else {
                    dragging = false;
                    if (turning) {
                        touchX = x;
                        touchY = y;
                        finishTurn(turnNext ? x < downX : x > downX);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (turning) {
                        finishTurn(false);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    // ------------------------------------------------------------------ drawing

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        abortTurn();
        currentBitmap = null;
        targetBitmap = null;
        relayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (turning && isAnimated()) {
            drawTurn(canvas);
        } else {
            drawPage(canvas, current, pageIndex);
        }
    }

    /**
     * Draws the page of the chapter: the theme's background, the chapter title, the lines, and
     * the battery, time and page number.
     */
    protected void drawPage(Canvas canvas, Chapter chapter, int index) {
        if (themeBitmap != null) {
            viewRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(themeBitmap, null, viewRect, null);
        }
        if (chapter == null || chapter.pages == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float textWidth = width - 2 * marginWidth;
        float statusBaseline = (statusHeight + titlePaint.getTextSize()) / 2;

        int titleEnd = titlePaint.breakText(chapter.title, true, textWidth, null);
        canvas.drawText(chapter.title, 0, titleEnd, marginWidth, statusBaseline, titlePaint);

        Page page = chapter.pages.get(index);
        float lineHeight = textPaint.getTextSize() + lineSpace();
        float baseline = statusHeight + textPaint.getTextSize();
        for (int[] line : page.lines) {
            canvas.drawText(chapter.text, line[0], line[1], marginWidth, baseline, textPaint);
            baseline += lineHeight;
        }

        float footerBaseline = height - statusHeight + statusBaseline;
        float x = marginWidth;
        if (batterySpent >= 0) {
            batteryPaint.setColor(titlePaint.getColor());
            float bodyWidth = dp(20);
            float bodyHeight = dp(10);
            float top = footerBaseline - titlePaint.getTextSize() / 2 - bodyHeight / 2;
            batteryPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(x, top, x + bodyWidth, top + bodyHeight, batteryPaint);
            canvas.drawRect(x + bodyWidth, top + bodyHeight / 4, x + bodyWidth + dp(2), top + bodyHeight * 3 / 4, batteryPaint);
            int level = Math.max(0, Math.min(100, 100 - batterySpent));
            float inset = dp(2);
            batteryPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x + inset, top + inset, x + inset + (bodyWidth - 2 * inset) * level / 100f,
                    top + bodyHeight - inset, batteryPaint);
            x += bodyWidth + dp(8);
        }
        if (time != null) {
            canvas.drawText(time, x, footerBaseline, titlePaint);
        }
        String pageNumber = (index + 1) + "/" + chapter.pages.size();
        canvas.drawText(pageNumber, width - marginWidth - titlePaint.measureText(pageNumber), footerBaseline, titlePaint);
    }

    /**
     * Whether the style animates a turn; if not, a turn shows the new page at once.
     */
    protected abstract boolean isAnimated();

    /**
     * Draws a turn under way, from currentBitmap (the page shown) and targetBitmap (the page
     * turned to). The finger is at touchX, touchY and began at downX, downY; a turn to the next
     * page is done when the finger has moved a view's width left of downX, one to the previous
     * page when it has moved a width right, and it is undone back at downX, downY.
     */
    protected abstract void drawTurn(Canvas canvas);

    protected int dp(float value) {
        return Math.round(value * density);
    }
}

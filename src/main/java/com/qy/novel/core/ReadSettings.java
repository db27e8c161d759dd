package com.qy.novel.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.qy.novel.AppContext;
import com.qy.novel.bean.BookMark;
import com.qy.novel.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's settings, kept in the "read_settings" preferences: the read position and the
 * bookmarks of each book, the theme, the font size and the brightness.
 */
public class ReadSettings {

    private static ReadSettings instance;

    private final SharedPreferences prefs;

    private ReadSettings() {
        prefs = AppContext.getInstance().getSharedPreferences("read_settings", Context.MODE_PRIVATE);
    }

    public static synchronized ReadSettings getInstance() {
        if (instance == null) {
            instance = new ReadSettings();
        }
        return instance;
    }

    /**
     * {chapter (from 1), start, end} of the page last read in the book; {1, 0, 0} when none is
     * saved.
     */
    public int[] getReadProgress(String bookId) {
        return new int[]{
                prefs.getInt(bookId + "-chapter", 1),
                prefs.getInt(bookId + "-startPos", 0),
                prefs.getInt(bookId + "-endPos", 0)
        };
    }

    public void saveReadProgress(String bookId, int chapter, int start, int end) {
        prefs.edit()
                .putInt(bookId + "-chapter", chapter)
                .putInt(bookId + "-startPos", start)
                .putInt(bookId + "-endPos", end)
                .apply();
    }

    /**
     * Theme id 0..5 as in ThemeHelper; 0 (white) until one is saved.
     */
    public int getReadTheme() {
        return prefs.getInt("readTheme", 0);
    }

    public void saveReadTheme(int theme) {
        prefs.edit().putInt("readTheme", theme).apply();
    }

    /**
     * Text size in px; the default size until one is saved.
     */
    public int getFontSize() {
        return prefs.getInt("fontSize", getDefaultFontSize());
    }

    public void saveFontSize(int px) {
        prefs.edit().putInt("fontSize", px).apply();
    }

    /**
     * 18.8 dp in px: step 4 of the reader's 12 + 1.7 × step dp scale.
     */
    public int getDefaultFontSize() {
        return ScreenUtils.dpToPxInt(18.8f);
    }

    /**
     * Brightness 0..100; the system's brightness until one is saved.
     */
    public int getReadBrightness() {
        return prefs.getInt("readBrightness", ScreenUtils.getBrightnessPercent());
    }

    public void saveReadBrightness(int brightness) {
        prefs.edit().putInt("readBrightness", brightness).apply();
    }

    /**
     * Whether the reader follows the system brightness; true until the reader picks its own.
     */
    public boolean isAutoBrightness() {
        return prefs.getBoolean("autoBrightness", true);
    }

    public void setAutoBrightness(boolean auto) {
        prefs.edit().putBoolean("autoBrightness", auto).apply();
    }

    /**
     * The book's bookmarks in the order they were added (oldest first); empty when there are none.
     */
    public List<BookMark> getBookMarks(String bookId) {
        String json = prefs.getString(bookId + "-marks", null);
        List<BookMark> marks = null;
        if (json != null) {
            marks = AppContext.getInstance().getGson().fromJson(json, new TypeToken<ArrayList<BookMark>>() {
            }.getType());
        }
        return marks != null ? marks : new ArrayList<>();
    }

    /**
     * Adds the mark after the book's others. Returns false, adding nothing, when a mark at the same
     * chapter, start and end is already stored.
     */
    public boolean addBookMark(String bookId, BookMark mark) {
        List<BookMark> marks = getBookMarks(bookId);
        for (BookMark stored : marks) {
            if (stored.chapter == mark.chapter && stored.startPos == mark.startPos && stored.endPos == mark.endPos) {
                return false;
            }
        }
        marks.add(mark);
        prefs.edit().putString(bookId + "-marks", AppContext.getInstance().getGson().toJson(marks)).apply();
        return true;
    }

    public void clearBookMarks(String bookId) {
        prefs.edit().remove(bookId + "-marks").apply();
    }
}

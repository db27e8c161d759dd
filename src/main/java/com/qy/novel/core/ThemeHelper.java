/*
 * Maps a reading theme number from 0 to 5 to its look: a background drawable for a view, a
 * full-screen bitmap for drawing pages, and the list of entries for a theme picker. Both switches
 * use the same numbers for the same theme, with 3 as leather and 5 as night. A number outside 0 to
 * 5 matches no case in either switch.
 */
package com.qy.novel.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.bean.ReadTheme;
import com.qy.novel.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeHelper {

    public static void applyThemeBackground(int theme, View layout) {
        // A theme number with no case leaves the view's current background unchanged.
        switch (theme) {
            case 5:
                layout.setBackgroundResource(R.drawable.theme_night_bg);
                break;
            case 0:
                layout.setBackgroundResource(R.drawable.theme_white_bg);
                break;
            case 1:
                layout.setBackgroundResource(R.drawable.theme_yellow_bg);
                break;
            case 2:
                layout.setBackgroundResource(R.drawable.theme_green_bg);
                break;
            case 3:
                layout.setBackgroundResource(R.drawable.theme_leather_bg);
                break;
            case 4:
                layout.setBackgroundResource(R.drawable.theme_gray_bg);
                break;
        }
    }

    public static Bitmap createThemeBitmap(int theme) {
        // The bitmap is allocated before the switch runs. For example, on a 1080 by 1920 screen it
        // takes 1080 × 1920 × 4 = 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.ARGB_8888);
        switch (theme) {
            case 0:
                bitmap.eraseColor(ContextCompat.getColor(AppContext.getInstance(), R.color.read_theme_white));
                break;
            case 1:
                bitmap.eraseColor(ContextCompat.getColor(AppContext.getInstance(), R.color.read_theme_yellow));
                break;
            case 2:
                bitmap.eraseColor(ContextCompat.getColor(AppContext.getInstance(), R.color.read_theme_green));
                break;
            case 3:
                // Leather replaces the screen-sized bitmap with the decoded drawable, so its size
                // follows the resource and screen density, not the screen.
                bitmap = BitmapFactory.decodeResource(AppContext.getInstance().getResources(), R.drawable.theme_leather_bg);
                break;
            case 4:
                bitmap.eraseColor(ContextCompat.getColor(AppContext.getInstance(), R.color.read_theme_gray));
                break;
            case 5:
                bitmap.eraseColor(ContextCompat.getColor(AppContext.getInstance(), R.color.read_theme_night));
                break;
        }
        // For an unknown theme the bitmap stays fully transparent, since a new ARGB_8888 bitmap
        // starts with every pixel at zero.
        return bitmap;
    }

    public static List<ReadTheme> getThemeList(int selectedTheme){
        // The picker shows themes in order 0 to 5, and each ReadTheme is given only its theme
        // number.
        int[] themeResList = {0, 1,
                2, 3, 4, 5};
        List<ReadTheme> readThemeList = new ArrayList<>();
        for (int i = 0; i < themeResList.length; i++) {
            ReadTheme readTheme = new ReadTheme();
            readTheme.theme = themeResList[i];
            readThemeList.add(readTheme);
        }
        return readThemeList;
    }
}

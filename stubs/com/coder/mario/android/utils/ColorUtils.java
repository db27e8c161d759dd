// Stand-in for com.coder.mario.android.utils.ColorUtils (a utility library served by no registry):
// colour arithmetic on ARGB ints.
package com.coder.mario.android.utils;

public class ColorUtils {

    /** The colour with its alpha set to fraction (0 transparent .. 1 opaque). */
    public static int withAlpha(int color, float fraction) {
        int alpha = Math.round(Math.max(0f, Math.min(1f, fraction)) * 255);
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    /** The colour fraction of the way from one colour to another, channel by channel (0 gives from, 1 gives to). */
    public static int blend(int from, int to, float fraction) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF;
            int b = (to >>> shift) & 0xFF;
            int c = Math.round(a + (b - a) * fraction);
            result |= (c & 0xFF) << shift;
        }
        return result;
    }
}

// Stand-in for com.coder.mario.android.utils.NumberUtils (a utility library served by no registry):
// lenient number parsing.
package com.coder.mario.android.utils;

public class NumberUtils {

    /** The decimal int that text holds, or defaultValue when text is null or no int. */
    public static int toIntOrDefault(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

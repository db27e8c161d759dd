package com.qy.novel.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The chapter cache's file format: the chapter text as UTF-8, in Base64 (no line breaks).
 * ChapterCache writes encode(content); whoever reads a chapter file passes its text to decode.
 */
public class ChapterEncoder {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * A null text is stored as an empty chapter.
     */
    public static String encode(String content) {
        if (content == null) {
            return "";
        }
        return Base64.encodeToString(content.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /**
     * Inverse of encode: decode(encode(s)) equals s.
     */
    public static String decode(String encoded) {
        if (encoded == null) {
            return "";
        }
        return new String(Base64.decode(encoded, Base64.NO_WRAP), UTF_8);
    }
}

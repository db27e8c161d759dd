package com.qy.novel.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null or "" is empty; blanks are not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The signature of a report: the MD5 of the string, as lowercase hex.
     */
    public static String sign(String str) {
        return Md5Utils.md5(str);
    }
}

/*
 * Computes an MD5 digest and renders it as a hex string; the String overload encodes the text as
 * UTF-8 and then delegates to the byte-array overload.
 */
package com.qy.novel.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * MD5摘要算法工具类。
 *
 */
public class Md5Utils {

    /**
     * 返回md5摘要的16进制字符串
     *
     * @param str 要转换的字符串
     * @return 如果输入字符串str为null或空白，则返回null，否则，返回md5摘要
     */
    public static String md5(String str) {
        // Null or whitespace-only input returns null, but trim is used only for this test: " a "
        // is hashed with its spaces.
        if (null != str && str.trim().length() >= 1) {
            try {
                byte[] rawData = str.getBytes("UTF-8");
                return md5(rawData);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        } else {
            return null;
        }
    }

    /**
     * 返回md5摘要的16进制字符串
     *
     * @param bytes 要转换的字节数组
     * @return md5摘要
     */
    public static String md5(byte[] bytes) {
        // Checked failures from the MessageDigest lookup are rethrown as RuntimeException, so
        // callers need no try block.
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digestData = md5.digest(bytes);
            return HexUtils.toHexString(digestData);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}

package com.qy.novel.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要与编码工具类
 */
public class FileHashUtil {

    /**
     * URL-encodes the text as UTF-8 so that it can travel in an HTTP header, e.g. "渠道" gives
     * "%E6%B8%A0%E9%81%93". null gives "".
     */
    public static String encode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * The file's MD5 as lowercase hex, or "" when the file cannot be read.
     */
    public static String computeMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                md5.update(buffer, 0, length);
            }
            return HexUtils.toHexString(md5.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * The text's MD5 as lowercase hex: the same text always gives the same 32 characters, fit
     * for a file name.
     */
    public static String hash(String str) {
        try {
            return Md5Utils.md5(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}

package com.qy.novel.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流工具类
 */
public class IoUtils {

    /**
     * Closes the stream or file if it is not null; a failure to close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

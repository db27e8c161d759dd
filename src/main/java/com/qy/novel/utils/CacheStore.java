package com.qy.novel.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A key-value store of strings kept as files in the app's cache folder, one file per key
 * (named by the key's hash). Cleaning the cache empties it.
 */
public class CacheStore {

    private static CacheStore instance;

    private final File dir;

    private CacheStore(File dir) {
        this.dir = dir;
    }

    public static synchronized CacheStore get(Context context) {
        if (instance == null) {
            instance = new CacheStore(new File(context.getCacheDir(), "CacheStore"));
        }
        return instance;
    }

    /**
     * Stores the value under the key, replacing an earlier one.
     */
    public synchronized void put(String key, String value) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileUtil.writeFile(fileOf(key).getAbsolutePath(), value, false);
    }

    /**
     * The value stored under the key, or null when there is none.
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    private File fileOf(String key) {
        return new File(dir, FileHashUtil.hash(key));
    }
}

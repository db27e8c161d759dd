package com.qy.novel.utils;

import com.qy.novel.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * A chapter's cache file, cacheDir/book/{bookId}/{chapterNum}.txt. The book's folder is
     * created; the file itself may not exist yet.
     */
    public static File getBookFile(String bookId, int chapterNum) {
        File dir = new File(AppConstants.cacheDir, "book" + File.separator + bookId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, chapterNum + ".txt");
    }

    /**
     * Writes the text as UTF-8, after the file's content when append is true, else in its place.
     * Missing parent folders are created. Returns false when the write fails.
     */
    public static boolean writeFile(String path, String content, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(content == null ? "" : content);
            writer.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    /**
     * Free bytes on the storage that holds the app's files (where downloads go).
     */
    public static long getAvailableSize() {
        return new File(AppConstants.rootDir).getUsableSpace();
    }

    /**
     * Deletes the folder with everything in it, or the file. Returns true when nothing is left.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /**
     * Total bytes of the files under the folder (or the file's length); 0 when it is missing.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes in the largest unit that keeps the number at 1 or more, two decimals at most:
     * 0 gives "0B", 1536 gives "1.5KB", 5242880 gives "5MB".
     */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(value) + units[unit];
    }
}

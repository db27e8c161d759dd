/*
 * Keeps a book's chapter list and chapter text on the device so they can be read back without the
 * network. The list is turned into Gson JSON and stored in CacheStore under a key built from the
 * book id, and loadChapterList parses that JSON back. Each chapter's text is encoded by
 * ChapterEncoder and written to the file that FileUtil gives for a book id and chapter number.
 * Reads find data only through the same key or file, so saves and loads must use the same book id
 * and chapter number.
 */
package com.qy.novel.core;

import com.google.gson.reflect.TypeToken;
import com.qy.novel.AppContext;
import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.utils.CacheStore;
import com.qy.novel.utils.ChapterEncoder;
import com.qy.novel.utils.FileUtil;
import com.qy.novel.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

/**
 * <p>小说本地缓存</p>
 */
public class ChapterCache {

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static ChapterCache instance;

    public static ChapterCache getInstance() {
        if (instance == null) {
            instance = new ChapterCache();
        }
        return instance;
    }


    public void saveChapterList(String bookId, List<ChapterInfo> bookTocList) {
        // An empty book id or an empty list stores nothing, so whatever is already cached under
        // that key stays.
        if (StringUtils.isEmpty(bookId) || bookTocList == null || bookTocList.size() <= 0)
            return;
        CacheStore.get(AppContext.getInstance())
                .put(chapterListKey(bookId),
                        AppContext.getInstance().getGson().toJson(bookTocList));
    }

    public List<ChapterInfo> loadChapterList(String bookId) {
        // Returns null for an empty id, when nothing is stored under the key, or when reading or
        // parsing throws.
        try {
            if (StringUtils.isEmpty(bookId)) {
                return null;
            }
            String json = CacheStore.get(AppContext.getInstance())
                    .getAsString(chapterListKey(bookId));
            if (!StringUtils.isEmpty(json)) {
                // The TypeToken keeps the generic element type, so Gson builds ChapterInfo objects
                // rather than plain maps.
                Type elementType = new TypeToken<List<ChapterInfo>>() {
                }.getType();
                return AppContext.getInstance().getGson().fromJson(json, elementType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String chapterListKey(String bookId) {
        // For example, book id 123 gives the key 123-bookToc.
        return bookId + "-bookToc";
    }

    public File getChapterFile(String bookId, int chapterNum) {
        // A missing file reports a length of 0 from File.length(), so a chapter that was never
        // saved also returns null.
        File bookFile = FileUtil.getBookFile(bookId, chapterNum);
        // 不超过50字节的文件视为无效
        if (bookFile == null || bookFile.length() <= 50) {
            return null;
        }
        return bookFile;

    }

    public void saveChapterFile(String bookId, int chapterNum, ChapterInfo chapterInfo) {
        File bookFile = FileUtil.getBookFile(bookId, chapterNum);
        // Only the chapter's content is encoded and written, so other ChapterInfo fields are not
        // kept in the file.
        FileUtil.writeFile(bookFile.getAbsolutePath(), ChapterEncoder.encode(chapterInfo.getContent()), false);
    }
}

/*
 * Fetches book "102" through the catalog engine and checks that the chapter cache returns the same
 * chapter list, and that a chapter's stored file decodes back to its fetched text.
 */
package com.qy.novel;

import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.core.ChapterCache;
import com.qy.novel.core.EngineProvider;
import com.qy.novel.utils.ChapterEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The chapter cache: the chapter list and each chapter's file, as the reader stores and reads them. */
@RunWith(RobolectricTestRunner.class)
public class ChapterCacheTest {

    @Test
    public void chapterListAndChapterFilesRoundTrip() throws Exception {
        TestBackend.get();
        List<ChapterInfo> chapters = EngineProvider.getInstance().getCatalogEngine().getChapterList("102")
                .blockingFirst().getData();
        ChapterCache cache = ChapterCache.getInstance();
        // Chapter 1 must have no file yet, so the file read below can only come from
        // saveChapterFile.
        assertNull(cache.getChapterFile("102", 1));
        cache.saveChapterList("102", chapters);
        assertEquals(chapters.get(2).getChapterName(), cache.loadChapterList("102").get(2).getChapterName());

        // The list's first entry (index 0) is saved as chapter 1, since the cache numbers chapters
        // from 1.
        ChapterInfo first = EngineProvider.getInstance().getCatalogEngine()
                .getChapterInfo(String.valueOf(chapters.get(0).getChapterID()), 0).blockingFirst().getData();
        cache.saveChapterFile("102", 1, first);
        File file = cache.getChapterFile("102", 1);
        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file holds the encoded text, so it is compared only after ChapterEncoder.decode.
        assertEquals(first.getContent(), ChapterEncoder.decode(stored));
    }
}

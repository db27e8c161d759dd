/*
 * Declares chapter requests as Retrofit GET calls. Each argument is added as a query parameter
 * next to the fixed one already in the relative path, and results come back wrapped in BaseResult.
 */
package com.qy.novel.engine.api;

import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ChapterInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChapterApi {

    @GET("index.php?s=chapter.chapterlist")
    Observable<BaseResult<List<ChapterInfo>>> getChapterList(@Query("novel_id") String novelId);

    @GET("index.php?s=chapter.chapterinfo")
    Observable<BaseResult<ChapterInfo>> getChapterInfo(@Query("id") String id, @Query("isvip") int isvip);

}

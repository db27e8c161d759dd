package com.qy.novel.engine.inter;

import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ChapterInfo;

import io.reactivex.f;

import java.util.List;

/**
 * Same signatures as ChapterApi. isvip is an int, not a boolean.
 */
public interface ChapterEngine {

    f<BaseResult<List<ChapterInfo>>> getChapterList(String novelId);

    f<BaseResult<ChapterInfo>> getChapterInfo(String id, int isvip);
}

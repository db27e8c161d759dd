/*
 * Exposes the chapter list and chapter detail requests as observables, with signatures and
 * wrappers matching the chapter Retrofit calls.
 */
package com.qy.novel.engine.inter;

import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ChapterInfo;

import io.reactivex.Observable;

import java.util.List;

public interface ChapterEngine {

    Observable<BaseResult<List<ChapterInfo>>> getChapterList(String novelId);

    Observable<BaseResult<ChapterInfo>> getChapterInfo(String id, int isvip);
}

/*
 * Implements ChapterEngine by passing chapter lookups to a Retrofit service on the book API base
 * URL, returning its Observables unchanged.
 */
package com.qy.novel.engine.remote;

import com.qy.novel.AppConstants;
import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.engine.inter.ChapterEngine;

import java.util.List;

import io.reactivex.Observable;

public class ChapterApi extends BaseApiClient implements ChapterEngine {
    /**
     * Fully qualified because the service interface has the same simple name as this class.
     */
    private com.qy.novel.engine.api.ChapterApi chapterService;

    public ChapterApi() {
        super(AppConstants.getBookApiUrl());
        chapterService = retrofit.create(com.qy.novel.engine.api.ChapterApi.class);
    }

    @Override
    public Observable<BaseResult<ChapterInfo>> getChapterInfo(String id, int index) {
        return chapterService.getChapterInfo(id,index);
    }

    @Override
    public Observable<BaseResult<List<ChapterInfo>>> getChapterList(String id) {
        return chapterService.getChapterList(id);
    }
}

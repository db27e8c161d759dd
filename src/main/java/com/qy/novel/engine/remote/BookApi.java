/*
 * Implements NovelEngine by passing each call straight to a Retrofit NovelApi service bound to the
 * book API base URL. Each method returns the service's Observable unchanged, so nothing is sent
 * until a caller subscribes, and scheduling is left to the caller. Responses come wrapped either
 * in BaseResult or in NovelResponse, depending on the endpoint.
 */
package com.qy.novel.engine.remote;

import com.qy.novel.AppConstants;
import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.response.NovelResponse;
import com.qy.novel.bean.result.MallResult;
import com.qy.novel.bean.result.NovelInfoResult;
import com.qy.novel.engine.api.NovelApi;
import com.qy.novel.engine.inter.NovelEngine;

import java.util.List;

import io.reactivex.Observable;

public class BookApi extends BaseApiClient implements NovelEngine {
    private NovelApi bookService;

    public BookApi() {
        super(AppConstants.getBookApiUrl());
        // The service must be created right after super(), because retrofit is a static field that
        // the next BaseApiClient construction replaces.
        bookService = retrofit.create(NovelApi.class);
    }

    @Override
    public Observable<BaseResult<List<BookInfo>>>search(String keyword,int type,int page,int size) {
        // Arguments are passed in the order the service method declares; no paging default or
        // check is applied here.
        return bookService.search(keyword,type,page,size);
    }

    @Override
    public Observable<BaseResult<List<BookInfo>>> getNovelList(int typeId, int page, int rows) {
        return bookService.getNovelList(typeId,page,rows);
    }

    @Override
    public Observable<BaseResult<MallResult>> getVipIndex() {
        return bookService.getVipIndex();
    }

    @Override
    public Observable<NovelResponse<MallResult>> getIndex() {
        return bookService.getIndex();
    }

    @Override
    public Observable<NovelResponse<List<BookInfo>>> getFirstBookshelf() {
        return bookService.getFirstBookshelf();
    }

    @Override
    public Observable<NovelResponse<NovelInfoResult>> getNovelInfo(int novelId) {
        return bookService.getNovelInfo(novelId);
    }

    @Override
    public Observable<NovelResponse<List<BookInfo>>> getRanking(String date) {
        return bookService.getRanking(date);
    }

    @Override
    public Observable<NovelResponse<List<BookInfo>>> getNovelListByProcess(String typeId,String process, int page, int rows) {
        return bookService.getNovelListByProcess(typeId,process,page,rows);
    }

    @Override
    public Observable<NovelResponse<List<ChapterInfo>>> getChapterList(String novelId) {
        return bookService.getChapterList(novelId);
    }

    @Override
    public Observable<NovelResponse<List<BookInfo>>> getPositionNovelList(int positionId, int pageSize, int page) {
        return bookService.getPositionNovelList(positionId,pageSize,page);
    }
}

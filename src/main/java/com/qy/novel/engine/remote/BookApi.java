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

/**
 * Forwards calls to NovelApi on the book API base URL. Each method returns the service Observable
 * unchanged, so the caller chooses threads and handles errors.
 */
public class BookApi extends BaseApiClient implements NovelEngine {
    private NovelApi bookService;

    /**
     * The service must be created here, right after super(), because the shared static retrofit is
     * replaced by each new client.
     */
    public BookApi() {
        super(AppConstants.getBookApiUrl());
        bookService = retrofit.create(NovelApi.class);
    }

    @Override
    public Observable<BaseResult<List<BookInfo>>>search(String key,int page,int category,int status) {
        return bookService.search(key,page,category,status);
    }

    @Override
    public Observable<BaseResult<List<BookInfo>>> getNovelList(int identify, int page, int rows) {
        return bookService.getNovelList(identify,page,rows);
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
    public Observable<NovelResponse<List<BookInfo>>> getRanking(String rankingName) {
        return bookService.getRanking(rankingName);
    }

    @Override
    public Observable<NovelResponse<List<BookInfo>>> getNovelListByProcess(String process,String sortType, int page, int rows) {
        return bookService.getNovelListByProcess(process,sortType,page,rows);
    }

    @Override
    public Observable<NovelResponse<List<ChapterInfo>>> getChapterList(String pageName) {
        return bookService.getChapterList(pageName);
    }

    @Override
    public Observable<NovelResponse<List<BookInfo>>> getPositionNovelList(int page, int status, int rows) {
        return bookService.getPositionNovelList(page,status,rows);
    }
}

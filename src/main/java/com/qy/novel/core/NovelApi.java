/*
 * Static wrappers that start book-engine requests through the engine held by EngineProvider. Each
 * one takes an Observable from the engine and runs the request on RxJava's io scheduler. The
 * result is delivered on the Android main thread to the caller's Observer. Every result arrives
 * wrapped in NovelResponse around its payload type, so callers unwrap the payload themselves.
 */
package com.qy.novel.core;

import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.response.NovelResponse;
import com.qy.novel.bean.result.MallResult;
import com.qy.novel.bean.result.NovelInfoResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NovelApi {

    /**
     * Every method here has the same shape. It builds the chain from the book engine and passes
     * scb to subscribe(...) when given. Otherwise it calls subscribe(), so the request is still made when the
     * caller passes no callback.
     */
    public static void getBooksByType(String typeId, String process, int page, int pageSize, Observer<NovelResponse<List<BookInfo>>> scb) {
        // subscribeOn moves the engine's request to an io thread, and observeOn moves onNext,
        // onError and onComplete to the main thread, so the Observer may touch views.
        Observable<NovelResponse<List<BookInfo>>> observable = EngineProvider.getInstance().getBookEngine().getNovelListByProcess(typeId, process, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (scb != null) {
            // The Disposable goes to the Observer's onSubscribe and is not kept here, so
            // cancelling a request is left to the caller.
            observable.subscribe(scb);
        } else {
            // With no error handler, RxJava 2 routes a failed request to RxJavaPlugins.onError as
            // an OnErrorNotImplementedException.
            observable.subscribe();
        }
    }

    /**
     * The parameters arrive as (page, pageSize), but getPositionNovelList receives pageSize
     * before page. Keep that order if either signature changes.
     */
    public static void getBooksByPosition(int positionId, int page, int pageSize, Observer<NovelResponse<List<BookInfo>>> scb) {
        Observable<NovelResponse<List<BookInfo>>> observable = EngineProvider.getInstance().getBookEngine().getPositionNovelList(positionId, pageSize, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (scb != null) {
            observable.subscribe(scb);
        } else {
            observable.subscribe();
        }
    }

    public static void getRanking(String date, Observer<NovelResponse<List<BookInfo>>> scb) {
        // The date string is handed to the engine exactly as received, with no format check here.
        Observable<NovelResponse<List<BookInfo>>> observable = EngineProvider.getInstance().getBookEngine().getRanking(date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (scb != null) {
            observable.subscribe(scb);
        } else {
            observable.subscribe();
        }
    }

    /**
     * The book is looked up by its numeric id, and the result type is NovelInfoResult rather than
     * a list.
     */
    public static void getNovelInfo(int id, Observer<NovelResponse<NovelInfoResult>> scb) {
        Observable<NovelResponse<NovelInfoResult>> observable = EngineProvider.getInstance().getBookEngine().getNovelInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (scb != null) {
            observable.subscribe(scb);
        } else {
            observable.subscribe();
        }
    }

    public static void getRecommendBooks(Observer<NovelResponse<List<BookInfo>>> scb) {
        // The recommended books come from the engine's getFirstBookshelf call.
        Observable<NovelResponse<List<BookInfo>>> observable = EngineProvider.getInstance().getBookEngine().getFirstBookshelf()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (scb != null) {
            observable.subscribe(scb);
        } else {
            observable.subscribe();
        }
    }

    public static void getMallInfo(Observer<NovelResponse<MallResult>> scb) {
        // Mall data comes from the engine's getIndex call as one MallResult.
        Observable<NovelResponse<MallResult>> observable = EngineProvider.getInstance().getBookEngine().getIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (scb != null) {
            observable.subscribe(scb);
        } else {
            observable.subscribe();
        }
    }

    public static void getChapterList(String url, Observer<NovelResponse<List<ChapterInfo>>> scb) {
        // The chapter list is fetched by URL, not by book id. ChapterCache.saveChapterList can
        // store the resulting list under a book id.
        Observable<NovelResponse<List<ChapterInfo>>> observable = EngineProvider.getInstance().getBookEngine().getChapterList(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (scb != null) {
            observable.subscribe(scb);
        } else {
            observable.subscribe();
        }
    }
}

package com.qy.novel.core;

import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.response.NovelResponse;
import com.qy.novel.bean.result.MallResult;
import com.qy.novel.bean.result.NovelInfoResult;

import io.reactivex.h;

import java.util.List;

public class NovelApi {

    /**
     * Every method here has the same shape. It builds the chain from the book engine and passes
     * scb to a(...) when given. Otherwise it calls e(), so the request is still made when the
     * caller passes no callback.
     */
    public static void searchBooks(String name, String sex, int page, int pageSize, h<NovelResponse<List<BookInfo>>> scb) {
        io.reactivex.f<NovelResponse<List<BookInfo>>> observable = EngineProvider.getInstance().getBookEngine().getNovelListByProcess(name, sex, page, pageSize)
                .b(io.reactivex.d.a.a())
                .a(io.reactivex.a.b.a.a());
        if (scb != null) {
            observable.a(scb);
        } else {
            observable.e();
        }
    }

    /**
     * The parameters arrive as (pagesize, pagenum), but getPositionNovelList receives pagenum
     * before pagesize. Keep that order if either signature changes.
     */
    public static void getBooksByCategory(int positionId, int pagesize, int pagenum, h<NovelResponse<List<BookInfo>>> scb) {
        io.reactivex.f<NovelResponse<List<BookInfo>>> observable = EngineProvider.getInstance().getBookEngine().getPositionNovelList(positionId, pagenum, pagesize)
                .b(io.reactivex.d.a.a())
                .a(io.reactivex.a.b.a.a());
        if (scb != null) {
            observable.a(scb);
        } else {
            observable.e();
        }
    }

    /**
     * Despite the name, this forwards the name to getRanking.
     */
    public static void getBooksByName(String name, h<NovelResponse<List<BookInfo>>> scb) {
        io.reactivex.f<NovelResponse<List<BookInfo>>> observable = EngineProvider.getInstance().getBookEngine().getRanking(name)
                .b(io.reactivex.d.a.a())
                .a(io.reactivex.a.b.a.a());
        if (scb != null) {
            observable.a(scb);
        } else {
            observable.e();
        }
    }

    public static void getNovelInfo(int id, h<NovelResponse<NovelInfoResult>> scb) {
        io.reactivex.f<NovelResponse<NovelInfoResult>> observable = EngineProvider.getInstance().getBookEngine().getNovelInfo(id)
                .b(io.reactivex.d.a.a())
                .a(io.reactivex.a.b.a.a());
        if (scb != null) {
            observable.a(scb);
        } else {
            observable.e();
        }
    }

    /**
     * Recommended books come from getFirstBookshelf.
     */
    public static void getRecommendBooks(h<NovelResponse<List<BookInfo>>> scb) {
        io.reactivex.f<NovelResponse<List<BookInfo>>> observable = EngineProvider.getInstance().getBookEngine().getFirstBookshelf()
                .b(io.reactivex.d.a.a())
                .a(io.reactivex.a.b.a.a());
        if (scb != null) {
            observable.a(scb);
        } else {
            observable.e();
        }
    }

    /**
     * Mall data comes from getIndex.
     */
    public static void getMallInfo(h<NovelResponse<MallResult>> scb) {
        io.reactivex.f<NovelResponse<MallResult>> observable = EngineProvider.getInstance().getBookEngine().getIndex()
                .b(io.reactivex.d.a.a())
                .a(io.reactivex.a.b.a.a());
        if (scb != null) {
            observable.a(scb);
        } else {
            observable.e();
        }
    }

    public static void getChapterList(String url, h<NovelResponse<List<ChapterInfo>>> scb) {
        io.reactivex.f<NovelResponse<List<ChapterInfo>>> observable = EngineProvider.getInstance().getBookEngine().getChapterList(url)
                .b(io.reactivex.d.a.a())
                .a(io.reactivex.a.b.a.a());
        if (scb != null) {
            observable.a(scb);
        } else {
            observable.e();
        }
    }
}

/*
 * Exposes the novel catalogue requests as observables behind an interface. Each method's
 * parameters and wrapper type match the NovelApi method of the same name, so a NovelResponse here
 * must not be handled as a BaseResult. getNovelList and search take the page before the size,
 * while getPositionNovelList takes the page size before the page.
 */
package com.qy.novel.engine.inter;

import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.response.NovelResponse;
import com.qy.novel.bean.result.MallResult;
import com.qy.novel.bean.result.NovelInfoResult;

import io.reactivex.Observable;

import java.util.List;

public interface NovelEngine {

    Observable<NovelResponse<MallResult>> getIndex();

    Observable<NovelResponse<List<BookInfo>>> getPositionNovelList(int positionId, int pageSize, int page);

    Observable<BaseResult<List<BookInfo>>> getNovelList(int typeId, int page, int size);

    Observable<NovelResponse<List<BookInfo>>> getRanking(String date);

    Observable<BaseResult<List<BookInfo>>> search(String keyword, int type, int page, int size);

    Observable<NovelResponse<List<BookInfo>>> getNovelListByProcess(String typeId, String process, int page, int size);

    Observable<NovelResponse<List<BookInfo>>> getFirstBookshelf();

    /**
     * Returns BaseResult<MallResult>, not a NovelResponse.
     */
    Observable<BaseResult<MallResult>> getVipIndex();

    Observable<NovelResponse<NovelInfoResult>> getNovelInfo(int id);

    Observable<NovelResponse<List<ChapterInfo>>> getChapterList(String id);
}

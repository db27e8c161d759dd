package com.qy.novel.engine.inter;

import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.response.NovelResponse;
import com.qy.novel.bean.result.MallResult;
import com.qy.novel.bean.result.NovelInfoResult;

import io.reactivex.f;

import java.util.List;

/**
 * Argument order follows NovelApi: getPositionNovelList takes page size before page, while
 * getNovelList and search take page before size.
 */
public interface NovelEngine {

    f<NovelResponse<MallResult>> getIndex();

    f<NovelResponse<List<BookInfo>>> getPositionNovelList(int positionId, int pageSize, int page);

    f<BaseResult<List<BookInfo>>> getNovelList(int typeId, int page, int size);

    f<NovelResponse<List<BookInfo>>> getRanking(String date);

    f<BaseResult<List<BookInfo>>> search(String keyword, int type, int page, int size);

    f<NovelResponse<List<BookInfo>>> getNovelListByProcess(String typeId, String process, int page, int size);

    f<NovelResponse<List<BookInfo>>> getFirstBookshelf();

    /**
     * Returns BaseResult<MallResult>, the same type as NovelApi.getVipIndex, not a NovelResponse.
     */
    f<BaseResult<MallResult>> initClient();

    f<NovelResponse<NovelInfoResult>> getNovelInfo(int id);

    f<NovelResponse<List<ChapterInfo>>> getChapterList(String id);
}

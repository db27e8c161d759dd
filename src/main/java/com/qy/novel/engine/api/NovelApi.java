/*
 * Declares the novel catalogue requests as Retrofit POST calls whose relative paths differ only in
 * the service query, so that string selects the server operation. Methods marked FormUrlEncoded
 * send their arguments as form fields in the request body; the others send no fields. Responses
 * use two different wrappers, NovelResponse or BaseResult, and callers must unwrap the one each
 * method declares.
 */
package com.qy.novel.engine.api;

import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.response.NovelResponse;
import com.qy.novel.bean.result.MallResult;
import com.qy.novel.bean.result.NovelInfoResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NovelApi {

    @POST("?service=JpV124.Novel.Index")
    Observable<NovelResponse<MallResult>> getIndex();

    /**
     * Callers pass the page size before the page number here, the reverse of getNovelList and
     * search, though both still go out as size and page fields.
     */
    @FormUrlEncoded
    @POST("?service=JpV124.Novel.PositionNovelList")
    Observable<NovelResponse<List<BookInfo>>> getPositionNovelList(@Field("position_id") int positionId,
                                                          @Field("size") int pageSize,
                                                          @Field("page") int page);

    /**
     * Posts to the same service as getNovelListByProcess but with an int type id and no process
     * field, and it is read as a BaseResult rather than a NovelResponse.
     */
    @FormUrlEncoded
    @POST("?service=JpV124.Novel.NovelList")
    Observable<BaseResult<List<BookInfo>>> getNovelList(@Field("type_id") int typeId,
                                               @Field("page") int page,
                                               @Field("size") int size);

    @FormUrlEncoded
    @POST("?service=JpV124.Novel.Ranking")
    Observable<NovelResponse<List<BookInfo>>> getRanking(@Field("date") String date);

    @FormUrlEncoded
    @POST("?service=JpV124.Novel.Search")
    Observable<BaseResult<List<BookInfo>>> search(@Field("keyword") String keyword, @Field("type") int type,
                                         @Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("?service=JpV124.Novel.NovelList")
    Observable<NovelResponse<List<BookInfo>>> getNovelListByProcess(@Field("type_id") String typeId,
                                                           @Field("process") String process, @Field("page") int page,
                                                           @Field("size") int size);

    @POST("?service=JpV124.Novel.VipIndex")
    Observable<BaseResult<MallResult>> getVipIndex();

    @POST("?service=JpV124.Novel.FirstBookshelf")
    Observable<NovelResponse<List<BookInfo>>> getFirstBookshelf();

    @FormUrlEncoded
    @POST("?service=JpV124.Novel.NovelInfo")
    Observable<NovelResponse<NovelInfoResult>> getNovelInfo(@Field("id") int id);

    @FormUrlEncoded
    @POST("?service=JpV124.Chapter.ChapterList")
    Observable<NovelResponse<List<ChapterInfo>>> getChapterList(@Field("novel_id") String id);
}

package com.qy.novel.bean.result;

import com.qy.novel.bean.data.BookInfo;

import java.io.Serializable;
import java.util.List;

/**
 * What the book-info call adds to a book: the books recommended with it.
 */
public class NovelInfoResult implements Serializable {

    private List<BookInfo> recommend;

    public List<BookInfo> getRecommend() {
        return recommend;
    }
}

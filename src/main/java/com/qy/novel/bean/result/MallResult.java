package com.qy.novel.bean.result;

import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.bean.data.MallGroup;

import java.io.Serializable;
import java.util.List;

/**
 * The book store's or the VIP tab's index: banner books, categories and book groups.
 */
public class MallResult implements Serializable {

    private List<BookInfo> banner;

    private List<MallClassify> type;

    private List<MallGroup> groups;

    public List<BookInfo> getBanner() {
        return banner;
    }

    public List<MallClassify> getType() {
        return type;
    }

    public List<MallGroup> getGroups() {
        return groups;
    }
}

package com.qy.novel.bean.result;

import com.google.gson.annotations.SerializedName;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.bean.data.MallGroupLocal;

import java.io.Serializable;
import java.util.List;

/**
 * The book store's index in the form MallRecyclerAdapter shows, with groups that carry their
 * place and layout.
 */
public class MallResultLocal implements Serializable {

    @SerializedName("banner_set")
    private List<BookInfo> bannerSet;

    @SerializedName("type_set")
    private List<MallClassify> typeSet;

    @SerializedName("group_set")
    private List<MallGroupLocal> groupSet;

    public List<BookInfo> getBannerSet() {
        return bannerSet;
    }

    public List<MallClassify> getTypeSet() {
        return typeSet;
    }

    public List<MallGroupLocal> getGroupSet() {
        return groupSet;
    }
}

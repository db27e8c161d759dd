package com.qy.novel.bean.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A group of books on the book store or VIP tab.
 */
public class MallGroup implements Serializable {

    private String title;

    /**
     * The layout: "1" a four-column grid, "2" a list, "3" four in a grid over a list.
     */
    private String style;

    private List<BookInfo> data;

    /**
     * 0 hides the group's bottom "more" button; 1 also shows the one beside the title.
     */
    @SerializedName("show_more")
    private int showMore;

    /**
     * Where "more" leads: "3" the VIP books, "6" the finished books, "7" the rankings, any
     * other value the list of positionId.
     */
    @SerializedName("show_more_style")
    private String showMoreStyle;

    @SerializedName("position_id")
    private int positionId;

    /**
     * Handed to the book holders as their show flag.
     */
    private int flag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<BookInfo> getData() {
        return data;
    }

    public void setData(List<BookInfo> data) {
        this.data = data;
    }

    public int getShowMore() {
        return showMore;
    }

    /**
     * showMoreStyle as a number, 0 when it is missing or not a number.
     */
    public int getShowMoreStyleInInt() {
        try {
            return Integer.parseInt(showMoreStyle);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getPositionId() {
        return positionId;
    }

    public int getFlag() {
        return flag;
    }
}

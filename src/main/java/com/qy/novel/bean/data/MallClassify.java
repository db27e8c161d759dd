package com.qy.novel.bean.data;

import java.io.Serializable;

/**
 * A category of books, or with position set, the list of one book store position.
 */
public class MallClassify implements Serializable {

    private String id;

    private String name;

    private String icon;

    /**
     * True when id names a position list rather than a category.
     */
    private boolean position;

    public MallClassify(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isPosition() {
        return position;
    }

    public void setPosition(boolean position) {
        this.position = position;
    }
}

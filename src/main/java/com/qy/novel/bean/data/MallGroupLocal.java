/*
 * Extends a MallGroup with two book-mall display hints, a group kind and a layout format, whose
 * allowed values are the constants below. The copy constructor takes title, style and data from an
 * existing MallGroup. group and format start at 0, which matches none of the constants, until they
 * are set.
 */
package com.qy.novel.bean.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MallGroupLocal extends MallGroup {

    //书城用分组
    @Group
    private int group;
    //书城用格式
    @Format
    private int format;

    /**
     * A null source copies nothing, leaving the inherited fields as MallGroup's implicit
     * constructor left them.
     */
    public MallGroupLocal(MallGroup group) {
        if (group != null) {
            this.setTitle(group.getTitle());
            this.setStyle(group.getStyle());
            this.setData(group.getData());
        }
    }

    /**
     * Delegates with null, so nothing is copied.
     */
    public MallGroupLocal() {
        this(null);
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    /**
     * Source-retention IntDefs are checked by lint at compile time only; the int setters accept
     * any value at run time.
     */
    @IntDef({GROUP_VIP_HOT, GROUP_RANKING,GROUP_MASTERPIECES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Group {
    }

    @IntDef({FORMAT_HORIZONTAL, FORMAT_VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Format {
    }

    public static final int GROUP_VIP_HOT = 1;
    public static final int GROUP_RANKING = 2;
    public static final int GROUP_MASTERPIECES = 3;

    public static final int FORMAT_HORIZONTAL = 1;
    public static final int FORMAT_VERTICAL = 2;

}

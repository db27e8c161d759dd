/*
 * Holds FileType, an annotation with source retention that compiled code never sees.
 */
package com.qy.novel.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FileTypeEnum {

    @Retention(RetentionPolicy.SOURCE)
    public @interface FileType {
    }
}

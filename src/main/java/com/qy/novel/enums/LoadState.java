/*
 * Holds a nested FileType annotation that is kept only in source, not in bytecode.
 */
package com.qy.novel.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoadState {

    @Retention(RetentionPolicy.SOURCE)
    public @interface FileType {
    }
}

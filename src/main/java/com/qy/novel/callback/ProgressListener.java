package com.qy.novel.callback;

/**
 * Told which chapter was picked in the catalog.
 */
public interface ProgressListener {

    /**
     * @param chapter the picked chapter, counted from 1
     */
    void onProgress(int chapter);
}

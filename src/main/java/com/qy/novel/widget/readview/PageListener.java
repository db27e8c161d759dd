package com.qy.novel.widget.readview;

/**
 * What the page view tells its reader screen. Chapters are numbered from 1.
 */
public interface PageListener {

    /**
     * The view now shows this chapter.
     */
    void onPageSelected(int chapter);

    /**
     * The view turned to the page (from 0) of the chapter.
     */
    void onPageScrolled(int chapter, int page);

    /**
     * The view needs the chapter, which is not in the cache; it shows the chapter when
     * jumpToChapter is called with it.
     */
    void onChapterNeeded(int chapter);

    /**
     * A tap in the middle of the page.
     */
    void onCenterTap();

    /**
     * A page turn began, so a menu over the page should close.
     */
    void onMenuDismiss();
}

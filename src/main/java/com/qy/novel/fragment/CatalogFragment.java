/*
 * Presents a book's chapter catalog as a panel that slides in over a fading background, and loads
 * the chapters only once the slide-in has finished. The fragment transition animator only triggers
 * showMenu or hideMenu, which run the real background fade and panel slide. When the show
 * animation ends, its listener installs the background close click and, if loadData left
 * chaptersPending set, requests the chapter list. ChapterCallback clears that flag and switches
 * the RecyclerView between the loading, chapter and message adapters; the message adapter's retry
 * click restarts the request directly.
 */
package com.qy.novel.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.coder.mario.android.utils.DisplayUtils;
import com.qy.novel.R;
import com.qy.novel.adapter.CatalogAdapter;
import com.qy.novel.adapter.CatalogErrorAdapter;
import com.qy.novel.adapter.PagerLoadingAdapter;
import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.event.PagerControlEvent;
import com.qy.novel.bean.response.NovelResponse;
import com.qy.novel.callback.ObserverAdapter;
import com.qy.novel.callback.ProgressListener;
import com.qy.novel.core.NovelApi;
import com.qy.novel.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CatalogFragment extends BaseFragmentPlus {
    @BindView(R.id.menu_layout)
    protected LinearLayout mMenuLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.background)
    protected View mBackground;

    /**
     * Each of the three adapters is created lazily and reused, and results are shown by swapping
     * which one the RecyclerView holds.
     */
    private CatalogAdapter chapterAdapter;
    private CatalogErrorAdapter messageAdapter;
    private PagerLoadingAdapter loadingAdapter;

    private ProgressListener chapterListener;
    /**
     * True from loadData until the first response or error arrives; it tells the show animation's
     * end listener to start the chapter request.
     */
    private boolean chaptersPending;

    /**
     * Set the listener before the chapter adapter is first built, because getChapterAdapter
     * captures it only once on creation.
     */
    public static CatalogFragment newInstance(BookInfo bookInfo, ProgressListener chapterListener) {
        Bundle args = new Bundle();
        args.putSerializable("bookInfo", bookInfo);

        CatalogFragment fragment = new CatalogFragment();
        // The listener is kept in a plain field, while only the book goes into the arguments
        // bundle.
        fragment.setChapterListener(chapterListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_catalog;
    }

    @Override
    protected void initViews(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void loadData() {
        // Only the loading view is shown here; the request itself is deferred through
        // chaptersPending until the show animation ends.
        mRecyclerView.setAdapter(getLoadingAdapter());
        chaptersPending = true;
    }

    public void setChapterListener(ProgressListener chapterListener) {
        this.chapterListener = chapterListener;
    }

    private CatalogAdapter getChapterAdapter() {
        if (chapterAdapter == null) {
            chapterAdapter = new CatalogAdapter(chapterListener);
        }
        return chapterAdapter;
    }

    private CatalogErrorAdapter getMessageAdapter() {
        if (messageAdapter == null) {
            messageAdapter = new CatalogErrorAdapter();
            // Every message adapter starts with a retry listener, so a message shown without
            // setting one still has it.
            messageAdapter.setRetryListener(new RetryClickListener());
        }
        return messageAdapter;
    }

    private PagerLoadingAdapter getLoadingAdapter() {
        if (loadingAdapter == null) {
            loadingAdapter = new PagerLoadingAdapter();
        }
        return loadingAdapter;
    }

    // The returned animator only serves as a trigger; the actual show/hide animations start from its listeners.
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Animating alpha from 1 to 1 leaves the background unchanged, and the 420 ms duration
        // matches the inner animations, so the transition lasts as long as the visible motion.
        ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(mBackground, View.ALPHA, 1.0f, 1.0f);
        if (enter) {
            shadowAnimator.addListener(new ShowMenuStartListener());
        } else {
            shadowAnimator.addListener(new HideMenuStartListener());
        }
        shadowAnimator.setDuration(420);
        return shadowAnimator;
    }

    private void showMenu() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The panel travels a full screen width: on a 1080 px wide screen it moves from
        // translationX -1080 to 0, starting fully off the left edge, while the background fades in
        // from alpha 0 to 1.
        int menuWidth = DisplayUtils.getScreenWidth(getContext());
        PropertyValuesHolder backgroundAnimator = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator shadowAnimator = ObjectAnimator.ofPropertyValuesHolder(mBackground, backgroundAnimator);
        shadowAnimator.setDuration(420);
        PropertyValuesHolder menuAnimator = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, (0 - menuWidth), 0.0f);
        ObjectAnimator panelAnimator = ObjectAnimator.ofPropertyValuesHolder(mMenuLayout, menuAnimator);
        panelAnimator.setDuration(420);
        animatorSet.playTogether(shadowAnimator, panelAnimator);
        animatorSet.addListener(new ShowMenuEndListener());
        animatorSet.start();
    }

    private void hideMenu() {
        AnimatorSet animatorSet = new AnimatorSet();
        int menuWidth = DisplayUtils.getScreenWidth(getContext());
        PropertyValuesHolder backgroundAnimator = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator shadowAnimator = ObjectAnimator.ofPropertyValuesHolder(mBackground, backgroundAnimator);
        shadowAnimator.setDuration(420);
        // This mirrors showMenu: the panel returns to minus the screen width and the background
        // fades out, both over 420 ms.
        PropertyValuesHolder menuAnimator = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0.0f, (0 - menuWidth));
        ObjectAnimator panelAnimator = ObjectAnimator.ofPropertyValuesHolder(mMenuLayout, menuAnimator);
        panelAnimator.setDuration(420);
        animatorSet.playTogether(shadowAnimator, panelAnimator);
        animatorSet.addListener(new HideMenuEndListener());
        animatorSet.start();
    }

    private class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Retry requests directly instead of through the chaptersPending flag, which is
            // already false after any response.
            mRecyclerView.setAdapter(getLoadingAdapter());
            BookInfo bookInfo = (BookInfo) getArguments().getSerializable("bookInfo");
            ChapterCallback callback = new ChapterCallback();
            NovelApi.getChapterList(bookInfo.getId(), callback);
        }
    }


    private class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The background click only posts ACTION_CATALOG_BG_CLICKED on the default EventBus;
            // this fragment does not remove itself here.
            PagerControlEvent controlEvent = new PagerControlEvent();
            controlEvent.setAction(PagerControlEvent.ACTION_CATALOG_BG_CLICKED);
            EventBus.getDefault().post(controlEvent);
        }
    }

    private class HideMenuEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animator) {
            // Clearing the background click when hiding starts stops further close events while
            // the panel slides out; this listener does not restore it.
            mBackground.setOnClickListener(null);
        }
    }

    private class ShowMenuEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animator) {
            // Background taps do nothing while the panel is still sliding in; the close listener
            // is installed only in onAnimationEnd.
            mBackground.setOnClickListener(null);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            mBackground.setOnClickListener(new CloseClickListener());
            // The flag is still true only if no response or error has arrived since loadData, so a
            // show after a result has arrived does not fetch again.
            if (chaptersPending) {
                BookInfo bookInfo = (BookInfo) getArguments().getSerializable("bookInfo");
                ChapterCallback callback = new ChapterCallback();
                NovelApi.getChapterList(bookInfo.getId(), callback);
            }
        }
    }

    private class HideMenuStartListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animator) {
            hideMenu();
        }
    }

    private class ShowMenuStartListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animator) {
            showMenu();
        }
    }

    private class ChapterCallback extends ObserverAdapter {
        @Override
        public void onNext(Object o) {
            handleResponse((NovelResponse<List<ChapterInfo>>) o);
        }

        public void handleResponse(NovelResponse<List<ChapterInfo>> response) {
            // The flag is cleared first, so every outcome, success or failure, counts as done for
            // the show listener; later attempts go through RetryClickListener.
            chaptersPending = false;
            // A null response and a non-200 ret both show the failure text with retry, and the
            // retry listener is set again each time.
            if (response == null) {
                getMessageAdapter().setErrorText("加载失败，点击重试");
                getMessageAdapter().setRetryListener(new RetryClickListener());
                mRecyclerView.setAdapter(getMessageAdapter());
            } else if (200 != response.getRet()) {
                getMessageAdapter().setErrorText("加载失败，点击重试");
                getMessageAdapter().setRetryListener(new RetryClickListener());
                mRecyclerView.setAdapter(getMessageAdapter());
            } else {
                List<ChapterInfo> chapters = response.getData();
                // A 200 response with a null or empty list shows a plain message without setting a
                // retry listener here, so any listener set earlier stays attached.
                if (chapters != null && chapters.size() > 0) {
                    getChapterAdapter().setItems(chapters);
                    mRecyclerView.setAdapter(getChapterAdapter());
                } else {
                    getMessageAdapter().setErrorText("目录为空");
                    mRecyclerView.setAdapter(getMessageAdapter());
                }
            }
        }


        @Override
        public void onError(Throwable e) {
            chaptersPending = false;
            // An error while offline gets the network message, and any other error gets the
            // generic failure message; both offer retry.
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                getMessageAdapter().setErrorText("网络错误，点击重试");
                getMessageAdapter().setRetryListener(new RetryClickListener());
                mRecyclerView.setAdapter(getMessageAdapter());
            } else {
                getMessageAdapter().setErrorText("加载失败，点击重试");
                getMessageAdapter().setRetryListener(new RetryClickListener());
                mRecyclerView.setAdapter(getMessageAdapter());
            }
        }
    }
}

/*
 * Shows one book's details, taken from the "bookInfo" intent extra: covers, text fields, tags that
 * open a search, server-fetched recommendations and a configured native ad. Through the base
 * class, onCreate runs setupViews and then loadData, and only then registers for EventBus events.
 * Collection events keep the bookshelf button in step, and pager events close the catalog overlay.
 * The catalog is one lazily built fragment laid over the content view; choosing a chapter hides it
 * and then opens the reader after a delay. onResume recomputes both VIP badges each time the
 * screen returns.
 */
package com.qy.novel.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coder.mario.android.utils.ColorUtils;
import com.coder.mario.android.utils.DisplayUtils;
import com.coder.mario.android.utils.DrawableUtils;
import com.coder.mario.android.utils.NumberUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.adapter.PlaceholderAdapter;
import com.qy.novel.adapter.RecommendAdapter;
import com.qy.novel.bean.AdInfo;
import com.qy.novel.bean.ConfigInfo;
import com.qy.novel.bean.UserInfo;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.event.CollectionEvent;
import com.qy.novel.bean.event.PagerControlEvent;
import com.qy.novel.bean.response.NovelResponse;
import com.qy.novel.bean.result.NovelInfoResult;
import com.qy.novel.callback.ObserverAdapter;
import com.qy.novel.callback.ProgressListener;
import com.qy.novel.core.NovelApi;
import com.qy.novel.core.Navigator;
import com.qy.novel.dao.bean.BookInfoDatabase;
import com.qy.novel.dao.helper.BookInfoDatabaseHelper;
import com.qy.novel.fragment.CatalogFragment;
import com.qy.novel.utils.DeviceUtils;
import com.qy.novel.utils.StringUtils;
import com.qy.novel.widget.mario.FloatLayout;
import com.yf.ads.ad.nativ.NativeExpress57ADView;
import com.yf.ads.ad.nativ.YfAdError;
import com.yf.ads.ad.nativ.YfAdSize;
import com.yf.ads.ad.nativ.YfNativeExpressListener;
import com.yf.ads.ad.nativ.YfNativeExpressLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Implements ProgressListener because the catalog fragment is created with this activity as its
 * second argument, and a chosen chapter comes back through onProgress.
 */
public class BookDetailsActivity extends BaseActivityPlus implements ProgressListener
{
    // 推荐适配器
    private RecommendAdapter recommendAdapter;

    // 空数据适配器
    private PlaceholderAdapter emptyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate, so setupViews and loadData have already run and
        // no event can reach this activity during them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in onCreate; the default EventBus holds a reference to
        // every subscriber until it is unregistered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Fills the bookInfo field, which onUserVipTagClicked reads. loadData fills currentBook
        // instead, because it runs in onCreate, before this method.
        bookInfo = (BookInfo) getIntent().getSerializableExtra("bookInfo");

        if (bookInfo != null) {

            // A vip value that is missing or cannot be parsed counts as 0, which means a non-VIP
            // book.
            int vip = NumberUtils.toIntOrDefault(bookInfo.getVip(), 0);

            mBookVipTag.setVisibility(
                    1 == vip ? View.VISIBLE : View.INVISIBLE
            );

            UserInfo userInfo = AppContext.getInstance().getUserInfo();

            // When no user is signed in, the user counts as non-VIP (0).
            int uv = userInfo == null ? 0 : userInfo.getIsVip();

            // The user badge shows only for a VIP book and a non-VIP user. Book 1 with user 0
            // gives VISIBLE; user 1, or any book other than 1, gives INVISIBLE.
            mUserVipTag.setVisibility(
                    1 == uv || 1 != vip ? View.INVISIBLE : View.VISIBLE
            );
        }
    }

    @OnClick(R.id.title_layout_back)
    public void onTitleLayoutBackClicked(View view)
    {
        goBack();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_book_details;
    }

    @Override
    protected void setupViews()
    {
        // Starts as a three-column grid holding the recommendation adapter. showRecommend later
        // replaces both the adapter and the layout manager, depending on what the server returns.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setAdapter(getRecommendAdapter());
        // Turning nested scrolling off makes the list move with the outer NestedScrollView instead
        // of scrolling by itself.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
        // The scroll listener recolors the title bar as the page scrolls; until the first scroll
        // event, the back icon is set up here.
        mScrollView.setOnScrollChangeListener(new ScrollListener());

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.qy_ic_title_layout_back, null);
        // White matches what the scroll listener would draw at scroll 0, where its blend fraction
        // is 0.
        drawable = DrawableUtils.tint(drawable, Color.WHITE);
        mTitleLayoutBack.setImageDrawable(drawable);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // isAdded is checked first because getCatalogFragment creates the fragment on demand, and
        // a fragment that was never added has nothing to hide. An open catalog is closed when the
        // screen is left.
        if (getCatalogFragment().isAdded()) {
            if ( getCatalogFragment().isHidden() == false)
                hideCatalog();
        }
    }

    @Override
    protected void loadData()
    {
        // Reads the extra directly, because the bookInfo field is filled only in onResume, which
        // runs later.
        BookInfo bookInfo = (BookInfo) getIntent().getSerializableExtra("bookInfo");

        if (bookInfo != null) {

            // currentBook is the object that the catalog fragment and ChapterJumpTask work with.
            currentBook = bookInfo;

            setDescription(
                    bookInfo.getDescription()
            );
            setCatalogText(
                    bookInfo.getCatalogSet()
            );
            setAuthor(
                    bookInfo.getAuthor()
            );
            setUpdateTime(
                    bookInfo.getUpdate()
            );

            setWords(
                    bookInfo.getWords()
            );
            loadCover(
                    bookInfo.getCover()
            );
            setName(
                    bookInfo.getName()
            );

            List<String> tags =
                    bookInfo.getTags();

            // Walks backwards so that removing an entry does not shift the indexes still to be
            // checked. For example, with [a, " ", b], index 2 is kept, index 1 is removed, and
            // index 0 is then checked at its unchanged position.
            for (int i = (tags.size() - 1);
                 0 <= i; i--) {
                String tag = tags.get(i);
                if (tag == null || tag.trim().length() <= 0) {
                    // 移除空格等无效的
                    tags.remove(i);
                }
            }

            // Tags are handed over untrimmed; TagAdapter trims each one when it builds its view.
            mFloatLayout.setAdapter(
                    new TagAdapter(tags)
            );

            // The id is held as a string but the API takes an int. The reply goes to
            // RecommendSubscriber.
            NovelApi.getNovelInfo(
                    Integer.parseInt(
                            bookInfo.getId()
                    ),
                    new RecommendSubscriber()
            );

            BookInfoDatabaseHelper helper =
                    BookInfoDatabaseHelper.getInstance();

            // The button's selected state mirrors whether the book is stored in the local
            // database. onBtnLayoutAddClicked uses it to choose between delete and insert, and
            // onReceiveCollectionEvent updates it afterwards. The labels mean "remove from shelf"
            // and "add to shelf".
            boolean exist = helper.contains(bookInfo.getId());

            mBtnLayoutAdd.setText(exist ? "移出书架" : "加入书架");
            mBtnLayoutAdd.setSelected(exist);

            // 加载广告
            loadAd();
        }
    }

    /**
     * Shows up to the first three catalog entries, one per line; for example, five entries show
     * entries 0 to 2. A null or empty set leaves the view's current text as it is.
     */
    private void setCatalogText(List<String> catalogSet)
    {
        if (mCatalogView != null && catalogSet != null && catalogSet.size() > 0) {
            StringBuilder builder = new StringBuilder();
            int size = Math.min(3,
                    catalogSet.size());
            for (int i = 0; i < size; i++) {
                builder.append(
                        String.format("%s", catalogSet.get(i)));
                // A newline follows every entry but the last.
                builder.append(size - 1 > i ? "\n" : "");
            }
            mCatalogView.setText(builder.toString());
        }
    }

    /**
     * Handles the novel-info reply. Errors are ignored, so after a failure the recommendation list
     * keeps the adapter set in setupViews.
     */
    private class RecommendSubscriber extends ObserverAdapter
    {
        @Override
        public void onError(Throwable throwable)
        {

        }

        public void handleResponse(NovelResponse<NovelInfoResult> response)
        {
            // Only a reply with ret 200 and non-null data is used; any other reply leaves the
            // screen unchanged.
            if (response != null && 200 == response.getRet()) {
                NovelInfoResult infoResult
                        = response.getData();
                if (infoResult != null) {
                    List<BookInfo> recommend =
                            infoResult.getRecommend();
                    // A null or empty recommend list still reaches showRecommend, which then
                    // switches to the placeholder adapter.
                    showRecommend(recommend);
                }
            }
        }

        @Override
        public void onNext(Object object)
        {
            // At run time the cast checks only that the object is a NovelResponse; its type
            // argument is erased.
            handleResponse(
                    (NovelResponse<NovelInfoResult>) object
            );
        }
    }

    /**
     * Gives FloatLayout one newly built TextView per tag on every getView call. Each view stores
     * its trimmed text as its view tag, so that the click listener can search for it.
     */
    private class TagAdapter implements FloatLayout.Adapter
    {

        private List<String> tags;

        public TagAdapter(List<String> tags)
        {
            this.tags = tags;
        }

        @Override
        public View getView(int position)
        {
            TextView tagView = new TextView(BookDetailsActivity.this);
            tagView.setTextColor(Color.parseColor("#FF666666"));
            tagView.setBackgroundResource(R.drawable.qy_drawable_tag_bg);
            tagView.setOnClickListener(new TagClickListener());

            // Trimming keeps the shown text and the search keyword free of the surrounding spaces
            // that loadData left in place.
            String text = getTags().get(position).trim();
            tagView.setText(text);
            tagView.setTag(text);
            return tagView;
        }

        /**
         * A null list is replaced by an empty one, so getCount returns 0 instead of failing.
         */
        private List<String> getTags()
        {
            if (tags == null) {
                tags = new ArrayList<>();
            }
            return tags;
        }

        @Override
        public int getCount()
        {

            return getTags().size();
        }

        private class TagClickListener implements View.OnClickListener
        {
            @Override
            public void onClick(View view)
            {
                // Only a String view tag starts a search; it becomes the query, passed with the
                // argument 2 as given.
                Object tag = view.getTag();
                if (tag != null && tag instanceof String) {
                    String keyword = (String) tag;
                    Navigator.openSearchWithQuery(BookDetailsActivity.this, 2, keyword);
                }
            }
        }
    }

    /**
     * Over the first 136 dp of scroll, fades the title bar from transparent to white, shifts the
     * back icon and title from white to black, and fades in the divider, all in step.
     */
    private class ScrollListener implements NestedScrollView.OnScrollChangeListener
    {
        @Override
        public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
        {
            int threshold = DisplayUtils.dpToPx(BookDetailsActivity.this, 136.0f);
            // The fraction is the distance scrolled divided by the threshold, capped at 1. For
            // example, 136 dp is 408 px at density 3, so scrollY 204 gives 0.5 and anything past
            // 408 gives 1.
            float fraction = Math.min(1.0f, Math.abs(scrollY) * 1.0f / threshold);
            int whiteWithAlpha = ColorUtils.withAlpha(Color.WHITE, fraction);
            mTitleLayout.setBackgroundColor(whiteWithAlpha);
            int blendColor = ColorUtils.blend(Color.WHITE, Color.BLACK, fraction);
            // The back icon drawable is fetched from resources and tinted again on every scroll
            // event.
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.qy_ic_title_layout_back, null);
            drawable = DrawableUtils.tint(drawable, blendColor);
            mTitleLayoutBack.setImageDrawable(drawable);
            mTitleLayoutTitle.setTextColor(blendColor);
            mTitleLayoutDiv.setAlpha(fraction);
        }
    }

    /**
     * Always resets to the collapsed state: two lines, with the switch unselected and labelled
     * "expand", which is what onBookDescriptionSwitchClicked expects. A null or blank description
     * shows "none".
     */
    private void setDescription(String description)
    {
        if (mDescriptionView != null && mDescriptionSwitch != null) {
            String text = description != null && description.trim().length() > 0 ?
                    description.trim() : "无";
            mDescriptionView.setText(text);
            mDescriptionView.setMaxLines(2);
            mDescriptionSwitch.setSelected(false);
            mDescriptionSwitch.setText("展开");
        }
    }

    /**
     * Shows the trimmed value, or "unknown" when it is null or blank; setUpdateTime and setName
     * follow the same rule.
     */
    private void setWords(String words)
    {
        if (mBookWordsView != null) {
            String text = words != null && words.trim().length() > 0 ?
                    words.trim() : "未知";
            mBookWordsView.setText(text);
        }
    }

    private void setUpdateTime(String updateTime)
    {
        if (mBookUpdateView != null) {
            String text = updateTime != null && updateTime.trim().length() > 0 ?
                    updateTime.trim() : "未知";
            mBookUpdateView.setText(text);
        }
    }

    private void setAuthor(String author)
    {
        if (mAuthorView != null) {
            // A non-blank author gets the suffix meaning "written by", for example "Name 著";
            // otherwise the view shows "unknown".
            String text = author != null && author.trim().length() > 0 ?
                    String.format("%s 著", author.trim()) : "未知";
            mAuthorView.setText(text);
        }
    }

    /**
     * Loads the same cover URL twice: sharp into the cover view, and blurred into the background
     * view. Both requests use the same loading and error images.
     */
    private void loadCover(String cover)
    {
        // 加载中占位图与失败占位图
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.qy_drawable_book_cover_loading)
                .error(R.drawable.qy_img_book_cover_holder);

        if (mCoverView != null) {
            Glide.with(this)
                    .load(cover)
                    .apply(options)
                    .into(mCoverView);
        }
        if (mBlurCoverView != null) {
            // 模糊封面
            options = options.transform(
                    new BlurTransformation(24));
            Glide.with(this)
                    .load(cover)
                    .apply(options)
                    .into(mBlurCoverView);
        }
    }

    /**
     * With items, fills the shared recommendation adapter and sets up a new three-column grid.
     * With none, shows the placeholder adapter in a single vertical column.
     */
    private void showRecommend(List<BookInfo> items)
    {
        if (items != null && items.size() > 0) {

            // The items are set before the adapter is attached again, so the new grid lays out the
            // fresh list.
            getRecommendAdapter().setItems(items);

            GridLayoutManager manager = new GridLayoutManager(this, 3);

            mRecyclerView.setAdapter(
                    getRecommendAdapter()
            );

            mRecyclerView.setLayoutManager(manager);

        } else {
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setAdapter(getEmptyAdapter());
            mRecyclerView.setLayoutManager(manager);
        }
    }

    private void setName(String name)
    {
        if (mNameView != null) {
            String text = name != null && name.trim().length() > 0 ?
                    name.trim() : "未知";
            mNameView.setText(text);
        }
    }

    @BindView(R.id.title_layout)
    protected LinearLayout mTitleLayout;

    @BindView(R.id.title_layout_div)
    protected View mTitleLayoutDiv;

    @BindView(R.id.title_layout_back)
    protected ImageView mTitleLayoutBack;

    @BindView(R.id.title_layout_title)
    protected TextView mTitleLayoutTitle;

    @BindView(R.id.scroll_view)
    protected NestedScrollView mScrollView;

    @BindView(R.id.book_cover_view)
    protected ImageView mCoverView;

    @BindView(R.id.book_blur_cover_view)
    protected ImageView mBlurCoverView;

    @BindView(R.id.book_name_view)
    protected TextView mNameView;

    @BindView(R.id.book_author_view)
    protected TextView mAuthorView;

    @BindView(R.id.book_update_view)
    protected TextView mBookUpdateView;

    @BindView(R.id.book_words_view)
    protected TextView mBookWordsView;

    /**
     * Both badges are shown or hidden in onResume.
     */
    @BindView(R.id.book_vip_tag)
    protected ImageView mBookVipTag;

    @BindView(R.id.user_vip_tag)
    protected ImageView mUserVipTag;

    @BindView(R.id.book_catalog_view)
    protected TextView mCatalogView;

    @BindView(R.id.book_description_view)
    protected TextView mDescriptionView;

    @BindView(R.id.book_description_switch)
    protected TextView mDescriptionSwitch;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.float_layout)
    protected FloatLayout mFloatLayout;

    @BindView(R.id.btn_layout_add)
    protected TextView mBtnLayoutAdd;

    /**
     * Keeps the bookshelf button in step with collection changes made anywhere. If the event's
     * "set" list contains this book's id, ACTION_ADDED selects the button and labels it "remove
     * from shelf", and ACTION_DELETED unselects it and labels it "add to shelf". Events for other
     * books change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(CollectionEvent event)
    {

        if (event != null) {

            // Matches against the intent extra by comparing ids as strings.
            BookInfo info = (BookInfo) getIntent().getSerializableExtra("bookInfo");

            if (info != null && info.getId() != null) {

                if (CollectionEvent.ACTION_ADDED == event.getAction()) {

                    Bundle bundle = event.getBundle();

                    @SuppressWarnings("unchecked")
                    List<BookInfo> bookInfos = (List<BookInfo>) bundle.getSerializable("set");

                    if (bookInfos != null && bookInfos.size() > 0) {
                        for (BookInfo bookInfo : bookInfos) {
                            // Null entries in the set are skipped.
                            if (bookInfo == null) {
                                continue;
                            }
                            if (info.getId().equals(bookInfo.getId())) {
                                mBtnLayoutAdd.setText("移出书架");
                                mBtnLayoutAdd.setSelected(true);
                            }
                        }
                    }
                } else if (CollectionEvent.ACTION_DELETED == event.getAction()) {

                    Bundle bundle = event.getBundle();

                    @SuppressWarnings("unchecked")
                    List<BookInfo> bookInfos = (List<BookInfo>) bundle.getSerializable("set");

                    if (bookInfos != null && bookInfos.size() > 0) {
                        for (BookInfo bookInfo : bookInfos) {
                            if (bookInfo == null) {
                                continue;
                            }
                            if (info.getId().equals(bookInfo.getId())) {
                                mBtnLayoutAdd.setText("加入书架");
                                mBtnLayoutAdd.setSelected(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Back first closes an open catalog overlay. The activity handles back as usual only when the
     * catalog is hidden or was never added.
     */
    @Override
    public void onBackPressed()
    {
        if (getCatalogFragment().isAdded()) {
            if (getCatalogFragment().isHidden() ==false) {
                hideCatalog();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the VIP center with the book's name when onResume found a book, and without a name
     * otherwise.
     */
    @OnClick(R.id.user_vip_tag)
    public void onUserVipTagClicked(View view)
    {
        if (bookInfo != null) {
            Navigator.openVipCenterWithName(
                    this,
                    bookInfo.getName()
            );
        } else {
            Navigator.openVipCenter(this);
        }
    }

    /**
     * The first click adds the catalog fragment over the whole content view. Later clicks show the
     * same instance again, because hideCatalog only hides it and never removes it.
     */
    @OnClick(R.id.book_catalog_btn)
    public void onCatalogBtnClicked(View view)
    {
        FragmentManager fragmentManager =
                getSupportFragmentManager();

        FragmentTransaction transaction =
                fragmentManager.beginTransaction();

        if (getCatalogFragment().isAdded() == false) {
            transaction.add(android.R.id.content, getCatalogFragment());
        } else {
            transaction.show(getCatalogFragment());
        }
        // commitAllowingStateLoss lets the transaction run even after the activity's state has
        // been saved; the change is lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    @OnClick(R.id.btn_layout_read)
    public void onBtnLayoutReadClicked(View view)
    {
        // Reading from this button always starts at chapter 0, using the intent's book object.
        BookInfo bookInfo = (BookInfo) getIntent().getSerializableExtra("bookInfo");

        bookInfo.setReadChapter(0);

        Navigator.openReader(this, bookInfo);
    }


    @OnClick(R.id.btn_layout_add)
    public void onBtnLayoutAddClicked(View view)
    {
        // The button's selected state decides whether to delete or insert. This handler never
        // changes the button; only loadData and onReceiveCollectionEvent set its text and state.
        if (view.isSelected()) {
            BookInfoDatabase database =
                    BookInfoDatabase.parse(
                            (BookInfo) getIntent().getSerializableExtra("bookInfo")
                    );
            BookInfoDatabaseHelper
                    .getInstance().delete(database);
        } else {
            BookInfoDatabase database =
                    BookInfoDatabase.parse(
                            (BookInfo) getIntent().getSerializableExtra("bookInfo")
                    );
            BookInfoDatabaseHelper
                    .getInstance().insert(database);
        }
    }

    /**
     * Built once, on first use, with whatever currentBook holds at that moment; later changes to
     * currentBook are not passed to it.
     */
    private CatalogFragment catalogFragment = null;

    private CatalogFragment getCatalogFragment()
    {
        if (catalogFragment == null) {
            catalogFragment =
                    CatalogFragment.newInstance(currentBook, this);
        }
        return catalogFragment;
    }

    private RecommendAdapter getRecommendAdapter()
    {
        if (recommendAdapter == null) {
            recommendAdapter = new RecommendAdapter();
        }
        return recommendAdapter;
    }

    private PlaceholderAdapter getEmptyAdapter()
    {
        return emptyAdapter == null ?
                (emptyAdapter = new PlaceholderAdapter()) : emptyAdapter;
    }

    /**
     * currentBook is set by loadData and feeds the catalog and the chapter jump. bookInfo is
     * reread from the intent on each onResume and feeds the VIP badges and the VIP-center link.
     */
    private BookInfo currentBook = null;
    private BookInfo bookInfo = null;

    @OnClick(R.id.book_description_switch)
    public void onBookDescriptionSwitchClicked(View view)
    {
        view.setSelected(!view.isSelected()); // 状态反转
        // Selected means expanded: no line limit and the "close" label. Unselected restores the
        // two-line "expand" state that setDescription sets up.
        if (view.isSelected()) {
            mDescriptionView.setMaxLines(Integer.MAX_VALUE);
            mDescriptionSwitch.setText("关闭");
        } else {
            mDescriptionView.setMaxLines(2);
            mDescriptionSwitch.setText("展开");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePagerControlEvent(PagerControlEvent event)
    {
        // 隐藏目录
        if (PagerControlEvent.ACTION_CATALOG_BG_CLICKED == event.getAction()) {
            hideCatalog();
        }
    }

    /**
     * Hides the catalog at once, then opens the reader 420 ms later through a Handler on the
     * current thread's looper.
     */
    @Override
    public void onProgress(int chapter)
    {
        hideCatalog();
        new Handler().postDelayed(new ChapterJumpTask(chapter), 420);
    }

    private void hideCatalog()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(getCatalogFragment());
        transaction.commitAllowingStateLoss();
    }

    private class ChapterJumpTask implements Runnable
    {
        private int chapter;

        public ChapterJumpTask(int chapter)
        {
            this.chapter = chapter;
        }

        @Override
        public void run()
        {
            // Skips the jump if the activity was destroyed during the delay. Otherwise it records
            // the chosen chapter on currentBook and opens the reader with that book.
            if (isDestroyed() == false) {
                currentBook.setReadChapter(chapter);
                Navigator.openReader(BookDetailsActivity.this, currentBook);
            }
        }
    }

    // QQ原生广告
    private NativeExpressAD nativeExpressAd;

    @BindView(R.id.rl_ad)
    protected RelativeLayout mRlAd;

    /**
     * Reads the novel-details ad entry from the app config and puts one native express ad into
     * mRlAd. When from is 2, the loader's callback delivers ready views; any other value uses the
     * other ad library, whose views need render() after being added. If the config is missing at
     * any level, the method returns and leaves the slot untouched.
     */
    public void loadAd()
    {
        ConfigInfo configInfo = AppContext.getInstance().getConfigInfo();

        if (configInfo == null || configInfo.getAdConfigInfo() == null || configInfo.getAdConfigInfo().getNovelDes() == null)
            return;

        AdInfo adInfo = configInfo.getAdConfigInfo().getNovelDes();
        if (adInfo == null) {
            return;
        }
        if (adInfo.getFrom() == 2) {
            // An empty configured app id or placement id falls back to a fixed default string.
            String appId = StringUtils.isEmpty(adInfo.getAppId()) ? "YOUR_YF_APP_ID" : adInfo.getAppId();
            String pId = StringUtils.isEmpty(adInfo.getpId()) ? "YOUR_YF_PLACEMENT_ID" : adInfo.getpId();

            // The slot is the screen width minus 24 dp, with a height of 9/16 of that width. For
            // example, a 1080 px screen at density 3 gives 1008 x 567 px, which is passed to the
            // ad library as 336 x 189 dp.
            int dw = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 24.0f);
            ViewGroup.LayoutParams layoutParams = mRlAd.getLayoutParams();
            layoutParams.width = dw;
            layoutParams.height = (int) (dw * 0.5625f);
            mRlAd.setLayoutParams(layoutParams);
            YfAdSize size = new YfAdSize(DeviceUtils.pxToDp(mContext, dw), DeviceUtils.pxToDp(mContext, layoutParams.height));
            YfNativeExpressLoader loader = new YfNativeExpressLoader(this, appId, pId, size, new YfNativeExpressListener()
            {
                @Override
                public void onNoAD(YfAdError yfAdError)
                {

                }

                @Override
                public void onADLoaded(List<NativeExpress57ADView> list)
                {
                    // Only the first ad view is used; an empty list or a null view leaves the slot
                    // as it was.
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    NativeExpress57ADView adView = list.get(0);
                    if (adView == null) {
                        return;
                    }
                    // The slot becomes visible only once an ad view has actually been added to it.
                    mRlAd.setVisibility(View.VISIBLE);
                    mRlAd.addView(adView);

                }

                @Override
                public void onRenderFail(NativeExpress57ADView nativeExpress57ADView)
                {

                }

                @Override
                public void onRenderSuccess(NativeExpress57ADView nativeExpress57ADView)
                {

                }

                @Override
                public void onADClicked(NativeExpress57ADView nativeExpress57ADView)
                {

                }

                @Override
                public void onADClosed(NativeExpress57ADView nativeExpress57ADView)
                {

                }
            });


            // Asks for a single ad.
            loader.load(1);


        } else {
            String appId = StringUtils.isEmpty(adInfo.getAppId()) ? "YOUR_GDT_APP_ID" : adInfo.getAppId();
            String pId = StringUtils.isEmpty(adInfo.getpId()) ? "YOUR_GDT_PLACEMENT_ID" : adInfo.getpId();

            int dw = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 24.0f);
            ViewGroup.LayoutParams layoutParams = mRlAd.getLayoutParams();
            layoutParams.width = dw;
            // This branch adds 50 px to the 9:16 height; for a 1008 px width that gives 567 + 50 =
            // 617 px.
            layoutParams.height = (int) (dw * 0.5625f) + 50;
            mRlAd.setLayoutParams(layoutParams);
            ADSize size = new ADSize(DeviceUtils.pxToDp(mContext, dw), DeviceUtils.pxToDp(mContext, layoutParams.height));
            nativeExpressAd = new NativeExpressAD(this, size, appId, pId, new NativeExpressAD.NativeExpressADListener()
            {
                @Override
                public void onADLoaded(List<NativeExpressADView> adList)
                {
                    if (adList == null || adList.size() <= 0) {
                        return;
                    }
                    NativeExpressADView adView = adList.get(0);
                    if (adView == null) {
                        return;
                    }
                    mRlAd.setVisibility(View.VISIBLE);
                    mRlAd.addView(adView);

                    // render is called only after the view has been added to the slot.
                    adView.render();
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView)
                {

                }

                @Override
                public void onNoAD(AdError adError)
                {

                }
            });
            // Video ads start muted, and the auto-play policy is passed as 0.
            nativeExpressAd.setVideoOption(
                    new VideoOption.Builder()
                            .setAutoPlayPolicy(0)
                            .setAutoPlayMuted(true)
                            .build());
            // Asks for one ad; the result arrives in the listener above.
            nativeExpressAd.loadAD(1);
        }
    }
}

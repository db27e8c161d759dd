/*
 * Displays one book page by page and fetches its chapters on demand. The chapter list comes from
 * ChapterCache first and is then requested from the catalog engine. Each chapter is read from the
 * cache or fetched and saved there before the read view shows it. Startup runs initView →
 * initLayout → loadBook → initReadView → loadChapterList → setChapters → showChapter, which then
 * goes either straight to onChapterLoaded or through loadChapter first. ReadPageListener keeps
 * currentChapter (a 1-based chapter number) in step, preloads nearby chapters and counts chapter
 * changes for ads. The loading flag decides whether a finished chapter load moves the view.
 * finish() asks to shelve the book, or refreshes its shelf timestamp.
 */
package com.qy.novel.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.ListPopupWindow;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.adapter.BookMarkAdapter;
import com.qy.novel.adapter.ChapterTocAdapter;
import com.qy.novel.adapter.ReadThemeAdapter;
import com.qy.novel.bean.AdInfo;
import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.BookMark;
import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.bean.ReadTheme;
import com.qy.novel.bean.UserInfo;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.core.ChapterCache;
import com.qy.novel.core.EngineProvider;
import com.qy.novel.core.Navigator;
import com.qy.novel.core.ReadSettings;
import com.qy.novel.core.ThemeHelper;
import com.qy.novel.dao.bean.BookInfoDatabase;
import com.qy.novel.dao.helper.BookInfoDatabaseHelper;
import com.qy.novel.utils.DeviceUtils;
import com.qy.novel.utils.NetworkUtils;
import com.qy.novel.utils.ResourceUtils;
import com.qy.novel.utils.ScreenUtils;
import com.qy.novel.utils.StringUtils;
import com.qy.novel.utils.ToastUtils;
import com.qy.novel.widget.readview.BaseReadView;
import com.qy.novel.widget.readview.NoAimWidget;
import com.qy.novel.widget.readview.OverlappedWidget;
import com.qy.novel.widget.readview.PageListener;
import com.qy.novel.widget.readview.PageWidget;
import com.yf.ads.ad.nativ.NativeExpress57ADView;
import com.yf.ads.ad.nativ.YfAdError;
import com.yf.ads.ad.nativ.YfAdSize;
import com.yf.ads.ad.nativ.YfNativeExpressListener;
import com.yf.ads.ad.nativ.YfNativeExpressLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ReadActivity extends BaseActivity {

    /**
     * A null context does nothing. The book travels under the "novel_info" extra, which loadBook
     * reads back.
     */
    public static void start(Context context, BookInfo bookInfo) {
        if (context != null) {
            context.startActivity(new Intent(context, ReadActivity.class)
                    .putExtra("novel_info", bookInfo));
        }
    }

    @BindView(R.id.flReadWidget) FrameLayout flReadWidget;
    @BindView(R.id.llBookReadTop) LinearLayout mLlBookReadTop;
    @BindView(R.id.tvBookReadIntroduce) TextView mTvBookReadIntroduce;
    @BindView(R.id.tvBookReadTocTitle) TextView mTvBookReadTocTitle;
    @BindView(R.id.llBookReadBottom) LinearLayout mLlBookReadBottom;
    @BindView(R.id.tvBookReadToc) TextView mTvBookReadToc;
    @BindView(R.id.tvBookReadMode) TextView mTvBookReadMode;
    @BindView(R.id.tvBookReadSettings) TextView mTvBookReadSettings;
    @BindView(R.id.rlBookReadRoot) RelativeLayout mRlBookReadRoot;
    @BindView(R.id.rlReadAaSet) LinearLayout rlReadAaSet;
    @BindView(R.id.seekbarFontSize)
    SeekBar seekbarFontSize;
    @BindView(R.id.ivBrightnessMinus) ImageView ivBrightnessMinus;
    @BindView(R.id.ivBrightnessPlus) ImageView ivBrightnessPlus;
    @BindView(R.id.seekbarLightness)
    SeekBar seekbarLightness;
    @BindView(R.id.tvFontsizeMinus) TextView tvFontsizeMinus;
    @BindView(R.id.tvFontsizePlus) TextView tvFontsizePlus;
    @BindView(R.id.tv_default) TextView tvDefault;
    @BindView(R.id.tv_system)
    TextView tvSystem;
    @BindView(R.id.gvTheme)
    GridView gvTheme;
    @BindView(R.id.rlReadMark)
    LinearLayout rlReadMark;
    @BindView(R.id.lvMark)
    ListView lvMark;
    @BindView(R.id.tvAddMark)
    TextView tvAddMark;
    //广告
    @BindView(R.id.rl_ad)
    protected RelativeLayout mRlAd;

    private BookInfo bookInfo; //小说
    private UserInfo user;

    private BaseReadView readView;
    private ListPopupWindow tocPopup;
    private ChapterTocAdapter chapterAdapter;
    private ReadThemeAdapter themeAdapter;
    private BookMarkAdapter markAdapter;
    private List<BookMark> bookMarks;
    private int defaultFontProgress;

    //章节
    private String bookId;
    private List<ChapterInfo> chapters = new ArrayList<>();
    /**
     * 1-based chapter number. The same numbering is used by ChapterCache file indexes, the TOC
     * adapter and the read view, while the chapters list itself is indexed from 0.
     */
    private int currentChapter = 1;
    /**
     * Becomes true once a chapter has been handed to the read view. onChapterLoaded moves the view
     * only while this is false, so callers that want a chapter shown clear it first (TOC pick,
     * onChapterNeeded).
     */
    private boolean loading = false;
    private boolean resumed = false;
    /**
     * Stays -1 until initSettings picks the saved or night theme.
     */
    private int themeIndex = -1;
    private List<ReadTheme> themes;
    private BatteryTimeReceiver timeReceiver = new BatteryTimeReceiver();
    private IntentFilter timeFilter = new IntentFilter();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private View decorView;

    /**
     * Only the first non-empty list is accepted. If a cached list was shown, the network list is
     * saved to the cache but not displayed in this session.
     */
    private boolean chaptersLoaded = false;
    private int systemBrightness;
    private NativeExpressAD nativeAd;//广告
    private AdInfo adInfo;//广告信息
    /**
     * Holds the chapter number last reported to onPageSelected. Only a change of chapter counts
     * toward adShowCount.
     */
    private int lastPageIndex;//上一次滑动的position
    private int adShowCount;//广告展示的次数

    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        statusBarColor = ContextCompat.getColor(this, R.color.reader_menu_bg_color);
    }

    @Override
    protected void initView() {
        // Removes itself on the first layout pass, so the spinner is shown at most once. It is
        // shown only if no chapter has been displayed yet and the activity is resumed.
        flReadWidget.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                flReadWidget.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!loading && resumed) {
                    showLoading();
                }
            }
        });
        // initLayout runs before loadBook, so the TOC adapter is built while currentChapter still
        // holds its default 1. ReadPageListener and the TOC click update it later.
        initLayout();
        loadBook();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // After the first resume, a null from AppContext does not replace a user already held, so
        // VIP checks keep the last known user.
        if (user == null) {
            user = AppContext.getInstance().getUserInfo();
        } else {
            UserInfo temp = AppContext.getInstance().getUserInfo();
            if (temp != null) {
                user = temp;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * 加载小说
     */
    public void loadBook() {
        user = AppContext.getInstance().getUserInfo();
        bookInfo = (BookInfo) getIntent().getSerializableExtra("novel_info");
        // Returning here leaves readView null and the battery/time receiver unregistered.
        if (bookInfo == null || StringUtils.isEmpty(bookInfo.getId())) {
            return;
        }
        bookId = bookInfo.getId();
        // A positive readChapter means the caller asked for that chapter. Its saved position is
        // reset to the chapter start (0, 0). Otherwise the chapter from the saved progress, sc[0],
        // is used.
        currentChapter = bookInfo.getReadChapter();
        if (currentChapter <= 0) {
            int[] sc = ReadSettings.getInstance().getReadProgress(bookId);
            currentChapter = sc[0];
        } else {
            //重置章节起始点
            ReadSettings.getInstance().saveReadProgress(bookId, currentChapter, 0, 0);
        }
        mTvBookReadTocTitle.setText(bookInfo.getName());
        //广告
        if (AppContext.getInstance().getConfigInfo() != null && AppContext.getInstance().getConfigInfo().getAdConfigInfo() != null) {
            adInfo = AppContext.getInstance().getConfigInfo().getAdConfigInfo().getNovelRead();
        }
        initReadView();
        loadChapterList();
    }

    public void initLayout() {
        initStatusBar();
        decorView = getWindow().getDecorView(); //隐藏顶部导航栏时使用
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlBookReadTop.getLayoutParams();
        // Moves the top menu bar down by the status bar height minus 2 px, so it sits just under
        // the status bar.
        params.topMargin = ScreenUtils.getStatusBarHeight(this) - 2;
        mLlBookReadTop.setLayoutParams(params);

        initToc();
        initSettings();
    }

    private void loadChapterList() {
        // A cached list is shown at once. The network request below is still made every time, to
        // refresh the cache.
        List<ChapterInfo> cacheList = ChapterCache.getInstance().loadChapterList(bookId);
        if (cacheList != null && cacheList.size() > 0) {
            setChapters(cacheList);
        }

        EngineProvider.getInstance().getCatalogEngine().getChapterList(bookId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<List<ChapterInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<List<ChapterInfo>> result) {
                        // A failed cache write is ignored, so the fresh list is still passed to
                        // setChapters.
                        if (result != null && result.checkParams()) {
                            try {
                                ChapterCache.getInstance().saveChapterList(bookId, result.getData());
                            } catch (Exception e) {
                            }
                            setChapters(result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only a toast is shown. A cached list already on screen stays usable.
                        t.printStackTrace();
                        if (NetworkUtils.isNetworkConnected(mContext)) {
                            ToastUtils.showToast(mContext, "加载章节列表错误");
                        } else {
                            ToastUtils.showToast(mContext, getString(R.string.network_error_pop));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * index is 0-based (chapter number minus 1). Indexes past the end are ignored.
     */
    private void loadChapter(final int index) {
        if (index > chapters.size() - 1) {
            return;
        }
        ChapterInfo chapterInfo = chapters.get(index);
        if (chapterInfo == null) return;
        // Preloads from onPageSelected run while loading is true. So a VIP chapter ahead of the
        // reader is skipped silently, and the VIP popup opens only when a chapter is being brought
        // on screen.
        if (chapterInfo.getIsVip() == 1 && (user == null || user.getIsVip() == 0)) {
            if (!loading) {
                dismissLoading();
                Navigator.openVipPopCenter((Activity) mActivity, bookInfo.getName());
            }
        } else {
            // The user's VIP flag is sent with the request. It is 0 when no user is known.
            int isVip = 0;
            if (user != null) {
                isVip = user.getIsVip();
            }
            // loadedChapterId remembers only the last requested id, so asking again for the same
            // chapter sends no second request; a failed request clears it, so it can be asked again.
            if (loadedChapterId != chapterInfo.getChapterID()) { //防止多次提交请求
                loadedChapterId = chapterInfo.getChapterID();
                EngineProvider.getInstance().getCatalogEngine().getChapterInfo(String.valueOf(chapterInfo.getChapterID()), isVip).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseResult<ChapterInfo>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(BaseResult<ChapterInfo> result) {
                                if (result != null && result.checkParams()) {
                                    ChapterInfo temp = result.getData();
                                    if (temp != null && !StringUtils.isEmpty(temp.getContent())) {
                                        // index + 1 converts back to the chapter number. Preloaded
                                        // chapters also pass through onChapterLoaded: there they
                                        // are cached, but the view does not move while loading is
                                        // true.
                                        onChapterLoaded(result.getData(), index + 1);
                                    } else {
                                        ToastUtils.showToast(mContext, "章节加载错误");
                                    }
                                } else {
                                    ToastUtils.showToast(mContext, "章节加载错误");
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                t.printStackTrace();
                                // The id is reset only if it still belongs to this request, so a
                                // newer request's id is not wiped.
                                if (loadedChapterId == chapterInfo.getChapterID()) loadedChapterId = 0;
                                if (NetworkUtils.isNetworkConnected(mContext)) {
                                    ToastUtils.showToast(mContext, "章节加载错误");
                                } else {
                                    ToastUtils.showToast(mContext, getString(R.string.network_error_pop));
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    private int loadedChapterId;

    private void initToc() {
        chapterAdapter = new ChapterTocAdapter(this, chapters, currentChapter);
        tocPopup = new ListPopupWindow(this);
        tocPopup.setAdapter(chapterAdapter);
        tocPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        tocPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tocPopup.setAnchorView(mLlBookReadTop);
        // position is the 0-based row, so row 4 selects chapter 5. Clearing loading lets
        // onChapterLoaded jump the view to the picked chapter.
        tocPopup.setOnItemClickListener((parent, view, position, id) -> {
            tocPopup.dismiss();
            currentChapter = position + 1;
            chapterAdapter.setCurrentChapter(currentChapter);
            loading = false;
            showChapter();
            hideMenu();
        });
        // onClickToc hides the introduce button while the popup is open. It is restored here on
        // any dismiss.
        tocPopup.setOnDismissListener(() -> visible(mTvBookReadIntroduce));
    }

    /**
     * Called only from onPageSelected when adInfo is non-null. Nothing loads while the ad
     * container is already showing, so at most one ad is on screen.
     */
    public void loadAd() {
        if (mRlAd.getVisibility() != View.VISIBLE) {
            // A source value of 2 selects the first ad loader. Any other value selects the second.
            if (adInfo.getFrom() == 2) {
            String appId = StringUtils.isEmpty(adInfo.getAppId()) ? "YF_APP_ID" : adInfo.getAppId();
            String apdcode = StringUtils.isEmpty(adInfo.getpId()) ? "YF_POS_ID" : adInfo.getpId();
            // The container is 40 dp narrower than the screen and 1.5 times as tall as it is wide,
            // minus 5 px. For example, a 1080 px screen at density 3 gives 1080 − 120 = 960 px
            // wide and 1440 − 5 = 1435 px tall. The size is converted back to dp for the ad size.
            int width = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 40.0F);
            ViewGroup.LayoutParams params = mRlAd.getLayoutParams();
            params.width = width;
            params.height = (int) (params.width * 1.5F) - 5;
            mRlAd.setLayoutParams(params);
            YfAdSize adSize = new YfAdSize(DeviceUtils.pxToDp(mContext, params.width), DeviceUtils.pxToDp(mContext, params.height));
            YfNativeExpressLoader loader = new YfNativeExpressLoader(ReadActivity.this, appId, apdcode, adSize, new YfNativeExpressListener() {
                @Override
                public void onRenderFail(NativeExpress57ADView nativeExpress57ADView) {

                }

                @Override
                public void onRenderSuccess(NativeExpress57ADView nativeExpress57ADView) {

                }

                @Override
                public void onADClicked(NativeExpress57ADView nativeExpress57ADView) {

                }

                @Override
                public void onADClosed(NativeExpress57ADView nativeExpress57ADView) {

                }

                @Override
                public void onNoAD(YfAdError adError) {
                }

                @Override
                public void onADLoaded(List<NativeExpress57ADView> list) {
                    if (list != null && list.size() > 0) {
                        NativeExpress57ADView ad = list.get(0);

                        if (ad != null) {
                            mRlAd.setVisibility(View.VISIBLE);
                            // Inserted at index 0, so the ad is drawn beneath the container's
                            // other children.
                            mRlAd.addView(ad, 0);
                        }
                    }
                }
            });
            // Requests a single ad.
            loader.load(1);
        } else {
            String appId = StringUtils.isEmpty(adInfo.getAppId()) ? "GDT_APP_ID" : adInfo.getAppId();
            String apdcode = StringUtils.isEmpty(adInfo.getpId()) ? "GDT_POS_ID" : adInfo.getpId();
            int width = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 40.0F);
            ViewGroup.LayoutParams params = mRlAd.getLayoutParams();
            params.width = width;
            params.height = (int) (params.width * 1.5F) - 5;
            mRlAd.setLayoutParams(params);
            ADSize adSize = new ADSize(DeviceUtils.pxToDp(mContext, params.width), DeviceUtils.pxToDp(mContext, params.height));
            nativeAd = new NativeExpressAD(ReadActivity.this, adSize, appId, apdcode, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {

                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    if (list != null && list.size() > 0) {
                        NativeExpressADView ad = list.get(0);
                        if (ad != null) {
                            mRlAd.setVisibility(View.VISIBLE);
                            mRlAd.addView(ad, 0);
                            // This loader needs render() called after the view is attached. A
                            // render failure hides the container again.
                            ad.render();
                        }
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    mRlAd.setVisibility(View.GONE);
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                }
            });
            // Video ads are set to autoplay muted.
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build();
            nativeAd.setVideoOption(option);
            nativeAd.loadAD(1);
        }
        }
    }

    private void initSettings() {
        // The saved theme is the day theme; a book opened in night mode shows the night theme (5).
        themeIndex = AppContext.getBoolean("isNight", false) ? 5 : ReadSettings.getInstance().getReadTheme();
        ThemeHelper.applyThemeBackground(themeIndex, mRlBookReadRoot);

        //字体
        seekbarFontSize.setMax(10);
        // Inverse of the mapping in setFontSize, rounded to the nearest step, since the size was
        // stored as whole px: step 2 (15.4 dp) comes back as 15 dp, (15 - 12) / 1.7 = 1.8, so 2.
        int current = Math.round((ScreenUtils.pxToDpInt(ReadSettings.getInstance().getFontSize()) - 12) / 1.7F);
        seekbarFontSize.setProgress(current);
        seekbarFontSize.setOnSeekBarChangeListener(new SeekBarListener());
        // Here the result is cast rather than rounded, so it truncates. For example, a 16 dp
        // default gives (16 − 12) / 1.7 = 2.35, so step 2.
        defaultFontProgress = (int) ((ScreenUtils.pxToDpInt(ReadSettings.getInstance().getDefaultFontSize()) - 12) / 1.7F);
        if (current == defaultFontProgress) {
            tvDefault.setTextColor(ResourceUtils.getColor(mActivity, R.color.book_read_bottom_unclick_text));
        } else {
            tvDefault.setTextColor(ResourceUtils.getColor(mActivity, R.color.book_read_bottom_text));
        }
        //亮度
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, brightnessObserver);
        seekbarLightness.setMax(100);
        seekbarLightness.setOnSeekBarChangeListener(new SeekBarListener());
        int brightness = ReadSettings.getInstance().getReadBrightness();
        systemBrightness = ScreenUtils.getBrightnessPercent();
        // In auto mode the current system level is applied. setBrightness keeps auto mode on
        // because the level equals systemBrightness.
        if (ReadSettings.getInstance().isAutoBrightness()) {
            setBrightness(systemBrightness);
        } else {
            setBrightness(brightness);
        }
        //样式
        themes = ThemeHelper.getThemeList(themeIndex);
        themeAdapter = new ReadThemeAdapter(this, themes, themeIndex);
        gvTheme.setAdapter(themeAdapter);
        gvTheme.setOnItemClickListener((parent, view, position, id) -> {
            // Every position except the last is a day theme. The last position turns night mode on
            // and stores that position as the theme index.
            if (position < themes.size() - 1) {
                setNightMode(false, position);
            } else {
                setNightMode(true, position);
            }
        });
    }

    private void initReadView() {
        // Flip styles 0, 1 and 2 choose the overlapped, page-curl and no-animation widgets. Each
        // widget gets the shared chapters list and a new ReadPageListener.
        int flipStyle = AppContext.getInt("flipStyle", 0);
        switch (flipStyle) {
            case 0:
                readView = new OverlappedWidget(this, bookId, chapters, new ReadPageListener());
                break;
            case 1:
                readView = new PageWidget(this, bookId, chapters, new ReadPageListener());
                break;
            case 2:
                readView = new NoAimWidget(this, bookId, chapters, new ReadPageListener());
                break;
        }
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // at once. Time ticks arrive once a minute.
        timeFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeReceiver, timeFilter);
        // Night colours are applied when the view is built. Later switches go through
        // setNightMode.
        if (AppContext.getInstance().getBoolean("isNight", false))
            readView.setTextColor(ContextCompat.getColor(this, R.color.chapter_content_night),
                    ContextCompat.getColor(this, R.color.chapter_title_night));
        flReadWidget.removeAllViews();
        flReadWidget.addView(readView);
    }

    /**
     * The list is cleared and refilled in place, not replaced, because the same object was handed
     * to the read view and the TOC adapter.
     */
    public synchronized void setChapters(List<ChapterInfo> chapters) {
        if (!chaptersLoaded && chapters != null && chapters.size() > 0) {
            chaptersLoaded = true;
            this.chapters.clear();
            this.chapters.addAll(chapters);
            showChapter();
        }
    }

    public void showChapter() {
        // A cached chapter file is passed on as null, meaning the content is already stored.
        // Otherwise the chapter is fetched by its 0-based index.
        if (ChapterCache.getInstance().getChapterFile(bookId, currentChapter) != null) { //缓存中已存在
            this.onChapterLoaded(null, currentChapter);
        } else {
            loadChapter(currentChapter - 1);
        }
    }

    /**
     * For example, picking TOC row 4 sets chapter 5. It is not cached, so loadChapter(4) runs, and
     * its response arrives here as index 5. The content is saved as file 5, and then
     * jumpToChapter(5) runs.
     */
    public synchronized void onChapterLoaded(ChapterInfo chapterInfo, int index) {
        if (chapterInfo != null) {
            // Content from the network gets the same VIP check again, and the VIP popup wins over
            // saving or showing it.
            if ((user == null || user.getIsVip() == 0) && chapterInfo.getIsVip() == 1) {
                Navigator.openVipPopCenter((Activity) mActivity, bookInfo.getName());
                return;
            }
            if (!StringUtils.isEmpty(chapterInfo.getContent())) {
                try {
                    // The cache is keyed by the 1-based chapter number. A failed write is ignored.
                    ChapterCache.getInstance().saveChapterFile(bookId, index, chapterInfo);
                } catch (Exception e) { //允许保存失败
                }
            }
        }
        if (!loading) {
            loading = true;
            this.currentChapter = index;
            // The first chapter shown initialises the view with the chosen theme. Later ones jump
            // to their chapter.
            if (!readView.isPrepared) { //第一次加载章节信息
                readView.init(themeIndex);
            } else {
                readView.jumpToChapter(currentChapter);
            }
            dismissLoading();
        }
    }

    /**
     * Closes both bars and both settings panels and dims the system bars.
     */
    private synchronized void hideMenu() {
        gone(mLlBookReadBottom, mLlBookReadTop, rlReadAaSet, rlReadMark);
        initStatusBar();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private synchronized void showMenu() {
        // Shows only the two bars. The font and bookmark panels stay closed until their buttons
        // open them.
        visible(mLlBookReadBottom, mLlBookReadTop);
        hideStatusBar();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private synchronized void toggleMenu() {
        // The top bar's visibility decides the menu state.
        if (isVisible(mLlBookReadTop)) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    @OnClick(R.id.ivBookReadBack)
    public void onClickBack() {
        // The back button first closes an open ad, then the TOC popup, and only then leaves
        // through finish().
        if (mRlAd.getVisibility() == View.VISIBLE) {
            mRlAd.setVisibility(View.GONE);
        } else if (tocPopup.isShowing()) {
            tocPopup.dismiss();
        } else {
            this.finish();
        }
    }

    @OnClick(R.id.iv_ad_close)
    public void onClickAdClose() {
        mRlAd.setVisibility(View.GONE);
    }

    @OnClick(R.id.tvBookReadIntroduce)
    public void onClickIntroduce() {
        gone(rlReadAaSet, rlReadMark);
        Navigator.openBookDetails(this, bookInfo);
    }

    @OnClick(R.id.tvBookReadMode)
    public void onClickChangeMode() {
        gone(rlReadAaSet, rlReadMark);
        // Passing -1 makes setNightMode fall back to the saved day theme.
        boolean isNightMode = AppContext.getBoolean("isNight",
                false);
        setNightMode(!isNightMode, -1);
    }

    private void setNightMode(boolean isNightMode, int theme) {
        // The flag is saved first, so later reads in initSettings and initReadView see the new
        // mode.
        AppContext.saveBoolean("isNight", isNightMode); //保存日夜间模式
        AppCompatDelegate.setDefaultNightMode(isNightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // A grid position wins. Otherwise the saved day theme is used.
        if (theme >= 0) {
            themeIndex = theme;
        } else {
            themeIndex = ReadSettings.getInstance().getReadTheme();
        }
        themeAdapter.setSelectedPosition(themeIndex);
        // In night mode the page always gets theme 5, while the grid selection and the root
        // background follow themeIndex.
        readView.setTheme(isNightMode ? 5 : themeIndex);
        readView.setTextColor(ContextCompat.getColor(mContext, isNightMode ?
                        R.color.chapter_content_night : R.color.chapter_content_day),
                ContextCompat.getColor(mContext, isNightMode ?
                        R.color.chapter_title_night : R.color.chapter_title_day));
        // The button shows the mode it switches to: the day label while in night mode, and the
        // night label otherwise.
        mTvBookReadMode.setText(isNightMode ?
                getString(R.string.book_read_mode_day_manual_setting)
                : getString(R.string.book_read_mode_night_manual_setting));
        Drawable drawable = ContextCompat.getDrawable(this, isNightMode ?
                R.drawable.ic_menu_mode_day_manual : R.drawable.ic_menu_mode_night_manual);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvBookReadMode.setCompoundDrawables(null, drawable, null, null);
        ThemeHelper.applyThemeBackground(themeIndex, mRlBookReadRoot);
    }

    @OnClick(R.id.tvBookReadSettings)
    public void setting() {
        // Only works while the bottom bar is shown. Opening refreshes systemBrightness, so the
        // system button compares against the current level. Opening also closes the bookmark
        // panel.
        if (isVisible(mLlBookReadBottom)) {
            if (isVisible(rlReadAaSet)) {
                gone(rlReadAaSet);
            } else {
                systemBrightness = ScreenUtils.getBrightnessPercent();
                visible(rlReadAaSet);
                gone(rlReadMark);
            }
        }
    }

    @OnClick(2131231086)
    public void onClickMark() {
        // Like the settings panel, but the list is reloaded before the panel opens, so new
        // bookmarks appear.
        if (isVisible(mLlBookReadBottom)) {
            if (isVisible(rlReadMark)) {
                gone(rlReadMark);
            } else {
                gone(rlReadAaSet);
                refreshBookMarks();
                visible(rlReadMark);
            }
        }
    }

    @OnClick(R.id.tvBookReadToc)
    public void onClickToc() {
        gone(rlReadAaSet, rlReadMark);
        if (!tocPopup.isShowing()) {
            gone(mTvBookReadIntroduce);
            // The list view exists only after show(), so the selection (chapter minus 1) and fast
            // scroll are set afterwards.
            tocPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
            tocPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            tocPopup.show();
            tocPopup.setSelection(currentChapter - 1);
            tocPopup.getListView().setFastScrollEnabled(true);
        }
    }

    @OnClick(R.id.ivBrightnessMinus)
    public void brightnessMinus() {
        // Steps of 10 are clamped to 0..100. For example, 5 − 10 gives 0.
        int cbrightness = seekbarLightness.getProgress() - 10;
        setBrightness(cbrightness < 0 ? 0 : cbrightness);
    }

    @OnClick(R.id.ivBrightnessPlus)
    public void brightnessPlus() {
        int cbrightness = seekbarLightness.getProgress() + 10;
        setBrightness(cbrightness <= 100 ? cbrightness : 100);
    }

    @OnClick(R.id.tv_system)
    public void brightnessDefault() {
        // Turns auto mode on first. Because the level then matches systemBrightness, setBrightness
        // does not turn it back off.
        ReadSettings.getInstance().setAutoBrightness(true);
        tvSystem.setTextColor(ResourceUtils.getColor(mActivity, R.color.book_read_bottom_unclick_text));
        if (seekbarLightness.getProgress() != systemBrightness) {
            setBrightness(systemBrightness);
        }
    }

    @OnClick(R.id.tvFontsizeMinus)
    public void fontsizeMinus() {
        // At the ends of the range, setFontSize rejects −1 and 11, so nothing changes.
        setFontSize(seekbarFontSize.getProgress() - 1);
    }

    @OnClick(R.id.tvFontsizePlus)
    public void fontsizePlus() {
        setFontSize(seekbarFontSize.getProgress() + 1);
    }

    @OnClick(R.id.tv_default)
    public void fontsizeDefault() {
        if (seekbarFontSize.getProgress() != defaultFontProgress) {
            tvDefault.setTextColor(ResourceUtils.getColor(mActivity, R.color.book_read_bottom_unclick_text));
            setFontSize(defaultFontProgress);
        }
    }

    @OnClick(2131231092)
    public void clearBookMark() {
        ReadSettings.getInstance().clearBookMarks(bookId);
        refreshBookMarks();
    }

    @OnClick(R.id.tvAddMark)
    public void addBookMark() {
        // getReadPos returns chapter, start and end positions in that order. The bookmark list
        // click rebuilds the same order.
        int pos[] = readView.getReadPos();
        BookMark bookMark = new BookMark();
        bookMark.chapter = pos[0];
        bookMark.startPos = pos[1];
        bookMark.endPos = pos[2];
        // A title is set only for a chapter in 1..size, so a position outside the list gives a
        // bookmark without one.
        if (bookMark.chapter >= 1 && bookMark.chapter <= chapters.size()) {
            bookMark.title = chapters.get(bookMark.chapter - 1).getChapterName();
        }
        bookMark.desc = readView.getHeadLine();

        // addBookMark returns false when the same bookmark already exists.
        if (ReadSettings.getInstance().addBookMark(bookId, bookMark)) {
            ToastUtils.showToast(this, "添加书签成功");
            refreshBookMarks();
        } else {
            ToastUtils.showToast(this, "书签已存在");
        }
    }

    /**
     * 更新书签列表
     */
    private void refreshBookMarks() {
        // The adapter and click listener are created once, on the first open. Later calls only
        // reload the data.
        if (markAdapter == null) {
            markAdapter = new BookMarkAdapter(this, new ArrayList<>());
            lvMark.setAdapter(markAdapter);
            lvMark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    BookMark mark = (BookMark) markAdapter.getData(i);
                    if (mark != null) {
                        int pos[] = new int[3];
                        pos[0] = mark.chapter;
                        pos[1] = mark.startPos;
                        pos[2] = mark.endPos;
                        readView.setPosition(pos);
                        hideMenu();
                    } else {
                        ToastUtils.showToast(mActivity, "书签无效");
                    }
                }
            });
        }
        markAdapter.clear();
        bookMarks = ReadSettings.getInstance().getBookMarks(bookId);
        if (bookMarks != null && bookMarks.size() > 0) {
            // Reversed from stored order before being shown.
            Collections.reverse(bookMarks); //倒序
            markAdapter.addAll(bookMarks);
        }
    }

    /**
     * 退出阅读的时候加入到书架
     */
    private void showAddShelfDialog(final BookInfo bookInfo) {
        // Both buttons call the superclass finish, which skips the overridden finish() and so
        // avoids asking again. Only the positive button inserts the book into the shelf database.
        new AlertDialog.Builder(mActivity)
                .setTitle(getString(R.string.book_read_add_book))
                .setMessage(getString(R.string.book_read_would_you_like_to_add_this_to_the_book_shelf))
                .setPositiveButton(getString(R.string.book_read_join_the_book_shelf), (dialog, which) -> {
                    dialog.dismiss();
                    BookInfoDatabase bookInfoDatabase = BookInfoDatabase.parse(bookInfo);
                    BookInfoDatabaseHelper.getInstance().insert(bookInfoDatabase);
                    ReadActivity.super.finish();
                })
                .setNegativeButton(getString(R.string.book_read_not), (dialog, which) -> {
                    dialog.dismiss();
                    ReadActivity.super.finish();
                })
                .create()
                .show();
    }

    //-----------------------------------interface-----------------------------------

    /**
     * 加载小说章节的监听器
     */
    private class ReadPageListener implements PageListener {

        /**
         * position is the 1-based chapter number now on screen, and it becomes currentChapter.
         */
        @Override
        public void onPageSelected(int position) {
            if (adInfo != null) {
                if (lastPageIndex != position) {
                    lastPageIndex = position;
                    adShowCount++;
                    int interval = adInfo.getChapterInterval();
                    if (interval < 1) interval = 1;
                    // With interval 3, ads load at counts 6, 9, 12 and so on, but not at 3. An
                    // interval below 1 is forced to 1, which gives an ad on every change from the
                    // second onward.
                    if (adShowCount % interval == 0 && adShowCount > interval) {
                        //加载广告
                        loadAd();
                    }
                }
            }
            currentChapter = position;
            chapterAdapter.setCurrentChapter(currentChapter);

            //预加载前一章和后三章
            for (int i = position - 1; i <= position + 3 && i <= chapters.size(); i++) {
                if (i > 0 && i != position) {
                    if (ChapterCache.getInstance().getChapterFile(bookId, i) == null) {
                        loadChapter(i - 1);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, int offset) {

        }

        @Override
        public void onChapterNeeded(int chapter) {
            loading = false;
            int index = chapter - 1;
            if (index > chapters.size() - 1 || index < 0) {
                return;
            }
            ChapterInfo chapterInfo = chapters.get(index);
            if (chapterInfo == null) return;
            if (chapterInfo.getIsVip() == 1 && (user == null || user.getIsVip() == 0)) {
                Navigator.openVipPopCenter((Activity) mActivity, bookInfo.getName());
                return;
            }
            if (ChapterCache.getInstance().getChapterFile(bookId, chapter) == null) {
                loadChapter(index);
            }
        }

        @Override
        public void onCenterTap() {
            toggleMenu();
        }

        @Override
        public void onMenuDismiss() {
            hideMenu();
        }
    }

    /**
     * Reacts only in auto mode. It then re-reads the system level and applies it, which keeps the
     * seek bar in step.
     */
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (ReadSettings.getInstance().isAutoBrightness()) {
                systemBrightness = ScreenUtils.getBrightnessPercent();
                setBrightness(systemBrightness);
            }
        }
    };

    /**
     * 电量与时间广播
     */
    class BatteryTimeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the read view exists are dropped.
            if (readView != null) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    // The level extra defaults to 0 when it is absent.
                    int level = intent.getIntExtra("level", 0);
                    readView.setBattery(100 - level);
                } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    // Formatted as 24-hour HH:mm. Time ticks come once a minute.
                    readView.setTime(timeFormat.format(new Date()));
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the topmost layer first: the ad, then the TOC popup, then the font
                // panel, then the menu. The activity finishes only when none of these is open.
                if (mRlAd.getVisibility() == View.VISIBLE) {
                    mRlAd.setVisibility(View.GONE);
                } else if (tocPopup != null && tocPopup.isShowing()) {
                    tocPopup.dismiss();
                    visible(mTvBookReadIntroduce);
                } else if (isVisible(rlReadAaSet)) {
                    gone(rlReadAaSet);
                } else if (isVisible(mLlBookReadBottom)) {
                    hideMenu();
                } else {
                    this.finish();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                toggleMenu();
                break;
            // Volume keys are consumed on key down so the system volume does not change. onKeyUp
            // turns the page.
            case KeyEvent.KEYCODE_VOLUME_UP:
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    public void finish() {
        if (bookInfo != null) {
            BookInfoDatabaseHelper helper = BookInfoDatabaseHelper.getInstance();
            // A book not on the shelf triggers the dialog, and the activity closes only after a
            // dialog button. A shelved book has its time updated for shelf ordering and closes at
            // once.
            if (!helper.contains(bookInfo.getId() + "")) {
                // 询问是否加入书架
                showAddShelfDialog(bookInfo);
            } else {
                // 更新排序时间戳
                BookInfoDatabase bookInfoDatabase = BookInfoDatabase.parse(bookInfo);
                bookInfoDatabase.setTime(System.currentTimeMillis());
                BookInfoDatabaseHelper.getInstance().update(bookInfoDatabase);
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume down goes to the next page, and volume up to the previous one.
            readView.nextPage();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            readView.prePage();
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        // unregisterReceiver throws if the receiver was never registered. That happens when
        // loadBook returns early, before initReadView registers it; the observer goes first.
        try {
            getContentResolver().unregisterContentObserver(brightnessObserver);
            unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float savedBrightness = 0.5f;

    private void setBrightness(int brightness) {

        // Values outside 0..100 are ignored.
        if (brightness < 0 || brightness > 100) {
            return;
        }

        // Matching the system level greys the system button and leaves auto mode as it is. Any
        // other level turns auto mode off.
        if (brightness == systemBrightness) {
            tvSystem.setTextColor(ResourceUtils.getColor(mActivity, R.color.book_read_bottom_unclick_text));
        } else {
            ReadSettings.getInstance().setAutoBrightness(false);
            tvSystem.setTextColor(ResourceUtils.getColor(mActivity, R.color.book_read_bottom_text));
        }
        seekbarLightness.setProgress(brightness);
        ReadSettings.getInstance().saveReadBrightness(brightness); //保存亮度

        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (savedBrightness < 0) {
            savedBrightness = 0.5f;
        }
        // Make sure the brightness is not out of bounds.
        params.screenBrightness = brightness * 1.0f / 100;
        if (params.screenBrightness > 1) {
            params.screenBrightness = 1;
        } else if (params.screenBrightness < 0.01F) {
            params.screenBrightness = 0.01F;
        }
        getWindow().setAttributes(params);
    }

    private void setFontSize(int progress) {
        // Only steps 0..10 are accepted, the same range as the seek bar.
        if (progress < 0 || progress > 10) {
            return;
        }
        if (progress == defaultFontProgress) {
            tvDefault.setTextColor(ResourceUtils.getColor(mActivity, R.color.book_read_bottom_unclick_text));
        } else {
            tvDefault.setTextColor(ResourceUtils.getColor(mActivity, R.color.book_read_bottom_text));
        }
        seekbarFontSize.setProgress(progress);
        // Step to dp, then to px for the view. For example, step 4 gives 12 + 6.8 = 18.8 dp, and
        // step 10 gives 29 dp.
        float size = 12 + 1.7F * progress;
        readView.setFontSize(ScreenUtils.dpToPxInt(size));
    }

    /**
     * One listener class serves both seek bars, which it tells apart by view id.
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are handled. The programmatic setProgress calls in setFontSize and
            // setBrightness report fromUser as false, so they do not loop back here.
            if (seekBar.getId() == seekbarFontSize.getId() && fromUser) {
                setFontSize(progress);
            } else if (seekBar.getId() == seekbarLightness.getId() && fromUser) {
                setBrightness(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            savedBrightness = getWindow().getAttributes().screenBrightness;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}

/*
 * Builds the book mall screen: a banner pager with dot cursors, a four-column channel grid, and a
 * vertical list of groups that each hold their own nested book list. loadData waits for the first
 * layout pass, shows the loading layout and requests mall data. The subscriber passes each result
 * to handleResponse, which refills groups, classifies and banners in place, rebuilds the banner
 * adapter, switches to the main layout and redraws the cursor dots. The list adapter reads groups
 * through groups::size and groups.get, and the banner adapter reads banners, so these final lists
 * are cleared and refilled, never replaced. showOnly switches between the four state layouts.
 */
package com.qy.novel.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coder.mario.android.utils.DisplayUtils;
import com.qy.novel.R;
import com.qy.novel.activity.BaseActivity;
import com.qy.novel.adapter.MallHeadAdapter;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.bean.data.MallGroup;
import com.qy.novel.bean.response.NovelResponse;
import com.qy.novel.bean.result.MallResult;
import com.qy.novel.callback.ObserverAdapter;
import com.qy.novel.core.Navigator;
import com.qy.novel.core.NovelApi;
import com.qy.novel.holder.BindableViewHolder;
import com.qy.novel.holder.BookItemHolder;
import com.qy.novel.utils.NetworkUtils;
import com.qy.novel.widget.BannerViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MallFragment extends BaseFragmentPlus {

    /**
     * Banner books read by both the pager adapter and refreshCursor; handleResponse clears and
     * refills the list on each successful load.
     */
    private final List<BookInfo> banners = new ArrayList<>();
    private final List<MallClassify> classifies = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fg_mall;
    }

    @BindView(R.id.refresh_layout)
    protected SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.mall_banner_cursor_layout)
    protected LinearLayout mCursorLayout;

    @BindView(R.id.mall_banner_view)
    BannerViewPager mallBannerView;

    @BindView(R.id.layout_main)
    ViewGroup mainLayout;

    @BindView(R.id.layout_loading)
    ViewGroup loadingLayout;

    @BindView(R.id.layout_empty)
    ViewGroup emptyLayout;

    @BindView(R.id.layout_network_error)
    ViewGroup networkErrorLayout;

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews(View rootView) {

        // Pull to refresh calls loadMallInfo directly and leaves the current layout visible until
        // the response arrives.
        mRefreshLayout.setOnRefreshListener(this::loadMallInfo);

        int width = DisplayUtils.getScreenWidth(getContext());
        ViewGroup.LayoutParams layoutParams = mallBannerView.getLayoutParams();
        // The banner is 12dp narrower than the screen. Its height comes from the full screen
        // width, not the reduced one: on a 1080px screen it is (int)(1080 * 0.39886364) = 430px.
        layoutParams.width = width - DisplayUtils.dp2px(getContext(), 12.0F);
        layoutParams.height = (int) (width * 0.39886364F);
        mallBannerView.setLayoutParams(layoutParams);

        mallBannerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int i, float v, int i1) {
            }

            // The pager reports huge positions because its count is Integer.MAX_VALUE, so the dot
            // index wraps with a modulo: with 3 dots, page 7 selects dot 1. Before refreshCursor
            // has run there may be no dots; the loop then never runs, so the modulo by zero is
            // never evaluated.
            public void onPageSelected(int index) {
                int childCount = mCursorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = mCursorLayout.getChildAt(i);
                    if (childAt != null)
                        childAt.setSelected(i == (index % childCount));
                }
            }

            public void onPageScrollStateChanged(int i) {
            }
        });

        // The channel entries (rankings, categories, VIP, finished books) hand on the classifies,
        // which every load refills in place.
        MallHeadAdapter channelAdapter = new MallHeadAdapter(getContext());
        channelAdapter.setClassifies(classifies);
        RecyclerView channelView = rootView.findViewById(R.id.mall_channel_view);
        channelView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        channelView.setAdapter(channelAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The outer list has one item per group. Each holder is created with a bind listener that
        // rebuilds its nested list for whatever group lands at its position.
        mRecyclerView.setAdapter(new BindableViewHolder.ViewHolderAdapter().setItemCountProvider(groups::size).setViewHolderFactory((parent, viewType) -> {

            BindableViewHolder plateViewHolder = new BindableViewHolder(parent, R.layout.layout_plate_item);

            // Both buttons are found once per holder, at creation, and are reconfigured on every
            // bind.
            TextView bottomBtn = plateViewHolder.itemView.findViewById(R.id.tv_bottom_btn);

            TextView moreTopRight = plateViewHolder.itemView.findViewById(R.id.tv_more_top_right);

            // Runs on each bind with the adapter position. It sets the button visibility, title,
            // layout manager, click targets and a fresh nested adapter for groups.get(position).
            plateViewHolder.setListener((itemHolder, position) -> {

                MallGroup mallGroup = groups.get(position);

                View bottomLayout = itemHolder.itemView.findViewById(R.id.layout_bottom_btn);
                // showMore 0 hides the bottom button and any other value shows it. The top-right
                // link below appears only for showMore 1 when the style is not "99". For example,
                // showMore 2 shows the bottom button but not the top-right link.
                bottomLayout.setVisibility(mallGroup.getShowMore() == 0 ? View.GONE : View.VISIBLE);

                moreTopRight.setVisibility(mallGroup.getShowMore() == 1 && !"99".equals(mallGroup.getStyle()) ? View.VISIBLE : View.GONE);

                TextView groupNameView = itemHolder.itemView.findViewById(R.id.group_name_view);
                groupNameView.setText(mallGroup.getTitle());

                RecyclerView recyclerView = itemHolder.itemView.findViewById(R.id.recycler_view);

                // Style "1" lays its books out in a four-column grid; every other style, including
                // unknown ones, uses a vertical linear list.
                if ("1".equals(mallGroup.getStyle())) {
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                } else if ("2".equals(mallGroup.getStyle())) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));
                } else if ("3".equals(mallGroup.getStyle())) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                }

                // One listener serves both "more" buttons, and showMoreStyleInInt picks the
                // destination. 3 opens the classify screen with a fixed VIP classify. 6 opens the
                // finished screen with the whole classifies list. 7 opens rankings. Any other
                // value opens the classify screen for this group's position id and title, marked
                // as a position classify.
                View.OnClickListener onClickListener = v -> {
                    if (mallGroup.getShowMoreStyleInInt() == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("classify", new MallClassify(String.valueOf(9), "VIP"));
                        Navigator.openFragmentWithBundle(getContext(), "action.classify", bundle);
                    } else if (mallGroup.getShowMoreStyleInInt() == 6) {
                        Bundle bundle = new Bundle();
                        // The cast works because classifies is an ArrayList, which is
                        // Serializable.
                        bundle.putSerializable("set", (Serializable) classifies);
                        Navigator.openFragmentWithBundle(getContext(), "action.finish", bundle);
                    } else if (mallGroup.getShowMoreStyleInInt() == 7) {
                        Navigator.openFragment(getContext(), "action.ranking");
                    } else {
                        Bundle bundle = new Bundle();
                        MallClassify classify = new MallClassify("" + mallGroup.getPositionId(), mallGroup.getTitle());
                        classify.setPosition(true);
                        bundle.putSerializable("classify", classify);
                        Navigator.openFragmentWithBundle(getContext(), "action.classify", bundle);
                    }
                };
                bottomBtn.setOnClickListener(onClickListener);
                moreTopRight.setOnClickListener(onClickListener);

                // A new nested adapter is built on every bind and captures this bind's mallGroup,
                // so recycled holders never show the previous group's books.
                recyclerView.setAdapter(new RecyclerView.Adapter<BookItemHolder>() {
                    @NonNull
                    @Override
                    public BookItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        // The holder type follows the style. "2" and unknown styles use the
                        // vertical holder, "3" uses the group holder and "1" uses the horizontal
                        // holder; the last two also receive the group's flag.
                        if ("2".equals(mallGroup.getStyle())) {
                            return new BookItemHolder.BookVerticalHolder(parent);
                        } else if ("3".equals(mallGroup.getStyle())) {
                            return new BookItemHolder.BookGroupHolder(getActivity(), parent, mallGroup.getFlag());
                        } else if ("1".equals(mallGroup.getStyle())) {
                            return new BookItemHolder.BookHorizontalHolder(parent, mallGroup.getFlag());
                        } else {
                            return new BookItemHolder.BookVerticalHolder(parent);
                        }
                    }

                    @Override
                    public void onBindViewHolder(@NonNull BookItemHolder parent, int position) {
                        if ("3".equals(mallGroup.getStyle())) {
                            parent.bindBooks(mallGroup.getData());
                        } else {
                            // Here getData is non-null, because getItemCount returns 0 for a null
                            // list and no bind happens then.
                            final BookInfo bookInfo = mallGroup.getData().get(position);
                            parent.bindBook(bookInfo);
                            parent.getItemView().setOnClickListener(v -> Navigator.openBookDetails((BaseActivity) getActivity(), bookInfo));
                        }
                    }

                    @Override
                    public int getItemCount() {
                        if ("3".equals(mallGroup.getStyle())) {
                            // style 3 shows the whole group in a single item
                            return 1;
                        } else {
                            return mallGroup.getData() != null ? mallGroup.getData().size() : 0;
                        }
                    }
                });

                // The nested list neither scrolls by itself nor takes focus, so touch scrolling
                // and focus stay with the outer page.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setFocusable(false);
            });

            return plateViewHolder;

        }));

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);

        // Tells the outer list that adapter updates do not change its own size.
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void loadData() {
        // The listener removes itself on its first call, so each loadData call shows loading and
        // requests data only once, after the list has been laid out.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showOnly(loadingLayout);
                loadMallInfo();
            }
        });
    }

    /**
     * Rebuilds the dot row from scratch. Each dot is a 14dp square with 4dp padding, and the first
     * dot starts selected. Auto-scroll starts only when there is at least one banner.
     */
    private void refreshCursor() {
        mCursorLayout.removeAllViews();
        int designCursorWidth = DisplayUtils.dp2px(getContext(), 14.0F);
        int paddingWidth = DisplayUtils.dp2px(getContext(), 4.0F);
        // At least one dot is always drawn: 0 banners give 1 dot and 5 banners give 5.
        int cursorCount = Math.max(1, banners.size());
        for (int i = 0; i < cursorCount; i++) {
            LinearLayout.LayoutParams cursorLayoutParams = new LinearLayout.LayoutParams(designCursorWidth, designCursorWidth);
            ImageView cursorView = new ImageView(getContext());
            cursorView.setImageResource(R.drawable.qy_drawable_banner_index);
            cursorView.setLayoutParams(cursorLayoutParams);
            cursorView.setPadding(paddingWidth, paddingWidth, paddingWidth, paddingWidth);
            mCursorLayout.addView(cursorView);
        }

        View childAt = mCursorLayout.getChildAt(0);
        if (childAt != null) childAt.setSelected(true);

        if (banners.size() > 0)
            mallBannerView.startAutoScroll();
    }

    private final List<MallGroup> groups = new ArrayList<>();

    /**
     * Retry from the empty or error layout. The loading layout is shown only when nothing has
     * loaded yet; otherwise the current layout stays visible until the new response arrives.
     */
    @OnClick({ R.id.layout_empty, R.id.layout_network_error})
    void onEmptyOrErrorLayoutClicked() {
        if (groups.isEmpty())
            showOnly(loadingLayout);
        loadMallInfo();
    }

    private void loadMallInfo() {
        NovelApi.getMallInfo(new MallDataSubscriber());
    }

    private class MallDataSubscriber extends ObserverAdapter {

        @Override
        public void onNext(Object o) {
            // The value is cast unchecked to NovelResponse<MallResult>; any other type fails here
            // with ClassCastException.
            handleResult((NovelResponse<MallResult>) o);
        }

        public void handleResult(NovelResponse<MallResult> response) {
            // Once the fragment's view is gone (left, removed or detached), nothing is updated.
            if (getView() == null)
                return;

            // This also stops the pull-to-refresh spinner for loads that were not started by a
            // pull.
            if (mRefreshLayout.isRefreshing())
                mRefreshLayout.setRefreshing(false);

            handleResponse(response);
        }

        @Override
        public void onError(Throwable throwable) {
            if (getView() == null)
                return;

            if (mRefreshLayout.isRefreshing())
                mRefreshLayout.setRefreshing(false);

            // Failures are split by connectivity: with no network the network-error layout is
            // shown, otherwise the empty layout.
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                showOnly(networkErrorLayout);
            } else {
                showOnly(emptyLayout);
            }
        }
    }

    private void handleResponse(NovelResponse<MallResult> response) {

        // Only a ret of 200 counts as success. A null response or any other code shows the empty
        // layout and leaves the previous lists as they were.
        if (response == null || 200 != response.getRet()) {
            showOnly(emptyLayout);
            return;
        }

        MallResult mallResult = response.getData();

        if (mallResult == null) {
            showOnly(emptyLayout);
            return;
        }

        // The lists are refilled in place. getGroups, getType and getBanner must return non-null
        // lists, because ArrayList.addAll throws NullPointerException on null.
        groups.clear();
        groups.addAll(mallResult.getGroups());

        classifies.clear();
        classifies.addAll(mallResult.getType());

        banners.clear();
        banners.addAll(mallResult.getBanner());

        // A new pager adapter is set on each success. Its count of Integer.MAX_VALUE makes the
        // banner look endless. getItem wraps positions by modulo: with 3 banners, position 10
        // shows banner 1. With no banners it builds a page from null.
        mallBannerView.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                final int bannersSize = banners.size();
                if (bannersSize <= 0)
                    return MallBannerPagerFragment.newInstance(null);
                return MallBannerPagerFragment.newInstance(banners.get(position % bannersSize));
            }

            @Override
            public int getCount() {
                return Integer.MAX_VALUE;
            }
        });

        if (mallBannerView.getAdapter() != null)
            mallBannerView.getAdapter().notifyDataSetChanged();

        showOnly(mainLayout);

        // The list redraws after the main layout is shown; every group's nested adapter is rebuilt
        // in its bind.
        mRecyclerView.getAdapter().notifyDataSetChanged();

        refreshCursor();
    }

    /**
     * Null entries are skipped. A view outside these four would hide all of them.
     */
    private void showOnly(View viewToBeShown) {
        View[] views = { mainLayout, networkErrorLayout, emptyLayout, loadingLayout};
        for (View view : views) {
            if (view != null) {
                view.setVisibility(viewToBeShown == view ? View.VISIBLE : View.GONE);
            }
        }
    }

    @OnClick(R.id.iv_vip_img)
    public void onVipImageClicked() {
        Navigator.openVipCenter(getContext());
    }

    @OnClick(R.id.title_layout_search_bar)
    public void onTitleLayoutSearchBarClicked(View view) {
        Navigator.openSearch(getContext());
    }
}

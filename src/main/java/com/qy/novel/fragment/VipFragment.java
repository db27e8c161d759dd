/*
 * Shows a VIP storefront screen: a looping banner pager with cursor dots, a vertical list of book
 * groups that each hold their own nested list, and the user's name, avatar and membership status.
 * One getVipIndex request runs on the io scheduler and is delivered on the main thread to the
 * shared mallSubscriber. On success it refills the groups, banners and classifies lists in place,
 * and the adapters read those lists directly. initData wires the clicks and adapters, then starts
 * the first load after the first layout pass. Pull-to-refresh and the error view call loadData,
 * which empties the lists before asking again, and onResume refreshes the user header each time
 * the fragment resumes.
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.coder.mario.android.utils.DisplayUtils;
import com.qy.novel.AppConstants;
import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.activity.BaseActivity;
import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.UserInfo;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.bean.data.MallGroup;
import com.qy.novel.bean.result.MallResult;
import com.qy.novel.callback.ObserverAdapter;
import com.qy.novel.core.EngineProvider;
import com.qy.novel.core.Navigator;
import com.qy.novel.holder.BindableViewHolder;
import com.qy.novel.holder.BookItemHolder;
import com.qy.novel.utils.DeviceUtils;
import com.qy.novel.widget.BannerViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipFragment extends BaseFragment {

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_vip_pop)
    TextView tvVipPop;
    @BindView(R.id.rv_vip_books)
    RecyclerView rvVipBooks;
    /**
     * Bound as a TextView; onResume sets its text from the user's VIP flag, and initData makes a
     * tap open the VIP center.
     */
    @BindView(R.id.img_kt_or_xuding)
    TextView imgKtOrXuding;
    @BindView(R.id.img_user_icon)
    ImageView imgUserIcon;
    /**
     * Holds the normal content, while networkRefreshLayout holds the error state; each response
     * makes exactly one of the two visible.
     */
    @BindView(R.id.layout_swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.layout_network_error_refresh)
    SwipeRefreshLayout networkRefreshLayout;

    @BindView(R.id.layout_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.mall_banner_cursor_layout)
    protected LinearLayout mCursorLayout;
    @BindView(R.id.mall_banner_view)
    BannerViewPager mallBannerView;

    /**
     * Backs rvVipBooks through ListSizeSource. It is final and only cleared and refilled, so the
     * adapter always counts this same instance.
     */
    private final List<MallGroup> groups = new ArrayList<>();
    /**
     * Read by the banner pager adapter at position modulo size, and its size also sets how many
     * cursor dots are built.
     */
    private final List<BookInfo> banners = new ArrayList<>();
    /**
     * Filled from the response's type list, and passed to the finish screen when a group's more
     * style is 6.
     */
    private final List<MallClassify> classifies = new ArrayList<>();

    /**
     * The same subscriber instance receives the first load and every later refresh.
     */
    private ObserverAdapter<BaseResult<MallResult>> mallSubscriber = new ObserverAdapter<BaseResult<MallResult>>(){

        @Override
        public void onNext(BaseResult<MallResult> result) {
            super.onNext(result);
            // Either swipe layout may have started the request, so both spinners are stopped
            // whichever one is active.
            if(refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if(networkRefreshLayout.isRefreshing()) {
                networkRefreshLayout.setRefreshing(false);
            }
            // Any response, even an invalid one, switches to the content layout and hides the
            // loading and error views.
            loadingLayout.setVisibility(View.INVISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            networkRefreshLayout.setVisibility(View.INVISIBLE);

            // Data is replaced only when checkParams passes and data is present; otherwise the
            // lists keep what they held, which is empty after loadData.
            if (result != null && result.checkParams() && result.getData() != null) {
                // The banners are replaced only by a non-empty list, so an empty banner field in
                // the response leaves the previous banners in place.
                if (result.getData().getBanner() != null && result.getData().getBanner().size() > 0) {
                    banners.clear();
                    banners.addAll(result.getData().getBanner());
                }
                groups.clear();
                groups.addAll(result.getData().getGroups());

                classifies.clear();
                classifies.addAll(result.getData().getType());
                rvVipBooks.getAdapter().notifyDataSetChanged();
                // A new adapter is set on each response, so the pager rebuilds its pages from the
                // current banners.
                mallBannerView.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        int count = banners.size();
                        // With no banners the pager still shows one page, built from a null
                        // banner.
                        if (count <= 0) {
                            return MallBannerPagerFragment.newInstance(null);
                        }
                        // The index wraps around the banners: with 3 banners, position 7 gives 7 %
                        // 3 = 1, the second banner.
                        return MallBannerPagerFragment.newInstance(banners.get(position % count));
                    }

                    @Override
                    public int getCount() {
                        // The very large count lets the pager keep scrolling forward, while the
                        // modulo above cycles the same banners.
                        return Integer.MAX_VALUE;
                    }
                });
                // Rebuilt after the adapter swap so the dot count matches the new banner count.
                buildBannerCursor();
            }
        }

        @Override
        public void onError(Throwable e) {
            // On failure the error layout is shown and content hidden, and the data lists are left
            // untouched.
            super.onError(e);
            if(refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if(networkRefreshLayout.isRefreshing()) {
                networkRefreshLayout.setRefreshing(false);
            }
            loadingLayout.setVisibility(View.INVISIBLE);
            networkRefreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fg_vip;
    }

    @Override
    protected void initData() {
        bindClick(R.id.img_vip_library, v -> Navigator.openVipBookLibrary(getContext()));
        bindClick(R.id.tv_vip_library, v -> Navigator.openVipBookLibrary(getContext()));
        bindClick(R.id.layout_search, v -> Navigator.openSearch(getContext()));
        bindClick(R.id.img_kt_or_xuding,v -> Navigator.openVipCenter(getActivity()));
        // Tapping the error view shows the loading overlay itself, because loadData does not.
        bindClick(R.id.layout_network_error, v -> {
            loadingLayout.setVisibility(View.VISIBLE);
            loadData();
        });
        // Both privilege entries open the same web page, and only when the host activity is a
        // BaseActivity; otherwise the tap does nothing.
        bindClick(R.id.tv_privilege,v -> {
            if(getActivity() instanceof  BaseActivity){
                Navigator.openWeb((BaseActivity) getActivity(),AppConstants.getWebUrl() + "html/about/vipprivilege.html");
            }
        });
        bindClick(R.id.img_vip_privilege,v -> {
            if(getActivity() instanceof  BaseActivity){
                Navigator.openWeb((BaseActivity) getActivity(),AppConstants.getWebUrl() + "html/about/vipprivilege.html");
            }
        });
        rvVipBooks.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        rvVipBooks.setItemAnimator(new DefaultItemAnimator());
        // The outer list's count comes from groups, and each holder rebinds itself through the
        // listener set below.
        rvVipBooks.setAdapter(new BindableViewHolder.ViewHolderAdapter().setItemCountProvider(ListSizeSource.create(groups)).setViewHolderFactory((parent, viewType) -> {
            BindableViewHolder groupHolder = new BindableViewHolder(parent, R.layout.layout_plate_item);
            TextView bottomButton = groupHolder.itemView.findViewById(R.id.tv_bottom_btn);
            TextView moreButton =  groupHolder.itemView.findViewById(R.id.tv_more_top_right); //标题右侧更多
            // Holders are recycled across groups, so every bind reads groups.get(position) and
            // resets visibility, title, layout manager, clicks and the nested adapter.
            groupHolder.setListener((holder, position) -> {
                MallGroup group = groups.get(position);

                // With showMore 0 the bottom row is hidden. The top-right more link shows only
                // when showMore is 1 and the style is not "99"; for example showMore 2 shows the
                // bottom row and hides the link.
                holder.itemView.findViewById(R.id.layout_bottom_btn).setVisibility(group.getShowMore() == 0 ? View.GONE : View.VISIBLE);
                moreButton.setVisibility((group.getShowMore() ==1 && !"99".equals(group.getStyle()))? View.VISIBLE : View.GONE);

                TextView groupNameView = holder.itemView.findViewById(R.id.group_name_view);
                groupNameView.setText(group.getTitle());
                RecyclerView recyclerView = holder.itemView.findViewById(R.id.recycler_view);

                // Only style "1" uses a 4-column grid. Styles "2", "3" and any other value use a
                // vertical linear list, and a new manager is set on each bind.
                if("1".equals(group.getStyle()))
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
                else if("2".equals(group.getStyle()))
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
                else if("3".equals(group.getStyle()))
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
                else recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));

                // Routes by the more style: 3 opens the classify screen with fixed id 9 and title
                // "VIP", 6 opens the finish screen with classifies, and 7 opens the ranking. Any
                // other value opens the classify screen built from the group's positionId and
                // title, with its position flag set.
                View.OnClickListener click = v -> {
                    if (group.getShowMoreStyleInInt() == 3) {
                        Bundle classifyBundle = new Bundle();
                        classifyBundle.putSerializable("classify", new MallClassify(String.valueOf(9), "VIP"));
                        Navigator.openFragmentWithBundle(getContext(), "action.classify", classifyBundle);
                    } else if (group.getShowMoreStyleInInt() == 6) {
                        Bundle finishSet = new Bundle();
                        // The cast holds because classifies is an ArrayList.
                        finishSet.putSerializable("set", (Serializable) classifies);
                        Navigator.openFragmentWithBundle(getContext(), "action.finish", finishSet);
                    }else if(group.getShowMoreStyleInInt() == 7) {
                         Navigator.openFragment(getContext(), "action.ranking");
                    } else {
                        Bundle classifyBundle = new Bundle();
                        MallClassify classify = new MallClassify(group.getPositionId() + "", group.getTitle());
                        classify.setPosition(true);
                        classifyBundle.putSerializable("classify", classify);
                        Navigator.openFragmentWithBundle(getContext(), "action.classify", classifyBundle);
                    }};
                // The bottom button and the top-right link share one handler, so both go to the
                // same place.
                bottomButton.setOnClickListener(click);
                moreButton.setOnClickListener(click);

                // A new nested adapter is made on each bind and captures this group, so its style,
                // flag and data belong to the row now shown.
                recyclerView.setAdapter(new RecyclerView.Adapter(){
                    @Override
                    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                        bindBookHolder((BookItemHolder)holder,position);
                    }

                    @NonNull
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        return createBookHolder(parent,viewType);
                    }

                    @NonNull
                    public BookItemHolder createBookHolder(@NonNull ViewGroup parent, int viewType) {
                        // The holder type follows the style: "2" vertical, "3" a group holder
                        // given the flag, "1" horizontal given the flag, and any other value
                        // vertical.
                        return "2".equals(group.getStyle()) ?
                                new BookItemHolder.BookVerticalHolder(parent) : "3".equals(group.getStyle()) ?
                                new BookItemHolder.BookGroupHolder(getActivity(),parent,group.getFlag()) :
                                "1".equals(group.getStyle()) ?
                                        new BookItemHolder.BookHorizontalHolder(parent, group.getFlag()
                                        ) : new BookItemHolder.BookVerticalHolder(parent);
                    }

                    public void bindBookHolder(@NonNull final BookItemHolder holder, int position) {
                        // Style "3" binds the whole book list into its single item. Other styles
                        // bind one book per position and open that book's details on tap.
                        if("3".equals(group.getStyle())){
                            holder.bindBooks(group.getData());
                        }else {
                          final   BookInfo data = group.getData().get(position);
                            holder.bindBook(data);
                            holder.getItemView().setOnClickListener(v ->  Navigator.openBookDetails((BaseActivity) getActivity(), data));
                        }
                    }

                    @Override
                    public int getItemCount() {
                        // Style "3" always reports one item; other styles report the data size, or
                        // 0 when the data is null.
                        return "3".equals(group.getStyle()) ? 1 :
                                group.getData() != null ? group.getData().size() :0;
                    }
                });
                // Nested scrolling is off so the nested list does not scroll on its own inside the
                // outer list.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setFocusable(false);

            });

            return groupHolder;
        }));
        rvVipBooks.setNestedScrollingEnabled(false);
        rvVipBooks.setFocusable(false);

        //首次布局完成后，若还没有数据则加载
        mallBannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the load check runs on the first layout
                // pass only.
                mallBannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The request is skipped when both banners and groups already hold data.
                if (banners.isEmpty() || groups.isEmpty()){
                    loadingLayout.setVisibility(View.VISIBLE);
                    EngineProvider.getInstance().getBookEngine().getVipIndex()
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(mallSubscriber);
                }

            }
        });

        // The banner is 12dp narrower than the screen, and its height scales with screen width: a
        // 1080px screen gives (int)(1080 × 0.39886364) = 430px.
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        ViewGroup.LayoutParams params = mallBannerView.getLayoutParams();
        params.width = screenWidth - DisplayUtils.dpToPx(getContext(), 12F);
        params.height = (int) (screenWidth * 0.39886364F);
        mallBannerView.setLayoutParams(params);
        mallBannerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The selected dot is the page modulo the dot count: with 4 dots, page 9 selects
                // dot 1. With no dots the loop never runs, so no modulo by zero happens.
                int child = mCursorLayout.getChildCount();
                for (int index = 0; index < child; index++) {
                    View childView = mCursorLayout.getChildAt(index);
                    if (childView != null) {
                        childView.setSelected(index == (i % child));
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Both the content and error swipe gestures run the same reload.
        refreshLayout.setOnRefreshListener(() -> {
            loadData();
        });
        networkRefreshLayout.setOnRefreshListener(() -> {
            loadData();
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is read on each resume, so changes made while the fragment was paused show up.
        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        // The name, button text and avatar are set only when the user has a name; otherwise only a
        // default name is shown and the button text is left as it was.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserName())) {
            tvUserName.setText(userInfo.getUserName());
            // An isVip of 0 shows the open text, and any other value shows the renew text.
            imgKtOrXuding.setText(userInfo.getIsVip() == 0?"一键开通":"一键续订");
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                Glide.with(this).load(userInfo.getAvatar()).into(imgUserIcon);
            }
        }else {
            tvUserName.setText(DeviceUtils.getDefaultUserName(getActivity()));
        }

        // The expiry message is set only when isVip is exactly 1; in any other case tvVipPop keeps
        // its previous text.
        if (userInfo != null&& userInfo.getIsVip() == 1) {
            tvVipPop.setText("您的会员还有"+userInfo.getLeft()+"天到期");

        }
    }

    /**
     * Builds one dot per banner and at least one, selects the first, and starts auto-scroll only
     * when banners exist. For example, 0 banners gives one dot and no auto-scroll.
     */
    private void buildBannerCursor() {
        mCursorLayout.removeAllViews();
        int cursorSize = DisplayUtils.dpToPx(getContext(), 14f);
        int padding = DisplayUtils.dpToPx(getContext(), 4f);
        int fillSize = Math.max(1, banners.size());
        for (int index = 0; index < fillSize; index++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cursorSize, cursorSize);
            ImageView cursor = new ImageView(getContext());
            cursor.setImageResource(R.drawable.qy_drawable_banner_index);
            cursor.setLayoutParams(params);
            cursor.setPadding(padding, padding, padding, padding);
            mCursorLayout.addView(cursor);
        }
        View cursor = mCursorLayout.getChildAt(0);
        if (cursor != null) {
            cursor.setSelected(true);
        }
        if (banners.size() > 0) {
            mallBannerView.startAutoScroll();
        }
    }

    /**
     * Clears the lists and notifies the adapters before the request, so the screen shows empty
     * content until mallSubscriber fills it again. The cursor dots are removed and rebuilt only on
     * a valid response.
     */
    private void loadData() {
        groups.clear();
        banners.clear();
        rvVipBooks.getAdapter().notifyDataSetChanged();
        // The banner pager has no adapter until the first valid response sets one.
        if (mallBannerView.getAdapter() != null) {
            mallBannerView.getAdapter().notifyDataSetChanged();
        }
        mCursorLayout.removeAllViews();
        EngineProvider.getInstance().getBookEngine().getVipIndex()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mallSubscriber);
    }
}

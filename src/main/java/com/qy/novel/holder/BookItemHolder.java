/*
 * Defines RecyclerView row holders for book data: a base that keeps a display flag and an optional
 * Activity, with a per-book bindBook and a list bind that does nothing unless overridden. The
 * horizontal and vertical holders each inflate their own layout and look up their views once in
 * the constructor. On bind they set text and load the cover with Glide, using a loading
 * placeholder and an error image. The group holder nests two RecyclerViews and splits a book list
 * between them: the first four books go to horizontal holders in a four-column grid, and the rest
 * go to vertical holders in a list. Tapping any nested row opens that book's details through the
 * group's Activity.
 */
package com.qy.novel.holder;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qy.novel.R;
import com.qy.novel.activity.BaseActivity;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.core.Navigator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 书籍题典基础Item
 */

public abstract class BookItemHolder extends RecyclerView.ViewHolder {

    /**
     * Source-retention marker for the showFlag parameter; it has no elements and is not kept in
     * class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowFlag {

    }

    /**
     * Display flag fixed at construction; the group holder passes its own flag unchanged to every
     * nested row it creates.
     */
    protected final int showFlag;
    /**
     * Host Activity, null until setActivity runs; the group holder sets it in its constructor and
     * casts it to BaseActivity when a book is tapped, so there it must be a BaseActivity.
     */
    protected Activity activity;

    public BookItemHolder(View itemView, @ShowFlag int showFlag) {
        super(itemView);
        this.showFlag = showFlag;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fills the row from one book; the implementations that read fields call the book's getters
     * with no null check, so the book must not be null.
     */
    public abstract void bindBook(BookInfo book);

    /**
     * Does nothing by default, so only holders that override it, such as the group holder, respond
     * to a list.
     */
    public void bindBooks(List<BookInfo> books) {

    }

    /**
     * Exposes the inherited itemView so adapters can attach a click listener to the whole row.
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * Compact cell showing a book's cover and name, used by the group holder's four-column grid.
     */
    public static class BookHorizontalHolder extends BookItemHolder {

        protected ImageView coverView;
        protected TextView nameView;
        protected TextView heatView;

        /**
         * Inflates with attachToRoot false, as RecyclerView requires: the parent supplies layout
         * params, but the adapter adds the view.
         */
        public BookHorizontalHolder(ViewGroup parent, int showFlag) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_book_horizontal, parent, false), showFlag);
            this.coverView = itemView.findViewById(R.id.book_cover_view);
            this.nameView = itemView.findViewById(R.id.book_name_view);
            this.heatView = itemView.findViewById(R.id.tv_heat);
        }

        @Override
        public void bindBook(BookInfo book) {

            // Each view is null-checked because findViewById returns null when the layout lacks
            // that id.
            if (nameView != null) nameView.setText(book.getName());


            if (coverView != null) {
                // 加载封面图片
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.qy_drawable_book_cover_loading)
                        .error(R.drawable.qy_img_book_cover_holder);
                // Glide takes the view's context so the request follows that context's lifecycle;
                // the placeholder shows while loading, and the error drawable shows if the cover
                // fails to load.
                Glide.with(coverView.getContext())
                        .load(book.getCover())
                        .apply(options)
                        .into(coverView);
            }
        }
    }

    /**
     * Full-width book row with cover, name, author, description and a type tag.
     */
    public static class BookVerticalHolder extends BookItemHolder {

        protected ImageView coverView;
        protected TextView nameView, authorView, descriptionView, tagView;

        /**
         * Uses flag 0 when the caller gives none.
         */
        public BookVerticalHolder(ViewGroup parent) {
            this(parent, 0);
        }

        public BookVerticalHolder(ViewGroup parent, int showFlag) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_book_vertical, parent, false), showFlag);
            this.coverView = itemView.findViewById(R.id.img_book_cover);
            this.nameView = itemView.findViewById(R.id.tv_book_name);
            this.authorView = itemView.findViewById(R.id.tv_author_name);
            this.descriptionView = itemView.findViewById(R.id.tv_book_desc);
            this.tagView = itemView.findViewById(R.id.tv_book_tag);
        }

        @Override
        public void bindBook(BookInfo book) {

            if (nameView != null) nameView.setText(book.getName());
            if (authorView != null) authorView.setText(book.getAuthor());
            if (descriptionView != null) descriptionView.setText(book.getDescription());
            // A null or empty type hides the tag instead of leaving it blank, so a recycled row
            // never keeps an earlier book's tag.
            if (tagView != null) {
                if (!TextUtils.isEmpty(book.getType())) {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setText(book.getType());
                } else {
                    tagView.setVisibility(View.GONE);
                }
            }

            if (coverView != null) {
                // 加载封面图片
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.qy_drawable_book_cover_loading)
                        .error(R.drawable.qy_img_book_cover_holder);
                Glide.with(coverView.getContext())
                        .load(book.getCover())
                        .apply(options)
                        .into(coverView);
            }
        }
    }

    /**
     * Section row with a group name, a more button and two nested book lists; it is bound through
     * bindBooks, not bindBook.
     */
    public static class BookGroupHolder extends BookItemHolder {

        protected RecyclerView horizontalRecycler;
        protected RecyclerView verticalRecycler;
        protected TextView groupNameView;
        protected TextView layoutMoreButton;

        /**
         * Stores the given Activity, which click handlers in both nested lists later cast to
         * BaseActivity for navigation.
         */
        public BookGroupHolder(Activity activity, ViewGroup parent, int showFlag) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.qy_item_mall_group_vh, parent, false), showFlag);

            this.horizontalRecycler = itemView.findViewById(R.id.h_recycler_view);
            this.verticalRecycler = itemView.findViewById(R.id.v_recycler_view);
            this.groupNameView = itemView.findViewById(R.id.group_name_view);
            this.layoutMoreButton = itemView.findViewById(R.id.btn_layout_more);

            setActivity(activity);
        }

        /**
         * Left empty because a group is bound from its whole list through bindBooks.
         */
        @Override
        public void bindBook(BookInfo book) {

        }

        @Override
        public void bindBooks(List<BookInfo> books) {
            // A null or empty list empties both lists, so a recycled row shows no books of an
            // earlier group.
            if (books == null || books.isEmpty()) {
                horizontalRecycler.setAdapter(null);
                verticalRecycler.setAdapter(null);
                return;
            }

            // 最多显示四本
            final List<BookInfo> topBooks = new ArrayList<>();
            // Example: with 7 books the grid gets indices 0-3 and the vertical list gets 4-6; with
            // 3 books the grid gets all three and the vertical list is empty.
            if (books.size() > 4) {
                // Because the subList view is copied out here, later changes to the caller's list
                // do not reach this adapter.
                topBooks.addAll(books.subList(0, 4));
            } else {
                topBooks.addAll(books);
            }

            // 配置横向TopHolders
            horizontalRecycler.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
            // A new adapter is set on each bind, replacing the previous group's rows; it reads the
            // final topBooks list captured here.
            horizontalRecycler.setAdapter(new RecyclerView.Adapter<BookItemHolder>() {
                @Override
                public BookItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Every grid cell is a horizontal holder that inherits this group's showFlag.
                    return new BookHorizontalHolder(parent, showFlag);
                }

                @Override
                public void onBindViewHolder(BookItemHolder holder, int position) {
                    BookInfo book = topBooks.get(position);
                    holder.bindBook(book);
                    // The listener is reset on each bind, so it captures the book at the current
                    // position and not one from an earlier bind.
                    holder.getItemView().setOnClickListener((v) -> {
                        // 打开书籍详情页
                        Navigator.openBookDetails(((BaseActivity) getActivity()), book);
                    });
                }

                @Override
                public int getItemCount() {
                    return topBooks.size();
                }
            });

            // Nested scrolling is off so the outer list does the scrolling, and the inner list is
            // made non-focusable so it does not take focus from the outer one.
            horizontalRecycler.setNestedScrollingEnabled(false);
            horizontalRecycler.setFocusable(false);

            // 配置纵向NormalHolders
            final List<BookInfo> normalBooks = new ArrayList<>();
            // Only books after the fourth go here, so no book appears in both lists.
            if (books.size() > 4) {
                normalBooks.addAll(books.subList(4, books.size()));
            }
            // Vertical, non-reversed linear layout.
            verticalRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            verticalRecycler.setAdapter(new RecyclerView.Adapter<BookItemHolder>() {
                @Override
                public BookItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new BookVerticalHolder(parent, showFlag);
                }

                @Override
                public void onBindViewHolder(BookItemHolder holder, int position) {
                    BookInfo book = normalBooks.get(position);
                    holder.bindBook(book);
                    holder.getItemView().setOnClickListener((v) -> {
                        // 打开书籍详情页
                        Navigator.openBookDetails(((BaseActivity) getActivity()), book);
                    });
                }

                @Override
                public int getItemCount() {
                    return normalBooks.size();
                }
            });

            verticalRecycler.setNestedScrollingEnabled(false);
            verticalRecycler.setFocusable(false);
        }
    }
}

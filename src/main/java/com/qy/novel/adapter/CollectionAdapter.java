/*
 * Shows the user's collected books and adds an edit mode in which books can be ticked for
 * deletion. The selection is a separate list beside the item list; every bind reflects editMode
 * and selection membership in each row's check view, and each row carries its BookInfo as a tag so
 * the click listeners can find it. Changes are broadcast on the default EventBus as EditModeEvent
 * actions for entering and leaving edit mode and for whether all items are selected. Outside edit
 * mode a tap opens the reader and a long press enters edit mode with that book selected.
 */
package com.qy.novel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.coder.mario.android.utils.DisplayUtils;
import com.qy.novel.R;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.event.EditModeEvent;
import com.qy.novel.core.Navigator;
import com.qy.novel.dao.bean.BookInfoDatabase;
import com.qy.novel.dao.helper.BookInfoDatabaseHelper;
import com.qy.novel.holder.CollectionViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseListAdapter<BookInfo, CollectionViewHolder> {

    /**
     * Membership is tested with contains and remove, so it follows BookInfo's equals.
     */
    private List<BookInfo> selectedItems;
    /**
     * Taken from the parent in createHolder; the toasts in deleteSelected and the reader
     * navigation use it, so at least one holder must have been created first.
     */
    private Context context;
    private boolean editMode;

    @Override
    public void onBindViewHolder(CollectionViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    public CollectionViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        int widthPixels = DisplayUtils.getScreenWidth(context);
        // Row width is the screen width less 24 dp; for example 1080 px at 3x density gives 1080 -
        // 72 = 1008 px.
        int width = widthPixels - DisplayUtils.dp2px(context, 24.0F);

        return new CollectionViewHolder(parent, width);
    }

    public void bindHolder(CollectionViewHolder holder, int position) {

        BookInfo book = this.getItems().get(position);
        holder.bindItem(book);
        holder.itemView.setOnLongClickListener(new CollectionLongClickListener());
        holder.itemView.setOnClickListener(new CollectionClickListener());
        // The tag is how both listeners get the book back from the clicked row.
        holder.itemView.setTag(book);

        ImageView checkBox = holder.itemView.findViewById(R.id.book_edit_check_view);
        // INVISIBLE rather than GONE keeps the check view's space, so rows keep their layout when
        // edit mode changes.
        checkBox.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        // The checked state is rebuilt from the selection list on every bind, which is why each
        // selection change calls notifyDataSetChanged.
        checkBox.setSelected(this.getSelectedItems().contains(book));
        checkBox.setTag(book);
    }

    public List<BookInfo> getSelectedItems() {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        return selectedItems;
    }

    /**
     * 重置要选中的item
     */
    public void setSelectedItems(List<BookInfo> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // The new books are copied into the existing selection list rather than replacing it.
        List<BookInfo> selectedItems = getSelectedItems();
        selectedItems.clear();
        selectedItems.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * 取消条目选中
     */
    public void deselectItem(BookInfo model) {
        if (model != null) {
            List<BookInfo> selectedItems = getSelectedItems();
            if (selectedItems.contains(model)) {
                selectedItems.remove(model);
                // The event and the redraw happen only when the selection actually changed.
                notifyEditModeChanged();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置条目被选中
     */
    public void selectItem(BookInfo model) {
        if (model != null) {
            List<BookInfo> selectedItems = getSelectedItems();
            if (!selectedItems.contains(model)) {
                selectedItems.add(model);
                notifyEditModeChanged();
                notifyDataSetChanged();
            }
        }
    }

    private void notifyEditModeChanged() {
        List<BookInfo> selects = getSelectedItems();
        List<BookInfo> items = getItems();
        // The all-selected event is sent when the selection is non-empty and at least as large as
        // the item list: 3 of 3 sends ACTION_SELECT_STATE_T, while 2 of 3 or 0 of 0 sends
        // ACTION_SELECT_STATE_F.
        if (selects.size() > 0 && selects.size() >= items.size()) {
            EditModeEvent allSelectedEvent = new EditModeEvent();
            allSelectedEvent.setAction(EditModeEvent.ACTION_SELECT_STATE_T);
            EventBus.getDefault().post(allSelectedEvent);
        } else {
            EditModeEvent hasSelectedEvent = new EditModeEvent();
            hasSelectedEvent.setAction(EditModeEvent.ACTION_SELECT_STATE_F);
            EventBus.getDefault().post(hasSelectedEvent);
        }
    }

    /**
     * 清除选择
     */
    public void clearSelection() {
        List<BookInfo> selectedItems = getSelectedItems();
        selectedItems.clear();
        notifyDataSetChanged();
        notifyEditModeChanged();
    }


    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        // selectItem ignores null, so only the mode change happens.
        selectAndEnterEditMode(null);
    }

    /**
     * 选中model且进入编辑模式
     */
    public void selectAndEnterEditMode(BookInfo model) {

        // Selecting first makes the selection event go out before ACTION_START_EDIT; when already
        // in edit mode the call only selects.
        selectItem(model);

        if (!editMode) {
            editMode = true;
            notifyDataSetChanged();

            EditModeEvent enterEvent = new EditModeEvent();
            enterEvent.setAction(EditModeEvent.ACTION_START_EDIT);
            EventBus.getDefault().post(enterEvent);
        }

    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {

        if (editMode) {
            editMode = false;
            // The selection is cleared first, so ACTION_SELECT_STATE_F is posted before
            // ACTION_STOP_EDIT.
            clearSelection();
            notifyDataSetChanged();

            EditModeEvent exitEvent = new EditModeEvent();
            exitEvent.setAction(EditModeEvent.ACTION_STOP_EDIT);
            EventBus.getDefault().post(exitEvent);
        }

    }

    /**
     * 判断是否在编辑模式
     */
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * 全选/反选
     */
    public void toggleSelectAll() {
        List<BookInfo> selectedItems = getSelectedItems();
        List<BookInfo> items = getItems();

        // Fewer selected than listed selects every item; otherwise the selection is cleared. The
        // select-state event is posted again after either branch.
        if (selectedItems.size() < items.size()) {
            setSelectedItems(getItems());
        } else {
            clearSelection();
        }
        notifyEditModeChanged();
    }


    /**
     * 删除被选中的
     */
    public void deleteSelected() {
        List<BookInfo> selectedItems = getSelectedItems();
        if (selectedItems.size() <= 0) {
            Toast.makeText(context, "没有选中的书籍", Toast.LENGTH_SHORT).show();
        } else {
            List<BookInfoDatabase> databases = new ArrayList<>();
            for (BookInfo book : selectedItems) {
                if (book != null) {
                    // Each selected book is converted to its database record; null entries are
                    // skipped.
                    databases.add(BookInfoDatabase.parse(book));
                }
            }

            if (databases.size() <= 0) {
                Toast.makeText(context, "没有选中的书籍", Toast.LENGTH_SHORT).show();
            } else {
                // Only the database records are deleted here; the books stay in the adapter's item
                // list and just the selection is cleared.
                BookInfoDatabaseHelper.getInstance().delete(databases);
                clearSelection();
            }

        }
    }

    private class CollectionLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            View checkBox = v.findViewById(R.id.book_edit_check_view);

            Object model = v.getTag();
            if (model != null && model instanceof BookInfo) {
                BookInfo book = (BookInfo) model;
                selectAndEnterEditMode(book);
            } else {
                enterEditMode();
            }

            // The check view still shows its state from the last bind, since the selection change
            // only redraws later: the long press is consumed when the row was not yet selected and
            // is not consumed when it already was.
            return !checkBox.isSelected();
        }
    }

    private class CollectionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (editMode) {
                View checkBox = v.findViewById(R.id.book_edit_check_view);
                // The state shown on screen decides whether the tap selects or deselects the book.
                boolean selected = checkBox.isSelected();
                Object model = v.getTag();

                if (model != null && model instanceof BookInfo) {
                    BookInfo book = (BookInfo) model;
                    if (selected) {
                        deselectItem(book);
                    } else {
                        selectItem(book);
                    }
                } else {
                    // Without a BookInfo tag only the check view flips; the selection list stays
                    // unchanged.
                    checkBox.setSelected(!selected);
                }
            } else {
                Object model = v.getTag();
                if (null != model && model instanceof BookInfo) {
                    BookInfo bookInfo = (BookInfo) model;
                    // 打开阅读页面
                    bookInfo.setReadChapter(0);
                    Navigator.openReader(context, bookInfo);
                }

            }
        }
    }
}

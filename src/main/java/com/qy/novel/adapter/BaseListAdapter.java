/*
 * Generic RecyclerView adapter that owns a lazily created item list and gives subclasses replace,
 * append and remove operations, each optionally followed by a sort. A sort or a full replace ends
 * with notifyDataSetChanged, while an unsorted append or removal sends the finer range-insert or
 * single-remove notice. Subclasses read the list through getItems.
 */
package com.qy.novel.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * T集合
     */
    private List<T> items;

    /**
     * Never returns null, and it returns the live backing list, so changes made through it send no
     * notifications.
     */
    public List<T> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * 设置item的元素
     *
     * @param comparator 排序接口
     */
    public void setItems(List<T> items, Comparator<T> comparator) {
        // A null argument is treated as an empty list, so the call clears the adapter.
        if (null == items) {
            items = new ArrayList<>();
        }
        // The elements are copied into the adapter's own list; the list passed in is not kept.
        getItems().clear();
        getItems().addAll(items);

        if (comparator != null) {
            Collections.sort(getItems(), comparator);
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 设置item的元素
     */
    public void setItems(List<T> items) {
        setItems(items, null);
    }

    /**
     * 添加元素
     *
     * @param comparator 排序接口
     */
    public void addItems(List<T> items, Comparator<T> comparator) {
        if (null != items) {
            // The size before adding is the first inserted position: 5 existing items plus 3 new
            // ones gives notifyItemRangeInserted(5, 3).
            int size = getItems().size();
            getItems().addAll(items);

            if (comparator != null) {
                Collections.sort(getItems(), comparator);
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(size, items.size());
            }

        }
    }

    /**
     * 添加元素
     */
    public void addItems(List<T> items) {
        addItems(items, null);
    }

    /**
     * 移除元素
     *
     * @param comparator 排序接口
     */
    public void removeItem(T model, Comparator<T> comparator) {
        if (model != null) {
            // The position has to be read before removal, since the item can no longer be found
            // afterwards; remove drops only the first equal element.
            int position = getItems().indexOf(model);

            getItems().remove(model);
            if (comparator != null) {
                Collections.sort(getItems(), comparator);
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(position);
            }


        }
    }

    /**
     * 移除元素
     */
    public void removeItem(T model) {
        removeItem(model, null);
    }
}

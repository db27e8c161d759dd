/*
 * Footer row that shows a book list's load state as hint text and remembers the last state it was
 * bound with.
 */
package com.qy.novel.holder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qy.novel.R;

public class BookListLoadViewHolder extends BaseViewHolder<Integer> {

    @BindView(R.id.load_hint_view)
    protected TextView mHintView;

    @BindView(R.id.load_container_layout)
    protected LinearLayout mContainerLayout;
    /**
     * Last state given to bindItem or setLoadState, using the codes documented on bindItem.
     */
    private int loadState;

    public BookListLoadViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_load_holder);
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    /**
     * @param item 0-刚开始(不显示提示)
     *             1-正在加载
     *             2-加载完毕
     */
    @Override
    public void bindItem(Integer item) {
        setLoadState(item);

        // Any code other than 0, 1 or 2 still updates loadState but leaves the hint text as it
        // was.
        if (0 == item) {
            mHintView.setText("");
        } else if (1 == item) {
            mHintView.setText("正在加载");
        } else if (2 == item) {
            mHintView.setText("已经加载全部");
        }
    }
}

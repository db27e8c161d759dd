/*
 * Placeholder row for an empty collection whose skip button asks the pager to switch to the mall.
 * The click is not wired here: the binding class routes it to onBtnSkipClicked.
 */
package com.qy.novel.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.qy.novel.R;
import com.qy.novel.bean.event.PagerControlEvent;

import org.greenrobot.eventbus.EventBus;

public class CollectionEmptyViewHolder extends BaseViewHolder {

    public CollectionEmptyViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_collection_empty);
    }

    @OnClick(R.id.pager_skip_btn)
    public void onBtnSkipClicked(View view) {
        // The event goes to EventBus's default instance, so only subscribers registered on that
        // instance receive it.
        PagerControlEvent event = new PagerControlEvent();
        event.setAction(PagerControlEvent.ACTION_SKIP_TO_MALL);

        EventBus.getDefault().post(event);
    }
}

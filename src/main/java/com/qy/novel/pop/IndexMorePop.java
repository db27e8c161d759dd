/*
 * Home-screen "more" menu popup. The constructor inflates the menu layout, binds its click handler
 * with ButterKnife, and sizes the window to 136dp wide and content height. Tapping the edit item
 * posts an EditModeEvent carrying ACTION_START_EDIT on the default EventBus and then dismisses the
 * popup.
 */
package com.qy.novel.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coder.mario.android.utils.DisplayUtils;
import com.qy.novel.R;
import com.qy.novel.bean.event.EditModeEvent;

/**
 * 首页更多弹窗
 */
public class IndexMorePop extends PopupWindow {
    private Context context;

    public IndexMorePop(Context context) {
        this.context = context;
        initView();
    }
    private void initView(){
        // The layout is inflated with a null parent, because the window, not a view tree, hosts
        // it; the width set below replaces layout-params sizing.
        View contentView = LayoutInflater.from(context).inflate(R.layout.qy_pop_more,null);
        ButterKnife.bind(this,contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // DisplayUtils converts 136dp to pixels for this device's density.
        setWidth(DisplayUtils.dpToPx(context,136.0F));
        // The fully transparent drawable lets the layout's own background show while still giving
        // the window a background.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(false);
        // Focusable so the popup takes key events such as back while it is shown.
        setFocusable(true);
        setContentView(contentView);
    }
    //编辑
    @OnClick(R.id.menu_item_01)
    public void onMenuLayout01Clicked(View view){
        EditModeEvent editModeEvent = new EditModeEvent();

        editModeEvent.setAction(EditModeEvent.ACTION_START_EDIT);
        // The event goes to the default EventBus instance, so only subscribers registered there
        // receive it.
        org.greenrobot.eventbus.EventBus.getDefault().post(editModeEvent);
        dismiss();
    }
}

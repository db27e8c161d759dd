/*
 * Builds the profile tab. initData wires four rows to navigation targets and to a page-flip
 * picker. onResume refreshes the name and avatar from the app-wide UserInfo every time the
 * fragment comes back to the foreground. The flip choice is kept under the "flipStyle" key, which
 * the dialog both reads and writes.
 */
package com.qy.novel.fragment;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.qy.novel.AppConstants;
import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.activity.BaseActivity;
import com.qy.novel.core.Navigator;
import com.qy.novel.bean.UserInfo;
import com.qy.novel.utils.DeviceUtils;

public class MyFragment extends BaseFragment {

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @BindView(R.id.img_user_icon)
    ImageView imgUserIcon;

    @Override
    protected void initData() {

        // Uses the inherited activity field, while the other rows call getActivity() at click
        // time.
        bindClick(R.id.layout_vip_item, view
                -> Navigator.openVipCenter(activity));

        bindClick(R.id.layout_connect_us_item, view -> {
            // The web page opener needs a BaseActivity. The click does nothing when the host is
            // another kind of activity, or when the fragment is detached and getActivity() is
            // null.
            if (getActivity() instanceof BaseActivity) {
                Navigator.openWeb((BaseActivity) getActivity(), AppConstants.getWebUrl() + "html/about/contactus.html"); // 联系我们
            }
        });

        bindClick(R.id.layout_setting_item, view -> Navigator.openSettings(getActivity()));

        bindClick(R.id.layout_change_page_style_item, view -> {
            if (getActivity() != null) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("修改翻页效果")
                        .setSingleChoiceItems(new String[]{"滑动覆盖翻页效果", "模拟翻书效果", "无效果"}, AppContext.getInt("flipStyle", 0), (dialog, which) -> {
                            // which is the tapped row index, 0 to 2. It is stored so the same row
                            // is preselected next time; with nothing stored, the default 0 selects
                            // the first option.
                            AppContext.saveInt("flipStyle", which);
                            dialog.dismiss();
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reading here rather than in initData means a login or profile change made on another
        // screen shows when the user returns.
        UserInfo userInfo = AppContext.getInstance().getUserInfo();

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserName())) {
            tvUserName.setText(userInfo.getUserName());
            // An empty avatar leaves the image view as it was.
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                Glide.with(this).load(userInfo.getAvatar())
                        .into(imgUserIcon);
            }
        } else {
            // Falls back to a device-derived name when there is no user or the stored user name is
            // empty.
            tvUserName.setText(DeviceUtils.getDefaultUserName(getActivity()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_my;
    }

}

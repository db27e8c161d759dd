package com.qy.novel.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.bean.event.EditModeEvent;
import com.qy.novel.bean.event.PagerControlEvent;
import com.qy.novel.core.Navigator;
import com.qy.novel.fragment.MallClassifyFragment;
import com.qy.novel.fragment.MallFragment;
import com.qy.novel.fragment.MonthPayFragment;
import com.qy.novel.fragment.MyFragment;
import com.qy.novel.fragment.Readiness;
import com.qy.novel.fragment.ShelfFragment;
import com.qy.novel.fragment.VipFragment;
import com.qy.novel.utils.UpdateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The main screen, opened after the splash: a tab bar over the shelf, the store, the VIP books,
 * the monthly plan and the "my" page. Each tab's fragment is created on its first selection and
 * kept, hidden, while another tab shows. The middle entry opens the config's middle_tab_web page
 * and shows only when the config has one. PagerControlEvent 281 (the empty shelf's "go to the
 * store") selects the store; 288 opens the category grid over the screen with the classifies
 * under bundle key "set". While the shelf is in edit mode (EditModeEvent 289 to 288) the delete bar
 * stands in for the tab bar; its button posts EditModeEvent 305, which deletes the picked books.
 * Once it shows, it runs the update check on the config in hand, silent when there is no newer
 * version, and answers that check's permission request as SettingActivity does.
 */
public class MainActivity extends BaseActivity {
    private static final int TAB_SHELF = 0;
    private static final int TAB_MALL = 1;
    private static final int TAB_VIP = 2;
    private static final int TAB_MONTH_PAY = 3;
    private static final int TAB_MY = 4;
    private static final int[] TAB_IDS = {R.id.tab_shelf, R.id.tab_mall, R.id.tab_vip, R.id.tab_month_pay, R.id.tab_my};

    private int currentTab = -1;
    private MallClassifyFragment classifyFragment;
    private UpdateUtil.UpdateStateMachine updateChecker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> selectTab(tab));
        }
        findViewById(R.id.tab_middle).setOnClickListener(v -> Navigator.openTabWeb(this));
        findViewById(R.id.main_delete_btn).setOnClickListener(v -> {
            EditModeEvent event = new EditModeEvent();
            event.setAction(EditModeEvent.ACTION_DELETE_PICKED);
            EventBus.getDefault().post(event);
        });
        EventBus.getDefault().register(this);
        selectTab(TAB_SHELF);
        View container = findViewById(R.id.main_container);
        updateChecker = UpdateUtil.checkUpdate(this, container);
        // Posted, so the update window has this screen's window to show over.
        container.post(updateChecker::start);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        updateChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The config may arrive after this screen opened, so this is checked on every resume.
        if (AppContext.getInstance().getTabInfo() != null) {
            visible(findViewById(R.id.tab_middle));
        } else {
            gone(findViewById(R.id.tab_middle));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_SHELF:
                return new ShelfFragment();
            case TAB_MALL:
                return new MallFragment();
            case TAB_VIP:
                return new VipFragment();
            case TAB_MONTH_PAY:
                return new MonthPayFragment();
            default:
                return new MyFragment();
        }
    }

    /**
     * Fragments are found by their tags, so after a recreation the restored ones are reused.
     */
    private void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            Fragment fragment = manager.findFragmentByTag("tab" + i);
            if (i == tab) {
                if (fragment == null) {
                    transaction.add(R.id.main_container, createFragment(i), "tab" + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
        transaction.commitAllowingStateLoss();
        currentTab = tab;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPagerControlEvent(PagerControlEvent event) {
        if (event.getAction() == PagerControlEvent.ACTION_SKIP_TO_MALL) {
            selectTab(TAB_MALL);
        } else if (event.getAction() == PagerControlEvent.ACTION_OPEN_CLASSIFY_PAGER) {
            classifyFragment = MallClassifyFragment.newInstance((List<MallClassify>) event.getBundle().getSerializable("set"));
            classifyFragment.show(getSupportFragmentManager());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditModeEvent(EditModeEvent event) {
        if (event.getAction() == EditModeEvent.ACTION_START_EDIT) {
            gone(findViewById(R.id.main_tab_bar));
            visible(findViewById(R.id.main_delete_btn));
        } else if (event.getAction() == EditModeEvent.ACTION_STOP_EDIT) {
            gone(findViewById(R.id.main_delete_btn));
            visible(findViewById(R.id.main_tab_bar));
        }
    }

    /**
     * Back closes the category grid first, then lets the shown tab refuse (the shelf leaves its
     * edit mode), and only then leaves.
     */
    @Override
    public void onBackPressed() {
        if (classifyFragment != null && classifyFragment.isAdded()) {
            classifyFragment.hide();
            classifyFragment = null;
            return;
        }
        Fragment current = getSupportFragmentManager().findFragmentByTag("tab" + currentTab);
        if (current instanceof Readiness && !((Readiness) current).isReady()) {
            return;
        }
        super.onBackPressed();
    }
}

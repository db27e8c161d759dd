package com.qy.novel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.qy.novel.R;
import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.fragment.BookListFragmentClassify;
import com.qy.novel.fragment.FinishFragment;
import com.qy.novel.fragment.RankingFragment;

import java.util.List;

/**
 * Shows one list screen chosen by the intent's action (see Navigator.openFragmentWithBundle): the
 * books of one category or position for "action.classify" (bundle key "classify", a MallClassify),
 * the finished books by category for "action.finish" (bundle key "set", the classifies) and the
 * rankings for "action.ranking". The intent extra "bundle" holds the Bundle; it is null for the
 * rankings. An unknown action closes the screen.
 */
public class FragmentActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_layout_back).setOnClickListener(v -> goBack());
        TextView titleView = findViewById(R.id.title_layout_title);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String action = getIntent().getAction();
        Fragment fragment;
        if ("action.classify".equals(action)) {
            MallClassify classify = (MallClassify) bundle.getSerializable("classify");
            titleView.setText(classify.getName());
            fragment = BookListFragmentClassify.newInstance(classify.getId(), classify.isPosition());
        } else if ("action.finish".equals(action)) {
            titleView.setText("完本");
            fragment = FinishFragment.newInstance((List<MallClassify>) bundle.getSerializable("set"));
        } else if ("action.ranking".equals(action)) {
            titleView.setText("排行榜");
            fragment = new RankingFragment();
        } else {
            finish();
            return;
        }
        // After a recreation the fragment manager has already restored the fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}

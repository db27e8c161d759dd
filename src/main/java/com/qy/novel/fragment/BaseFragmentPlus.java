/*
 * Moves setup to onViewCreated. After the base has bound the views, initViews configures them and
 * loadData starts fetching. initData is left empty, so subclasses implement only these two.
 */
package com.qy.novel.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class BaseFragmentPlus extends BaseFragment {

    @Override
    protected void initData() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadData();
    }

    protected abstract void initViews(View view);

    protected abstract void loadData();

}

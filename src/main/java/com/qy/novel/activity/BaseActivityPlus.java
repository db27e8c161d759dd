/*
 * Base for activities that start up in two steps: setupViews, then loadData. Both run right after
 * the parent's onCreate returns.
 */
package com.qy.novel.activity;

import android.os.Bundle;

abstract public class BaseActivityPlus extends BaseActivity
{
    @Override
    protected void initView()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupViews();
        loadData();
    }

    protected abstract void setupViews();

    protected abstract void loadData();
}

package com.gardatra.core.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gardatra.core.utils.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Base of the V screens: sets the layout from setContentViewId(), then runs initView() and initData().
 * Subclasses reach the screen as activity/context, click through onClick, and get pull-to-refresh
 * callbacks in Refreshs()/LoadMores() once initRefreshLayout has wired their SmartRefreshLayout.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseUI, View.OnClickListener {

    protected Activity activity;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        setContentView(setContentViewId());
        initView();
        initData();
    }

    /** The layout of the screen. */
    protected abstract int setContentViewId();

    @Override
    public void onClick(View v) {
    }

    /** A pull refreshes, a push loads more; each finishes the layout's state once the hook has run. */
    public void initRefreshLayout(SmartRefreshLayout refreshLayout) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                Refreshs();
                layout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                LoadMores();
                layout.finishLoadMore();
            }
        });
    }

    public void Refreshs() {
    }

    public void LoadMores() {
    }

    @Override
    public void Loading() {
        Tools.Loading(this);
    }

    @Override
    public void hideDialog() {
        Tools.HideLoading();
    }

    @Override
    public void Toast(String content) {
        Tools.showToast(this, content);
    }

    @Override
    public void finishs() {
        finish();
    }

    /** Runs the action on the main thread (from a worker's callback). */
    public void runUiThread(Runnable action) {
        runOnUiThread(action);
    }
}

package com.gardatra.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gardatra.core.utils.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Base of the V fragments: inflates setView() into inflate (public: click listeners outside the
 * fragment read it), then runs initView(), initData() and addAction() on the created view.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public View inflate;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(setView(), container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        addAction();
    }

    /** The layout of the fragment. */
    protected abstract int setView();

    public void initView() {
    }

    public void initData() {
    }

    /** Wires the listeners of the views set up in initView. */
    public void addAction() {
    }

    /** Whether the fragment's feature (its content) is on; the base always says yes. */
    public boolean isFeatureEnabled() {
        return true;
    }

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

    /** Shown and not hidden: added, not hidden by a transaction, and visible as the pager's page. */
    public boolean isVisibleToUser() {
        return isAdded() && !isHidden() && getUserVisibleHint();
    }

    public void Toast(String content) {
        Tools.showToast(getActivity(), content);
    }

    /** The height of the system status bar in px (0 when the system declares none). */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

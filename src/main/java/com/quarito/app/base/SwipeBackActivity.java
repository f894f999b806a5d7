package com.quarito.app.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.quarito.app.view.SwipeBackLayout;

/**
 * A screen that closes when dragged from its left edge to the right.
 */
public class SwipeBackActivity extends FragmentActivity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After onCreate, so the content (and the action bar) set there moves into the layout.
        mSwipeBackLayout = new SwipeBackLayout(this);
        mSwipeBackLayout.attachToActivity(this);
    }
}

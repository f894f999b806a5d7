package com.quarito.app.base;

/**
 * The swipe-back screen for screens that hold fragments; SwipeBackActivity is already a
 * FragmentActivity.
 */
public class SwipeBackFragmentActivity extends SwipeBackActivity {
}

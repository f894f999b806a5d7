package com.quarito.app.newadd.fragment;

import androidx.fragment.app.Fragment;

/**
 * The depth page of New_Kline_Activity's tab list. The activity shows depth in its own pane, so
 * this page has no view of its own.
 */
public class Kline_first_fragment extends Fragment {
}

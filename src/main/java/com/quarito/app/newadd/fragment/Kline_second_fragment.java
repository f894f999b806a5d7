package com.quarito.app.newadd.fragment;

import androidx.fragment.app.Fragment;

/**
 * The trades page of New_Kline_Activity's tab list. The activity shows the trades in its own pane,
 * so this page has no view of its own.
 */
public class Kline_second_fragment extends Fragment {
}

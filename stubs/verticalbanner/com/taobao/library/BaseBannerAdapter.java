// Stand-in for the unserved VerticalBannerView library (com.taobao.library): the members the app calls.
package com.taobao.library;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Supplies a VerticalBannerView's items: makes an item view and fills it with one item. */
public abstract class BaseBannerAdapter<T> {
    private final List<T> datas;

    public BaseBannerAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** A new, empty item view. */
    public abstract View getView(VerticalBannerView parent);

    /** Shows {@code item} in {@code view}. */
    public abstract void setItem(View view, T item);
}

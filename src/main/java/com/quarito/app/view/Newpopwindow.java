package com.quarito.app.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The drop-down popup of the hub's coin picker: a PopupWindow over the given content view.
 */
public class Newpopwindow extends PopupWindow {

    public Newpopwindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}

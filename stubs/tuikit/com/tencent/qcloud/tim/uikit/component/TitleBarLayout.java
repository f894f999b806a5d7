// Stand-in for the unserved Tencent TUIKit (com.tencent.qcloud.tim.uikit), which cannot be had here: IM chat is not available.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The chat's title bar: the conversation's name. */
public class TitleBarLayout extends TextView {
    public TitleBarLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }
}

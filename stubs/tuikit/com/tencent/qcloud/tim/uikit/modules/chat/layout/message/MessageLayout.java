// Stand-in for the unserved Tencent TUIKit (com.tencent.qcloud.tim.uikit), which cannot be had here: IM chat is not available.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** The list of a chat's messages; empty here, as no IM service delivers any. */
public class MessageLayout extends LinearLayout {
    private OnItemClickListener onItemClickListener;

    public MessageLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /** Told of long presses on a message and taps on a sender's icon. */
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }
}

// Stand-in for the unserved Tencent TUIKit (com.tencent.qcloud.tim.uikit), which cannot be had here: IM chat is not available.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The message box and send button; sending stays off, as there is no IM service. */
public class InputLayout extends LinearLayout {
    private final EditText input;
    private final Button send;
    private boolean sendFileDisabled;
    private boolean videoRecordDisabled;

    public InputLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        send = new Button(context);
        send.setText("发送");
        send.setEnabled(false);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void disableSendFileAction(boolean disable) {
        this.sendFileDisabled = disable;
    }

    public void disableVideoRecordAction(boolean disable) {
        this.videoRecordDisabled = disable;
    }

    public boolean isSendFileDisabled() {
        return sendFileDisabled;
    }

    public boolean isVideoRecordDisabled() {
        return videoRecordDisabled;
    }
}

// Stand-in for the unserved Tencent TUIKit (com.tencent.qcloud.tim.uikit), which cannot be had here: IM chat is not available.
package com.tencent.qcloud.tim.uikit.modules.message;

/** One chat message. */
public class MessageInfo {
    private String fromUser;
    private String text;
    private long msgTime;

    public String getFromUser() {
        return fromUser;
    }

    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }
}

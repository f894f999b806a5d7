// Stand-in for the unserved Tencent TUIKit (com.tencent.qcloud.tim.uikit), which cannot be had here: IM chat is not available.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.TIMConversationType;

/** Which conversation a ChatLayout shows: its kind and the other side's id. */
public class ChatInfo {
    private TIMConversationType type = TIMConversationType.C2C;
    private String id;

    public TIMConversationType getType() {
        return type;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

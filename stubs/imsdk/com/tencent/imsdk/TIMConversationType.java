// Stand-in for the unserved Tencent IM SDK (com.tencent.imsdk; the served one is native-only): sign-in is kept in memory; no message is sent.
package com.tencent.imsdk;

/** Kinds of conversation. */
public enum TIMConversationType {
    Invalid, C2C, Group, System
}

// Stand-in for the unserved GestureLockView library (com.wangnan.library): the members the app calls.
package com.wangnan.library.listener;

/** Follows a gesture: started, each node added (the nodes so far), complete (all nodes, e.g. "01258"). */
public interface OnGestureLockListener {
    void onStarted();

    void onProgress(String progress);

    void onComplete(String result);
}

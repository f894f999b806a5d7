// Stand-in for the unserved AppUpdate library (com.azhon.appupdate): the members the app calls.
package com.azhon.appupdate.listener;

import java.io.File;

/** Follows an APK download; called on the download thread. */
public interface OnDownloadListener {
    void start();

    void downloading(int max, int progress);

    void done(File apk);

    void cancel();

    void error(Exception e);
}

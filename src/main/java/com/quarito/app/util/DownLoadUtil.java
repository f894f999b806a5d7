package com.quarito.app.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a file (an app to install) through the system download manager.
 */
public class DownLoadUtil {

    /**
     * Starts the download of url into the downloads folder under fileName; the notification of
     * the finished download opens (installs) it. An empty title shows the file name.
     */
    public static void downloadAndInstall(Activity activity, String url, String fileName, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(StringUtil.isEmpty(title) ? fileName : title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}

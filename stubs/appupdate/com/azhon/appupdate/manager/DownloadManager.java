// Stand-in for the unserved AppUpdate library (com.azhon.appupdate): the members the app calls.
package com.azhon.appupdate.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK from apkUrl into the app's cache as apkName on a background thread, showing the
 * progress in a notification and telling the configuration's listener; when done it opens the
 * install screen (through the FileProvider of the given authorities) if the configuration asks for it.
 * One instance at a time: getInstance(Context) makes it, getInstance() returns it (or null), release()
 * drops it and cancels a running download.
 */
public class DownloadManager {
    private static final String TAG = "AppUpdate";
    private static final String CHANNEL = "appUpdate";
    private static final int NOTIFY_ID = 1011;
    private static DownloadManager manager;

    private final Context context;
    private String apkName = "update.apk";
    private String apkUrl;
    private String authorities;
    private int smallIcon = android.R.drawable.stat_sys_download;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private volatile boolean canceled;
    private volatile boolean downloading;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (manager == null) {
            manager = new DownloadManager(context);
        }
        return manager;
    }

    public static DownloadManager getInstance() {
        return manager;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setAuthorities(String authorities) {
        this.authorities = authorities;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration == null ? new UpdateConfiguration() : configuration;
        return this;
    }

    /** Starts the download (once at a time). */
    public void download() {
        if (downloading) {
            return;
        }
        downloading = true;
        canceled = false;
        // The download runs on this daemon thread, and the listener is called from it, where the
        // library runs the download in its own service.
        Thread thread = new Thread(this::run, "AppUpdate-download");
        thread.setDaemon(true);
        thread.start();
    }

    /** Drops the instance and cancels a running download. */
    public void release() {
        canceled = true;
        synchronized (DownloadManager.class) {
            if (manager == this) {
                manager = null;
            }
        }
    }

    private void run() {
        OnDownloadListener listener = configuration.getOnDownloadListener();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File apk = new File(dir, apkName);
        HttpURLConnection connection = null;
        try {
            if (listener != null) {
                listener.start();
            }
            connection = (HttpURLConnection) new URL(apkUrl).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + apkUrl);
            }
            int max = connection.getContentLength();
            int progress = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (canceled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    progress += n;
                    int percent = max > 0 ? (int) (progress * 100L / max) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyProgress(max, progress);
                        if (listener != null && max > 0) {
                            listener.downloading(max, progress);
                        }
                    }
                }
            }
            if (canceled) {
                apk.delete();
                cancelNotification();
                if (listener != null) {
                    listener.cancel();
                }
                return;
            }
            cancelNotification();
            if (listener != null) {
                listener.done(apk);
            }
            if (configuration.isJumpInstallPage()) {
                install(apk);
            }
        } catch (Exception e) {
            Log.e(TAG, "download failed", e);
            cancelNotification();
            if (listener != null) {
                listener.error(e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            downloading = false;
        }
    }

    private void install(File apk) {
        try {
            Uri uri = authorities != null ? FileProvider.getUriForFile(context, authorities, apk) : Uri.fromFile(apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot open the install screen", e);
        }
    }

    private void notifyProgress(int max, int progress) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "AppUpdate", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(smallIcon)
                .setContentTitle(apkName)
                .setOngoing(true)
                .setProgress(Math.max(max, 0), progress, max <= 0);
        nm.notify(NOTIFY_ID, builder.build());
    }

    private void cancelNotification() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFY_ID);
        }
    }
}

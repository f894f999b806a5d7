/*
 * Writes one crash report per file. writeLog replaces any existing file at the path, then writes a
 * timestamp line and a line with the process id, tag and message, followed by the throwable's
 * stack trace. closeQuietly releases the writers and ignores close errors.
 */
package com.quarito.app.exception.crash;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CrashLogUtil {

    /**时间格式*/
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    /**
     * 记录异常日志
     *
     * @param f             日志文件
     * @param tag           日志TAG
     * @param processId     进程ID
     * @param throwableInfo 异常提示信息
     * @param throwable     具体的异常信息
     */
    public static synchronized void writeLog(File f, String tag, String processId, String throwableInfo, Throwable throwable) {
        // Each call starts a fresh file, so earlier contents at this path are lost. A
        // createNewFile failure is only printed, and the append-mode FileWriter below still opens
        // the path.
        f.getParentFile().mkdirs();
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        String timeStr = timeFormat.format(cal.getTime());

        synchronized (f) {
            FileWriter fw = null;
            BufferedWriter bw = null;
            PrintWriter pw = null;
            try {
                fw = new FileWriter(f, true);
                bw = new BufferedWriter(fw);
                pw = new PrintWriter(fw);
                // Example: processId "1234", tag "Crash" and info "boom" give a timestamp line and
                // then "1234E/Crash boom".
                bw.append(timeStr)
                        .append('\n')
                        .append(processId)
                        .append("E")
                        .append('/')
                        .append(tag)
                        .append(" ")
                        .append(throwableInfo)
                        .append('\n');
                // Both writers wrap fw, so the buffered header must be flushed before the stack
                // trace goes through pw; otherwise the trace would land ahead of the header.
                bw.flush();
                throwable.printStackTrace(pw);
                pw.flush();
                fw.flush();
            } catch (IOException ex) {
                // ignore
            } finally {
                closeQuietly(fw);
                closeQuietly(bw);
                closeQuietly(pw);
            }
        }
    }

    /**
     * Null is ignored, and an IOException from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }

}

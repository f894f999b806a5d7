package com.valsaza.moudleaicc.utils

import android.content.Context

/**
 * Compares a version name from the server with the installed one.
 */
class UpdataUtil {

    /**
     * 1 when [serverVersion] is newer than the installed version, -1 when older, 0 when equal.
     * Versions are compared part by part ("1.2.10" > "1.2.9"); a missing or non-numeric part counts as 0.
     */
    fun compareVersion(serverVersion: String, context: Context): Int {
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        val server = serverVersion.trim().split(".")
        val local = installed.trim().split(".")
        for (i in 0 until maxOf(server.size, local.size)) {
            val s = server.getOrNull(i)?.toIntOrNull() ?: 0
            val l = local.getOrNull(i)?.toIntOrNull() ?: 0
            if (s != l) return if (s > l) 1 else -1
        }
        return 0
    }
}

package com.valsaza.moudleaicc.utils

import android.content.Context
import java.io.File
import java.math.BigDecimal

/**
 * The app's cache on disk: its size as a label, and clearing it.
 */
object DataCleanManager {

    /**
     * Size of the internal and external cache directories, e.g. "0KB", "1.25MB".
     */
    @JvmStatic
    fun getTotalCacheSize(context: Context?): String {
        if (context == null) return formatSize(0)
        var size = folderSize(context.cacheDir)
        size += folderSize(context.externalCacheDir)
        return formatSize(size)
    }

    /**
     * Deletes everything under the internal and external cache directories (the directories stay).
     */
    @JvmStatic
    fun clearAllCache(context: Context?) {
        if (context == null) return
        deleteContents(context.cacheDir)
        deleteContents(context.externalCacheDir)
    }

    private fun folderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { folderSize(it) } ?: 0
    }

    private fun deleteContents(dir: File?) {
        dir?.listFiles()?.forEach {
            if (it.isDirectory) deleteContents(it)
            it.delete()
        }
    }

    private fun formatSize(size: Long): String {
        val kb = BigDecimal(size).divide(BigDecimal(1024))
        if (kb < BigDecimal(1024)) return kb.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "KB"
        val mb = kb.divide(BigDecimal(1024))
        if (mb < BigDecimal(1024)) return mb.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "MB"
        return mb.divide(BigDecimal(1024)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "GB"
    }
}

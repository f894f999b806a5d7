package com.valsaza.moudleaicc.utils

import android.content.Context

/**
 * Reads a JSON file from the assets (the region list city.json) as one string.
 */
object LocaJsonUtils {

    @JvmStatic
    fun getJson(context: Context, fileName: String): String {
        return context.assets.open(fileName).bufferedReader().use { it.readText() }
    }
}

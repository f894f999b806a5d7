/*
 * Declares one abstract callback, Sure, that subclasses implement to receive a string.
 */
package com.gardatra.core.utils.dialogutils

abstract class DialogUtil {

    abstract fun Sure(string: String)
}

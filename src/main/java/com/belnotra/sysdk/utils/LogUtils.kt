/*
 * Logs at info level under one fixed tag.
 */
package com.belnotra.sysdk.utils

import android.util.Log

object LogUtils {

    fun i(msg: String) {
        Log.i("sysdk", msg)
    }
}

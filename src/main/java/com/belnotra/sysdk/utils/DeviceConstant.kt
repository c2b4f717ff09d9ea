/*
 * Builds a device code as the MD5 hex of brand, model and build fingerprint joined together.
 */
package com.belnotra.sysdk.utils

import android.os.Build

object DeviceConstant {

    fun getMathine_code() = MD5Util.md5(Build.BRAND + Build.MODEL + Build.FINGERPRINT)
}

/*
 * Returns the lowercase hex MD5 of the string's UTF-8 bytes, always 32 characters.
 */
package com.belnotra.sysdk.utils

import java.security.MessageDigest

object MD5Util {

    fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}

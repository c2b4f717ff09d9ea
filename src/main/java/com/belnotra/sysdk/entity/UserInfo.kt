/*
 * A user whose realName is null or empty counts as not yet real-name verified.
 */
package com.belnotra.sysdk.entity

class UserInfo(val uid: String, val token: String, var realName: String? = null, val isShowNoticeDialog: Boolean = false) {

    val isNotRealName get() = realName.isNullOrEmpty()
}

/*
 * Keeps the current user in memory only, and logout and small-account login simply replace it
 * through setUserInfo, with null meaning that no user is logged in.
 */
package com.belnotra.sysdk.database

import com.belnotra.sysdk.entity.UserInfo

object UserHelper {

    private var userInfo: UserInfo? = null

    fun getUserInfo() = userInfo

    fun setUserInfo(u: UserInfo?) {
        userInfo = u
    }

    fun logout() = setUserInfo(null)

    fun smallUsernameLoginSuccess(info: UserInfo) = setUserInfo(info)
}

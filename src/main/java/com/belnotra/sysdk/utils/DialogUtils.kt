/*
 * Builds plain AlertDialogs with a title and an optional message; each show method displays the
 * dialog at once and returns it.
 */
package com.belnotra.sysdk.utils

import android.app.Activity
import android.app.AlertDialog

//完整 SDK 的界面，这里以标题对话框代替
object DialogUtils {

    private fun builder(activity: Activity?, title: String, msg: String? = null) =
        AlertDialog.Builder(activity).setTitle(title).setMessage(msg)

    /**
     * Back and outside touches do not close this dialog, so the user must press a button, which
     * runs onConfirm or onCancel and dismisses it.
     */
    fun showCommonDialog2(
        activity: Activity?, title: String, content: String, confirm: String, cancel: String,
        onConfirm: () -> Unit, onCancel: () -> Unit
    ) = builder(activity, title, content).setCancelable(false)
        .setPositiveButton(confirm) { _, _ -> onConfirm() }
        .setNegativeButton(cancel) { _, _ -> onCancel() }
        .show()

    /**
     * Only this variant and showCommonDialog2 carry message text, and the others show a title
     * alone.
     */
    fun showCustomNoticeDialog(activity: Activity?, msg: String?) = builder(activity, "公告", msg).show()
    fun showNoticeDialog(activity: Activity?) = builder(activity, "公告").show()
    fun showLoginDialog(activity: Activity?) = builder(activity, "登录").show()
    fun showAccountDialog(activity: Activity?) = builder(activity, "账号管理").show()
    fun showLoginSuccessDialog(activity: Activity?) = builder(activity, "登录成功").show()
}

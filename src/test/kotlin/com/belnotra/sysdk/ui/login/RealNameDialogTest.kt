package com.belnotra.sysdk.ui.login

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import com.belnotra.sysdk.entity.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RealNameDialogTest {

    private fun open(from: Int): RealNameDialog {
        val dialog = RealNameDialog.newInstance(SmallUsername("a1"), from)
        dialog.show(Robolectric.setupActivity(Activity::class.java).fragmentManager, "RealNameDialog")
        shadowOf(getMainLooper()).idle()
        return dialog
    }

    @Test
    fun openShowsLaterAndBackByFrom() {
        val account = open(RealNameDialog.FROM_FLOAT_ACCOUNT)
        assertEquals(View.INVISIBLE, account.findView("mw_tv_later")!!.visibility)
        assertEquals(View.VISIBLE, account.findView("mw_iv_back")!!.visibility)
        val force = open(RealNameDialog.FROM_LOGIN_FORCE_LOGIN)
        assertEquals("返回登录", (force.findView("mw_tv_later") as TextView).text.toString())
        assertEquals(View.GONE, force.findView("mw_iv_back")!!.visibility)
    }
}

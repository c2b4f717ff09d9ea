/*
 * Robolectric tests drive RealNameDialog through its buttons against the local AccountServer, then
 * check toasts, the latest AlertDialog, the verify callback and UserHelper. setUp points
 * SdkConstants at that server, maps token t1 to u1, logs u1 in and records callback outcomes in
 * calls. Retrofit answers arrive on the main looper, so click idles that looper in a polling loop
 * until a condition holds. setUp resets only the u1 token, the user and the callback, so
 * serviceOpen, verified and Config keep what earlier tests set.
 */
package com.belnotra.sysdk.ui.login

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import com.belnotra.sysdk.callback.*
import com.belnotra.sysdk.common.Config
import com.belnotra.sysdk.common.java.SdkConstants
import com.belnotra.sysdk.database.UserHelper
import com.belnotra.sysdk.entity.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import stubs.AccountServer

@RunWith(RobolectricTestRunner::class)
class RealNameDialogTest {

    /**
     * Records callback outcomes in order, as "name idCard" on success or "failed" otherwise; JUnit
     * creates a fresh list for each test.
     */
    private val calls = ArrayList<String>()

    @Before
    fun setUp() {
        SdkConstants.BASE_URL = AccountServer.url
        SdkConstants.CLIENT_KEY = AccountServer.clientKey
        AccountServer.tokens["u1"] = "t1"
        UserHelper.setUserInfo(UserInfo("u1", "t1"))
        CallbackManager.instance.verifyNameCallback = object : VerifyNameCallback {
            override fun onSuccess(name: String, idCard: String) = run { calls += "$name $idCard" }
            override fun onFailed() = run { calls += "failed" }
        }
    }

    /**
     * Shows the dialog in a new activity and idles the main looper so its view exists before
     * findView is used.
     */
    private fun open(from: Int): RealNameDialog {
        val dialog = RealNameDialog.newInstance(SmallUsername("a1"), from)
        dialog.show(Robolectric.setupActivity(Activity::class.java).fragmentManager, "RealNameDialog")
        shadowOf(getMainLooper()).idle()
        return dialog
    }

    /**
     * Clicks, then idles up to 500 rounds with 10 ms sleeps (about 5 s), returning once done is
     * true; the default condition returns after the first idle.
     */
    private fun click(dialog: RealNameDialog, name: String, done: () -> Boolean = { true }) {
        dialog.findView(name)!!.performClick()
        repeat(500) {
            shadowOf(getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("no answer")
    }

    /**
     * Joins the title and message of the newest AlertDialog, or gives null if none has been shown.
     */
    private fun alert() = getLatestAlertDialog()?.let { shadowOf(it).title.toString() + shadowOf(it).message }

    @Test
    fun openShowsLaterAndBackByFrom() {
        val account = open(RealNameDialog.FROM_FLOAT_ACCOUNT)
        assertEquals(View.INVISIBLE, account.findView("mw_tv_later")!!.visibility)
        assertEquals(View.VISIBLE, account.findView("mw_iv_back")!!.visibility)
        val force = open(RealNameDialog.FROM_LOGIN_FORCE_LOGIN)
        assertEquals("返回登录", (force.findView("mw_tv_later") as TextView).text.toString())
        assertEquals(View.GONE, force.findView("mw_iv_back")!!.visibility)
    }

    @Test
    fun verify() {
        // With both fields empty, one idle is enough for the prompt toast.
        val dialog = open(RealNameDialog.FROM_CP)
        click(dialog, "mw_tv_confirm")
        assertEquals("游戏需实名认证才能进入，请先实名认证", getTextOfLatestToast())
        (dialog.findView("mw_et_name") as TextView).text = "张三"
        (dialog.findView("mw_et_card_id") as TextView).text = "11010519491231002"
        // A 17-character card number must produce the format-error toast, since AccountServer
        // accepts only 17 digits followed by a digit or X.
        click(dialog, "mw_tv_confirm") { getTextOfLatestToast() == "身份证号码格式错误" }
        (dialog.findView("mw_et_card_id") as TextView).append("X")
        // Once X is appended the request succeeds, and the test then checks the callback, the
        // server record, the stored realName and the dismissal.
        click(dialog, "mw_tv_confirm") { calls.isNotEmpty() }
        assertEquals(listOf("张三 11010519491231002X"), calls)
        assertEquals("张三", AccountServer.verified["u1"])
        assertEquals("张三", UserHelper.getUserInfo()!!.realName)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun later() {
        // From FROM_CP later reports failure, and from forced login it logs out and shows the
        // login dialog.
        click(open(RealNameDialog.FROM_CP), "mw_tv_later")
        assertEquals(listOf("failed"), calls)
        click(open(RealNameDialog.FROM_LOGIN_FORCE_LOGIN), "mw_tv_later")
        assertNull(UserHelper.getUserInfo())
        assertEquals("登录", alert())
        UserHelper.setUserInfo(UserInfo("u1", "t1"))
        // With visitor mode on and a trial duration of 2, later should show a notice whose text
        // includes that number.
        Config.VISITOR_MODEL = true
        Config.initEntity = InitEntity(2)
        click(open(RealNameDialog.FROM_TRY_PLAY_END), "mw_tv_later")
        assertTrue(alert()!!.contains("试玩2小时"))
    }

    @Test
    fun back() {
        // Back reports failure and returns to the account dialog.
        click(open(RealNameDialog.FROM_FLOAT_ACCOUNT), "mw_iv_back")
        assertEquals(listOf("failed"), calls)
        assertEquals("账号管理", alert())
    }

    @Test
    fun smallUsernameLogin() {
        val dialog = open(RealNameDialog.FROM_TRY_PLAY)
        // Marking u1 verified on the server makes the small-account login return a realName, which
        // later should store before it dismisses and shows the notice dialog.
        AccountServer.verified["u1"] = "张三"
        click(dialog, "mw_tv_later") { !dialog.isAdded }
        assertEquals("张三", UserHelper.getUserInfo()!!.realName)
        assertEquals("公告", alert())
        // With the service closed, code 1003 should put its message into a notice dialog.
        AccountServer.serviceOpen = false
        click(open(RealNameDialog.FROM_TRY_PLAY), "mw_tv_later") { alert() == "公告该服暂未开放" }
        // A new server token makes the stored t1 stale, so code 1002 should log out and show the
        // login dialog.
        AccountServer.tokens["u1"] = "t2"
        click(open(RealNameDialog.FROM_TRY_PLAY), "mw_tv_later") { alert() == "登录" }
        assertNull(UserHelper.getUserInfo())
    }
}

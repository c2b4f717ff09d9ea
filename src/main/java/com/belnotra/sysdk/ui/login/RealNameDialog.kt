/*
 * Collects a name and ID-card number, submits them for real-name verification, then decides where
 * the user goes next based on the source the dialog was opened from. newInstance puts the source
 * code, the show-later flag and an optional SmallUsername into the fragment arguments, and lazy
 * properties read them back. initView uses the source to show or hide the later and back controls.
 * The click listeners then call realName or smallUsernameLogin, or they dismiss the dialog and
 * report to the verify-name callback.
 */
package com.belnotra.sysdk.ui.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belnotra.sysdk.callback.CallbackManager
import com.belnotra.sysdk.common.Config
import com.belnotra.sysdk.common.java.SdkConstants
import com.belnotra.sysdk.database.UserHelper
import com.belnotra.sysdk.entity.SmallUsername
import com.belnotra.sysdk.ext.visible
import com.belnotra.sysdk.http.RetrofitClient
import com.belnotra.sysdk.ui.base.BaseDialog
import com.belnotra.sysdk.utils.DeviceConstant
import com.belnotra.sysdk.utils.DialogUtils
import com.belnotra.sysdk.utils.LogUtils
import com.belnotra.sysdk.utils.MD5Util

class RealNameDialog : BaseDialog() {

    /**
     * Returned through getCancelAble, so the base dialog is told this dialog is not cancelable.
     * The user leaves through the confirm, later or back controls.
     */
    private val cancelAble = false


    private val mEtName: EditText by lazy {
        findView("mw_et_name") as EditText
    }

    private val mEtCardId: EditText by lazy {
        findView("mw_et_card_id") as EditText
    }

    /**
     * Defaults to true both when the key is missing and when there are no arguments. A dialog
     * built without newInstance therefore shows the later button unless another rule in initView
     * hides it.
     */
    private val mShowLater: Boolean by lazy {
        arguments?.getBoolean("show_later", true) ?: true
    }

    private val mSmallUsername: SmallUsername? by lazy {
        arguments?.getSerializable("small_username") as? SmallUsername
    }

    /**
     * Null only when there are no arguments. A missing key gives 0, which matches none of the
     * FROM_ constants, so every when over mFrom takes its default path.
     */
    private val mFrom: Int? by lazy {
        arguments?.getInt("from", 0)
    }

    companion object {

        //来自悬浮窗-账号管理
        const val FROM_FLOAT_ACCOUNT = 1

        //来自老号进入游戏，未实名
        const val FROM_TRY_PLAY_END = 2

        //来自老号-游客付费，未实名
        const val FROM_VISITOR_PAY = 3

        //老号登录后未实名-试玩
        const val FROM_TRY_PLAY = 4

        //老号试玩后点击登录-转为实名检测，试玩时未实名
        const val FROM_LOGIN_TRY_PLAY_END = 5

        //CP验证
        const val FROM_CP = 6

        //老号登录后强制登录实名
        const val FROM_LOGIN_FORCE_LOGIN = 7

        /**
         *
         * @param smallUsername 小号信息
         * @param from RealNameDialog.FROM_xx 来源
         * @param showLater 是否显示 稍后验证 按钮
         */
        fun newInstance(
            smallUsername: SmallUsername? = null, from: Int, showLater: Boolean = true
        ): RealNameDialog {
            // Example: newInstance(from = FROM_CP) stores from=6, show_later=true and a null
            // small_username. mSmallUsername then reads as null, and app_uid is sent as an empty
            // string.
            val args = Bundle()
            args.putInt("from", from)
            args.putBoolean("show_later", showLater)
            args.putSerializable("small_username", smallUsername)
            val fragment = RealNameDialog()
            fragment.arguments = args
            return fragment
        }
    }


    override fun getCancelAble(): Boolean {
        return cancelAble
    }

    override fun getLayoutName(): String {
        return "mw_real_name"
    }

    override fun initData() {

    }

    override fun initListener() {


        setClickListener("mw_tv_confirm") {
            //去验证
            realName()
        }

        // Each of the three early-return sources ends before the visitor-model check. Every other
        // source reaches smallUsernameLogin, either directly or through the explanation dialog.
        setClickListener("mw_tv_later") {
            //稍后验证
            when (mFrom) {
                FROM_TRY_PLAY -> {
                    smallUsernameLogin()
                    return@setClickListener
                }
                FROM_CP -> {
                    dismissAllowingStateLoss()
                    CallbackManager.instance.verifyNameCallback?.onFailed()
                    return@setClickListener
                }
                FROM_LOGIN_FORCE_LOGIN -> {  //强制实名，返回登录
                    UserHelper.logout()
                    DialogUtils.showLoginDialog(mActivity)
                    dismissAllowingStateLoss()
                    return@setClickListener
                }
            }
            // In visitor model, a cached user who is not real-named first sees the trial-play
            // explanation. Choosing to verify reopens a fresh instance with the same arguments;
            // the other choice continues into the small-account login.
            if (Config.VISITOR_MODEL) {
                val userInfo = UserHelper.getUserInfo()
                if (userInfo != null && userInfo.isNotRealName) {
                    dismissAllowingStateLoss()
                    DialogUtils.showCommonDialog2(
                        mActivity,
                        "试玩模式说明",
                        "根据国家规定，未实名用户只能试玩${Config.initEntity?.try_play_duration}小时，期间将限制游戏内消费。",
                        "去认证",
                        "知道了",
                        {
                            //重新打开实名认证
                            val realNameDialog = newInstance(mSmallUsername, mFrom ?: 0, mShowLater)
                            // mActivity is not part of the arguments Bundle, so it is copied onto
                            // the new instance before show.
                            realNameDialog.mActivity = mActivity
                            realNameDialog.show(mActivity?.fragmentManager, "RealNameDialog")
                        },
                        {
                            smallUsernameLogin()
                        }
                    )
                } else {
                    smallUsernameLogin()
                }
            } else {
                smallUsernameLogin()
            }
        }

        //返回
        setClickListener("mw_iv_back") {
            // Back reports failure to any registered verify-name callback, whatever the source.
            // Only the account-management source then reopens the account dialog.
            dismissAllowingStateLoss()
            //取消CP验证身份
            CallbackManager.instance.verifyNameCallback?.onFailed()
            if (mFrom == FROM_FLOAT_ACCOUNT) {
                DialogUtils.showAccountDialog(mActivity)
            }
        }
    }

    override fun initView() {

        LogUtils.i("mFrom:$mFrom")
        //稍后验证，账号管理无
        val mTvLater = findView("mw_tv_later") as TextView
        // INVISIBLE keeps the button's layout space. Example: with FORCE_REAL_NAME false, source
        // FROM_TRY_PLAY and showLater true, the button is visible.
        mTvLater.visibility = if (Config.FORCE_REAL_NAME || mFrom == FROM_VISITOR_PAY
            || mFrom == FROM_FLOAT_ACCOUNT
            || !mShowLater
        ) View.INVISIBLE else View.VISIBLE

        val mIvBack = findView("mw_iv_back") as ImageView
        mIvBack.visibility =
            if (mFrom == FROM_FLOAT_ACCOUNT || mFrom == FROM_VISITOR_PAY || mFrom== FROM_CP  ) View.VISIBLE else View.GONE

        // Runs after the visibility rule, so for the forced-login source the later button is shown
        // even if FORCE_REAL_NAME or showLater would have hidden it. It is relabelled to go back
        // to login, and its click handler logs the user out.
        if (mFrom == FROM_LOGIN_FORCE_LOGIN  ){
            mTvLater.visible()
            mTvLater.text = "返回登录"
        }
    }

    //实名检测
    private fun realName() {
        val name = mEtName.text.toString().trim()
        val cardId = mEtCardId.text.toString().trim()
        // The checks run in this order so that two empty fields give one combined prompt instead
        // of the name prompt.
        if (name.isEmpty() && cardId.isEmpty()) {
            showToast("游戏需实名认证才能进入，请先实名认证")
            return
        }
        if (name.isEmpty()) {
            showToast("请输入姓名")
            return
        }
        if (cardId.isEmpty()) {
            showToast("请输入身份证号码")
            return
        }
        // The sign is the MD5 of these parameters in this order, with CLIENT_KEY appended and no
        // separator. If there is no cached user, string concatenation inserts the text "null" as
        // the uid.
        val signBefore =
            "uid=" + UserHelper.getUserInfo()?.uid + "&real_name=" + name + "&id_card=" + cardId + "&appid=" + SdkConstants.APP_ID + SdkConstants.CLIENT_KEY
        request(
            RetrofitClient.api.realName(
                real_name = name,
                id_card = cardId,
                sign = MD5Util.md5(signBefore),
                app_uid = mSmallUsername?.app_uid ?: ""
            ),
            success = {
                val userInfo = UserHelper.getUserInfo()
                userInfo?.realName = it
                UserHelper.setUserInfo(userInfo)
                when (mFrom) {
                    FROM_CP -> {
                        dismissAllowingStateLoss()
                        //验证成功
                        CallbackManager.instance.verifyNameCallback?.onSuccess(name, cardId)
                    }
                    FROM_FLOAT_ACCOUNT -> {
                        dismissAllowingStateLoss()
                        DialogUtils.showAccountDialog(mActivity)
                    }
                    FROM_VISITOR_PAY, FROM_TRY_PLAY_END -> {
                        dismissAllowingStateLoss()
                    }
                    FROM_LOGIN_TRY_PLAY_END -> {
                        dismissAllowingStateLoss()
                        DialogUtils.showLoginSuccessDialog(mActivity)
                    }
                    else -> {
                        smallUsernameLogin()
                    }
                }
            },

            error = {
                showToast(it.msg)
            }
        )
    }


    //小号登录
    private fun smallUsernameLogin(dialog: BaseDialog? = null) {
        val signBefore =
            "uid=" + UserHelper.getUserInfo()?.uid + "&app_uid=" + mSmallUsername?.app_uid + "&token=" + UserHelper.getUserInfo()?.token +
                    "&appid=" + SdkConstants.APP_ID + "&system=" + "1" + "&machine_code=" + DeviceConstant.getMathine_code() + SdkConstants.CLIENT_KEY
        // On success, the optional extra dialog and this dialog are both dismissed around
        // UserHelper recording the login. A notice dialog follows only when the response asks for
        // one.
        request(success = {
            dialog?.dismissAllowingStateLoss()
            UserHelper.smallUsernameLoginSuccess(it)
            dismissAllowingStateLoss()
            if (it.isShowNoticeDialog) {
                DialogUtils.showNoticeDialog(mActivity)
            }
        },
            fail = {
                if (it.isTokenOutDate) {
                    // An expired token logs the user out and reopens login. A service-not-open
                    // result shows its message in a notice dialog. Any other failure only shows a
                    // toast and leaves this dialog open for a retry.
                    dismissAllowingStateLoss()
                    UserHelper.logout()
                    DialogUtils.showLoginDialog(mActivity)
                } else if (it.isNotYetOpenService) {
                    dismissAllowingStateLoss()
                    DialogUtils.showCustomNoticeDialog(mActivity, it.msg)
                } else {
                    showToast(it.msg)
                }
            },
            response = RetrofitClient.api.smallUsernameLogin(
                app_uid = mSmallUsername?.app_uid ?: "",
                system = "0",
                sign = MD5Util.md5(signBefore)
            )
        )
    }

}

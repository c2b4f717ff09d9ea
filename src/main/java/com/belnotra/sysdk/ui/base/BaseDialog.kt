/*
 * Serves as a base for dialog fragments whose layout and views are looked up by resource name at
 * run time. onCreateView applies cancelability and inflates the named layout, then onViewCreated
 * runs initView, initData and initListener in that order. request unwraps a Retrofit call into
 * data on success or a BaseResponse for every other outcome.
 */
package com.belnotra.sysdk.ui.base

import android.app.Activity
import android.app.DialogFragment
import android.os.Bundle
import android.view.*
import android.widget.Toast
import com.belnotra.sysdk.http.BaseResponse
import retrofit2.*

abstract class BaseDialog : DialogFragment() {

    var mActivity: Activity? = null

    abstract fun getCancelAble(): Boolean
    abstract fun getLayoutName(): String
    abstract fun initData()
    abstract fun initListener()
    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Keeps an activity set before showing, and otherwise uses the host activity.
        if (mActivity == null) mActivity = activity
        isCancelable = getCancelAble()
        return inflater.inflate(idOf(getLayoutName(), "layout"), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
    }

    // getIdentifier returns 0 for an unknown name, so inflate then throws and findView gives null.
    private fun idOf(name: String, type: String) = resources.getIdentifier(name, type, activity.packageName)

    fun findView(name: String): View? = view?.findViewById(idOf(name, "id"))

    fun setClickListener(name: String, listener: (View) -> Unit) {
        findView(name)?.setOnClickListener(listener)
    }

    fun showToast(msg: String?) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show()
    }

    fun <T> request(
        response: Call<BaseResponse<T>>,
        success: (T) -> Unit,
        error: (BaseResponse<*>) -> Unit = { showToast(it.msg) },
        fail: (BaseResponse<*>) -> Unit = error
    ) {
        response.enqueue(object : Callback<BaseResponse<T>> {
            override fun onResponse(call: Call<BaseResponse<T>>, answer: Response<BaseResponse<T>>) {
                // A missing body, as on a non-2xx HTTP status, goes to error with the HTTP code
                // and reason, not to fail.
                val body = answer.body() ?: return error(BaseResponse<T>(answer.code(), answer.message()))
                // Code 1 is success, and any other code goes to fail, which defaults to error and
                // so shows msg as a toast.
                if (body.code == 1) success(body.data as T) else fail(body)
            }

            // Network and conversion failures are reported with code -1 and the exception message.
            override fun onFailure(call: Call<BaseResponse<T>>, t: Throwable) = error(BaseResponse<T>(-1, t.message))
        })
    }
}

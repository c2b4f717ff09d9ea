/*
 * Holds one process-wide VerifyNameCallback slot in a shared instance, and each assignment
 * replaces the previous listener.
 */
package com.belnotra.sysdk.callback

interface VerifyNameCallback {
    fun onSuccess(name: String, idCard: String)
    fun onFailed()
}

class CallbackManager {

    var verifyNameCallback: VerifyNameCallback? = null

    companion object {
        val instance = CallbackManager()
    }
}

/*
 * Wraps each server reply, where data may be null, codes 1002 and 1003 get named checks, and
 * BaseDialog.request treats code 1 as success.
 */
package com.belnotra.sysdk.http

class BaseResponse<T>(val code: Int, val msg: String?, val data: T? = null) {

    val isTokenOutDate get() = code == 1002

    val isNotYetOpenService get() = code == 1003
}

/*
 * Declares the two form-encoded POST calls of the account API and builds a Retrofit client for
 * them. Default arguments read uid, token and appid from UserHelper and SdkConstants at each call,
 * so callers pass only the form fields they know. Callbacks are posted to the main looper, so
 * results can touch views directly.
 */
package com.belnotra.sysdk.http

import android.os.Handler
import android.os.Looper
import com.belnotra.sysdk.common.java.SdkConstants
import com.belnotra.sysdk.database.UserHelper
import com.belnotra.sysdk.entity.UserInfo
import com.belnotra.sysdk.utils.DeviceConstant
import retrofit2.*
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

interface Api {

    // Defaults are evaluated on each call, so uid is null when nobody is logged in, and Retrofit
    // then leaves that field out.
    @FormUrlEncoded
    @POST("user/real_name")
    fun realName(
        @Field("real_name") real_name: String,
        @Field("id_card") id_card: String,
        @Field("sign") sign: String,
        @Field("app_uid") app_uid: String,
        @Field("uid") uid: String? = UserHelper.getUserInfo()?.uid,
        @Field("appid") appid: String? = SdkConstants.APP_ID
    ): Call<BaseResponse<String>>

    @FormUrlEncoded
    @POST("user/small_username_login")
    fun smallUsernameLogin(
        @Field("app_uid") app_uid: String,
        @Field("system") system: String,
        @Field("sign") sign: String,
        @Field("uid") uid: String? = UserHelper.getUserInfo()?.uid,
        @Field("token") token: String? = UserHelper.getUserInfo()?.token,
        @Field("appid") appid: String? = SdkConstants.APP_ID,
        @Field("machine_code") machine_code: String = DeviceConstant.getMathine_code()
    ): Call<BaseResponse<UserInfo>>
}

object RetrofitClient {

    /**
     * Each read builds a new Retrofit and proxy, so a changed BASE_URL takes effect on the next
     * access; baseUrl throws if the URL is null or its path does not end in a slash.
     */
    val api: Api
        get() = Retrofit.Builder()
            .baseUrl(SdkConstants.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(Api::class.java)
}

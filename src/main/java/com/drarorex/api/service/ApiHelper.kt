/*
 * Builds one Retrofit instance, with its OkHttp client, when the object is first used, and exposes
 * the resulting WebService. The client runs the header interceptor at network level and the retry,
 * response, Chuck (debug only) and logging interceptors at application level, in that order. The
 * error helpers reuse the same Retrofit's Gson converters to parse error bodies, and fall back to
 * a default message when parsing fails.
 */
package com.drarorex.api.service

import android.content.pm.ApplicationInfo
import android.util.Log
import com.drarorex.api.error.LoginError
import com.drarorex.application.Application
import com.drarorex.data.Status
import com.drarorex.data.profile.ProfileResponse
import com.drarorex.utils.security.AddHeaderInterceptor
import com.drarorex.utils.security.ResponseInterceptorterceptor
import com.readystatesoftware.chuck.ChuckInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiHelper {

    /**
     * Used with TimeUnit.MINUTES, so connect, read and write each time out after 2 minutes.
     */
    private const val TIMEOUT = 2L

    private var mRetrofit: Retrofit
    private var mWebservice: WebService
    /**
     * Kept as a field so getHeaderInterceptor hands out the same instance the client uses.
     */
    private val headerInterceptor = AddHeaderInterceptor()
    private val retryInterceptor = RetryInterceptor()


    /**
     * getClient reads Application.AppContext.context, so that context must be set before ApiHelper
     * is first accessed.
     */
    init {
        // The base URL can be overridden with the system property drarorex.api.base.
        mRetrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("drarorex.api.base", "https://api.backend.example/v6.4/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(getClient())
            .build()

        mWebservice = mRetrofit.create(WebService::class.java)

    }

    private fun getClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor()

        val debuggable = isDebuggable()
        logging.level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        // The pool keeps up to 10 idle connections for 5 minutes. Network interceptors run for
        // every network attempt, while application interceptors run in the order added, so retries
        // by the retry interceptor pass again through every interceptor added after it.
        val builder = OkHttpClient().newBuilder()
            .connectTimeout(TIMEOUT, TimeUnit.MINUTES)
            .readTimeout(TIMEOUT, TimeUnit.MINUTES)
            .writeTimeout(TIMEOUT, TimeUnit.MINUTES)
            .connectionPool(
                ConnectionPool(
                    10,
                    5,
                    TimeUnit.MINUTES
                )
            )
            .addNetworkInterceptor(headerInterceptor)
            .addInterceptor(retryInterceptor)
            .addInterceptor(ResponseInterceptorterceptor())
        if (debuggable) {
            builder.addInterceptor(ChuckInterceptor(Application.AppContext.context))
        }
        return builder.addInterceptor(logging).build()

    }

    private fun isDebuggable(): Boolean {
        return (Application.AppContext.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    fun getHeaderInterceptor(): AddHeaderInterceptor {
        return headerInterceptor
    }

    /**
     * The getter is renamed to serviceValue so it does not clash with getService() on the JVM.
     */
    val service: WebService
        @JvmName("serviceValue") get() = mWebservice

    fun getService(): WebService {
        return mWebservice
    }

    // Parse network response error
    fun handleApiError(body: ResponseBody): String {
        // Returned unchanged if conversion throws or the parsed Status has no message.
        var apiError = "Connection interrupted - please try again later!"
        try {
            // An empty annotation array asks Retrofit for its plain converter for Status, which
            // here is the Gson converter.
            val converter: Converter<ResponseBody, Status> =
                mRetrofit.responseBodyConverter(
                    Status::class.java,
                    arrayOfNulls<Annotation>(0)
                )
            apiError = converter.convert(body)?.message ?: apiError
        } catch (ex: Exception) {
        }
        return apiError
    }

    fun handleLoginApiError(body: ResponseBody): String {
        var apiError = "Connection interrupted - please try again later!"
        try {
            val converter: Converter<ResponseBody, LoginError> =
                mRetrofit.responseBodyConverter<LoginError>(
                    LoginError::class.java,
                    arrayOfNulls<Annotation>(0)
                )
            val err = converter.convert(body)
            // Each later field overwrites an earlier one, so sns_id wins over lastName, firstName
            // and email. For example, with errors on both email and lastName, the lastName message
            // is returned.
            apiError = err?.errors?.email?.msg ?: apiError
            apiError = err?.errors?.firstName?.msg ?: apiError
            apiError = err?.errors?.lastName?.msg ?: apiError
            apiError = err?.errors?.sns_id?.msg ?: apiError
            // The top-level message is used only when no field message replaced the default.
            if (apiError == "Connection interrupted - please try again later!") {
                apiError = err?.message ?: apiError
            }
        } catch (ex: Exception) {
        }
        return apiError
    }

    // Parse network response error
    fun handleProfileApiError(body: ResponseBody?): ProfileResponse {
        // Status 400 plus the default message is returned when the body is null (body!! throws and
        // is caught) or cannot be parsed.
        var apiError = ProfileResponse()
        apiError.message = "Connection interrupted - please try again later!"
        apiError.status = 400
        try {
            val converter: Converter<ResponseBody, ProfileResponse> =
                mRetrofit.responseBodyConverter(
                    ProfileResponse::class.java,
                    arrayOfNulls<Annotation>(0)
                )
            apiError = converter.convert(body!!)!!
        } catch (ex: Exception) {
            Log.e("error", ex.localizedMessage)
        }
        return apiError
    }
}

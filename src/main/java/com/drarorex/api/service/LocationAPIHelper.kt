/*
 * Builds a second Retrofit instance for the same WebService interface against an IP-lookup base
 * URL, which the drarorex.ipapi.base property can override. Its client uses the same timeouts and
 * connection pool as ApiHelper but has no header, retry or response interceptors.
 */
package com.drarorex.api.service

import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object LocationAPIHelper {

    /**
     * In minutes, as in ApiHelper.
     */
    private const val TIMEOUT = 2L

    private var mRetrofit: Retrofit
    private var mWebservice: WebService

    init {
        mRetrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("drarorex.ipapi.base", "http://ip-api.com/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(getClient())
            .build()

        mWebservice = mRetrofit.create(WebService::class.java)


    }

    private fun getClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor()

        // Full body logging is always on here, with no debuggable check.
        logging.level = HttpLoggingInterceptor.Level.BODY
        return OkHttpClient().newBuilder()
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
            .addInterceptor(logging).build()

    }

    fun getService(): WebService {
        return mWebservice
    }

}

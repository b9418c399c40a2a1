/*
 * Base ViewModel that holds LiveData for API error messages, network failures, bad-request
 * messages and three separate loading flags, so subclasses can post to them and screens can
 * observe them.
 */
package com.drarorex.api.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class MyViewModel : ViewModel() {
    /**
     * The JvmName on each getter renames the generated JVM getter so it does not clash with the
     * matching explicit function below, such as getApiError() or isLoading().
     */
    @get:JvmName("apiErrorData") var apiError: MutableLiveData<String> = MutableLiveData()
    @get:JvmName("onFailureData") var onFailure: MutableLiveData<Throwable> = MutableLiveData()
    var badRequest: MutableLiveData<String> = MutableLiveData()
    @get:JvmName("isLoadingData") var isLoading: MutableLiveData<Boolean> = MutableLiveData()
    @get:JvmName("isSearchLoadingData") var isSearchLoading: MutableLiveData<Boolean> = MutableLiveData()
    @get:JvmName("isPullToRefreshLoadingData") var isPullToRefreshLoading: MutableLiveData<Boolean> = MutableLiveData()

    fun getApiError() = apiError
    fun getOnFailure() = onFailure
    fun isLoading() = isLoading
    fun isSearchLoading() = isSearchLoading
    fun isPullToRefreshLoading() = isPullToRefreshLoading

}

/*
 * Settings screen view model that sends push-notification, private-account, distance-unit and
 * streaming-filter requests and turns each reply into LiveData for observers. Every method raises
 * the shared loading flag and hands three callbacks to a repository. Each callback stores its
 * result in one LiveData field (the success payload, the API error text or the throwable) and then
 * lowers the flag. The first three methods set values directly, while the streaming-filter method
 * posts them.
 */
package com.drarorex.ui.settings.generalSettings

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.distanceUnit.DistanceUnitRequest
import com.drarorex.data.distanceUnit.DistanceUnitResponse
import com.drarorex.data.privateAccount.PrivateAccountRequest
import com.drarorex.data.privateAccount.PrivateAccountResponse
import com.drarorex.data.pushNotification.PushNotificationRequest
import com.drarorex.data.pushNotification.PushNotificationResponse
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.ui.feed.inspiration.InspirationRepository

class GeneralModel : MyViewModel() {
    /**
     * There is one LiveData per request kind, and it changes only when the matching request
     * succeeds; failures go to the shared error LiveData from the base class instead.
     */
    var mPushNotificationResponse = MutableLiveData<PushNotificationResponse>()
    var mPrivateAccountResponse = MutableLiveData<PrivateAccountResponse>()
    var mDistanceResponse = MutableLiveData<DistanceUnitResponse>()
    var responseStreamingFilter = MutableLiveData<GetStreamingFilterResponse>()

    fun allowNotification(pushNotificationRequest: PushNotificationRequest) {
        // The loading flag is shared by all four requests, so with two in flight it turns false as
        // soon as either one finishes.
        isLoading().value = true
        GeneralRepository.pushNotification({
            mPushNotificationResponse.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        }, pushNotificationRequest)
    }

    fun allowPrivate(privateAccountRequest: PrivateAccountRequest) {
        isLoading().value = true
        GeneralRepository.privateAccount({
            mPrivateAccountResponse.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        }, privateAccountRequest)
    }

    fun updateDistanceUnits(distanceUnitRequest: DistanceUnitRequest) {
        isLoading().value = true
        GeneralRepository.updateDistanceUnit({
            mDistanceResponse.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            getOnFailure().value = it
            isLoading().value = false
        }, distanceUnitRequest)
    }

    fun getStreamingFilters(request: StreamingFilterRequest){
        // postValue may be called from any thread and applies the value later on the main thread;
        // if true and false are both posted before that happens, observers only see false.
        isLoading().postValue(true)
        InspirationRepository.getStreamingFilters(
            {
                responseStreamingFilter.postValue(it)
                isLoading().postValue( false )
            },
            {
                getApiError().postValue(it)
                isLoading().postValue( false )
            },
            {
                getOnFailure().postValue(it)
                isLoading().postValue( false )
            }, request
        )
    }
}

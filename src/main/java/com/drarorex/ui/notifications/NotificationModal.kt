/*
 * Wraps notification, follow and notification-count requests in a view model. Each method may
 * raise the inherited loading flags, passes three callbacks to a repository, and the callbacks
 * write the outcome into one LiveData per request or into the shared apiError and onFailure
 * holders. Every callback path sets isLoading back to false, so this single flag, shared by all
 * four requests, ends in the state set by whichever call finished last.
 */
package com.drarorex.ui.notifications

import androidx.lifecycle.MutableLiveData

import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.follow.FollowResponse
import com.drarorex.data.notification.NotificationsResponse
import com.drarorex.data.notification.ReadNotification
import com.drarorex.ui.feed.inspiration.InspirationRepository
import com.drarorex.ui.following.FollowingRepository

/**
 * Results are exposed as LiveData per request. Failures go to the inherited apiError and onFailure
 * holders.
 */
class NotificationModal : MyViewModel()
{
    /**
     * Each successful call replaces the held page, so pages are not merged here.
     */
    var response = MutableLiveData<NotificationsResponse>()

    fun getNotifications(page: Int, showProgress: Boolean, isPullToRefresh: Boolean)
    {
        // Both flags are raised before the request, and every callback lowers both again.
        isLoading.value = showProgress
        isPullToRefreshLoading().value = isPullToRefresh

        // The order differs between failure paths: apiError is posted before the flags drop, while
        // for a thrown error the flags drop first, so onFailure observers already see loading as
        // false.
        NotificationRepository.getNotificationList(
            successHandler = {
                response.value = it

                isLoading.value = false
                isPullToRefreshLoading().value = false
            },
            failureHandler = {
                apiError.value = it

                isLoading.value = false
                isPullToRefreshLoading().value = false
            },
            onFailure = {
                isLoading.value = false
                isPullToRefreshLoading().value = false

                onFailure.value = it
            },
            pageNo = page
        )
    }
    
    var responseReadNotification = MutableLiveData<Status>()

    /**
     * No loader is raised here, yet every outcome sets isLoading to false, which also hides a
     * loader shown by another request.
     */
    fun readNotification(notification: ReadNotification)
    {
        NotificationRepository.readNotification(
            successHandler = {
                responseReadNotification.value = it
                isLoading.value = false
            },
            failureHandler = {
                apiError.value = it
                isLoading.value = false
            },
            onFailure = {
                isLoading.value = false
                onFailure.value = it
            },
            notification
        )
    }

    var mFollowUserResponse = MutableLiveData<FollowResponse>()

    fun followUser(request: FollowRequest, showLoader: Boolean)
    {
        // showLoader only decides whether isLoading is raised; it is lowered on every outcome
        // either way.
        isLoading.value = showLoader

        FollowingRepository.followUser(
            successHandler = {
                mFollowUserResponse.value = it
                isLoading.value = false
            },
            failureHandler = {
                apiError.value = it
                isLoading.value = false
            },
            onFailure = {
                isLoading.value = false
                onFailure.value = it
            },
            request
        )
    }

    var responseNotificationCount = MutableLiveData<Status>()

    fun updateNotificationCount()
    {
        // The flag is false before the request and in every callback, so this call never shows a
        // loader.
        isLoading.value = false

        InspirationRepository.updateNotificationCount(
            successHandler = {
                responseNotificationCount.value = it

                isLoading.value = false
            },
            failureHandler = {
                apiError.value = it

                isLoading.value = false
            },
            onFailure = {
                onFailure.value = it

                isLoading.value = false
            }
        )
    }
}

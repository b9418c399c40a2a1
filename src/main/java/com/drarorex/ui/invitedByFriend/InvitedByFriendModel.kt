/*
 * Runs two network calls through InvitedByFriendRepositary and publishes their outcomes as
 * LiveData for a screen to observe. Each call first raises the loading flag inherited from
 * MyViewModel. Then exactly one of three callbacks stores a result body, an API error message or a
 * thrown failure, and clears the flag.
 */
package com.drarorex.ui.invitedByFriend

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.invitedByFriend.Data
import com.drarorex.data.onBoarding.friends.FollowFriendsRequest
import com.drarorex.data.onBoarding.friends.FollowFriendsResponse

class InvitedByFriendModel : MyViewModel() {
    var response = MutableLiveData<Data>()
    var responseFollowFriends = MutableLiveData<FollowFriendsResponse>()

    fun fetchInvitedByFriend(url: String) {
        isLoading().value = true
        InvitedByFriendRepositary.getInvitedbyFriendData({
            // Retrofit's enqueue delivers these callbacks on the Android main thread, so assigning
            // value directly here is allowed.
            response.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            isLoading().value = false
            getOnFailure().value = it
        }, url)
    }

    fun requestFollowUsers(url: String, request: FollowFriendsRequest) {
        isLoading().value = true
        InvitedByFriendRepositary.sendFollowRequest({
            responseFollowFriends.value = it
            isLoading().value = false
        }, {
            getApiError().value = it
            isLoading().value = false
        }, {
            isLoading().value = false
            getOnFailure().value = it
        }, url, request)
    }
}

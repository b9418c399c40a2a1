/*
 * Wraps BlockUsersRepository calls for the block list screen. Each call first raises loading
 * flags, then routes the repository's three callbacks into LiveData the fragment observes. The
 * callbacks are success, API error and failure, and each one clears the flags it raised.
 */
package com.drarorex.ui.blockuser

import androidx.lifecycle.MutableLiveData

import com.pritelix.base.aac.ui.login.BlockUsersRepository
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status
import com.drarorex.data.blockusers.ResponseBlockUsers
import com.drarorex.data.blockusers.UnblockUserRequest

class BlockUsersModal : MyViewModel() {
    var responseBlockUsers = MutableLiveData<ResponseBlockUsers>()
    var responseUnblockUser = MutableLiveData<Status>()



    /**
     * Both flags come from the caller, and all three callbacks reset both flags to false.
     */
    fun getBlockUsers(page: Int, showLoader: Boolean, isPullToRefresh: Boolean) {
        isLoading().value = showLoader
        isPullToRefreshLoading().value = isPullToRefresh
        BlockUsersRepository.getBlockedUsers(
            {
                responseBlockUsers.value = it
                isLoading().value = false
                isPullToRefreshLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
                isPullToRefreshLoading().value = false
            },
            {
                isLoading().value = false
            onFailure.value = it
             isPullToRefreshLoading().value = false
            },  page = page
        );

    }
    /**
     * The loader is always shown here, and the callbacks reset only isLoading, leaving the
     * pull-to-refresh flag untouched.
     */
    fun unBlockUser(request: UnblockUserRequest) {
        isLoading().value = true
        BlockUsersRepository.unBlockUser(
            {
                responseUnblockUser.value = it
                isLoading().value = false
            },
            {
                apiError.value = it
                isLoading().value = false
            },
            {
                isLoading().value = false
            onFailure.value = it
            },  request = request
        );

    }

    fun getWeather() {}

}

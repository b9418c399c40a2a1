package com.drarorex.ui.settings.chanePassword

import androidx.lifecycle.MutableLiveData
import com.drarorex.api.model.MyViewModel
import com.drarorex.data.Status
import com.drarorex.data.changePassword.ChangePassword

class ChangePasswordModel : MyViewModel() {

    /**
     * variable is used to hold Change Password response
     */
    var response: MutableLiveData<Status> = MutableLiveData<Status>()

    /**
     * Function used to Change User Password.
     *
     * @param request holds user's old and new passwords
     */
    fun changePassword(request: ChangePassword) {
        // Set before the request so the loader shows. Each of the three callbacks clears it, so it
        // is reset only if one of them fires.
        isLoading.value = true
        ChangePasswordRepository.changePassword(
            {
                isLoading.value = false
                this.response.value = it
            },
            {
                apiError.value = it
                isLoading.value = false
            },
            {
                isLoading.value = false
                onFailure.value = it
            },
            request
        )
    }
}

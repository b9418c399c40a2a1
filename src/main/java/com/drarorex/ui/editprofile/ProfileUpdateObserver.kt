/*
 * Observes the profile update result and acts only on a non-null response. It copies the fields of
 * the fragment's mRequest into NavigationManager.userInfo and stores them with
 * updateLocalUserInfo. It then posts events on the default EventBus and marks the profile complete
 * in preferences. Finally, it goes back after a short delay.
 */
package com.drarorex.ui.editprofile

import androidx.lifecycle.Observer
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.onBoarding.completeProfile.CompleteProfileResponse
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.saveValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.Preferences

class ProfileUpdateObserver(private val fragment: EditProfileFragment) :
    Observer<LoginResponse?> {
    override fun onChanged(response: LoginResponse?) {
        response?.let {
            // Values come from mRequest, not from the response, so the request must still hold
            // what was sent. If userInfo or its data is null, every assignment is skipped.
            var dataObj = NavigationManager.userInfo
            dataObj?.data?.firstName = fragment.mRequest?.firstName
            dataObj?.data?.lastName = fragment.mRequest?.lastName
            dataObj?.data?.address = fragment.mRequest?.address
            dataObj?.data?.gender = fragment.mRequest?.gender
            dataObj?.data?.dob = fragment.mRequest?.dob
            dataObj?.data?.longlat = fragment.mRequest?.longlat
            dataObj?.data?.profilePic = fragment.mRequest?.profilePic
            dataObj?.data?.instagramUserName = fragment.mRequest?.instagramUserName
            dataObj?.data?.description = fragment.mRequest?.description
            dataObj?.data?.email = fragment.mRequest?.email
            dataObj?.data?.dob = fragment.mRequest?.dob
            dataObj?.data?.phoneObj = fragment.mRequest?.phoneObj
            fragment.updateLocalUserInfo(dataObj, 1)
            // The picture value is posted only when the request carried one, but the
            // CompleteProfileResponse event is posted every time.
            if (fragment.mRequest?.profilePic != null) {
                EventBus.getDefault().post(fragment.mRequest?.profilePic)
            }
            EventBus.getDefault().post(CompleteProfileResponse())
            Preferences.prefs?.saveValue("profile_complete", true)
            fragment.uiScope.launch {
                // Going back runs 1200 ms later without blocking the observer. If the fragment has
                // no activity by then, nothing happens.
                delay(1200L)
                fragment.lifecycleActivity?.onBackPressed()
            }
        }
    }

}

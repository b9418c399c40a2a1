/*
 * On each profile response, shows the private-profile layout and, for logged-in users, sometimes a
 * snackbar. With no data, a generic user name replaces the name and the share icon is hidden;
 * otherwise the fragment renders the profile info.
 */
package com.drarorex.ui.library

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.drarorex.R
import com.drarorex.data.profile.ProfileResponse
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiSemiBoldTextView
import kotlinx.coroutines.launch

class ProfileBlockedObserver(private val fragment: LibraryFragment) : Observer<ProfileResponse> {
    override fun onChanged(response: ProfileResponse?) {
        fragment.uiScope.launch {
            response?.let { response ->
                if (fragment.isUserLoggedIn()) {
                    val arguments = fragment.arguments
                    // A snackbar appears only when arguments exist and either carry the
                    // commented-user key or the response has no data.
                    if (arguments != null && (arguments.containsKey("commented_user_profile")
                                || response.data == null)
                    )
                        fragment.showSnackBar(response.message ?: "", fragment.lifecycleActivity)
                }
                // The private layout is shown whether or not the user is logged in.
                fragment.requireView().findViewById<ConstraintLayout>(R.id.layout_private)
                    .makeVisible()
                if (response.data == null) {
                    fragment.requireView().findViewById<SfuiSemiBoldTextView>(R.id.txt_user_name)
                        ?.text = fragment.getString(R.string.app_user)
                    fragment.requireView().findViewById<AppCompatImageView>(R.id.img_share_profile)
                        ?.makeInvisible()
                } else {
                    fragment.handleProfileInfo(response)
                }
            }
        }
    }
}

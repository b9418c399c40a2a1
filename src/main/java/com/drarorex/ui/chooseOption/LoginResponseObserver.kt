/*
 * Reacts to login responses on the ChooseLoginOption screen. Every non-null response is cached
 * first. Status 1 stores the response on the option and then either logs new-user analytics and
 * requests phone details, or goes straight to the dashboard. Status 2 and every other status show
 * the server message in a snackbar.
 */
package com.drarorex.ui.chooseOption

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.drarorex.data.login.LoginResponse
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import io.branch.referral.util.BranchEvent
import kotlinx.coroutines.launch
import unnamed.Preferences

class LoginResponseObserver(
    private val option: ChooseLoginOption
) : Observer<LoginResponse?> {
    override fun onChanged(response: LoginResponse?) {
        response?.let {
            option.cacheData(it)
        }
        response?.apply {
            when (status) {
                1 -> {
                    option.loginResponse = response
                    // A null hasNewUser counts as an existing user and leads to the dashboard.
                    if (option.hasNewUser ?: false) {
                        // Runs in the fragment's lifecycle scope, so the analytics calls are
                        // cancelled if the fragment is destroyed first.
                        option.lifecycleScope.launch {
                            MixPanelUtils.logCreateUserEvent(option.mSocialType ?: "")
                            MixPanelUtils.setUserEmailPropertyForMixPanel(
                                option.loginResponse?.data?.email
                            )
                            val branchUniversalObject =
                                BranchEvent("User created").addCustomDataProperty(
                                    "login_type",
                                    option.mSocialType
                                )
                            option.lifecycleActivity?.apply {
                                Utils.registerEventOnBranch(
                                    branchUniversalObject,
                                    this,
                                    "User created"
                                )
                            }
                        }
                        // The path comes from the stored _id, so an id of abc gives customers/abc,
                        // and a missing id gives just customers/.
                        option.mViewModel?.getUserPhoneDetails(
                            "customers/" + Preferences.prefs?.getString(
                                "_id",
                                ""
                            )
                        )
                    } else {
                        option.moveToDashBoard()
                    }
                }
                2 -> {
                    // A null message still shows a snackbar with empty text, whereas the else
                    // branch shows nothing.
                    option.showSnackBar(message ?: "", option.lifecycleActivity)
                }
                else -> {
                    message?.let { option.showSnackBar(it, option.lifecycleActivity) }
                }
            }
        }
    }
}

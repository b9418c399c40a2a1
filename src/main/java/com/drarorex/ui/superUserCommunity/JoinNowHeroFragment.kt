/*
 * Shows an invitation that the user can accept or decline, sending acceptance through
 * SuperUserViewModel.acceptRejectApi. On display it stores false under SHOW_INVITE_SCREEN_FIRST
 * and lets the activity window draw without layout limits. Accepting sends accept = 1, and when
 * joinNowStatus reports status 1 the observer opens the next screen, finishes the activity and
 * sets first-time preferences. The "fromMsb" argument decides whether declining only sets two
 * preferences or posts a ProfileApi event with mHeroFlowCount 2 on EventBus. An API error posts
 * that same event regardless of "fromMsb".
 */
package com.drarorex.ui.superUserCommunity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.data.Status
import com.drarorex.data.superHeroCommunity.ProfileApi
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiRegularTextView

import org.greenrobot.eventbus.EventBus

import unnamed.Preferences

class JoinNowHeroFragment : BaseFragment() {
    private var mViewModel: SuperUserViewModel? = null
    /**
     * True only when the "fromMsb" argument is present and true; read in both onCreate and init.
     */
    private var mMsbBool: Boolean = false
    /**
     * One instance is reused for every tap, with only accept set before sending.
     */
    private val objToSend = TrendingListDetailRequest()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_join_now_hero, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(SuperUserViewModel::class.java)
        attachObserver()
        // Read here too, so the flag is set before any view exists.
        arguments?.let {
            if (it.containsKey("fromMsb")) {
                mMsbBool = it.getBoolean("fromMsb")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {

        arguments?.let {
            if (it.containsKey("fromMsb")) {
                mMsbBool = it.getBoolean("fromMsb")
            }
        }

        // Skipped entirely when Preferences.prefs is null; the same holds for every preference
        // write below.
        Preferences.prefs?.let {
            saveValue(
                it,
                "SHOW_INVITE_SCREEN_FIRST",
                false
            )
        }

        // Set on the activity's window, so it applies to the whole activity for the rest of its
        // life, not only this fragment.
        lifecycleActivity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        requireView().findViewById<AppCompatButton>(R.id.btn_join_now)?.setOnClickListener {
            objToSend.accept = 1
            // The second argument is false here.
            mViewModel?.acceptRejectApi(objToSend, false)
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.text_reject)?.setOnClickListener {
            val profileApi = ProfileApi()
            profileApi.mHeroFlowCount = 2
            // When opened with fromMsb, declining stores the two first-time flags locally instead
            // of notifying EventBus subscribers; both paths then finish the activity.
            if (mMsbBool) {
                Preferences.prefs?.let { it1 ->
                    saveValue(
                        it1,
                        "FIRST_TIME_HELPER_TO_OPEN",
                        true
                    )
                }
                Preferences.prefs?.let { it1 ->
                    saveValue(
                        it1,
                        "SUPER_USER_FIRST_TIME_PROFILE",
                        true
                    )
                }
            } else
                EventBus.getDefault().post(profileApi)

            lifecycleActivity?.let {
                it.finish()
            }
        }
    }

    private fun attachObserver() {
        mViewModel?.joinNowStatus?.observe(this, Observer { usersLikesListResponse: Status? ->
            usersLikesListResponse?.let {
                // Only status 1 reacts; any other status leaves the screen open with no message.
                if (it.status == 1) {
                    val intentExpress = Intent(lifecycleActivity, NavigationActivity::class.java)
                    intentExpress.putExtra("fragment_type", 153)
                    NavigationManager.showDetails(
                        lifecycleActivity,
                        intentExpress
                    )
                    // finish does not stop this callback, so the preference writes below still run
                    // after the activity is asked to close.
                    lifecycleActivity?.finish()

                    Preferences.prefs?.let { it1 ->
                        saveValue(
                            it1,
                            "SUPER_USER_FIRST_TIME_PROFILE",
                            true
                        )
                    }
                    // SUPER_USER_FIRST_TIME_PROFILE is already true by this point, so this branch
                    // adds only FIRST_TIME_HELPER_TO_OPEN.
                    if (mMsbBool) {
                        Preferences.prefs?.let { it1 ->
                            saveValue(
                                it1,
                                "FIRST_TIME_HELPER_TO_OPEN",
                                true
                            )
                        }
                        Preferences.prefs?.let { it1 ->
                            saveValue(
                                it1,
                                "SUPER_USER_FIRST_TIME_PROFILE",
                                true
                            )
                        }
                    }
                }
            }
        } as Observer<Status>)

        // Loading state is observed but not shown on this screen
        mViewModel?.isLoading?.observe(this, Observer<Boolean> { })

        // The server's message is not shown; any error shows the fixed only_member string,
        // finishes the activity and posts the same ProfileApi event as declining without fromMsb.
        mViewModel?.apiError?.observe(this, Observer<String?> { s: String? ->
            s?.let {
                showToast(getString(R.string.only_member))
                lifecycleActivity?.finish()

                val profileApi = ProfileApi()
                profileApi.mHeroFlowCount = 2
                EventBus.getDefault().post(profileApi)
            }
        })
    }
}

/*
 * Shows the welcome screen and, when the start button is tapped, logs in through LoginModel with a
 * fixed request and opens DashboardActivity. onCreate creates the view model and registers
 * observers before onViewCreated wires the button. A login response with status 1, or any non-null
 * social-media response, leads to moveToDashBoard, which forwards the fragment arguments and
 * finishes the host activity.
 */
package com.drarorex.ui.welcomeScreen

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.data.login.LoginRequest
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.login.LoginModel
import com.drarorex.utils.Utils
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiRegularButton

import unnamed.Preferences

class WelcomeScreenFragment : BaseFragment() {

    /**
     * Scoped to this fragment by ViewModelProvider(this); it stays null until onCreate runs.
     */
    private var mViewModel: LoginModel? = null
    /**
     * Captured in onCreate and forwarded by moveToDashBoard only when it is non-null.
     */
    private var bundle: Bundle? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welcome_screen, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(LoginModel::class.java)
        bundle = arguments
        attachObserver()
    }

    private fun attachObserver() {
        mViewModel?.response?.observe(this, { response ->
            if (response != null) {
                // A null response, or any status other than 1, leaves the user on this screen.
                if (response.status == 1) {
                    Preferences.prefs?.saveValue(
                        "token",
                        response.data?.token
                    )
                    moveToDashBoard()
                }
            }

        })

        mViewModel?.responseSocialMediaExists?.observe(this, { response ->
            if (response != null) {
                moveToDashBoard()
            }
        })

        mViewModel?.apiError?.observe(this, {})

        mViewModel?.responseUpdateProfilePic?.observe(this, {})

        mViewModel?.isLoading?.observe(this, { t ->
            if (t != null) { showLoading(t) }
        })

        mViewModel?.onFailure?.observe(this, {

        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SfuiRegularButton>(R.id.btn_start).setOnClickListener {
            // The animation plays on every tap, even when singleClick below rejects it.
            requireView().findViewById<SfuiRegularButton>(R.id.btn_start)?.performClickAnimation(true)
            // Logs in with the shared guest account
            val loginRequest = LoginRequest()
            loginRequest.email = "guest@guest-account.example"
            loginRequest.password = "GUEST_PASSWORD_PLACEHOLDER"
            loginRequest.snsType = 1
            // authenticate runs only when Utils.singleClick() returns true; otherwise the tap only
            // animates.
            if (Utils.singleClick()) {
                mViewModel?.authenticate(loginRequest)
            }
        }
    }

    private fun moveToDashBoard() {
        val intent = Intent(lifecycleActivity, DashboardActivity::class.java)
        // The arguments travel as a Bundle extra named "deeplink_found", and the extra is left out
        // when there are none.
        if (bundle != null) intent.putExtra("deeplink_found", bundle)
        startActivity(intent)
        lifecycleActivity?.overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
        // Finishing the host activity removes it from the back stack, so Back from the dashboard
        // cannot return here.
        lifecycleActivity?.finish()
    }
}

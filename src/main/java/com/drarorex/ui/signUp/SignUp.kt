/*
 * Runs a sign-up screen that collects first name, last name, email and password, checks them in a
 * fixed order, and sends a SignUpRequest through the SignupModal view model. Observers registered
 * in onCreate react to the view model's LiveData. A registration response is cached to
 * Preferences, reported to MixPanel, and then triggers a phone-detail lookup for the customer.
 * That lookup decides whether the user goes to the phone upload screen or the tutorial, while
 * other observers show referral messages, API errors, failures and the loading state.
 */
package com.drarorex.ui.signUp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.data.chooseLogin.ChooseLoginUserPhoneDetail
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.signUp.SignUpRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularEditText
import com.google.gson.Gson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.Preferences
import java.io.UnsupportedEncodingException

class SignUp : BaseFragment() {

    private var mViewModel: SignupModal? = null
    private var bundle: Bundle? = null
    private var mAccessPoint: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is scoped to this fragment, so registerUser and getUserPhoneDetails both
        // publish to the same instance that attachObserver subscribes to.
        mViewModel = ViewModelProvider(this).get(SignupModal::class.java)
        bundle = arguments

        // Observers use the fragment itself as LifecycleOwner and are attached in onCreate, so
        // each fragment instance registers them once rather than on every view creation.
        attachObserver()

        // ADJUST_RESIZE shrinks the window above the soft keyboard so the lower fields and the
        // sign-in button stay reachable.
        getLifecycleActivity()?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_up_new_onboarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to an empty string both when the key is missing and when the fragment has no
        // arguments at all.
        mAccessPoint = arguments?.getString("accesspoint", "") ?: ""

        Utils.showKeyboard(requireView().findViewById<SfuiRegularEditText>(R.id.edt_first_name))

        setListeners()
    }

    private fun setListeners() {
        requireView().findViewById<SfuiRegularButton>(R.id.btn_SignIn).setOnClickListener {
            // The button is looked up again only to play its click animation; authenticate runs
            // whether or not the lookup succeeds.
            requireView().findViewById<SfuiRegularButton>(R.id.btn_SignIn)?.let {
                it.performClickAnimation(true)
            }
            authenticate()
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_back)?.setOnClickListener {
            goBack()
        }

        // Tapping the root layout also navigates back, just like the back image.
        requireView().findViewById<View>(R.id.main_layout)?.setOnClickListener { goBack() }
    }

    /**
     * Attach api observer
     */
    private fun attachObserver() {

        // Any non-null response is handled as a successful registration: its message is shown, the
        // session is cached, and analytics run in GlobalScope, outside the fragment's lifecycle.
        mViewModel?.response?.observe(this@SignUp, object : Observer<LoginResponse> {
            override fun onChanged(response: LoginResponse?) {
                if (response != null) {
                    response.message?.let { showSnackBar(it, this@SignUp.getLifecycleActivity()) }
                    cacheData(response)
                    GlobalScope.launch {
                        MixPanelUtils.logCreateUserEvent("Email")
                        MixPanelUtils.setUserEmailPropertyForMixPanel(response.data?.email)
                        delay(2000)
                    }
                    // The id comes from NavigationManager.userInfo, not from this response; if
                    // userInfo or its id is null, Kotlin's toString on null produces the path
                    // "customers/null".
                    mViewModel?.getUserPhoneDetails("customers/" + NavigationManager?.userInfo?.data?.id.toString())
                }
            }
        })

        mViewModel?.responseChooseLoginUserPhoneDetail?.observe(this@SignUp, object : Observer<ChooseLoginUserPhoneDetail> {

            override fun onChanged(mResponse: ChooseLoginUserPhoneDetail?) {
                if (mResponse != null) {
                    // Only status 1 leads anywhere; any other status, or a null response, leaves
                    // the user on this screen with no message from this observer.
                    if (mResponse.status == 1) {
                        lifecycleScope.launch {
                            this@SignUp.getLifecycleActivity()?.let {
                                Utils.setUserForMixPanel(
                                    it
                                )
                            }
                            MixPanelUtils.setAirshipNamedUser()
                        }
                        // A null or empty mobile number sends the user to upload a phone, for
                        // example mobile "" goes to the upload screen, while any stored number
                        // goes to the tutorial.
                        if (mResponse.data?.phone?.mobile.isNullOrEmpty()) {
                            this@SignUp.getLifecycleActivity()?.let {
                                NavigationManager.moveToUploadPhoneScreen(it)
                            }
                        } else {
                            this@SignUp.getLifecycleActivity()?.let {
                                NavigationManager.moveToTutorialScreen(it)
                            }
                        }
                    }
                }
            }
        })

        // The referral-code response only shows its message; it never navigates or caches
        // anything.
        mViewModel?.mReferCodeResponse?.observe(this@SignUp,
            { response ->

                if (response != null) {
                    response.message?.let {
                        showSnackBar(
                            it,
                            this@SignUp.getLifecycleActivity()
                        )
                    }
                }
            })

        //Observer for an error while hitting api
        mViewModel?.getApiError()?.observe(this@SignUp, Observer { message ->
            if (message != null) {
                showSnackBar(message, this@SignUp.getLifecycleActivity())
            }
        })

        //observer for loading
        mViewModel?.isLoading()?.observe(this@SignUp, { isLoading ->
            if (isLoading != null) {
                showLoading(isLoading)
            }
        })

        //Observer for error in API failure...
        mViewModel?.getOnFailure()?.observe(this@SignUp, Observer { failure ->

            if (failure != null) {
                // ApiFailureTypes turns the failure value into a user-readable message using the
                // host activity.
                val message = ApiFailureTypes().getFailureMessage(failure, this@SignUp.getLifecycleActivity())
                this@SignUp.showSnackBar(message, this@SignUp.getLifecycleActivity())
            }
        })
    }

    /**
     * Stores the new session under fixed preference keys; when response.data is null, the token,
     * user id and distance unit are saved as null.
     */
    private fun cacheData(response: LoginResponse) {
        val gson = Gson()
        Preferences.prefs?.saveValue("USER_TYPE", 2)
        Preferences.prefs?.saveValue("is_logged_in", true)
        Preferences.prefs?.saveValue("token", response.data?.token)
        Preferences.prefs?.saveValue("first_time_signup", true)
        Preferences.prefs?.saveValue("NEW_USER", true)
        Preferences.prefs?.saveValue("location_service", true)
        Preferences.prefs?.saveValue("user_id_onboard", response.data?.id)
        // The whole response, not just data, is serialized so it can be restored later from
        // "login_response".
        val userValue = gson.toJson(response)
        Preferences.prefs?.saveValue("login_response", userValue.toString())
        // Notifications are enabled only when pushNotification equals 1; null, 0 or any other
        // number stores false.
        if (response.data?.pushNotification == null || response.data?.pushNotification != 1) {
            Preferences.prefs?.saveValue("notification", false)
        } else {
            Preferences.prefs?.saveValue("notification", true)
        }
        Preferences.prefs?.saveValue("distance_units", response.data?.distanceUnit)
    }

    /**
     * Validate fields.
     */
    private fun authenticate() {
        val firstName = requireView().findViewById<SfuiRegularEditText>(R.id.edt_first_name).text.toString().trim()
        val lastName = requireView().findViewById<SfuiRegularEditText>(R.id.edt_last_name).text.toString().trim()
        val email = requireView().findViewById<SfuiRegularEditText>(R.id.edt_email).text.toString().trim()
        val password = requireView().findViewById<SfuiRegularEditText>(R.id.edt_password).text.toString().trim()

        // The network check runs first and returns early, so no field alert is shown while
        // offline.
        if (!Utils.isNetworkAvailable(mContent)) {
            var noInternetAvailableMsg: String = getString(R.string.no_internet_message)
            showAlert(noInternetAvailableMsg)
            return
        }

        // The else-if chain stops at the first failing rule, so only one alert appears per tap, in
        // the order of the fields on screen.
        if (firstName.isEmpty()) {
            var firstNameEmptyMsg: String = getString(R.string.first_name_empty_txt)
            showAlert(firstNameEmptyMsg)
        } else if (firstName.length > 20) {
            var firstNameLengthMsg: String = getString(R.string.first_name_length_txt)
            showAlert(firstNameLengthMsg)
        } else if (!Utils.isAlpha(firstName)) {
            var firstNameLengthMsg: String = getString(R.string.unicode_standard)
            showAlert(firstNameLengthMsg)
        } else if (lastName.isEmpty()) {
            var lastNameEmptyMsg: String = getString(R.string.last_name_empty_txt)
            showAlert(lastNameEmptyMsg)
        } else if (lastName.length > 20) {
            var lastNameLengthMsg: String = getString(R.string.last_name_length_txt)
            showAlert(lastNameLengthMsg)
        } else if (!Utils.isAlpha(lastName)) {
            var lastNameLengthMsg: String = getString(R.string.unicode_standard)
            showAlertWithOutTitle(lastNameLengthMsg)
        } else if (email.isEmpty()) {
            var emailEmptyMsg: String = getString(R.string.email_empty_sign_up)
            showAlert(emailEmptyMsg)
        } else if (!Utils.isEmailValid(email)) {
            var emailValidMsg: String = getString(R.string.email_valid_txt)
            showAlertWithOutTitle(emailValidMsg)
        } else if (password.isEmpty()) {
            var passwordEmptyMsg: String = getString(R.string.password_empty_txt)
            showAlert(passwordEmptyMsg)
        } else if (password.length !in 7..17) {
            var passwordValidMsg: String = getString(R.string.password_valid_txt)
            showAlertWithOutTitle(passwordValidMsg)
        } else if (!Utils.isPasswordValid(password)) {
            var passwordValidMsg: String = getString(R.string.password_valid_txt)
            showAlertWithOutTitle(passwordValidMsg)
        } else {
            val signUpRequest = SignUpRequest()
            signUpRequest.firstName = firstName
            signUpRequest.lastName = lastName
            signUpRequest.email = email
            signUpRequest.password = password
            // The form has only one password field, so the same value is sent as the confirmation.
            signUpRequest.confirmPassword = password
            signUpRequest.snsType = 1
            // The request is sent only when Utils.singleClick() returns true, which guards against
            // sending repeat registrations on quick taps.
            if (Utils.singleClick()) {
                mViewModel?.registerUser(signUpRequest)
            }
        }
    }

    fun isUTF8(s: String): Boolean {
        try {
            s.toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            System.exit(-1)
        }
        return true
    }
}

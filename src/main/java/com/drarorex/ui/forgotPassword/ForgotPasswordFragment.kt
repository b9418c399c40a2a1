package com.drarorex.ui.forgotPassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.drarorex.R
import com.drarorex.data.forgotPassword.ForgotPasswordRequest
import com.drarorex.data.forgotPasswordOtp.ForogotPasswordOtprequest
import com.drarorex.dialog.VerifyOtpDialog
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.otp.OtpModal
import com.drarorex.ui.resetPassword.ResetPasswordFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularEditText

class ForgotPasswordFragment : BaseFragment() {

    // View Modal class
    private var mViewModel: ForgotPasswordModal? = null
    private var mEmail = ""

    // on Create method
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same instance survives configuration changes. Observers
        // are attached here, once per fragment, not on every view recreation.
        mViewModel =  ViewModelProviders.of(this).get(ForgotPasswordModal::class.java)
        attachObserver()
    }

    // inflate fragment views
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_forgot_password_new_onboarding, container, false)
    }

    // on view created method
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument or a null value both leave the field empty.
        val loginEmail = arguments?.getString("LOGIN_EMAIL","") ?: ""
            requireView().findViewById<SfuiRegularEditText>(R.id.edt_email).setText(loginEmail)
            // Focuses the email field and shows the keyboard straight away.
            Utils.showKeyboard(requireView().findViewById<SfuiRegularEditText>(R.id.edt_email))
            this.setListeners()
    }

    // listens data changes
    private fun attachObserver() {

        //set observer to listens api response
        mViewModel?.response?.observe(this, Observer { userResponse ->
            userResponse?.let {
                response ->
                response.message?.let { showSnackBar(it, lifecycleActivity) }
                // Only status 1 closes the screen, after its message is shown, and asks for the
                // mailed code. Any other status just shows the message and the user stays here.
                if (response.status == 1) { goBack(); verifyOtp() }
            }
        })

        //set observer to listens api errors
        mViewModel?.apiError?.observe(this, Observer {
                api_error ->
            api_error?.let {
                showSnackBar(it, lifecycleActivity) }
        })
        //set observer to listens progress bar
        mViewModel?.isLoading?.observe(this, Observer {
                is_loading ->
            is_loading?.let {
                showLoading(it) }
        })
        //set observer to listens failure api calls
        mViewModel?.onFailure?.observe(this, Observer {
                messsage ->
            messsage?.let { showSnackBar(ApiFailureTypes().getFailureMessage(it, lifecycleActivity), lifecycleActivity) }
        })
    }

    // method call api
    private fun authenticate() {

        // getting edit text view
        val editText = requireView().findViewById<SfuiRegularEditText>(R.id.edt_email)

        // getting email and validating
        val emailValidate = editText.text.toString().trim()
        // Connectivity is checked before validation, so an offline user sees the no-internet alert
        // even if the email is empty.
        if(!Utils.isNetworkAvailable(mContent)) { showAlert(getString(R.string.no_internet_message)); } // checking internet-connection
        else {
            when {
                // The empty check runs before the format check, so a blank field gets its own
                // message, not the invalid-email one.
                emailValidate.isEmpty() -> { showAlert(getString(R.string.email_empty_txt)) }
                !Utils.isEmailValid(emailValidate) -> { showAlert(getString(R.string.email_valid_txt)) }
                else -> {
                    val forgotPasswordRequest = ForgotPasswordRequest() // get request
                    forgotPasswordRequest.email = emailValidate         // set email
                    mEmail = emailValidate
                    // The request is sent only when Utils.singleClick() returns true. A false
                    // result drops the tap with no alert.
                    if(Utils.singleClick()) mViewModel?.forgotPassword(forgotPasswordRequest) // call api
                }
            }
        }
    }

    // -------------------------------------------------- *
    // ---------- * Views onclick listeners * ------------ *
    // -------------------------------------------------- *
    private fun setListeners() {

        // On Submit buttons
        requireView().findViewById<SfuiRegularButton>(R.id.btn_Submit).setOnClickListener {
            authenticate()
        }

        // On header back_button
        requireView().findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            goBack()
        }

        // Tapping the root layout also leaves the screen, the same as the back arrow.
        requireView().findViewById<View>(R.id.main_layout).setOnClickListener {
            goBack() }
    }

    // The mailed code is entered in the OTP dialog; the reset token it gives opens the reset screen.
    private fun verifyOtp() {
        val activity = lifecycleActivity ?: return
        val email = mEmail
        val otpModal = ViewModelProviders.of(this).get(OtpModal::class.java)
        VerifyOtpDialog.newInstance().apply {
            otpModal.forogotPaswOtpResponse.observe(this, Observer { response ->
                response?.data?.let {
                    dismiss()
                    activity.supportFragmentManager.beginTransaction().addToBackStack(null).add(R.id.container,
                        ResetPasswordFragment().apply { arguments = bundleOf("email" to it.email, "reset_token" to it.resetToken) }).commit()
                }
            })
            otpModal.getApiError().observe(this, Observer { message -> message?.let { Utils.showSnackbar(requireView(), it, activity) } })
            setCallBackListener(object : VerifyOtpDialog.OnActionListener {
                override fun onActionOk(otp: String) = otpModal.forgotpasswordOtp(ForogotPasswordOtprequest(email, otp))
                override fun onResendClick() = otpModal.forgotPaswOtpResend(ForgotPasswordRequest(email))
            })
        }.show(activity.supportFragmentManager, VerifyOtpDialog::class.java.name)
    }
}

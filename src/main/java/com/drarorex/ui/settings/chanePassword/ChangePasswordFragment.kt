/*
 * Collects the current, new and confirmation passwords, checks them in a fixed order, and sends
 * only the current and new ones to the view model's change request. Results come back through four
 * LiveData streams on the view model: response, apiError, isLoading and onFailure. These are
 * subscribed once in onCreate with the fragment as lifecycle owner. A success status closes the
 * screen, and every other outcome shows a snackbar. The view model must exist before the observers
 * are attached. Every view lookup uses requireView, so it only works between onViewCreated and
 * view destruction.
 */
package com.drarorex.ui.settings.chanePassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.data.changePassword.ChangePassword
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * Fragment used to handle Change Password operation.
 */
class ChangePasswordFragment : BaseFragment() {

    /**
     * Null until onCreate runs, so every use goes through a safe call.
     */
    private var viewModel: ChangePasswordModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before attachObserver on purpose, since attachObserver's safe calls would
        // otherwise skip every subscription without any error.
        viewModel = ViewModelProvider(this)[ChangePasswordModel::class.java]
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Safe to run here because requireView now returns the inflated layout.
        init()
        setListeners()
    }

    /**
     * Function used to initialize click listeners.
     */
    private fun setListeners() {
        requireView().findViewById<View>(R.id.toolbar)
            .findViewById<AppCompatImageView>(R.id.image_back)
            .setOnClickListener {
                goBack()
            }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_cancel)
            .setOnClickListener {
                goBack()
            }

        requireView().findViewById<SfuiRegularButton>(R.id.btn_update_password)
            .setOnClickListener {
                // The non-null assertion throws if the fragment is no longer attached to an
                // activity when the button is tapped.
                Utils.hideKeyboard(lifecycleActivity!!)
                updatePassword()
            }
    }

    /**
     * Function used to handle Update Password operation.
     * apply validations on editText
     * if ok then call api to update password
     */
    private fun updatePassword() {
        val edtCurrentPassword = requireView().findViewById<SfuiRegularEditText>(R.id.edt_current_password)
        // Each field is trimmed, so leading or trailing spaces count neither toward the length
        // check nor the match check.
        val currentPassword = edtCurrentPassword.text.toString().trim()
        val edtNewPassword = requireView().findViewById<SfuiRegularEditText>(R.id.edt_new_password)
        val newPassword = edtNewPassword.text.toString().trim()
        val edtConfirmPassword = requireView().findViewById<SfuiRegularEditText>(R.id.edt_confirm_password)
        val confirmPassword = edtConfirmPassword.text.toString().trim()

        // Only the first failing branch runs, so one tap shows one message. For example, an empty
        // current password together with a mismatched confirmation reports only the current
        // password.
        when {
            currentPassword.isEmpty() -> {
                showSnackBar("Please enter your current password", lifecycleActivity)
            }
            // The range is inclusive, so 6 characters fail, 7 and 17 pass, and 18 fail.
            currentPassword.length !in 7..17 -> {
                val message = getString(R.string.password_length_txt)
                showSnackBar(message, lifecycleActivity)
            }
            !Utils.isPasswordValid(currentPassword) -> {
                val message = getString(R.string.password_valid_txt)
                showSnackBar(message, lifecycleActivity)
            }
            newPassword.isEmpty() -> {
                showSnackBar("Please enter your new password", lifecycleActivity)
            }
            newPassword.length !in 7..17 -> {
                val message = getString(R.string.password_length_txt)
                showSnackBar(message, lifecycleActivity)
            }
            !Utils.isPasswordValid(newPassword) -> {
                val message = getString(R.string.password_valid_txt)
                showSnackBar(message, lifecycleActivity)
            }
            confirmPassword.isEmpty() -> {
                val message = getString(R.string.confirm_password_empty)
                showSnackBar(message, lifecycleActivity)
            }
            // Compared after trimming, so "abc1234 " matches "abc1234".
            confirmPassword != newPassword -> {
                val message = getString(R.string.confirm_pass_not_matched_txt)
                showSnackBar(message, lifecycleActivity)
            }
            else -> {
                // The confirmation is not sent, since it is only checked locally.
                val changePassword = ChangePassword(currentPassword, newPassword)
                viewModel?.changePassword(changePassword)
            }
        }

    }

    /**
     * Function used to initialize header.
     */
    private fun init() {
        requireView().findViewById<View>(R.id.toolbar)
            .findViewById<SfuiBoldTextView>(R.id.text_header)
            .text = getString(R.string.change_password)
    }

    /**
     * Function used to attach Api Observers.
     * implemented observers for events and apply logic according to it
     */
    fun attachObserver() {
        viewModel?.response
            ?.observe(this) {
                // The server message is always shown, but only status 1 navigates back. Any other
                // status leaves the form as it is.
                if (it != null) {
                    showSnackBar(it.message, lifecycleActivity)
                    if (it.status == 1) {
                        goBack()
                    }
                }
            }
        viewModel?.apiError
            ?.observe(this) {
                if (it != null) {
                    showSnackBar(it, lifecycleActivity)
                }
            }
        viewModel?.isLoading
            ?.observe(this) {
                // The view model sets this to true before the request and false in each of its
                // three callbacks, so the loader clears on every outcome.
                if (it != null) showLoading(it)
            }
        viewModel?.onFailure
            ?.observe(this) {
                if (it != null) {
                    // Turns the raw throwable from a transport failure into readable text for the
                    // snackbar.
                    val failureMessage =
                        ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                    showSnackBar(failureMessage, lifecycleActivity)
                }
            }
    }
}

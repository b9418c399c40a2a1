/*
 * Lets the user pick a new password after a reset request: the email and token arrive as fragment
 * arguments, the submit button validates the two password fields, and a valid entry is sent
 * through ResetPasswordModal. Observers attached in onCreate, before any view exists, turn the
 * view model's LiveData into snackbars, a loading indicator and, on success, a pop back past the
 * login screen. The view model must exist before attachObserver runs, which is why both happen in
 * onCreate.
 */
package com.drarorex.ui.resetPassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.drarorex.R
import com.drarorex.data.resetPassword.ResetPasswordRequest
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.login.LoginFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularEditText

class ResetPasswordFragment : BaseFragment() {

    private var mViewModel: ResetPasswordModal? = null
    private var mResetToken: String? = null
    private var mEmail: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same instance and its pending results survive a
        // configuration change.
        mViewModel = ViewModelProviders.of(this).get(ResetPasswordModal::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_reset_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setListener()

    }

    private fun init() {

        // Absent keys fall back to empty strings; with no arguments bundle at all, both fields
        // stay null and are sent as such.
        arguments?.let {
            mEmail =  it.getString("email", "")
            mResetToken =  it.getString("reset_token", "")
        }
    }


    private fun setListener() {

        view?.findViewById<SfuiRegularButton>(R.id.btn_Submit)?.setOnClickListener {
            view?.findViewById<SfuiRegularButton>(R.id.btn_Submit)?.performClickAnimation(true)
            authenticate()
        }

        view?.findViewById<AppCompatImageView>(R.id.img_back)?.setOnClickListener {
            goBack()
        }
    }

    private fun attachObserver() {
        // On success, shows the server message if there is one, then pops every entry down to and
        // including the one recorded under LoginFragment's simple class name.
        mViewModel?.response?.observe(this, Observer {
            it?.let {
                it.message?.let {
                    showSnackBar(it, activity)
                }
                activity?.supportFragmentManager?.popBackStack(
                    LoginFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        })


        mViewModel?.getApiError()?.observe(this, Observer {
            it?.let {
                showSnackBar(it, activity)
            }
        })

        mViewModel?.isLoading()?.observe(this, Observer { loading ->
            loading?.let {
                showLoading(it)
            }
        })

        mViewModel?.getOnFailure()?.observe(this, Observer { throwable ->
            throwable?.let {
                // Turns the throwable into a user-facing message through ApiFailureTypes.
                val msg = ApiFailureTypes().getFailureMessage(it, activity)
                showSnackBar(msg, activity)
            }
        })

    }

    private fun authenticate() {
        val newPass = view?.findViewById<SfuiRegularEditText>(R.id.edt_new_password)?.text.toString().trim()
        val confirmPass = view?.findViewById<SfuiRegularEditText>(R.id.edt_confirm_password)?.text.toString().trim()

       // Offline submissions stop here, before any field is checked.
       if(!Utils.isNetworkAvailable(mContent))
           showSnackBar(getString(R.string.no_internet_message), activity)
        else {

            // Checks run in this order and only the first failing one is reported; for example, an
            // empty confirmation with a too-short new password reports the length error.
            when {
                newPass.isEmpty() ->
                    showSnackBar(getString(R.string.password_empty), activity)

                // Bounds are inclusive and apply to the trimmed text: 6 characters are rejected, 7
                // and 17 are accepted, and 18 is rejected.
                newPass.length !in 7..17 -> {
                    val str = getString(R.string.password_length_txt)
                    showSnackBar(str, activity)
                }
                !Utils.isPasswordValid(newPass) -> {
                    showSnackBar(
                        getString(R.string.password_valid_txt),
                        activity
                    )
                }
                confirmPass.isEmpty() ->
                    showSnackBar(getString(R.string.confirm_password_empty_reset), activity)
                newPass != confirmPass ->
                    showSnackBar(getString(R.string.confirm_pass_not_matched_txt), activity)

                else -> {
                    val request = ResetPasswordRequest()
                    request.email = mEmail
                    request.resetToken = mResetToken
                    request.password = newPass
                    // The request is sent only when Utils.singleClick() returns true.
                    if(Utils.singleClick())
                        mViewModel?.resetpassword(request)

                }
            }

        }
    }

}

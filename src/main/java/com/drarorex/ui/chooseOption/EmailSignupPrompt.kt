/*
 * Fills an alert builder saying no email was found. Pressing OK opens an email-entry dialog whose
 * confirmed address is stored on the ChooseLoginOption, and the Facebook sign-in flow then
 * continues.
 */
package com.drarorex.ui.chooseOption

import androidx.appcompat.app.AlertDialog
import com.drarorex.R
import com.drarorex.utils.dialog.EmailDialog
import com.drarorex.utils.positiveButton

class EmailSignupPrompt(
    private val option: ChooseLoginOption
) : (AlertDialog.Builder) -> Unit {
    override fun invoke(builder: AlertDialog.Builder) {
        builder.setTitle(option.getString(R.string.alert))
        builder.setMessage(option.getString(R.string.email_not_found_txt))
        builder.positiveButton("OK") {
            val emailDialog = EmailDialog.newInstance()
            emailDialog.setCallBackListener(object : EmailDialog.OnActionListener {
                override fun onActionOk(email: String) {
                    option.mDialogEmail = email
                    // 0 marks the address as typed by the user, while FacebookProfileCallback sets
                    // 1 when the profile supplies one.
                    option.mIsVarified = 0
                    option. handleSignInResultFacebook(0)
                }
            })
            // If the fragment has no activity, nothing is shown and the click is a no-op.
            option.lifecycleActivity?.supportFragmentManager?.beginTransaction()
                ?.let { emailDialog.show(it, EmailDialog::class.java.name) } ?: Unit
        }
    }
}

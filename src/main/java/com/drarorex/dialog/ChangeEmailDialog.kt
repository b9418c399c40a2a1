/*
 * Asks for a new email address in a centered, non-cancelable dialog that onResume sizes to a share
 * of the screen width. Submit trims the input and shows an inline error if it is empty or fails
 * Utils.isEmailValid. Otherwise it passes the email to the OnActionListener. A valid submit does
 * not dismiss the dialog, so closing it is up to the listener's owner, while cancel only
 * dismisses.
 */
package com.drarorex.dialog

import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.drarorex.R
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView

class ChangeEmailDialog : DialogFragment() {

    /**
     * Set through setCallBackListener; while null, a valid submit does nothing visible and the
     * dialog stays open.
     */
    private var mListener: OnActionListener? = null

    companion object {
        fun newInstance(): ChangeEmailDialog {
            return ChangeEmailDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle3)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations =
            R.style.DialogZoomAnim
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        isCancelable = false
        return inflater.inflate(R.layout.dialog_change_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListener()
    }

    /**
     * Looks views up with requireView, so it must run after the view exists, as it does from
     * onViewCreated.
     */
    fun setListener() {
        requireView().findViewById<SfuiRegularButton>(R.id.btn_submit)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val edtEmail = requireView().findViewById<SfuiRegularEditText>(R.id.edt_email)
                    // Trimming first means input of only spaces counts as empty, and surrounding
                    // spaces never reach the listener.
                    val email: String = edtEmail.text.toString().trim()
                    // Empty is checked before format, so an empty field shows email_empty rather
                    // than invalid_email; nothing clears the error text on a valid submit.
                    if (email.isEmpty()) setErrorMsg(getString(R.string.email_empty))
                    else if (!Utils.isEmailValid(email)) setErrorMsg(getString(R.string.invalid_email))
                    else mListener?.onActionOk(email)
                }
            })

        requireView().findViewById<SfuiRegularTextView>(R.id.text_cancel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                }
            })
    }

    /**
     * All errors share one text view, so each message replaces the previous one.
     */
    private fun setErrorMsg(msg: String) {
        requireView().findViewById<TextView>(R.id.text_error).text = msg
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val size = Point()
        // The !! throws if the dialog has no window when onResume runs.
        window!!.windowManager.defaultDisplay.getSize(size)
        // Asks for the soft keyboard to be shown when the dialog appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        val width: Int
        // On a 1080-pixel-wide display the width is 648 in landscape (0.6) and 972 in portrait
        // (0.9), and the height wraps the content.
        width = if (Configuration.ORIENTATION_LANDSCAPE == resources.configuration.orientation) {
            (size.x * 0.6).toInt()
        } else {
            (size.x * 0.9).toInt()
        }
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Sets center gravity again after the new layout, the same as in onActivityCreated.
        window.setGravity(Gravity.CENTER)
    }

    fun setCallBackListener(onActionListener: OnActionListener) {
        mListener = onActionListener
    }

    interface OnActionListener {

        fun onActionOk(email: String)

    }
}

/*
 * Shows a dialog that asks for an email address, checks it, and hands a valid address to a
 * registered callback. The caller creates it with newInstance, registers an OnActionListener
 * through setCallBackListener, and shows it. onViewCreated wires the buttons, and onResume sizes
 * the window to a share of the screen width each time the dialog comes back to the foreground. The
 * listener lives in a plain field, so a fragment the system recreates starts with no listener.
 */
package com.drarorex.utils.dialog

import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.drarorex.R
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView

class EmailDialog : DialogFragment() {
    private var mListener: OnActionListener? = null

    companion object {
        fun newInstance(): EmailDialog {
            return EmailDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which is why it is called from onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogStyle2)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window animation is set here because the dialog and its window exist by this point
        // in the lifecycle.
        if (dialog != null && dialog!!.window != null && dialog!!.window!!.attributes != null) {
            dialog!!.window!!.attributes.windowAnimations =
                R.style.DialogZoomAnim
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With isCancelable false, neither the back key nor an outside touch closes the dialog, so
        // only the two buttons can close it.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListener()
    }

    fun setListener() {
        requireView().findViewById<SfuiRegularTextView>(R.id.dialog_positive_btn).setOnClickListener { _: View ->
            val email = requireView().findViewById<SfuiRegularEditText>(R.id.et_email).text.toString().trim()

            // The input is trimmed first, so text made only of spaces counts as empty, and the
            // dialog stays open after either snackbar.
            if (email.isEmpty()) {
                context?.let {
                    Utils.showSnackbar(
                        view,
                        getString(R.string.email_empty_txt),
                        it
                    )
                }
            } else if (!Utils.isEmailValid(email)) {
                context?.let {
                    Utils.showSnackbar(
                        view,
                        getString(R.string.email_valid_txt),
                        it
                    )
                }
            } else {
                // If no listener was registered, the address is dropped but the dialog still
                // closes.
                if (mListener != null) mListener?.onActionOk(email)
                dismiss()
            }
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.dialog_negative_btn).setOnClickListener { dismiss() }
    }

    override fun onResume() {
        super.onResume()
        var window: Window? = null
        if (dialog != null) window = dialog!!.window
        val size = Point()
        // This asks for the soft keyboard to open as soon as the dialog window gets focus.
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        val display = window.windowManager.defaultDisplay
        display.getSize(size)
        val width = size.x
        // The width is a share of the display width: 1080 px in portrait gives (1080 *
        // 0.85).toInt() = 918, and 1920 px in landscape gives 1152.
        if (Configuration.ORIENTATION_LANDSCAPE == resources.configuration.orientation) {
            window.setLayout((width * 0.6).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        } else {
            window.setLayout((width * 0.85).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        window.setGravity(Gravity.CENTER)
    }

    interface OnActionListener {
        fun onActionOk(email: String)
    }

    fun setCallBackListener(onActionListener: OnActionListener) {
        mListener = onActionListener
    }
}

/*
 * Shows a centred prompt with an update button and a "later" link. newInstance stores the forced
 * flag in the arguments, onCreateView turns it into isCancelable, and onViewCreated then hides
 * "later" when the dialog cannot be cancelled. The update button only calls callBackListener, so
 * the caller decides what updating means, and the dialog does not close itself on that tap.
 */
package com.drarorex.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.drarorex.R
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * Asks to update the app from the store. With a forced update ("force" true) it cannot be closed
 * without updating; otherwise "later" closes it.
 */
class UpdateCheckerDialog : DialogFragment() {

    /**
     * Public and not saved with the fragment, so the caller sets it after newInstance; while it is
     * null, the update button does nothing.
     */
    var callBackListener: OnActionListener? = null

    companion object {
        fun newInstance(isForceUpdate: Boolean) = UpdateCheckerDialog().apply {
            arguments = Bundle().apply { putBoolean("force", isForceUpdate) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyleAppVersionChecker)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val isForceUpdate = arguments?.getBoolean("force") ?: false
        // This must run before onViewCreated reads isCancelable, and with no arguments the dialog
        // counts as not forced and can be closed.
        isCancelable = !isForceUpdate
        return inflater.inflate(R.layout.dialog_update_checker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SfuiRegularButton>(R.id.btn_update).setOnClickListener { callBackListener?.onActionOk() }
        val later = view.findViewById<SfuiRegularTextView>(R.id.txt_later)
        if (isCancelable) later.setOnClickListener { dismiss() } else later.makeGone()
    }

    override fun onResume() {
        super.onResume()
        // Sized in onResume because the window exists by then: 85% of the screen width, so 1080 px
        // becomes 918 px, with the height following the content.
        dialog?.window?.setLayout((resources.displayMetrics.widthPixels * 0.85).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    interface OnActionListener {
        fun onActionOk()
    }
}

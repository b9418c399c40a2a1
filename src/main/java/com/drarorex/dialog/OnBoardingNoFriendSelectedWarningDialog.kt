/*
 * Shows a non-cancelable warning with a go-back button and a continue button, centered and sized
 * to 80% of the screen width. The fragment lifecycle drives it. onCreate applies the dialog style
 * and onCreateView inflates the layout. onViewCreated wires both buttons to onClick and then fills
 * in the description, which joins a bold part and a plain part. onActivityCreated sets the window
 * animation and gravity, and onStart sets the width. Continue tells the registered listener and
 * then dismisses; go back only dismisses.
 */
package com.drarorex.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.drarorex.R
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView

open class OnBoardingNoFriendSelectedWarningDialog : DialogFragment(), View.OnClickListener {

    private var mListener: OnActionListener? = null

    companion object {
        fun newInstance() = OnBoardingNoFriendSelectedWarningDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle3)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With this off, back presses and taps outside leave the dialog open, so the two buttons
        // are the only way to close it.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_onboarding_fb_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListener()
        init()
    }

    private fun init() {
        // With no context, the description keeps whatever text the layout holds.
        context?.let {
            view?.findViewById<SfuiRegularTextView>(R.id.txt_dialog_bottom)?.text =
                TextUtils.concat(
                    Utils.setSpannableBold(getString(R.string.on_boarding_dialog_desc1), it),
                    getString(R.string.on_boarding_dialog_desc2)
                )
        }
    }

    private fun setListener() {
        view?.findViewById<SfuiRegularButton>(R.id.btn_go_back)?.setOnClickListener(this)
        view?.findViewById<SfuiRegularButton>(R.id.btn_continue)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_go_back -> dismiss()
            R.id.btn_continue -> {
                // The listener runs before dismiss; with no listener registered, the button only
                // closes the dialog.
                mListener?.onContinue()
                dismiss()
            }
        }
    }

    fun setCallBackListener(onActionListener: OnActionListener) {
        mListener = onActionListener
    }

    interface OnActionListener {
        fun onContinue()
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = resources.displayMetrics
        // For example, a screen 1080 px wide gives a dialog 864 px wide.
        val dialogWidth = (displayMetrics.widthPixels * 0.80).toInt() // Width to 80% of the available screen area
        dialog?.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

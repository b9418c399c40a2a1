/*
 * Shows a non-cancelable dialog at the bottom of the screen with an option text, taken from the
 * arguments, and a done button. Tapping the option text calls the registered OnActionListener's
 * onBlock and then dismisses the dialog. Tapping done only dismisses it. The factories put the
 * text in the arguments, and init reads it back once the view exists.
 */
package com.drarorex.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.drarorex.R
import com.drarorex.utils.Constants
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiHeavyTextView

open class BlockCancelDialog : DialogFragment(), View.OnClickListener {

    /**
     * Not kept in the arguments bundle, so each new instance starts with null until
     * setCallBackListener is called, and until then the option tap only dismisses.
     */
    private var mListener: OnActionListener? = null

    companion object {

        fun newInstance(optionTxt: String?): BlockCancelDialog {
            val dialog = BlockCancelDialog()
            val bundle = Bundle()
            bundle.putString("dialog_option", optionTxt)
            dialog.arguments = bundle
            return dialog
        }

        /**
         * Same as newInstance but also stores a type under Constants.RATE_BUZZ_TYPE, with a null
         * type stored as 0.
         */
        fun newTypeInstance(optionTxt: String?, type: Int?): BlockCancelDialog {
            val dialog = BlockCancelDialog()
            val bundle = Bundle()
            bundle.putString("dialog_option", optionTxt)
            bundle.putInt(Constants.RATE_BUZZ_TYPE, type ?: 0)
            dialog.arguments = bundle
            return dialog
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
        // This later assignment overwrites the one above, so the window uses DialogAnimation.
        dialog?.window?.attributes?.windowAnimations =
            R.style.DialogAnimation
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Back presses and taps outside do not close the dialog, so it closes only through the two
        // handlers in onClick.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_block_cancel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps call requireView, which only works from onViewCreated onward.
        init()
        setListener()
    }

    private fun init() {
        requireView().findViewById<SfuiRegularTextView>(R.id.text_block).text =
            arguments?.getString("dialog_option")
    }

    private fun setListener() {
        requireView().findViewById<SfuiRegularTextView>(R.id.text_block).setOnClickListener(this)
        requireView().findViewById<SfuiSemiHeavyTextView>(R.id.text_done)
            .setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.text_block -> {
                // onBlock runs before dismiss, so the callback fires while the dialog is still
                // attached.
                mListener?.onBlock();dismiss()
            }

            R.id.text_done -> dismiss()
        }
    }

    fun setCallBackListener(onActionListener: OnActionListener) {
        mListener = onActionListener
    }

    interface OnActionListener {

        fun onBlock()

    }
}

/*
 * Shows a bottom-anchored options sheet whose taps go back to the host as string action codes or a
 * dismiss callback. The host builds it with newInstance, passing whether the item is already
 * rated, and registers a RateCallbackListener and optionally a DialogCallbackListener before
 * showing it. When the view is created, init reads the rated flag from the arguments to hide or
 * show the save and rate rows, and then setListener wires every row. Each row except cancel
 * reports one event to the host and then dismisses, while cancel only dismisses.
 */
package com.drarorex.dialog.rateScreenDialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarorex.R
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView

class MSBDetailUserListOptionsDialog : BaseDialogFragment() {
    /**
     * Receives the share, buzz, rate and save codes. When it is null those taps still dismiss the
     * sheet but report nothing.
     */
    var rateListener: RateCallbackListener? = null
    /**
     * Filled from the is_already_rated argument in init rather than at construction, so the value
     * comes back from the argument bundle when the fragment is recreated.
     */
    private var mAlreadyRated = false
    /**
     * Only the add-to-list row calls this listener.
     */
    var dialogCallbackListener: DialogCallbackListener? = null
    private var isFromDetailScreen = false

    companion object {
        /**
         * Stores the rated flag in the argument bundle under is_already_rated, the same key init
         * reads back.
         */
        fun newInstance(isAlreadyRated: Boolean): MSBDetailUserListOptionsDialog {
            val fragment = MSBDetailUserListOptionsDialog()
            fragment.isFromDetailScreen = true
            val args = Bundle()
            args.putBoolean("is_already_rated", isAlreadyRated)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle3)
    }

    /**
     * Window settings are applied here because the dialog and its window exist by this point in
     * the lifecycle.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = true
        return inflater.inflate(R.layout.dialog_msb_created_list_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setListener()
    }

    private fun init() {
        // With no arguments, mAlreadyRated keeps its default of false, so save and rate stay
        // visible.
        arguments?.let {
            mAlreadyRated = it.getBoolean("is_already_rated")
        }
        if (mAlreadyRated) {//if false then save and rate buttons are visible
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_save)?.makeGone()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rate)?.makeGone()
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_save).makeVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rate).makeVisible()
        }
    }

    /**
     * Each handler calls its listener before dismiss, so the host gets the event before dismissal
     * is requested.
     */
    private fun setListener() {
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_cancel)?.setOnClickListener { dismiss() }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_share)?.setOnClickListener { rateListener?.rateCallbackListener("share"); dismiss() }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_add_to_list)?.setOnClickListener { dialogCallbackListener?.onDismissRateDialog(); dismiss() }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_buzz)?.setOnClickListener { rateListener?.rateCallbackListener("buzz"); dismiss() }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_rate)?.setOnClickListener { rateListener?.rateCallbackListener("rate"); dismiss() }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_save)?.setOnClickListener { rateListener?.rateCallbackListener("save"); dismiss() }
    }

    fun setListenerOnDismiss(dialogCallbackListener: DialogCallbackListener) {
        this.dialogCallbackListener = dialogCallbackListener
    }

    fun setRateCallbackListener(rateListener: RateCallbackListener) {
        this.rateListener = rateListener
    }

    /**
     * Implemented by the host. The type is one of the literal codes share, buzz, rate or save
     * passed in setListener.
     */
    interface RateCallbackListener {
        fun rateCallbackListener(type: String)
    }
}

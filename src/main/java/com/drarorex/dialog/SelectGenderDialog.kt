/*
 * Shows a bottom-anchored sheet with three gender choices and a cancel row. A tap on a choice
 * reports the matching Constants.Gender to the listener given through setCallBackListener, and
 * every tap, cancel included, then dismisses the sheet. The listener lives only in a field, so it
 * must be set after newInstance and before any tap, and a fragment the system recreates starts
 * without one.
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

/**
 * Bottom dialog to pick male, female or other; the pick goes to the listener and closes it.
 */
class SelectGenderDialog : DialogFragment(), View.OnClickListener {

    /**
     * Null until setCallBackListener runs; while null, a pick still closes the dialog but reports
     * nothing.
     */
    private var mListener: OnActionListener? = null

    companion object {
        fun newInstance() = SelectGenderDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because setStyle only takes effect before the dialog itself is
        // created.
        setStyle(STYLE_NORMAL, R.style.DialogStyle3)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window exists only once the dialog has been built, so the slide animation and bottom
        // gravity are set here rather than in onCreate.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_select_gender, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All four rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        for (id in intArrayOf(R.id.txt_male, R.id.txt_female, R.id.txt_other, R.id.txt_cancel)) {
            view.findViewById<SfuiRegularTextView>(id).setOnClickListener(this)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.txt_male -> mListener?.onActionOk(Constants.Gender.MALE)
            R.id.txt_female -> mListener?.onActionOk(Constants.Gender.FEMALE)
            R.id.txt_other -> mListener?.onActionOk(Constants.Gender.OTHER)
        }
        // Reached for every id, so cancel, which matches no branch, only closes the dialog.
        dismiss()
    }

    fun setCallBackListener(onActionListener: OnActionListener) {
        mListener = onActionListener
    }

    interface OnActionListener {
        fun onActionOk(gender: Constants.Gender)
    }
}

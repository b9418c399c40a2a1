/*
 * Bottom-anchored dialog with edit, delete and cancel rows, all routed through onClick. It
 * dismisses first, then calls onEdit or onDelete; cancel calls nothing. The listener comes from
 * setCallBackListener after newInstance and is not kept in arguments, so a recreated dialog
 * reports no choice.
 */
package com.drarorex.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * Bottom sheet of edit / delete / cancel for the user's own post or comment; the choice goes to
 * the listener after the dialog closes.
 */
class EditDeleteDialog : DialogFragment(), View.OnClickListener {

    private var mListener: OnActionListener? = null

    companion object {
        fun newInstance() = EditDeleteDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle3)
    }

    /**
     * The dialog's window exists by this point, so its animation style can be set here and it can
     * be anchored to the bottom of the screen.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_edit_delete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        for (id in intArrayOf(R.id.txt_edit, R.id.txt_delete, R.id.txt_cancel)) {
            view.findViewById<SfuiRegularTextView>(id).setOnClickListener(this)
        }
    }

    override fun onClick(view: View?) {
        dismiss()
        // A null view or any other id, such as cancel, only closes the dialog.
        when (view?.id) {
            R.id.txt_edit -> mListener?.onEdit()
            R.id.txt_delete -> mListener?.onDelete()
        }
    }

    fun setCallBackListener(onActionListener: OnActionListener) {
        mListener = onActionListener
    }

    interface OnActionListener {
        fun onEdit()
        fun onDelete()
    }
}

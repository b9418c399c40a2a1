/*
 * Shows a month wheel and a year wheel in an alert dialog and reports the chosen year through
 * OnActionListener when OK is pressed. The year bounds and the starting year come from constructor
 * properties, so a caller sets them on the instance and registers a listener with
 * setCallBackListener before showing it. None of this survives re-creation. Cancel closes the
 * dialog without calling the listener.
 */
package com.drarorex.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.drarorex.R
import java.util.Calendar

/**
 * A null selectedYear starts the wheel on the current year, a null or 0 maxYear caps it at the
 * current year, and minYear defaults to 1920.
 */
class MonthYearPickerDialog(
    var selectedYear: Int? = null,
    var maxYear: Int? = null,
    val minYear: Int = 1920
) : DialogFragment() {

    private var mListener: OnActionListener? = null

    companion object {
        fun newInstance(): MonthYearPickerDialog = MonthYearPickerDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created after a rotation or process restore, the picker has lost its caller's years and listener.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val lifeCycleActivity = activity
        // activity must be non-null here, or the !! throws.
        val builder = AlertDialog.Builder(lifeCycleActivity!!, R.style.AlertDialogStyle)
        // Get the layout inflater
        val inflater = activity?.layoutInflater
        val calendar = Calendar.getInstance()
        val dialogView = inflater?.inflate(R.layout.month_year_picker_dialog, null)
        val monthPicker = dialogView?.findViewById<View>(R.id.picker_month) as NumberPicker
        val yearPicker = dialogView?.findViewById<View>(R.id.picker_year) as NumberPicker
        monthPicker.minValue =1
        monthPicker.maxValue = 12
        // Calendar.MONTH counts from 0, so 1 is added to fit the 1..12 range.
        monthPicker.value = (calendar.get(Calendar.MONTH)+1)
        val existingYear = selectedYear?: calendar.get(Calendar.YEAR)

        // The range is set before the value, so the starting year is placed against these bounds
        // and not the wheel's earlier ones.
        yearPicker.minValue = minYear
        yearPicker.maxValue = if(maxYear == 0) calendar.get(Calendar.YEAR) else maxYear?: calendar.get(Calendar.YEAR)
        yearPicker.value = existingYear

        // Only the year wheel's value is passed on; the month wheel is not read.
        builder.setView(dialogView).setPositiveButton("OK") { _, _ ->
            mListener?.onActionOk(yearPicker.value)
        }.setNegativeButton("Cancel") { _, _ ->
            dialog?.cancel()
        }
        return builder.create()
    }

    fun setCallBackListener(onActionListener: OnActionListener) {
        mListener = onActionListener
    }

    interface OnActionListener {
        fun onActionOk(year: Int)
    }
}

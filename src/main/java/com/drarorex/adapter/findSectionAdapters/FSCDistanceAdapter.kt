/*
 * Shows a list of distance strings as tappable rows where at most one row is selected at a time.
 * The selected index lives in mSelectedPos, which both the click handler and bindItem read, so
 * recycled rows are restyled to match it on every bind. Tapping an unselected row moves the
 * selection, asks the old row to rebind and reports the pick to the listener. Tapping the selected
 * row again clears it and reports the deselection.
 */
package com.drarorex.adapter.findSectionAdapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.utils.views.SfuiRegularTextView

import java.util.ArrayList

/**
 * mSelectedPos may be passed in to start with a row already selected; null means none.
 */
class FSCDistanceAdapter(
    var mContext: Context,
    var list: ArrayList<String>,
    var listener: FSCDistanceListener,
    var mSelectedPos: Int? = null
) : RecyclerView.Adapter<FSCDistanceAdapter.DistanceHolder>() {

    /**
     * Shared by every holder and reassigned each time a holder is created.
     */
    private var typeface: Typeface? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistanceHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fscdistance_adapter, parent, false)

        return DistanceHolder(view)
    }

    override fun onBindViewHolder(holder: DistanceHolder, position: Int) {
        val product = list[position]
        holder.bindItem(product)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class DistanceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            typeface = Typeface.createFromAsset(mContext.assets, "fonts/KPSans-Regular.otf")

            itemView.setOnClickListener {

                // Selects when nothing is chosen or another row was. For example, with 2 selected,
                // tapping 5 rebinds 2 to its unselected style and sets mSelectedPos to 5.
                if (mSelectedPos == null || mSelectedPos!! != bindingAdapterPosition) {
                    mSelectedPos?.let { notifyItemChanged(it) }
                    mSelectedPos = bindingAdapterPosition
                    // Styles this row directly instead of waiting for a rebind.
                    itemView.findViewById<SfuiRegularTextView>(R.id.fsc_distance_adapter)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.purple_color))
                    itemView.findViewById<SfuiRegularTextView>(R.id.fsc_distance_adapter)
                        .setTypeface(typeface, Typeface.BOLD)
                    itemView.findViewById<SfuiRegularTextView>(R.id.fsc_distance_adapter)
                        .text = list[mSelectedPos ?: 0]
                    // The same string is passed for both arguments.
                    listener.onDistanceSelected(
                        list[bindingAdapterPosition],
                        list[bindingAdapterPosition]
                    )
                } else {
                    // Tapping the already selected row clears the selection. The row keeps this
                    // color until it is next bound, when bindItem paints it grey.
                    mSelectedPos = null
                    itemView.findViewById<SfuiRegularTextView>(R.id.fsc_distance_adapter)
                        .setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.price_filter_unselected_color
                            )
                        )
                    itemView.findViewById<SfuiRegularTextView>(R.id.fsc_distance_adapter)
                        .setTypeface(typeface, Typeface.NORMAL)
                    listener.onDistanceUnSelected()
                }
            }
        }

        fun bindItem(distance: String) {
            val tvText: SfuiRegularTextView =
                itemView.findViewById(R.id.fsc_distance_adapter) as SfuiRegularTextView
            tvText.text = distance

            // Style comes from mSelectedPos, not from the view, so a recycled view never keeps an
            // old row's highlight.
            if (mSelectedPos == null || mSelectedPos!! != bindingAdapterPosition) {

                itemView.findViewById<SfuiRegularTextView>(R.id.fsc_distance_adapter)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.grey))
                itemView.findViewById<SfuiRegularTextView>(R.id.fsc_distance_adapter)
                    .setTypeface(typeface, Typeface.NORMAL)
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.fsc_distance_adapter)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.purple_color))
                itemView.findViewById<SfuiRegularTextView>(R.id.fsc_distance_adapter)
                    .setTypeface(typeface, Typeface.BOLD)
            }
        }
    }
}

/*
 * Shows one row per TimingData entry, with the weekday and its timing text. onCreateViewHolder
 * inflates a row, onBindViewHolder passes the entry at that position to the holder, and bindItems
 * writes both text fields. A null list gives zero rows.
 */
package com.drarorex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.categorydetails.TimingData
import com.drarorex.utils.views.SfuiRegularTextView

class TimingAdapter(private val mDataList: List<TimingData>?) :
    RecyclerView.Adapter<TimingAdapter.ViewHolderItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_restaurant_bar_timing, parent, false)
        return ViewHolderItem(view)
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {

        // This runs only when the list is non-null, because getItemCount reports zero rows for a
        // null list.
        holder.bindItems(mDataList?.get(position) as TimingData)
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(dataItem: TimingData?) {
            itemView.findViewById<SfuiRegularTextView>(R.id.text_week_day).text = dataItem?.dayOfWeek

            itemView.findViewById<SfuiRegularTextView>(R.id.text_week_timing).text = dataItem?.timing
            // A TextView only scrolls a marquee while it is selected, so this matters only if the
            // layout turns marquee ellipsizing on.
            itemView.findViewById<SfuiRegularTextView>(R.id.text_week_timing).isSelected = true
        }
    }

}

/*
 * Shows DurationPageData entries as selectable text chips, with value as the label and status
 * marking the selected state. Each holder starts in the unselected style in its init block.
 * bindItems then switches it to the selected style (purple text, selected background, elevation
 * and translationZ of 6) or back to the unselected one. Taps report only the adapter position
 * through onItemSelected, so the caller must update status in the list and refresh the adapter
 * before the look changes.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.data.filter.DurationPageData
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * mContext is used only to resolve colours, and a null mDataList gives zero items.
 */
class ReleaseYearAdapter(private var mContext: Context, private val mDataList: List<DurationPageData>?,
                         val onItemSelected : (Int)-> Unit) : RecyclerView.Adapter<ReleaseYearAdapter.ViewHolderItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        return ViewHolderItem(
                LayoutInflater.from(parent.context).inflate(R.layout.item_cuisine, parent, false))
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {

            // Default look before any bind, the same as the else branch of bindItems.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setTextColor(ContextCompat.getColor(mContext, R.color.text_heading_description_color))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setBackgroundResource(R.drawable.background_unselect_mode)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.elevation = 0f
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.translationZ = 0f

            // The position is read at tap time rather than captured at bind, so it tracks the item
            // the holder currently shows.
            itemView.setOnClickListener {
                onItemSelected(bindingAdapterPosition)
            }
        }

        fun bindItems(filterData: DurationPageData?) {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine).text = filterData?.value
            // A null item falls through to the unselected style.
            if (filterData != null && filterData.status) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setTextColor(ContextCompat.getColor(mContext, R.color.purple))
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setBackgroundResource(R.drawable.background_selected_mode)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.elevation = 6f
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.translationZ = 6f
            }
            else {
                // This reset is needed because a recycled holder may still carry the selected
                // style from an earlier item.
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setTextColor(ContextCompat.getColor(mContext, R.color.text_heading_description_color))
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setBackgroundResource(R.drawable.background_unselect_mode)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.elevation = 0f
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.translationZ = 0f
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        holder.bindItems(mDataList?.get(position))
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

}

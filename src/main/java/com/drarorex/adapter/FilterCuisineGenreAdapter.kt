/*
 * Shows a list of DurationPageData entries as selectable text chips in a RecyclerView, with each
 * row using the item_cuisine layout. Each new holder starts in the unselected style, and bindItems
 * then restyles the txt_cuisine view from the item's status flag: purple text on a raised,
 * selected background when status is true. A tap only reports the row's binding position through
 * onItemSelected. The adapter never changes status itself, so a highlight changes only after the
 * item's status changes and the row is bound again.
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

class FilterCuisineGenreAdapter(
    private var mContext: Context,
    private val mDataList: List<DurationPageData>?,
    private val onItemSelected: (Int) -> Unit
) : RecyclerView.Adapter<FilterCuisineGenreAdapter.ViewHolderItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        return ViewHolderItem(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_cuisine, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        // With a null list getItemCount is 0, so no row is bound; otherwise the possibly null item
        // is passed on to bindItems.
        holder.bindItems(mDataList?.get(position))
    }

    override fun getItemCount(): Int = mDataList?.size ?: 0

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.text_heading_description_color))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)
                ?.setBackgroundResource(R.drawable.background_unselect_mode)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setElevation(0f)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setTranslationZ(0f)
            // The position is passed unchecked; it is -1 (RecyclerView.NO_POSITION) while the
            // holder has no adapter position, so the receiver has to check it.
            itemView.setOnClickListener { onItemSelected.invoke(getBindingAdapterPosition()) }
        }

        fun bindItems(dataItem: DurationPageData?) {
            val tvLanguage = itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)
            tvLanguage.text = dataItem?.value
            // A null item or a null status falls to the else branch. Both branches set all four
            // properties because holders are recycled: a row bound as selected and reused for an
            // unselected item would otherwise keep the purple text and 6f elevation.
            if (dataItem?.status == true) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.purple
                    )
                )
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)
                    ?.setBackgroundResource(R.drawable.background_selected_mode)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setElevation(6f)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setTranslationZ(6f)
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setTextColor(
                    ContextCompat.getColor(mContext, R.color.text_heading_description_color)
                )
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)
                    ?.setBackgroundResource(R.drawable.background_unselect_mode)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setElevation(0f)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setTranslationZ(0f)
            }
        }
    }
}

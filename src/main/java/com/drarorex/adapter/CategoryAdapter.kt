/*
 * Displays GenreCuisine values as categories that can be toggled. Tapping a row flips its status
 * in the list the caller supplied, rebinds that row and reports its position through
 * onItemSelected. Selected rows are drawn in the given color and unselected rows in black.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * The color parameter is a color resource id, not a color value, because it is resolved through
 * ContextCompat.getColor.
 */
class CategoryAdapter(private val mDataList: List<GenreCuisine>?, private val onItemSelected : (Int) -> Unit,private val mContext : Context,private val color : Int) : RecyclerView.Adapter<CategoryAdapter.ViewHolderItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        return ViewHolderItem(
            LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        holder.bindItems(mDataList?.get(position))
    }

    override fun getItemCount(): Int {
         return mDataList?.size ?: 0
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // getOrNull skips taps whose position is -1 or outside the list.
                    val dataItem = mDataList?.getOrNull(bindingAdapterPosition)
                    if (dataItem != null) {
                        // This changes the caller's own item, so the caller sees the new status
                        // when onItemSelected runs.
                        dataItem.status = !dataItem.status
                        // Rebinding the row applies the new text color.
                        notifyItemChanged(bindingAdapterPosition)
                        onItemSelected(bindingAdapterPosition)
                    }
                }

            })
        }

        fun bindItems(dataItem: GenreCuisine?) {
            itemView.findViewById<SfuiRegularTextView>(R.id.text_category).text = dataItem?.value

            // A null item or a false status both produce black text.
            if (dataItem?.status == true) {
                itemView.findViewById<SfuiRegularTextView>(R.id.text_category).setTextColor(
                    ContextCompat.getColor(mContext, color)
                )

            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.text_category).setTextColor(
                    ContextCompat.getColor(mContext, R.color.black)
                )

            }
        }
    }

}

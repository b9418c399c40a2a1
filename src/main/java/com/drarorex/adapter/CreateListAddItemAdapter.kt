/*
 * Shows a list of search items behind a fixed first row that acts as an "add item" button, and
 * reports taps through one callback. Position 0 always gets the add-row holder and every other
 * position gets the item holder, while getItemCount is the full list size, so list[0] fills the
 * first row but its data is never drawn. The callback's first argument is 0 for an add-row tap and
 * 1 for a removal, and the second is the adapter position.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.utils.loadImageWithShimmer

class CreateListAddItemAdapter(
    private val onItemSelected: (Int, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing data for every row, including row 0; each method here that changes it sends a
     * matching notify call.
     */
    private val list = mutableListOf<SearchDataItem>()
    private val viewTypeAddItem: Int = 0
    private val viewTypeItem: Int = 1
    private var mContext: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        if (viewType == viewTypeAddItem) {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.create_list_add_item, parent, false);
            return ViewHolderAddItem(view)
        } else {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_create_list, parent, false);
            return ViewHolderItem(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == viewTypeAddItem)
            (holder as ViewHolderAddItem).bindItems()
        else
            (holder as ViewHolderItem).bindItems(list[position])

    }

    override fun getItemCount(): Int {
        return list.size
    }

    // The first row is always the "add item" row
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> viewTypeAddItem
            else -> viewTypeItem
        }
    }

    /**
     * Appends and announces only the new range: with 3 rows and 2 new items the list grows to 5,
     * so the insert starts at 5 - 2 = 3 with a count of 2; an empty input gives a count of 0.
     */
    fun addItem(mlist: List<SearchDataItem>) {
        list.addAll(mlist)
        val previousListSize = list.size;
        notifyItemRangeInserted(previousListSize - mlist.size, mlist.size)
    }

    /**
     * Replaces all rows and redraws the whole list, since old and new contents are not compared.
     */
    fun addListAgain(mlist: List<SearchDataItem>) {
        if (list.isNotEmpty()) list.clear()
        list.addAll(mlist)
        notifyDataSetChanged()
    }

    inner class ViewHolderAddItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems() {

        }

        init {
            itemView.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemSelected(0, bindingAdapterPosition)
            }
        }
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {

            }

            // The callback runs before removal, so it sees the position the item held while still
            // listed; removeAt and notifyItemRemoved then use that same position, so removing
            // position 2 of 5 rows leaves 4 and shifts later rows up by one.
            itemView.findViewById<AppCompatImageView>(R.id.iv_cross).setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemSelected(1, bindingAdapterPosition)
                list.removeAt(bindingAdapterPosition)
                notifyItemRemoved(bindingAdapterPosition)
            }
        }

        /**
         * Loads only the first image, and only when the image list is non-null and non-empty;
         * otherwise the image view is not touched.
         */
        fun bindItems(dataItem: SearchDataItem) {
            val dataItemImageList = dataItem.image
            if (dataItemImageList != null) {
                val dataImage = dataItemImageList.firstOrNull()
                if (dataImage != null) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_item).loadImageWithShimmer(
                        dataImage,
                        itemView.findViewById(R.id.shimmer_item_layout)
                    )
                }
            }

        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}

/*
 * Shows the entries of a mutable DataItem list that match the adapter's category as
 * picture-and-name cards, while entries of other categories get the loader layout and are never
 * bound. The category test in getItemViewType decides which holder each position receives, and a
 * tap passes both the position and the item to onClick. addItem appends to the same list the
 * adapter reads from and then announces the insert, so that list is state shared between the
 * caller and the adapter.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.trendingListResponse.DataItem
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView

class MSRBDetailCreatedListAdapter(
    private val mDataList: MutableList<DataItem>,
    private val onClick: (position: Int, dataItem: DataItem) -> Unit,
    private val category: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mContext: Context? = null
    private val DATA = 1
    private val LOADER = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == DATA) {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.msrb_detail_created_list_item, parent, false
            )
            viewHolder = ViewHolderItemBlock(v)
        } else {
            val v = LayoutInflater.from(mContext).inflate(R.layout.list_item_loadmore_explore, parent, false)
            viewHolder = ViewHolderLoader(v)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {
            holder.bindItems(mDataList[position])
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The adapter's category selects the rule. For example, with the adapter on the bar category,
     * a restaurant item gets DATA. With any other adapter category, a restaurant item gets LOADER
     * unless the two categories are equal.
     */
    override fun getItemViewType(position: Int): Int {
        val item = mDataList[position]

        // RESTAURANT and BAR items are shown together
        return if (category == Utils.getCategoryInteger(Category.RESTAURANT) || (category == Utils.getCategoryInteger(
                Category.BAR
            ))
        ) {
            if (item.category == Utils.getCategoryInteger(Category.RESTAURANT)
                || item.category == Utils.getCategoryInteger(Category.BAR)
            ) DATA
            else LOADER
        } else {
            if (item.category == category) DATA else LOADER
        }
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(dataItem: DataItem) {
            // A null picture skips the load call and leaves the image view as it was.
            dataItem.pic?.let {
                itemView.findViewById<AppCompatImageView>(R.id.img_item).loadImageWithShimmer(
                    it, itemView.findViewById(R.id.shimmerLayout)
                )
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.item_name)?.text = dataItem.name
        }

        init {
            itemView.setOnClickListener {
                // NO_POSITION appears while the holder's row is being removed or its layout is
                // still pending, and returning early avoids indexing the list with -1.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                itemView.performClickAnimation(true)
                onClick(bindingAdapterPosition, mDataList[bindingAdapterPosition])
            }
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Appending and notifying in one step keeps getItemCount and the displayed rows in step, since
     * the list is the one passed to the constructor.
     */
    fun addItem(item: DataItem) {
        mDataList.add(item)
        /**
         * The new item is last, so lastIndexOf gives size - 1. For example, a list of 3 grows to 4
         * and index 3 is inserted.
         */
        notifyItemInserted(mDataList.lastIndexOf(item))
    }
}

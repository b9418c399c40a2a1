/*
 * Shows a mixed list in which String entries become a create-profile row, DataItem entries become
 * a user row with name and picture, and any other value becomes a loading row. getItemViewType
 * maps each element to a code, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only user rows. Both tappable holders check their position against the
 * list size, play a click animation, and call onItemSelected with the position and 0 for the
 * create row or 1 for a user row.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.trendingListResponse.DataItem
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiBoldTextView

class UserListAdapter(
    private val onItemSelected: (pos: Int, type: Int) -> Unit,
    private var mTrendingList: List<Any>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Captured from the parent in onCreateViewHolder and used there to inflate the loader layout.
     */
    private var mContext: Context? = null
    /**
     * Row-kind codes: DATA_0 for String entries, DATA for DataItem entries and LOADER for the
     * rest; the 0 and 1 also match the type passed to onItemSelected.
     */
    private val DATA = 1
    private var DATA_0 = 0
    private val LOADER = 99
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        mContext = parent.context

        val layoutInflater = LayoutInflater.from(parent.context)
        viewHolder = if (viewType == DATA) {
            val v1: View =
                layoutInflater.inflate(R.layout.item_user_list, parent, false)
            ViewHolderItemBlock(v1)
        } else if (viewType == DATA_0) {
            val v1: View =
                layoutInflater.inflate(R.layout.profile_create_list_item, parent, false)
            ViewHolderCreateItem(v1)
        } else {
            val v1: View =
                LayoutInflater.from(mContext).inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderLoader(v1)
        }

        return viewHolder

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            DATA -> {
                val holderItem = holder as ViewHolderItemBlock
                // The cast holds because getItemViewType returns DATA only for DataItem elements.
                holderItem.bindItems(mTrendingList?.get(position) as DataItem)
            }
            DATA_0 -> {
                // The create row's layout is used as inflated; nothing is bound to it.
                val holderItem = holder as ViewHolderCreateItem
            }
        }
    }

    override fun getItemCount(): Int {
        return mTrendingList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // String is checked first, so a list of one String followed by two DataItems gives types
        // 0, 1, 1.
        val itemViewType: Int = if (mTrendingList?.get(position) is String) {
            DATA_0
        } else if (mTrendingList?.get(position) is DataItem) {
            DATA
        } else {
            LOADER
        }
        return itemViewType
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    inner class ViewHolderCreateItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {

            itemView.setOnClickListener {
                // The bounds check drops clicks when the holder has no position or the list has
                // shrunk below it.
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mTrendingList?.size
                        ?: 0)
                ) {
                    performClickAnimation(itemView, true)
                    onItemSelected(bindingAdapterPosition, 0)
                }
            }
        }

    }

    inner class ViewHolderItemBlock(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {

            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mTrendingList?.size
                        ?: 0)
                ) {
                    performClickAnimation(itemView, true)
                    onItemSelected(bindingAdapterPosition, 1)
                }
            }
        }

        fun bindItems(item: DataItem?) {
            // A null item or name leaves the text null, and a missing picture URL is passed as an
            // empty string together with this row's shimmer layout.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_item_trending)?.text =
                item?.name as CharSequence?

            itemView.findViewById<AppCompatImageView>(R.id.img_trending)
                ?.loadImageWithShimmer(
                    item?.pic ?: "",
                    itemView.findViewById<ShimmerFrameLayout?>(R.id.shimmerLayout)
                )

        }

    }
}

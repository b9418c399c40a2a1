/*
 * Shows a paged list of cities with their recommendation counts, where a null entry at the end of
 * the list is drawn as a loading footer. addLoadMore appends the footer and removeLoader drops the
 * last entry. updateLoadMore sets the flag that allows or blocks the next page request.
 * setScrollListener watches downward scrolls and calls mOnLoadMore once when the end of the list
 * comes into view, then blocks further requests until updateLoadMore(false) is called again. The
 * flag starts out true, so no page is requested until the caller first allows it.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.newBadges.cityGuide.CityDataItem
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class NewBadgesCitiesAdapter(
    val mContext: Context,
    private val mDataList: MutableList<Any?>,
    private val onItemClicked: (CityDataItem?) -> Unit,
    private val mOnLoadMore: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val DATA1 = 1
    private val LOADER = 2

    // pagination
    private var mTotalItemCount: Int = 0
    private var mVisibleItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0
    /**
     * true means no page request may fire. It is set to true when a request starts and set to
     * false again through updateLoadMore.
     */
    private var mIsNoMoreLoading = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == DATA1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_badges_city_guide, parent, false)
            return ViewHolderVsList(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore, parent, false)
            return ViewHolderLoader(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderVsList) {
            // getItemViewType creates this holder only for positions whose entry is a
            // CityDataItem, so the cast matches the bound entry.
            holder.bindItems(mDataList[position] as CityDataItem)
        }
    }

    inner class ViewHolderVsList(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    itemView.performClickAnimation(true)
                    // The click animation runs before the callback. The callback receives null if
                    // the entry at this position is not a CityDataItem.
                    onItemClicked(mDataList[bindingAdapterPosition] as? CityDataItem)
                }
            })
        }

        fun bindItems(dataItem: CityDataItem) {
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_city_name).text =
                dataItem.cityName

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_points).text =
                dataItem.reccCount.toString()
        }
    }


    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is CityDataItem) DATA1 else LOADER
    }

    fun addLoadMore() {
        // The null entry is reported to getItemViewType as LOADER, and its insertion is announced
        // at the new last index.
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes whatever entry is last, so it should be called only while the loading footer is
     * still the final entry.
     */
    fun removeLoader() {
        if (mDataList.size > 0) {
            val lastIndex = mDataList.size - 1
            mDataList.removeAt(lastIndex)
            notifyItemRemoved(lastIndex)
        }
    }

    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls are checked for reaching the end of the list.
                if (dy > 0) {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    if (!mIsNoMoreLoading) {
                        // The total count includes the footer. For example, with 5 visible
                        // children, the first visible at position 15, and 20 items in all, 5 + 15
                        // >= 20, so the next page is requested.
                        if (mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                            // The flag is set before the callback so that further scroll events do
                            // not request the same page again.
                            mIsNoMoreLoading = true
                            mOnLoadMore.invoke()
                        }
                    }
                }
            }
        })
    }
}

/*
 * Keeps a list that grows page by page, with a null entry at its end standing for the loader row
 * while a page is fetched. setRecyclerView attaches a scroll listener that calls mOnLoadMore near
 * the bottom and then blocks further calls until updateLoadmore(false) is called again. Loading
 * starts blocked, so the caller must call updateLoadmore(false) once before scrolling can fetch
 * anything. After a follow from a row succeeds, updateNotificationItemLocally updates that row so
 * its follow button hides on redraw.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.notification.DataItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.autoScrollViewPager.TimeAgo
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * A null entry is the load-more row. Follow notifications (types 1, 2, 9, 44, 40) from a user not
 * yet followed back carry a follow button.
 */
class NotificationsAdapter(
    val mContext: Context,
    private val onItemSelected: (DataItem?) -> Unit,
    private val mOnLoadMore: () -> Unit,
    private val onFollowClicked: (DataItem?, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mDataList = ArrayList<DataItem?>()
    private val DATA = 1
    private val LOADER = 2
    /**
     * Starts true, so scrolling requests nothing until updateLoadmore(false) is called.
     */
    private var mIsNoMoreLoading: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == DATA) {
            ViewHolderItem(inflater.inflate(R.layout.item_notification, parent, false))
        } else {
            ViewHolderLoader(inflater.inflate(R.layout.list_item_loadmore, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItem) {
            // Only data rows are bound; the loader row has nothing to fill in.
            holder.bindItems(mDataList[position] as DataItem)
        }
    }

    override fun getItemCount(): Int = mDataList.size

    /**
     * A null entry maps to LOADER, which onCreateViewHolder inflates as the load-more layout.
     */
    override fun getItemViewType(position: Int): Int = if (mDataList[position] is DataItem) DATA else LOADER

    fun setRecyclerView(linearLayoutManager: LinearLayoutManager, recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0 && !mIsNoMoreLoading) {
                    val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()
                    // Fires when the visible rows reach the end: first visible 10, 5 children, 15
                    // items gives 15 >= 15.
                    if (firstVisible >= 0 && firstVisible + linearLayoutManager.childCount >= linearLayoutManager.itemCount) {
                        // Set before the callback so later scroll events during the same fetch ask
                        // for nothing more.
                        mIsNoMoreLoading = true
                        mOnLoadMore()
                    }
                }
            }
        })
    }

    fun populateNewList(newList: List<DataItem?>) {
        mDataList.addAll(newList)
        // Appends rather than replaces; clearList must be called first for a fresh list.
        notifyDataSetChanged()
    }

    fun clearList() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    /** true when the last page came back empty: no further page is asked for. */
    fun updateLoadmore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    fun addLoadMore() {
        // The null entry is rendered by ViewHolderLoader.
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun removeLoadMore() {
        val pos = mDataList.size - 1
        // Removes only a trailing null, so a repeat call or an empty list (pos -1) does nothing.
        if (pos >= 0 && mDataList[pos] == null) {
            mDataList.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    /** The follow request at this row succeeded: the row now shows the sender as followed. */
    fun updateNotificationItemLocally(position: Int?) {
        // A null or out-of-range position, or a loader row (null item), returns without changes.
        val item = position?.let { mDataList.getOrNull(it) } ?: return
        item.followStatus = Constants.FollowStatus.FOLLOWING.type
        notifyItemChanged(position)
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // Row taps pass through Utils.singleClick; a row with no adapter position (-1) is
                // ignored.
                if (bindingAdapterPosition >= 0 && Utils.singleClick()) onItemSelected(mDataList[bindingAdapterPosition])
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_follow).setOnClickListener {
                if (bindingAdapterPosition >= 0) onFollowClicked(mDataList[bindingAdapterPosition], bindingAdapterPosition)
            }
        }

        fun bindItems(item: DataItem) {
            itemView.findViewById<CircleImageView>(R.id.img_user).loadImgProfile(
                100, 100, mContext.resources.getDimensionPixelSize(R.dimen._11sdp),
                item.from?.firstName, item.from?.lastName, item.from?.profilePic ?: "", mContext
            )
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_notification).text = item.message
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_time).text =
                item.updatedAt?.let { TimeAgo().covertTimeToText(it, mContext) }
            // Unread rows are tinted until the user opens them.
            itemView.setBackgroundColor(
                if (item.isRead == 1) ContextCompat.getColor(mContext, R.color.transparent)
                else ContextCompat.getColor(mContext, R.color.light_grey_new)
            )
            val followStatus = item.followStatus
            val isFollowType = item.type == 1 || item.type == 2 || item.type == 9 || item.type == 44 || item.type == 40
            // Example: type 9 with FOLLOW_BACK shows the button; once
            // updateNotificationItemLocally sets FOLLOWING, the rebind hides it.
            if (isFollowType && (followStatus == Constants.FollowStatus.FOLLOW_BACK.type || followStatus == Constants.FollowStatus.NOT_CONNECTED.type)) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_follow).makeVisible()
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_follow).makeGone()
            }
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
}

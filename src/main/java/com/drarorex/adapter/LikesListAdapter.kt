/*
 * Shows a paged list of users who liked something. A null entry at the end of the list stands in
 * for a loading row. setRecyclerView adds a scroll listener that calls mOnLoadMore when the user
 * scrolls down to the last item, but only while mIsNoMoreLoading is false. The listener sets the
 * flag back to true right after calling, and the caller must clear it again with
 * updateLoadmore(false) before the next page can be requested. The caller also adds and removes
 * the loading row with addLoadMore and removeLoadMore, appends each page with populateNewList, and
 * receives taps on a user's name or photo through onNameProfileClicked.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.likes.userLikesList.UserLikeData
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView

class LikesListAdapter(
    val mContext: Context,
    private val mOnLoadMore: () -> Unit,
    private val mDataList: ArrayList<UserLikeData?>,
    private val onNameProfileClicked: (UserLikeData?, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are the view types. getItemViewType returns DATA for a non-null UserLikeData entry and
     * LOADER for the null loading marker.
     */
    private val DATA = 1
    private val LOADER = 2
    /**
     * init sets this to true, so no page is requested until the caller passes false to
     * updateLoadmore.
     */
    private var mIsNoMoreLoading: Boolean = false
    private var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * These are overwritten on every downward scroll and are only read inside the scroll listener.
     */
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0

    init {
        mIsNoMoreLoading = true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.item_likes_list, parent, false)
            return ViewHolderItem(v)
        } else {
            val v2 =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loadmore, parent, false)
            return ViewHolderLoader(v2)
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == DATA) {
            val holderItem = holder as ViewHolderItem
            // DATA is only assigned to UserLikeData entries, so the cast matches the view type.
            // Loader rows need no binding.
            holderItem.bindItems(mDataList[position] as UserLikeData)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is UserLikeData) {
            DATA
        } else {
            LOADER
        }
    }

    fun setRecyclerView(
        linearLayoutManager: LinearLayoutManager,
        recyclerView: RecyclerView
    ) {
        mLinearLayoutManager = linearLayoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls are checked. Upward scrolls and layout passes, which
                // report a dy of 0, never request a page.
                if (dy > 0) {
                    mVisibleItemCount = linearLayoutManager.childCount
                    mTotalItemCount = linearLayoutManager.itemCount
                    mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                    if (!mIsNoMoreLoading) {
                        // The request fires when the last item is on screen. For example, a first
                        // visible item of 15 with 6 visible children gives 21, which meets a total
                        // of 21. The check for a first position of at least 0 excludes the -1 that
                        // is returned when nothing is visible.
                        if (mFirstVisibleItem + mVisibleItemCount >= mTotalItemCount && mFirstVisibleItem >= 0
                        ) {
                            mOnLoadMore()
                            // Setting the flag stops further scroll events from requesting again
                            // while the page is loading.
                            mIsNoMoreLoading = true
                        }
                    }
                }
            }
        }
        )
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name).setOnClickListener(object :
                    View.OnClickListener {
                override fun onClick(view: View) {
                    // The position is read when the tap happens, so a recycled holder reports the
                    // row it currently shows.
                    moveToProfile(bindingAdapterPosition)
                }
            })
            itemView.findViewById<CircleImageView>(R.id.user_image).setOnClickListener(object :
                    View.OnClickListener {
                override fun onClick(view: View) {
                    moveToProfile(bindingAdapterPosition)
                }
            })
        }

        internal fun moveToProfile(pos: Int) {
            if (pos == RecyclerView.NO_POSITION) return
            onNameProfileClicked(mDataList[pos], pos)
        }

        fun bindItems(dataItem: UserLikeData) {
            val photo = dataItem.profilePic ?: ""

            itemView.findViewById<CircleImageView>(R.id.user_image)?.let {
                it.loadImgProfile(
                    100,
                    100,
                    mContext.resources.getDimensionPixelSize(R.dimen._11sdp),
                    dataItem.firstName,
                    dataItem.lastName,
                    photo,
                    mContext
                )
            }
            val userNameValue = dataItem.firstName + " " + dataItem.lastName
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name).text = userNameValue
            // Holders are reused, so the badge is explicitly hidden for any value other than the
            // INFLUENCER type.
            if(dataItem.isInfluencer==Constants.InfluencerStatus.INFLUENCER.type) {

                itemView.findViewById<AppCompatImageView>(R.id.img_tick_influencer).makeVisible()
            }else{
                itemView.findViewById<AppCompatImageView>(R.id.img_tick_influencer).makeGone()
            }
        }
    }

    fun populateNewList(newList: List<UserLikeData>) {
        // New items are added after whatever is last in the list. Call removeLoadMore first:
        // otherwise the null marker ends up in the middle of the list, where it shows as a loader
        // row and removeLoadMore no longer finds it.
        mDataList.addAll(newList)
        notifyDataSetChanged()
    }

    fun clearList() {
        // Clearing also removes any loading marker, but it leaves mIsNoMoreLoading unchanged.
        mDataList.clear()
        notifyDataSetChanged()
    }

    fun updateLoadmore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    // LoadMore Functionality
    fun addLoadMore() {
        // The null marker makes getItemViewType return LOADER for this last row, and
        // onBindViewHolder skips it.
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    fun removeLoadMore() {
        // Only a trailing null is removed, so calling this again after the marker is gone, or on
        // an empty list, changes nothing.
        if (mDataList.isNotEmpty()) {
            val pos = mDataList.size - 1
            if (mDataList[pos] == null) {
                mDataList.removeAt(pos)
                notifyItemRemoved(pos)
            }
        }
    }
}

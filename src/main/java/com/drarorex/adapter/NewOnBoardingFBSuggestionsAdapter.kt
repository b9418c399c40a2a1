/*
 * Shows a paged list of friend suggestions, each with a Follow/Following toggle, plus an optional
 * loader row at the end. mDataList holds FriendsItem entries and null placeholders, and
 * getItemViewType and onCreateViewHolder turn each entry into a friend row or a loader row. Paging
 * runs through setScrollListener: scrolling down to the end calls mOnLoadMore only after the
 * caller has cleared the flag with updateLoadMore(false), and the listener sets the flag again
 * before each call. The caller adds and removes the null tail with addLoadMore and removeLoader.
 * Follow state lives only in mFollowedItems, so recycled rows still show the right label.
 */
package com.drarorex.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.newOnBoarding.fbFriendsSuggestions.FriendsItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.FOLLOWORIGNORE
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImageOnProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView

class NewOnBoardingFBSuggestionsAdapter(
    val mContext: Context, val mDataList: MutableList<Any?>,
    private val mOnLoadMore: (() -> Unit), val onFollowUnFollowClicked: ((model: Any, position: Int, typeClick: FOLLOWORIGNORE) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mRecyclerView: RecyclerView? = null
    /**
     * Starts true, so no load-more fires until updateLoadMore(false) is called.
     */
    private var mIsNoMoreLoading = true
    private var mVisibleItemCount: Int = 0
    private var mTotalItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0
    /**
     * Any entry that is not a FriendsItem, including the null from addLoadMore, gets the LOADER
     * type.
     */
    private val DATA = 1
    private val LOADER = 4
    /**
     * Items the user toggled to Following; finding an item here depends on FriendsItem's equals
     * and hashCode.
     */
    private val mFollowedItems = mutableSetOf<Any>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Every view type other than DATA gets the loader layout.
        if (viewType == DATA) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_onboarding_fb_suggestions, parent, false)


            viewHolder = ViewHolderFriendsList(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            viewHolder = ViewHolderLoader(v)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader holders have no content, so only friend rows are bound.
        when (holder) {
            is ViewHolderFriendsList -> {
                holder.bindItems(mDataList[position] as FriendsItem)
            }
        }
    }


    override fun getItemCount(): Int {
        return mDataList.size
    }

    inner class ViewHolderFriendsList(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_follow).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View) {
                    // bindingAdapterPosition is negative once the holder no longer maps to an
                    // item, so taps on stale rows are dropped; the tap must also pass
                    // Utils.singleClick().
                    if (Utils.singleClick() && bindingAdapterPosition >= 0) {
                        // The callback runs before the label flips, with the item and position
                        // current at tap time.
                        onFollowUnFollowClicked(
                            mDataList[bindingAdapterPosition] as FriendsItem,
                            bindingAdapterPosition,
                            FOLLOWORIGNORE.FOLLOW
                        )
                        // The label text sets the direction. "Follow" becomes "Following" and the
                        // item joins mFollowedItems; any other text becomes "Follow" and the item
                        // is removed.
                        if (itemView.findViewById<SfuiRegularTextView>(R.id.txt_follow).text == "Follow") {
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_follow).text =
                                "Following"
                            mFollowedItems.add(mDataList[bindingAdapterPosition] as FriendsItem)
                        } else {
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_follow).text =
                                "Follow"
                            mFollowedItems.remove(mDataList[bindingAdapterPosition] as FriendsItem)
                        }

                    }
                }
            })


        }

        fun bindItems(dataItem: FriendsItem) {
            // Avatar and influencer tick come from the nested id object and are set only when it
            // is present.
            dataItem.id?.let {
                val it1 = it.profilePic
                if (it1 != null) {
                    loadImageOnProfile(
                        itemView.findViewById<CircleImageView>(R.id.img_user),
                        it1,
                        mContext
                    )
                } else {
                    // Clearing the drawable stops a recycled holder from showing the previous
                    // user's avatar.
                    itemView.findViewById<CircleImageView>(R.id.img_user).setImageDrawable(null)
                }

                // 0 hides the tick and 1 shows it; other values leave its visibility as it was.
                if (it.isInfluncer == 0) {
                    makeGone(itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick))
                } else if (it.isInfluncer == 1) {
                    makeVisible(itemView.findViewById<AppCompatImageView>(R.id.img_influencer_tick))
                }
            }
            // First and last name joined by a single space.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name).text = TextUtils.concat(
                dataItem.id?.firstName,
                " ",
                dataItem.id?.lastName
            )
            // Rebuilt from mFollowedItems on every bind, because holders are reused across
            // positions.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_follow).text =
                if (mFollowedItems.contains(dataItem)) "Following" else "Follow"


        }


    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is FriendsItem) DATA else LOADER
    }


    /**
     * The null tail maps to LOADER. Pair each call with removeLoader.
     */
    fun addLoadMore() {
        mDataList.add(null)
        notifyItemInserted(mDataList.size - 1)
    }

    /**
     * false allows the next load-more from scrolling; true blocks it.
     */
    fun updateLoadMore(status: Boolean) {
        mIsNoMoreLoading = status
    }

    /**
     * Removes the last entry whatever it is, so call it only while the loader is the tail. Does
     * nothing on an empty list.
     */
    fun removeLoader() {
        if (mDataList.size > 0) {
            val pos = mDataList.size - 1
            mDataList.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }


    /**
     * Each call adds another scroll listener, so call it once per RecyclerView.
     */
    fun setScrollListener(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        mRecyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) //check for scroll down
                {
                    mVisibleItemCount = layoutManager.childCount
                    mTotalItemCount = layoutManager.itemCount
                    mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    if (!mIsNoMoreLoading) {
                        // Fires when the visible span reaches the end. For example, 5 children
                        // starting at position 15 of 20 items gives 5 + 15 >= 20.
                        if (mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                            // The flag is set before invoking, so further onScrolled events do not
                            // trigger duplicate loads.
                            mIsNoMoreLoading = true
                            mOnLoadMore.invoke()
                        }
                    }
                }
            }
        })
    }
}

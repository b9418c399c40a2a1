/*
 * Shows a paged list of blocked users in which each row can be swiped to reveal an unblock action.
 * Entries that are BlockDataItem become user rows, and any other entry becomes a load-more spinner
 * row. Both unblock taps and load-more requests go back to the caller through onItemAction.
 * setRecyclerView attaches a scroll listener that sends LOADMORE once and then stays silent until
 * the caller calls noMoreLoading(false).
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.drarorex.R
import com.drarorex.data.blockusers.BlockDataItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.ItemAction
import com.drarorex.utils.views.SfuiSemiBoldTextView
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.setSpannable

class BlockUsersAdapter(
    private val mDataList: MutableList<Any?>?,
    private val onItemAction: (Int, ItemAction) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Remembers whether each swipe row is open or closed, keyed by the string passed to bind, so
     * recycled views show the right state.
     */
    private val viewBinderHelper: ViewBinderHelper = ViewBinderHelper()
    /**
     * Assigned in onCreateViewHolder, so it is already set whenever bindItems runs.
     */
    private var mContext: Context? = null

    private var mLinearLayoutManager: LinearLayoutManager? = null

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private val DATA = 1
    private val LOADER = 2
    private var mIsLastPage: Boolean = false

    /**
     * Becomes true after a LOADMORE request is sent, which blocks further requests until the
     * caller passes false to noMoreLoading.
     */
    private var mIsNoMoreLoading: Boolean = false
    /**
     * This and the next two fields are refreshed from the layout manager on every downward scroll.
     */
    private var mTotalItemCount: Int = 0
    private var mVisibleItemCount: Int = 0
    private var mFirstVisibleItem: Int = 0

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Tapping the revealed unblock area closes the swipe row with animation, then reports
            // the row's current position.
            itemView.findViewById<ConstraintLayout>(R.id.layout_unblock_item)
                .setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        itemView.findViewById<SwipeRevealLayout>(R.id.swipe_layout_unblock)?.close(true)
                        onItemAction(bindingAdapterPosition, ItemAction.UNBLOCKUSER)
                    }
                })
        }

        fun bindItems(blockData: BlockDataItem) {
            // Swipe state is keyed by position, so position 3 uses the key "3".
            viewBinderHelper.bind(
                itemView.findViewById<SwipeRevealLayout>(R.id.swipe_layout_unblock),
                bindingAdapterPosition.toString() + ""
            )
            // Opening one row closes any other open row.
            viewBinderHelper.setOpenOnlyOne(true)

            // Joins the names with a trailing space, so "Ann" and "Lee" give "Ann Lee ".
            val userName = blockData.firstName + " " + blockData.lastName + " "
            itemView.findViewById<SfuiSemiBoldTextView>(R.id.txt_userName_two).text = userName

            // Influencers get the styled text from setSpannable, and all other users get the plain
            // name.
            if (blockData.isInfluencer == Constants.InfluencerStatus.INFLUENCER.type) {
                itemView.findViewById<SfuiSemiBoldTextView>(R.id.txt_userName_two).text =
                    mContext?.let {
                        setSpannable(
                            it, userName
                        )
                    }

            } else {
                itemView.findViewById<SfuiSemiBoldTextView>(R.id.txt_userName_two).text = userName

            }

            // An empty string stands in for a missing profile picture, and the first and last
            // names are passed along as well.
            loadImgProfile(
                itemView.findViewById<CircleImageView>(R.id.img_user_profile),
                100,
                100,
                (itemView.context.resources.getDimensionPixelSize(R.dimen._11sdp)),
                blockData.firstName,
                blockData.lastName,
                blockData.profilePic ?: "",
                mContext
            )
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        val inflator = LayoutInflater.from(parent.context)

        /**
         * Any view type other than DATA gets the load-more layout.
         */
        return if (viewType == DATA) {
            ViewHolderItemBlock(inflator.inflate(R.layout.item_user_block, parent, false))
        } else {
            ViewHolderLoader(
                LayoutInflater.from(mContext).inflate(R.layout.list_item_loadmore, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Loader rows show only a static layout, so only user rows need binding.
        when (holder) {

            is ViewHolderItemBlock -> {
                // The cast holds because getItemViewType returns DATA only for BlockDataItem
                // entries.
                holder.bindItems(mDataList?.get(position) as BlockDataItem)
            }

        }
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Null entries and any entry that is not a BlockDataItem are treated as loader rows.
        return when (mDataList?.get(position)) {

            is BlockDataItem -> {
                DATA
            }
            else -> {
                LOADER
            }
        }
    }

    /**
     * The caller passes false once a page has arrived, which allows the next LOADMORE.
     */
    fun noMoreLoading(status: Boolean) {
        mIsNoMoreLoading = status
    }

    fun setRecyclerView(
        linearLayoutManager: LinearLayoutManager, recyclerView: RecyclerView
    ) {

        mLinearLayoutManager = linearLayoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls (dy > 0) can trigger loading.
                if (dy > 0) {
                    mVisibleItemCount = linearLayoutManager.childCount
                    mTotalItemCount = linearLayoutManager.itemCount
                    mFirstVisibleItem =
                        linearLayoutManager.findFirstVisibleItemPosition()
                    // Ask for the next page once the end of a list of at least 10 items is reached
                    if (!mIsNoMoreLoading && !mIsLastPage) {
                        // Example: first visible 12, visible 8, total 20 gives 12 + 8 >= 20, so it
                        // fires. A total below 10 never fires, and a first position of -1, meaning
                        // nothing is laid out, is excluded.
                        if ((mFirstVisibleItem + mVisibleItemCount) >= mTotalItemCount && mFirstVisibleItem >= 0 && mTotalItemCount >= 10) {
                            // Position 0 is only a placeholder, because LOADMORE refers to no row.
                            onItemAction(0, ItemAction.LOADMORE)
                            mIsNoMoreLoading = true
                        }
                    }
                }
            }
        })
    }
}

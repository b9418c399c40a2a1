/*
 * Renders a list of follower rows, plus any non-DataItem entries as load-more rows, in a
 * RecyclerView, picking the row type per element. Each data row shows an avatar, a name (styled
 * when the person is an influencer), an optional Instagram handle and a follow or block control
 * chosen from the follow status. Taps on the request button, block icon, avatar or name pass
 * through Utils.singleClick and go to onItemSelected with a tag string ("for_request", "for_block"
 * or "for_navigation") and the adapter position, so the caller performs the action itself.
 * mContext is captured in onCreateViewHolder, so binding relies on at least one holder having been
 * created.
 */
package com.drarorex.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.follower.DataItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.setSpannable
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * The list is read in place and never changed here, so the caller must notify the adapter after
 * editing it; mCurrentUserId picks out the viewer's own row.
 */
class FollowersAdapter(
    private val mDataList: List<Any>,
    private val mActivity: Activity,
    private val onItemSelected: (item: DataItem, isFromRequestButton: String, position: Int) -> Unit,
    private val mCurrentUserId: String,
    private val mIsCurrentUser: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Overwritten with the parent's context on every holder creation; the button styling helpers
     * dereference it with !!.
     */
    private var mContext: Context? = null

    /**
     * View type codes produced by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private val DATA = 1
    private val LOADER = 2

    /**
     * Any type other than DATA falls to the load-more layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        mContext = parent.context

        if (viewType == DATA) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_following, parent, false)
            holder = ViewHolderItem(view)
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_loadmore, parent, false)
            holder = ViewHolderLoader(view)
        }

        return holder
    }

    /**
     * Only DATA rows are bound; the cast holds because getItemViewType returns DATA only for
     * DataItem elements, and loader rows need no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == DATA) {
            val viewHolderItem = holder as ViewHolderItem
            viewHolderItem.bindItems(mDataList[position] as DataItem)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Decided by the element's runtime class, so the list can mix DataItem entries with any other
     * object acting as a loader.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is DataItem) {
            DATA
        } else {
            LOADER
        }
    }

    /**
     * Listeners are attached once and read bindingAdapterPosition at tap time, so a recycled
     * holder always reports the row it currently shows.
     */
    inner class ViewHolderItem(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request).setOnClickListener {
                if (Utils.singleClick()) {
                    // A negative position means the holder is detached or its item was removed, so
                    // the tap is dropped instead of indexing the list.
                    if (bindingAdapterPosition >= 0) {
                        onItemSelected(
                            mDataList[bindingAdapterPosition] as DataItem,
                            "for_request",
                            bindingAdapterPosition,
                        )
                    }
                }
            }

            itemView.findViewById<AppCompatImageView>(R.id.layout_request_block).setOnClickListener {
                if (Utils.singleClick()) {
                    if (bindingAdapterPosition >= 0) {
                        onItemSelected(
                            mDataList[bindingAdapterPosition] as DataItem,
                            "for_block",
                            bindingAdapterPosition,
                        )
                    }
                }
            }

            // The avatar and the name both lead to moveToProfile.
            itemView.findViewById<CircleImageView>(R.id.img_poster).setOnClickListener {
                if (Utils.singleClick()) {
                    if (bindingAdapterPosition >= 0) {
                        moveToProfile(bindingAdapterPosition)
                    }
                }
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_name).setOnClickListener {
                if (Utils.singleClick()) {
                    if (bindingAdapterPosition >= 0) {
                        moveToProfile(bindingAdapterPosition)
                    }
                }
            }
        }

        /**
         * Reads the item at pos but reports bindingAdapterPosition; the listeners pass that same
         * value, so both refer to one row.
         */
        fun moveToProfile(pos: Int) {
            onItemSelected(
                mDataList[pos] as DataItem,
                "for_navigation",
                bindingAdapterPosition,
            )
        }

        /**
         * Every field read goes through the nullable item, so a null item leaves the values passed
         * to the views null.
         */
        fun bindItems(mDataItem: DataItem?) {
            // Empty string when the item has no picture; the names are also passed to
            // loadImgProfile along with it.
            var profilePic = ""

            if (mDataItem?.profilePic != null) {
                profilePic = mDataItem.profilePic
            }
            // Image loading is skipped while mContext has not been set.
            if (mContext != null) {
                itemView.findViewById<CircleImageView>(R.id.img_poster).loadImgProfile(
                    100,
                    100,
                    mContext!!.resources.getDimensionPixelSize(R.dimen._11sdp),
                    mDataItem?.firstName, mDataItem?.lastName, profilePic, mActivity,
                )
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_insta_name).text =
                mDataItem?.instaUserName

            // A null or blank handle hides the view so no empty line shows; a present one makes it
            // visible again after recycling.
            if (!mDataItem?.instaUserName.isNullOrBlank()) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_insta_name)?.makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_insta_name).text =
                    mDataItem?.instaUserName
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_insta_name)?.makeGone()
            }

            // Concatenating nullable values writes a missing part as the word "null", e.g.
            // firstName "Ana" with lastName null gives "Ana null".
            val s1 = mDataItem?.firstName + " " + mDataItem?.lastName

            // Influencer rows get the text built by setSpannable; if mContext is null the text
            // becomes null.
            if (mDataItem?.isInfluencer == Constants.InfluencerStatus.INFLUENCER.type) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_name).text =
                    mContext?.let { setSpannable(it, s1) }
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_name).text = s1
            }

            // For the viewer's own row the stored status is replaced by a fixed value before the
            // branch below.
            var status = mDataItem?.status
            if (mDataItem?.id == mCurrentUserId) {
                status = 10
            }

            when {
                // Only the request button changes here; the block icon keeps whatever visibility
                // this holder last had.
                status == Constants.FollowStatus.REQUESTED.type -> {
                    itemView.findViewById<SfuiRegularTextView>(R.id.layout_request)?.makeGone()
                }

                // Following rows swap the request button for the block icon.
                status == Constants.FollowStatus.FOLLOWING.type -> {
                    itemView.findViewById<SfuiRegularTextView>(R.id.layout_request)?.makeGone()
                    itemView.findViewById<AppCompatImageView>(R.id.layout_request_block)
                        .makeVisible()
                }

                // Not-connected and follow-back rows both show the request button styled as
                // Follow.
                status == Constants.FollowStatus.NOT_CONNECTED.type -> {
                    itemView.findViewById<SfuiRegularTextView>(R.id.layout_request).makeVisible()
                    followButton()
                }

                status == Constants.FollowStatus.FOLLOW_BACK.type -> {
                    itemView.findViewById<SfuiRegularTextView>(R.id.layout_request).makeVisible()
                    followButton()
                }

                else -> {
                    // Any other status, including a null one, hides both controls.
                    itemView.findViewById<SfuiRegularTextView>(R.id.layout_request).makeGone()
                    itemView.findViewById<AppCompatImageView>(R.id.layout_request_block)
                        .makeGone()
                }
            }
        }

        /**
         * Styles the request button as a neutral "following" label; all three helpers set the same
         * padding so the button size stays fixed.
         */
        private fun unFollowButton() {
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request)?.text =
                mContext?.getString(R.string.following)
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request)
                ?.setBackgroundResource(R.drawable.share_background_button)
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request)
                ?.setTextColor(ContextCompat.getColor(mContext!!, R.color.text_heading_description_color))
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request)
                ?.setPadding(10, 12, 10, 12)
        }

        /**
         * Same neutral styling as unFollowButton, with the requested label.
         */
        private fun requestedBtn() {
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request)?.text =
                mContext?.getString(R.string.requested)
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request)
                ?.setBackgroundResource(R.drawable.share_background_button)
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request)
                ?.setTextColor(ContextCompat.getColor(mContext!!, R.color.text_heading_description_color))
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request)
                ?.setPadding(10, 12, 10, 12)
        }

        /**
         * Highlighted style: follow background with white text.
         */
        private fun followButton() {
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request)?.text =
                mContext?.getString(R.string.follow)
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request)
                ?.setBackgroundResource(R.drawable.follow_background_button)
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request)
                ?.setTextColor(ContextCompat.getColor(mContext!!, R.color.white))
            itemView.findViewById<SfuiRegularTextView>(R.id.layout_request)
                ?.setPadding(10, 12, 10, 12)
        }
    }

    /**
     * Holds the load-more layout only; it carries no data or listeners.
     */
    inner class ViewHolderLoader(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView)
}

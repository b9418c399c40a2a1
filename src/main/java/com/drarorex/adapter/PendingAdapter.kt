/*
 * Lists pending requests, each row showing the requester's picture and name with accept and reject
 * controls, and shows a loader row for any entry that is not a PendingDataItem. The row kind comes
 * from the element's type in getItemViewType, and both onCreateViewHolder and onBindViewHolder
 * follow it. Every user action goes through the single onRequestTapped callback with the tapped
 * item and an action string: "for_navigation" from the picture or name, and "accept" or "reject"
 * from the two layouts. Items are looked up by bindingAdapterPosition when tapped rather than
 * captured at bind time.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.pendingRequest.PendingDataItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.views.SfuiRegularTextView

class PendingAdapter(
    private val mDataList: List<Any?>,
    private val mContext: Context,
    private val onRequestTapped: (PendingDataItem, String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes returned by getItemViewType; any value other than DATA gets the loader
     * layout.
     */
    private val DATA = 1
    private val LOADER = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        if (viewType == DATA) {
            val v1 = LayoutInflater.from(parent.context).inflate(R.layout.item_pending, parent, false)
            vh = ViewHolderItem(v1)
        } else {
            val v1 = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            vh = ViewHolderLoader(v1)
        }
        return vh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Checks the holder's recorded view type instead of its class; DATA holders are always
        // created as ViewHolderItem, so the cast holds.
        if (holder.itemViewType == DATA) {
            val data = mDataList[position]
            (holder as ViewHolderItem).bindItems(data as PendingDataItem)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Any element that isn't a PendingDataItem, including null, is shown as a loader row.
        return if (mDataList[position] !is PendingDataItem) LOADER else DATA
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Navigation listeners are attached once per holder, because they depend only on the
         * position read at click time.
         */
        init {
            itemView.findViewById<CircleImageView>(R.id.img_poster)
                .setOnClickListener { moveToProfile(bindingAdapterPosition) }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_name)
                .setOnClickListener { moveToProfile(bindingAdapterPosition) }
        }

        /**
         * Move to other user profile.
         */
        private fun moveToProfile(pos: Int) {
            // Ignores taps on a row that has no adapter position, such as one being removed.
            if (pos == RecyclerView.NO_POSITION) return
            onRequestTapped(mDataList[pos] as PendingDataItem, "for_navigation")
        }

        fun bindItems(mPendingDataItem: PendingDataItem?) {
            // A missing picture URL becomes an empty string for loadImgProfile.
            val sProfilePic = mPendingDataItem?.profilePic ?: ""
            itemView.findViewById<CircleImageView>(R.id.img_poster)?.let {
                val imgOwnerSize = mContext.resources.getDimensionPixelSize(R.dimen._11sdp)
                it.loadImgProfile(
                    h = 100,
                    w = 100,
                    fontSize = imgOwnerSize,
                    first = mPendingDataItem?.firstName?.trim(),
                    last = mPendingDataItem?.lastName?.trim(),
                    url = sProfilePic,
                    activity = mContext
                )
            }

            val name = "${mPendingDataItem?.firstName} ${mPendingDataItem?.lastName}"
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_name)!!.text = name

            (itemView.findViewById(R.id.layout_accept) as ConstraintLayout)
                    .setOnClickListener {
                        // The accept and reject listeners are set again on every bind, replacing
                        // the earlier ones, and each checks the position so that a tap on a row
                        // without a position does nothing.
                        if (bindingAdapterPosition != RecyclerView.NO_POSITION)
                            onRequestTapped(mDataList[bindingAdapterPosition] as PendingDataItem, "accept")
                    }
            (itemView.findViewById(R.id.layout_reject) as ConstraintLayout)
                    .setOnClickListener {
                        if (bindingAdapterPosition != RecyclerView.NO_POSITION)
                            onRequestTapped(mDataList[bindingAdapterPosition] as PendingDataItem, "reject")
                    }
        }
    }

    /**
     * Loader rows need no binding, and their layout is shown as inflated.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

}

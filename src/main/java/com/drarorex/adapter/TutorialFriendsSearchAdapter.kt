/*
 * Shows user search results in a RecyclerView: DataUserProfile entries become rows with a name, a
 * picture and an influencer tick, and any other entry becomes a load-more row. getItemViewType
 * picks the row kind, and onCreateViewHolder inflates the layout and stores the context that
 * bindItems uses for image loading. onBindViewHolder binds only DATA rows. A tap reports just the
 * adapter position, so the caller looks the item up in its own list. clearList empties that shared
 * list in place and redraws.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.data.search.DataUserProfile
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.clearGlide
import com.drarorex.utils.Constants
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiSemiBoldTextView

/**
 * The list is shared by reference with the caller, so clearList also empties the caller's list.
 */
class TutorialFriendsSearchAdapter(private val mDataList: MutableList<Any?>?,
                                   val onItemSelected: (Int) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val DATA = 1
    private val LOADER = 2
    private var mContext: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        return if (viewType == DATA) ViewHolderItem(LayoutInflater.from(parent.context).inflate(R.layout.item_tutorial_search, parent, false)
        ) else ViewHolderLoader(LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This switches on the view type instead of the holder class, and DATA always comes with a
        // ViewHolderItem from onCreateViewHolder.
        when (holder.itemViewType) {
            DATA -> {
                holder as ViewHolderItem
                holder.bindItems(mDataList?.get(position) as DataUserProfile)
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // For example, [profile, null] yields DATA then LOADER, so the null entry renders as the
        // loading row.
        return if (mDataList?.get(position) is DataUserProfile) DATA else LOADER
    }

    fun clearList() {
        // If the list is null, nothing is cleared but the full refresh still runs.
        mDataList?.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(item: DataUserProfile?) {
            // First and last name are joined with a single space.
            val title = "${item?.firstName} ${item?.lastName}"

            itemView.findViewById<SfuiSemiBoldTextView>(R.id.txt_name).text = title

            // The tick shows only when isInfluencer matches INFLUENCER.type, and the else branch
            // hides it again for recycled rows.
            if (item?.isInfluencer == Constants.InfluencerStatus.INFLUENCER.type) {
                itemView.findViewById<AppCompatImageView>(R.id.img_tick).makeVisible()
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_tick).makeGone()
            }

            itemView.findViewById<SfuiSemiBoldTextView>(R.id.txt_name).text = title

            val photoUrl = item?.profilePic
            if (photoUrl != null) {
                mContext?.let {
                    // This requests a 100 by 100 picture with the _11sdp dimension and the trimmed
                    // names.
                    itemView.findViewById<CircleImageView?>(R.id.img_poster)?.loadImgProfile(
                            100, 100, it.resources.getDimensionPixelSize(R.dimen._11sdp),
                            item?.firstName?.trim(), item?.lastName?.trim(), photoUrl, it
                    )
                }
            } else {
                // A missing URL clears any pending load and the drawable, so a reused row shows no
                // stale picture.
                itemView.findViewById<CircleImageView?>(R.id.img_poster)?.apply { clearGlide(); setImageDrawable(null) }
            }
        }

        init {
            itemView.setOnClickListener {
                // NO_POSITION occurs while the row is being removed or updates are pending, and
                // such clicks are dropped.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemSelected(bindingAdapterPosition)
            }
        }
    }

    /**
     * The loader row has no binding and displays its layout unchanged.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
}

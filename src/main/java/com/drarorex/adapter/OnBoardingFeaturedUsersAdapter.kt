/*
 * Shows onboarding suggested users from a nullable list. Each user appears as a circular profile
 * image over a blurred copy of the same picture, with the full name below. Entries that are not
 * DataItem become load-more rows. The Context is taken from the parent in onCreateViewHolder and
 * reused by bindItems for image loading and for the dimension lookup.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.TutorialInfluencer.DataItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.loadImageOnProfile
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.views.SfuiRegularTextView

class OnBoardingFeaturedUsersAdapter(
    private var mInfluencersList: List<Any?>?,
    private val onItemSelected: (position: DataItem, fromWhere: Int, type: Int) -> Unit,
    private val onNameClicked: (position: DataItem, type: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set in onCreateViewHolder. While it is null, bindItems skips image loading but still sets
     * the name.
     */
    private var mContext: Context? = null
    private val DATA = 1
    private val LOADER = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        return when (viewType) {
            DATA -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_onboarding_suggested_user, parent, false
                )
                ViewHolderItemBlock(view)
            }
            else -> {
                ViewHolderLoader(
                    LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore_map, parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolderItemBlock -> {
                // Only DataItem entries reach this holder, because getItemViewType maps every
                // other entry, null included, to LOADER.
                holder.bindItems(mInfluencersList?.get(position) as DataItem)
                holder.setIsRecyclable(true)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list shows as empty, with zero rows.
        return mInfluencersList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (mInfluencersList?.get(position) is DataItem) DATA else LOADER
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(dataItem: DataItem) {
            // Recycled holders keep their last images, so both are cleared when the new item has
            // no picture.
            if (dataItem.profilePic == null) {
                itemView.findViewById<CircleImageView>(R.id.user_image)?.setImageDrawable(null)
                itemView.findViewById<AppCompatImageView>(R.id.img_blur_people)?.setImageDrawable(null)
            }
            // Both images load from the same picture: once into the circle view, sized with 150,
            // 150 and the _16sdp dimension, and once into the blurred background view.
            dataItem.profilePic?.let { image ->
                mContext?.let {

                    itemView.findViewById<CircleImageView>(R.id.user_image)?.let { view ->
                        loadImgProfile(
                            view,
                            150,
                            150,
                            it.resources.getDimensionPixelSize(R.dimen._16sdp),
                            dataItem.firstName?.trim(),
                            dataItem.lastName?.trim(),
                            image,
                            it
                        )
                    }
                    loadImageOnProfile(
                        itemView.findViewById<AppCompatImageView>(R.id.img_blur_people),
                        image,
                        it
                    )
                }
            }
            val name = "${dataItem.firstName} ${dataItem.lastName}"
            itemView.findViewById<SfuiRegularTextView>(R.id.fb_user_name).text = name
        }

    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
}

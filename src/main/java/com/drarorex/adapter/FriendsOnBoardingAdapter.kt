/*
 * Shows each contact or tastemaker as a picture, full name and selection tick. Clicks go out as
 * positions. Each bind reads the item again, so a changed isSelected shows once that row is
 * notified.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.phoneContactFollow.ContactsOnDraroRex
import com.drarorex.data.phoneContactFollow.TasteMakersOnDrarorex
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * Onboarding tiles of contacts and tastemakers already on the app. A tap hands the position to
 * onItemClicked, which flips the item's isSelected and notifies the tile.
 */
class FriendsOnBoardingAdapter(
    private val mContext: Context,
    private val mDataList: MutableList<Any>,
    private val onItemClicked: (Int?) -> Unit
) : RecyclerView.Adapter<FriendsOnBoardingAdapter.ViewHolderItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        return ViewHolderItem(
            LayoutInflater.from(parent.context).inflate(R.layout.item_friends_on_boarding, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        // Only the two known types are bound; an entry of any other type leaves the row's views as
        // they were.
        when (val item = mDataList[position]) {
            is ContactsOnDraroRex -> holder.bindItems(item.firstName, item.lastName, item.profile_pic, item.isSelected)
            is TasteMakersOnDrarorex -> holder.bindItems(item.firstName, item.lastName, item.profile_pic, item.isSelected)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // A recycled holder reports NO_POSITION; that reaches the callback as null.
                onItemClicked(bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION })
            }
        }

        /**
         * The same binding serves both item types, which is why it takes plain values instead of
         * an item.
         */
        fun bindItems(firstName: String?, lastName: String?, profilePic: String?, isSelected: Boolean) {
            // A null picture is passed on as an empty string, and the names are passed along with
            // it.
            itemView.findViewById<CircleImageView>(R.id.img_profile).loadImgProfile(
                150,
                150,
                mContext.resources.getDimensionPixelSize(R.dimen._11sdp),
                firstName,
                lastName,
                profilePic ?: "",
                mContext
            )
            // Nulls become empty before trimming: "Ana" and null give "Ana", and two nulls give an
            // empty name.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_name).text = "${firstName ?: ""} ${lastName ?: ""}".trim()
            // Both branches set the tick because a reused row may still show the previous item's
            // state.
            if (isSelected) {
                itemView.findViewById<AppCompatImageView>(R.id.img_tick).makeVisible()
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_tick).makeGone()
            }
        }
    }
}

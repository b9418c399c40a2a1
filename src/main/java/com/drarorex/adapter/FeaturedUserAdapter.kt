/*
 * Shows user tiles from a mixed list in which each DataItem becomes a tile and any other entry
 * becomes a loading row. getItemViewType picks the row kind from the entry's type,
 * onCreateViewHolder inflates the matching layout and records the parent's context, and
 * onBindViewHolder fills tiles through bindItems. Taps on follow, ignore and the tile body go back
 * through the two callbacks with the holder's current adapter position. The list belongs to the
 * caller and is only read here.
 */
package com.drarorex.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.data.explore.DataItem
import com.drarorex.utils.SingleTon
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import kotlinx.android.synthetic.main.item_featured.view.*

class FeaturedUserAdapter(
    private val mDataList: MutableList<Any>?,
    private val onItemSelected: (dataItem: DataItem?, flag: Int, pos: Int) -> Unit,
    private val onNameClicked: (dataItem: DataItem?, pos: Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Null until the first onCreateViewHolder call; while it is null bindItems leaves the profile
    // image empty.
    private var mContext: Context? = null
    // View-type codes returned by getItemViewType and checked again in onCreateViewHolder.
    private val DATA = 1
    private val LOADER = 2

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {

            itemView.btn_follow?.setOnClickListener {
                // Runs the callback only when Utils.singleClick() returns true and the holder
                // still has a position, so a tap on a row that is being removed is dropped.
                if (Utils.singleClick() && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    // Flag 0 marks a follow tap; the ignore listener below sends 1 through the
                    // same callback.
                    onItemSelected(
                        mDataList?.get(bindingAdapterPosition) as? DataItem,
                        0,
                        bindingAdapterPosition
                    )
                }
            }

            itemView.txt_ignore?.setOnClickListener {
                if (Utils.singleClick() && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    onItemSelected(
                        mDataList?.get(bindingAdapterPosition) as? DataItem,
                        1,
                        bindingAdapterPosition
                    )
                }
            }

            itemView.layout_featured_tile?.setOnClickListener {
                if (Utils.singleClick() && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    onNameClicked(
                        mDataList?.get(bindingAdapterPosition) as? DataItem,
                        bindingAdapterPosition
                    )
                }
            }

        }

        fun bindItems(dataItem: DataItem) {
            // Cleared first so a recycled tile does not keep the previous user's picture when this
            // item has no profilePic.
            itemView.img_rating_profile.setImageDrawable(null)
            dataItem.profilePic?.let { image ->
                mContext?.let { context ->
                    itemView.img_rating_profile.loadImgProfile(
                        150, 150,
                        context.resources.getDimensionPixelSize(R.dimen._16sdp),
                        dataItem.firstName,
                        dataItem.lastName,
                        image,
                        context
                    )
                }
            }
            val name = dataItem.firstName + " " + dataItem.lastName
            itemView.txt_name.text = name
            itemView.txt_description.text = dataItem.description

            // For example, 12 recommendations, 340 followers and 5 following become "12 Recs · 340
            // Followers · 5 Following" with each number in bold.
            val htmlStr: String =
                "<b>" + dataItem.totalRecommendation + "</b> Recs · <b>" + dataItem.followers + "</b> Followers · <b>" + dataItem.following + "</b> Following"
            val summaryStr: Spanned? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(htmlStr, 0) else Html.fromHtml(htmlStr)

            // A null result from isInfluncer() counts as 0, so the badge shows only for a value
            // above zero.
            if ((dataItem.isInfluncer() ?: 0) > 0) {
                itemView.img_influencer.makeVisible()
            } else {
                itemView.img_influencer.makeGone()
            }

            itemView.txt_follow_following_txt.text = summaryStr

            dataItem.isInfluncer()
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        return if (viewType == DATA) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_featured, parent, false)
            // Each tile is the screen width divided by 1.4 and truncated; for example, 1080 px
            // gives 771 px.
            v.layoutParams?.width =
                (SingleTon.screenWidth.div(1.4))
                    .toInt()
            ViewHolderItemBlock(v)
        } else {
            val v =
                LayoutInflater.from(mContext)
                    .inflate(R.layout.list_item_loadmore_map, parent, false)
            ViewHolderLoader(v)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {
            // The cast holds because getItemViewType reports DATA only for DataItem entries, and
            // only DATA creates a ViewHolderItemBlock.
            holder.bindItems(mDataList?.get(position) as DataItem)
            holder.setIsRecyclable(true)

        }

    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Any entry that is not a DataItem gets the loader layout, which onBindViewHolder leaves
        // unbound.
        return if (mDataList?.get(position) is DataItem) DATA
        else
            LOADER
    }
}

/*
 * Shows a list of profile cards backed by a mixed list: each DataItem element becomes a card, and
 * any other element becomes a load-more row. Cards are sized from the screen width and filled with
 * the photo, name, description, counts and an influencer badge. Taps on a card or its follow
 * button go to the two constructor callbacks. Each tap looks up the item at the holder's current
 * adapter position at click time. The Context captured in onCreateViewHolder is reused later while
 * binding.
 */
package com.drarorex.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.data.explore.DataItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.SUGGESTIONPROFILELIST
import com.drarorex.utils.SingleTon
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * The follow button calls onItemSelected with (item, 0, position). A tap on the tile calls
 * onNameClicked with (item, position, FAVOURIITEPROFILE). A null list shows no rows.
 */
class FriendsFavoritesAdapter(val mDataList: MutableList<Any>?,val onItemSelected: (DataItem?, Int,Int) -> Unit,val onNameClicked: (DataItem?, Int,SUGGESTIONPROFILELIST) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the view type codes. getItemViewType maps every element that is not a DataItem to
     * LOADER.
     */
    private val DATA = 1
    private val LOADER = 2
    /**
     * Reassigned on every onCreateViewHolder call; bindItems skips the profile image while it is
     * null.
     */
    private var mContext:Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        return if (viewType == DATA) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_onboarding_drarorex_favorites, parent, false)
            val lp = view.layoutParams
            if (null != lp) {
                // The width is only set when inflation produced layout params. For example, a
                // screenWidth of 1080 gives 1080 / 1.4 = 771.4, which truncates to 771 px.
                lp.width = (SingleTon.screenWidth / 1.4).toInt()
            }
            ViewHolderItemBlock(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.list_item_loadmore_map, parent, false)
            ViewHolderLoader(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.run {
            if (holder is ViewHolderItemBlock) {
                // This cast depends on getItemViewType, which returns DATA only for DataItem
                // elements. Loader holders get no binding at all.
                holder.bindItems(mDataList?.get(position) as DataItem)
                holder.setIsRecyclable(true)
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }


    override fun getItemViewType(position: Int): Int {
        // get is never reached on a null list, because getItemCount then reports 0.
        if (mDataList?.get(position) is DataItem) {
            return DATA
        } else {
            return LOADER
        }
    }

    inner class ViewHolderLoader(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }

    inner class ViewHolderItemBlock(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            // A tap is acted on only when Utils.singleClick() returns true.
            itemView.findViewById<SfuiRegularTextView>(R.id.btn_follow)?.setOnClickListener {
                if (Utils.singleClick()) {
                    val currentPosition = bindingAdapterPosition
                    // bindingAdapterPosition is -1 (RecyclerView.NO_POSITION) while the holder is
                    // not tied to an adapter item. The >= 0 check drops those taps.
                    if (currentPosition >= 0) {
                        // The safe cast passes null if the element at that position is not a
                        // DataItem.
                        onItemSelected.invoke(
                            mDataList?.get(currentPosition) as? DataItem,
                            0,currentPosition
                        )
                    }
                }

            }
            itemView.findViewById<CardView>(R.id.layout_featured_tile)?.setOnClickListener {
                if (Utils.singleClick()) {
                    val currentPosition = bindingAdapterPosition
                    if (currentPosition >= 0) {
                        onNameClicked.invoke(
                            mDataList?.get(currentPosition) as? DataItem,
                            currentPosition,
                            SUGGESTIONPROFILELIST.FAVOURIITEPROFILE
                        )
                    }
                }
            }
        }

        public fun bindItems(dataItem: DataItem) {
            val profilePic = dataItem.profilePic
            val context = mContext
            if (null != profilePic && null != context) {
                // Loads a 150 by 150 image and passes the _11sdp dimension in pixels together with
                // the first and last names.
                itemView.findViewById<CircleImageView>(R.id.img_profile).loadImgProfile(
                    150,
                    150,
                    (context.resources.getDimensionPixelSize(R.dimen._11sdp)),
                    dataItem.firstName,
                    dataItem.lastName,
                    profilePic,
                    context
                )
            }

            var name = "${dataItem.firstName} ${dataItem.lastName}"
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).run {
                setText(name)
            }

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_description).run {
                setText(dataItem.description)
            }

            // For example, totalRecommendation 5, followers 12 and following 3 produce "<b>5</b>
            // Recs · <b>12</b> Followers · <b>3</b> Following", so only the numbers are shown in
            // bold.
            var mLocation =
                "<b>" + dataItem.totalRecommendation + "</b>" + " Recs" + " \u00B7 " + "<b>" + dataItem.followers + "</b>" + " Followers \u00B7 " + "<b>" + dataItem.following + "</b>" + " Following"
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_follow_following_txt).text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(mLocation, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(mLocation)
            }

            // A null isInfluncer() counts as 0, which hides the badge; any positive value shows
            // it.
            if ((dataItem.isInfluncer() ?: 0) > 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer).makeVisible()
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.img_influencer).makeGone()
            }

            if (dataItem.isInfluncer() == 1) {

            } else {

            }


        }


    }

}

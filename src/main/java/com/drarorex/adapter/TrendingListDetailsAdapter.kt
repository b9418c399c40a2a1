/*
 * Shows a mixed list of review items and load-more placeholders in a RecyclerView. getItemViewType
 * returns DATA for elements that are ReviewDataItem and LOADER for anything else,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only data rows. Each
 * data row gets a rated or saved badge, a title, a subtitle whose format depends on the
 * constructor's category type, the friends' rating and count, and a poster image. A tap sends the
 * item and its adapter position back through onItemSelected.
 */
package com.drarorex.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.drarorex.R
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * A null mTrendingList gives an empty list, and a null mCategoryType is read as category 0 when
 * subtitles are built.
 */
class TrendingListDetailsAdapter(
    private val mTrendingList: List<Any>?,
    private val onItemSelected: (ReviewDataItem, position: Int) -> Unit,
    private var mCategoryType: Int?
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * View type codes: getItemViewType returns them and onCreateViewHolder compares against them.
     */
    private val DATA = 1
    private val LOADER = 2

    /**
     * Set from the parent in every onCreateViewHolder call, so bindItems can use it to resolve the
     * badge strings on the holders created there.
     */
    private var mContext: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val holder: ViewHolder
        // Every view type other than DATA, not only LOADER, gets the load-more layout.
        if (viewType == DATA) {
            val root =
                LayoutInflater.from(parent.context).inflate(R.layout.item_trending_list, parent, false)
            holder = ViewHolderItemTrendingItem(root)
        } else {
            val root =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            holder = ViewHolderLoader(root)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Loader holders have nothing to bind. The cast matches getItemViewType, which returns
        // DATA only for ReviewDataItem elements.
        if (holder is ViewHolderItemTrendingItem)
            holder.bindItems(mTrendingList?.get(position) as ReviewDataItem)
    }

    override fun getItemCount(): Int {
        return mTrendingList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a list of two review items followed by any other marker object yields DATA,
        // DATA, LOADER.
        return if (mTrendingList?.get(position) is ReviewDataItem) DATA else LOADER
    }

    inner class ViewHolderItemTrendingItem(itemView: View) : ViewHolder(itemView) {
        init {
            // The item is looked up by bindingAdapterPosition at click time, not at bind time, so
            // the callback gets the holder's current position.
            itemView.setOnClickListener {
                onItemSelected(
                    mTrendingList?.get(bindingAdapterPosition) as ReviewDataItem,
                    bindingAdapterPosition
                )
            }
        }

        fun bindItems(dataItem: ReviewDataItem) {
            // A rating takes priority over a bookmark, and a null rating counts as 0. For example,
            // userRating 3 with bookMarkStatus true shows the coral "rated" badge. Rating 0 with a
            // bookmark shows the mango "saved" badge. With neither, the badge is gone and takes no
            // space.
            if ((dataItem.userRating ?: 0) > 0) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                    .setBackgroundResource(R.color.coral_red)
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text =
                    mContext?.getString(R.string.rated)
            } else {
                if (dataItem.bookMarkStatus == true) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                        .makeVisible()
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked)
                        .setBackgroundResource(R.color.mango_color)
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).text =
                        mContext?.getString(R.string.saved)
                } else {
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_rated_bookmarked).makeGone()
                }
            }

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title_friend_everyone).text =
                dataItem.title

            // The subtitle format comes from Utils.getCategory. Genre lists use joinToString's
            // default ", " separator, so a movie might read "2010 | Drama, Thriller".
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_second_title_friend_everyone).text =
                when (Utils.getCategory(mCategoryType ?: 0)) {
                    Category.MOVIE -> {
                        "${dataItem.year} | ${dataItem.genre?.joinToString()}"
                    }
                    // Podcasts add pagesDuration, with null read as 0, after converting it through
                    // Utils.minutesToHours.
                    Category.PODCAST -> {
                        "${dataItem.year} | ${dataItem.genre?.joinToString()} | ${
                            Utils.minutesToHours(dataItem.pagesDuration ?: 0)
                        }"
                    }
                    // Series show a start and end year range, with Utils.returnEmptyIfZero applied
                    // to each year and null years read as 0.
                    Category.SERIES -> {
                        "${Utils.returnEmptyIfZero(dataItem.startYear ?: 0)} - ${Utils.returnEmptyIfZero(dataItem.endYear ?: 0)} | ${
                            dataItem.genre?.joinToString()
                        }"
                    }
                    // Books show the year, passed through Utils.returnEmptyIfZero, and then the
                    // author.
                    Category.BOOK -> {
                        "${Utils.returnEmptyIfZero(dataItem.year ?: 0)} | ${dataItem.author}"
                    }
                    Category.BAR -> {
                        // A null distance leaves the subtitle empty. A positive distance puts the
                        // Utils.getDistance text between the city and the cuisines. A zero or
                        // negative distance leaves it out. A null price_tier is read as 0.
                        if (dataItem.distance != null) {
                            if (dataItem.distance?.let { it1 -> it1 > 0 } == true) {
                                "${Utils.getCity(dataItem.city)}${
                                    dataItem.distance?.let { it1 ->
                                        Utils.getDistance(
                                            it1
                                        )
                                    }
                                }${dataItem.cuisine?.joinToString()}" + " | ${Utils.getPriceTierWithSymbol(dataItem.price_tier ?: 0)}"
                            } else
                                "${Utils.getCity(dataItem.city)}${dataItem.cuisine?.joinToString()}" + " | ${Utils.getPriceTierWithSymbol(dataItem.price_tier ?: 0)}"
                        } else
                            ""

                    }
                    // Restaurants build exactly the same string as bars.
                    Category.RESTAURANT -> {
                        if (dataItem.distance != null) {
                            if (dataItem.distance?.let { it1 -> it1 > 0 } == true) {
                                "${Utils.getCity(dataItem.city)}${
                                    dataItem.distance?.let { it1 ->
                                        Utils.getDistance(
                                            it1
                                        )
                                    }
                                }${dataItem.cuisine?.joinToString()}" + " | ${Utils.getPriceTierWithSymbol(dataItem.price_tier ?: 0)}"
                            } else
                                "${Utils.getCity(dataItem.city)}${dataItem.cuisine?.joinToString()}" + " | ${Utils.getPriceTierWithSymbol(dataItem.price_tier ?: 0)}"
                        } else
                            ""
                    }
                    else -> ""
                }

            // The friends' rating and its icon appear only when the rating is above 0.0. Otherwise
            // they become invisible, which keeps their layout space, unlike the gone badge above.
            if (dataItem.friendsRating != null && dataItem.friendsRating!! > 0.0) {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.makeVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_friends)?.makeVisible()
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.text =
                    Utils.getFormattedRating(dataItem.friendsRating)
                // Logs both the raw and the formatted rating under the "ratingValue" tag each time
                // a row is bound.
                Log.i(
                    "ratingValue",
                    "fromApi==>${dataItem.friendsRating} , FormattedRating==> ${
                        Utils.getFormattedRating(
                            dataItem.friendsRating
                        )
                    }"
                )
            } else {
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_friends_rating)?.makeInvisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_friends)?.makeInvisible()
            }

            // The friend count appears as a plain number only when it is positive. Otherwise it is
            // made invisible.
            if (dataItem.countFriends != null && dataItem.countFriends!! > 0) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_all_rating)?.makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_all_rating)?.text =
                    dataItem.countFriends.toString()
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_all_rating)?.makeInvisible()
            }
            // Request the 400x400 variant of the first image
            var image: String? = ""
            // Only the first URL is used, and every literal, case-sensitive "size" in it is
            // replaced. A null or empty image list passes an empty string to the loader.
            image =
                if (dataItem.image?.isNotEmpty() == true) dataItem.image?.get(0)
                    ?.replace("size", "400x400", false) ?: "" else ""
            // The row's shimmer layout is handed to loadImageWithShimmer together with the URL.
            itemView.findViewById<AppCompatImageView>(R.id.img_poster_friend_everyone)
                ?.loadImageWithShimmer(
                    image,
                    itemView.findViewById(
                        R.id.shimmerLayout
                    )
                )
        }
    }

    /**
     * Only wraps the load-more layout. onBindViewHolder never binds anything to it.
     */
    inner class ViewHolderLoader(itemView: View) :
        ViewHolder(itemView)
}

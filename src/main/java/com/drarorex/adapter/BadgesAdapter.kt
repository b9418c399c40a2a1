/*
 * Shows a list of achievement badges in a RecyclerView and reports taps on a badge or on its info
 * icon back to the caller through two lambdas. The caller passes the list at construction or later
 * through addItems, and getItemViewType decides for each position whether a badge row or a
 * load-more row is inflated. For each badge row, bindItems picks the icon, title and count text
 * from the badge type and category, and switches the row between an unlocked and a locked look. It
 * also writes the icon resource it displays back into the item's badgeImage, so the item handed to
 * onItemSelected carries the same picture the row shows.
 */
package com.drarorex.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.badgeModel.BadgeDataItem
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImg
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import kotlinx.android.synthetic.main.layout_item_bookworm.view.*
import java.util.Locale

/**
 * Holds the list by reference. mContext may be null; then no icons are loaded and the locked-state
 * text falls back to an empty string. onInfoClicked receives a Constants.BadgeInfo type value, not
 * a position.
 */
class BadgesAdapter(
    private var mDataList: MutableList<BadgeDataItem>?,
    private val mContext: Context?,
    val onItemSelected: (BadgeDataItem?) -> Unit,
    val onInfoClicked: (Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder.
     */
    private val DATA = 1
    private val LOADER = 2
    private val NOBADGE = 3

    /**
     * Only DATA gets the badge layout; any other view type, LOADER included, inflates the
     * load-more row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            val v: View =
                LayoutInflater.from(parent.context).inflate(R.layout.layout_item_bookworm, parent, false)
            ViewHolderItemBlock(v)
        } else {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderLoader(v)
        }

    }

    /**
     * Loader holders get no binding. The position indexes straight into mDataList, so the list
     * must stay in step with getItemCount.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) holder.bindItems(mDataList?.get(position))
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created until addItems supplies one.
        return mDataList?.size ?: 0
    }

    /**
     * A non-null entry gives DATA; a null lookup result gives LOADER.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList?.get(position) is BadgeDataItem) {
            DATA
        } else {
            LOADER
        }
    }

    /**
     * Replaces the list reference rather than copying it, so later changes the caller makes to
     * mBadgesData show up on the next bind. notifyDataSetChanged rebinds every row.
     */
    fun addItems(mBadgesData: MutableList<BadgeDataItem>) {
        mDataList = mBadgesData
        notifyDataSetChanged()
    }

    /**
     * Holder for the load-more row; onBindViewHolder never binds it.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView) {}


    /**
     * Listeners are attached once per holder and read bindingAdapterPosition at click time, so a
     * recycled holder reports the item it currently shows.
     */
    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<CardView>(R.id.layout_main).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The click is dropped when the position is NO_POSITION, for example while the
                    // item is being removed. It is also dropped when Utils.singleClick() returns
                    // false.
                    if(bindingAdapterPosition != RecyclerView.NO_POSITION && Utils.singleClick()) onItemSelected(mDataList?.get(bindingAdapterPosition))
                }
            })
            itemView.findViewById<ImageView>(R.id.img_info).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // getOrNull keeps an out-of-range position from throwing. A badge type that
                    // matches none of the three branches, or a null one, produces no callback.
                    when (mDataList?.getOrNull(bindingAdapterPosition)?.badgetype) {
                        Constants.BadgeType.RECOMMENDATION.type -> {
                            // Uses the same category mapping as bindItems: any unrecognised
                            // category, or a null type, falls through to MOVIE.
                            when (mDataList?.get(bindingAdapterPosition)?.type?.let { Utils.getCategory(it) }) {
                                Category.RESTAURANT ->
                                    onInfoClicked(Constants.BadgeInfo.RESTAURANT.type)
                                Category.BAR ->
                                    onInfoClicked(Constants.BadgeInfo.BAR.type)
                                Category.SERIES ->
                                    onInfoClicked(Constants.BadgeInfo.SERIES.type)
                                Category.PODCAST ->
                                    onInfoClicked(Constants.BadgeInfo.PODCAST.type)
                                Category.BOOK ->
                                    onInfoClicked(Constants.BadgeInfo.BOOK.type)
                                else -> onInfoClicked(Constants.BadgeInfo.MOVIE.type)                            }
                        }
                        Constants.BadgeType.GLOBETROTTER.type ->
                            onInfoClicked(Constants.BadgeInfo.GLOBETROTTER.type)
                        Constants.BadgeType.CITYGUIDE.type ->
                            onInfoClicked(Constants.BadgeInfo.CITYGUIDE.type)
                    }
                }
            })
        }

        /**
         * Each branch follows the same order. It loads the coloured icon and records it in
         * badgeImage, then overwrites both with the grey icon if the count is below the unlock
         * threshold. Reversing that order would leave the coloured resource in badgeImage for a
         * locked badge. A null item or an unknown badgetype binds nothing. A null count leaves
         * tv_count, tv_disable and the enabled flag as they were.
         */
        fun bindItems(badgeDataItem: BadgeDataItem?) {

            when (badgeDataItem?.badgetype) {
                // Recommendation badges unlock at a count of 5 or more. For a restaurant, a count
                // of 7 shows "7 restaurants"; a count of 4 shows the grey icon and the
                // rate_unlock_restaurant text.
                Constants.BadgeType.RECOMMENDATION.type -> {
                    showHideTick(badgeDataItem.badgeCount, Constants.BadgesCount.RECOMMENDATION.type)
                    // The category comes from Utils.getCategory on the item's type. A null type
                    // skips getCategory and lands in the else branch as a movie badge.
                    when (badgeDataItem.type?.let { Utils.getCategory(it) }) {
                        Category.RESTAURANT -> {
                            showHideProgressBar(badgeDataItem.badgeCount, itemView.progressBar_badge)
                            mContext?.let { itemView.imageView.loadImg(R.drawable.ic_badges_restaurant, it) }
                            setData(badgeDataItem, 10)
                            badgeDataItem.badgeImage = R.drawable.ic_badges_restaurant
                            badgeDataItem.count?.let {
                                if (it >= 5) {
                                    itemVisibilityON(itemView)
                                    itemView.tv_count.text = "$it restaurants"
                                } else {
                                    itemVisiblilityOFF(itemView)
                                    itemView.tv_disable.text = mContext?.getString(R.string.rate_unlock_restaurant) ?: ""
                                    mContext?.let {
                                        itemView.imageView.loadImg(R.drawable.ic_restaurant_grey, it)
                                    }
                                    badgeDataItem.badgeImage = R.drawable.ic_restaurant_grey
                                }
                            }
                        }

                        Category.BAR -> {
                            showHideProgressBar(badgeDataItem.badgeCount, itemView.progressBar_badge)
                            mContext?.let { itemView.imageView.loadImg(R.drawable.ic_badge_bar, it) }
                            setData(badgeDataItem, 10)
                            badgeDataItem.badgeImage = R.drawable.ic_badge_bar
                            badgeDataItem.count?.let {
                                if (it >= 5) {
                                    itemVisibilityON(itemView)
                                    itemView.tv_count.text = "$it bars"
                                } else {
                                    itemVisiblilityOFF(itemView)
                                    itemView.tv_disable.text = mContext?.getString(R.string.rate_bar_unlock) ?: ""
                                    mContext?.let { itemView.imageView.loadImg(R.drawable.ic_bar_grey, it) }
                                    badgeDataItem.badgeImage = R.drawable.ic_bar_grey
                                }
                            }
                        }

                        Category.SERIES -> {
                            showHideProgressBar(badgeDataItem.badgeCount, itemView.progressBar_badge)
                            mContext?.let { itemView.imageView.loadImg(R.drawable.ic_badge_series, it) }
                            setData(badgeDataItem, 10)
                            badgeDataItem.badgeImage = R.drawable.ic_badge_series
                            badgeDataItem.count?.let {
                                if (it >= 5) {
                                    itemVisibilityON(itemView)
                                    itemView.tv_count.text = "$it TV shows"
                                } else {
                                    itemVisiblilityOFF(itemView)
                                    itemView.tv_disable.text = mContext?.getString(R.string.rate_tv_unlock) ?: ""
                                    mContext?.let {
                                        itemView.imageView.loadImg(R.drawable.ic_badges_series_grey, it)
                                    }
                                    badgeDataItem.badgeImage = R.drawable.ic_badges_series_grey
                                }
                            }
                        }
                        Category.PODCAST -> {
                            showHideProgressBar(badgeDataItem.badgeCount, itemView.progressBar_badge)
                            mContext?.let { itemView.imageView.loadImg(R.drawable.ic_badge_podcast, it) }
                            setData(badgeDataItem, 10)
                            badgeDataItem.badgeImage = R.drawable.ic_badge_podcast
                            badgeDataItem.count?.let {
                                if (it >= 5) {
                                    itemVisibilityON(itemView)
                                    itemView.tv_count.text = "$it podcasts"
                                } else {
                                    itemVisiblilityOFF(itemView)
                                    itemView.tv_disable.text = mContext?.getString(R.string.rate_podcast_unlock) ?: ""
                                    mContext?.let {
                                        itemView.imageView.loadImg(R.drawable.ic_podcast_grey_new, it)
                                    }
                                    badgeDataItem.badgeImage = R.drawable.ic_podcast_grey_new
                                }
                            }
                        }

                        // Same steps as the other categories, except that it passes 5 instead of
                        // 10 to setData.
                        Category.BOOK ->{
                            showHideProgressBar(badgeDataItem.badgeCount, itemView.progressBar_badge)
                            mContext?.let { itemView.imageView.loadImg(R.drawable.ic_bookworm, it) }
                            setData(badgeDataItem, 5)
                            badgeDataItem.badgeImage = R.drawable.ic_bookworm
                            badgeDataItem.count?.let {
                                if (it >= 5) {
                                    itemVisibilityON(itemView)
                                    itemView.tv_count.text = "$it books"
                                } else {
                                    itemVisiblilityOFF(itemView)
                                    itemView.tv_disable.text = mContext?.getString(R.string.rate_book_unlock) ?: ""
                                    mContext?.let {
                                        itemView.imageView.loadImg(R.drawable.ic_bookworm_grey, it)
                                    }
                                    badgeDataItem.badgeImage = R.drawable.ic_bookworm_grey
                                }
                            }

                        }
                        else -> {
                            showHideProgressBar(badgeDataItem.badgeCount, itemView.progressBar_badge)
                            mContext?.let { itemView.imageView.loadImg(R.drawable.ic_movie_buff, it) }
                            setData(badgeDataItem, 10)
                            badgeDataItem.badgeImage = R.drawable.ic_movie_buff
                            badgeDataItem.count?.let {
                                if (it >= 5) {
                                    itemVisibilityON(itemView)
                                    itemView.tv_count.text = "$it movies"
                                } else {
                                    itemVisiblilityOFF(itemView)
                                    itemView.tv_disable.text = mContext?.getString(R.string.rate_movie_unlock) ?: ""
                                    mContext?.let {
                                        itemView.imageView.loadImg(R.drawable.ic_movie_buff_grey, it)
                                    }
                                    badgeDataItem.badgeImage = R.drawable.ic_movie_buff_grey
                                }
                            }
                        }
                    }
                }

                // Unlocks from a count of 1 instead of 5. The text is singular only for exactly 1
                // ("1 country", but "3 countries"). A count of 0 or a negative count shows the
                // locked look.
                Constants.BadgeType.GLOBETROTTER.type -> {
                    showHideTick(badgeDataItem.badgeCount, Constants.BadgesCount.GLOBETROTTER.type)
                    mContext?.let { itemView.imageView.loadImg(R.drawable.ic_globetutor, it) }
                    setData(badgeDataItem, 10)
                    badgeDataItem.badgeImage = R.drawable.ic_globetutor
                    badgeDataItem.count?.let {
                        if (it > 0) {
                            if (it == 1) {
                                itemVisibilityON(itemView)
                                itemView.tv_count.text = "$it country"
                            } else {
                                itemVisibilityON(itemView)
                                itemView.tv_count.text = "$it countries"
                            }
                        }else{
                            itemVisiblilityOFF(itemView)
                            itemView.tv_disable.text = mContext?.getString(R.string.rate_place_unlock) ?: ""
                            mContext?.let {
                                itemView.imageView.loadImg(R.drawable.ic_globe_tutor_grey, it)
                            }
                            badgeDataItem.badgeImage = R.drawable.ic_globe_tutor_grey
                        }
                    }

                }
                // Uses the same thresholds as the globetrotter badge, with city wording and its
                // own grey icon. It shares the rate_place_unlock message with the globetrotter
                // badge.
                Constants.BadgeType.CITYGUIDE.type -> {
                    showHideTick(badgeDataItem.badgeCount, Constants.BadgesCount.CITY.type)
                    mContext?.let { itemView.imageView.loadImg(R.drawable.ic_city_guide, it) }
                    setData(badgeDataItem, 10)
                    badgeDataItem.badgeImage = R.drawable.ic_city_guide
                    badgeDataItem.count?.let {
                        if (it > 0) {
                            if (it == 1) {
                                itemVisibilityON(itemView)
                                itemView.tv_count.text = "$it city"
                            } else {
                                itemVisibilityON(itemView)
                                itemView.tv_count.text = "$it cities"
                            }
                        }else{
                            itemVisiblilityOFF(itemView)
                            itemView.tv_disable.text = mContext?.getString(R.string.rate_place_unlock) ?: ""
                            mContext?.let {
                                itemView.imageView.loadImg(R.drawable.ic_city_guide_grey, it)
                            }
                            badgeDataItem.badgeImage = R.drawable.ic_city_guide_grey
                        }
                    }
                }
            }
        }

        private fun showHideProgressBar(
            badgeCount: Int,
            dots: ProgressBar
        ) {
        }

        private fun showHideTick(count: Int?, fromTotalProgress: Int) {
            if (count != null) {
                when (count) {
                    fromTotalProgress -> {
                    }
                    else -> {
                    }
                }
            }
        }

        /**
         * Builds the "title: " label. A title containing a space keeps only its first two words
         * and lowercases the second with Locale.ROOT, so the result does not depend on the device
         * language: "Movie Buff Badge" becomes "Movie buff: ". A title without a space is used
         * whole, so "Bookworm" becomes "Bookworm: ".
         */
        private fun setData(badgeDataItem: BadgeDataItem?, fromTotalProgress: Int) {
            // The !! assertions that follow rely on this non-null check of title.
            if (badgeDataItem?.title != null && badgeDataItem.title!!.contains(" ")) {
                val mData = badgeDataItem?.title!!.split(" ")
                val firstWord: String = mData[0]
                val secondWord = mData[1].lowercase(Locale.ROOT)
                itemView.txt_title.text = TextUtils.concat(firstWord, " ", secondWord, ": ")
            } else {
                itemView.txt_title.text = TextUtils.concat(badgeDataItem?.title, ": ")
            }

        }

        /**
         * Rebuilds dotsLayout from scratch with maxDots dots in the inactive drawable, then
         * switches the first countToFillProgress dots to the active drawable. With maxDots 10 and
         * a count of 3, the row shows three active dots followed by seven inactive ones.
         * countToFillProgress must not exceed maxDots, or dots[i] throws
         * IndexOutOfBoundsException.
         */
        private fun setDots(
            dotsLayout: LinearLayout,
            countToFillProgress: Int,
            activeDotsDrawable: Int,
            inActiveDotsDrawable: Int,
            maxDots: Int
        ) {
            // Clearing first stops repeated calls on a recycled row from stacking extra dots.
            dotsLayout.removeAllViews()
            val dots = ArrayList<ImageView?>()
            for (i in 0 until maxDots) {
                // The ImageView is created from mContext, so this method expects a non-null
                // context.
                dots.add(ImageView(mContext))
                dots[i]?.setImageDrawable(mContext?.let {
                    ContextCompat.getDrawable(
                        it,
                        inActiveDotsDrawable
                    )
                })
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // setMargins takes pixels, so the 16-unit side gap is not scaled by screen
                // density.
                params.setMargins(16, 0, 16, 0)
                params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                dotsLayout.addView(dots[i], params)
                // Runs once per added dot and raises dotsLayout above its siblings in the parent's
                // drawing order.
                dotsLayout.bringToFront()
            }
            for (i in 0 until countToFillProgress) {
                dots[i]?.setImageDrawable(
                    mContext?.let {
                        ContextCompat.getDrawable(
                            it,
                            activeDotsDrawable
                        )
                    }
                )
            }
        }
    }

    /**
     * Unlocked look: the count and title are shown, the lock message is hidden, and the passed
     * root view is marked enabled.
     */
    fun itemVisibilityON(itemView: View) {
        itemView.tv_count.makeVisible()
        itemView.txt_title.makeVisible()
        itemView.tv_disable.makeGone()
        itemView.isEnabled = true
    }

    /**
     * Locked look, the reverse of itemVisibilityON: the count and title are hidden with makeGone,
     * the lock message is shown, and the root view is disabled.
     */
    fun itemVisiblilityOFF(itemView: View) {
        itemView.tv_count.makeGone()
        itemView.txt_title.makeGone()
        itemView.tv_disable.makeVisible()
        itemView.isEnabled = false
    }
}

package com.drarorex.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.ui.DiscoveryActivity
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.StringConvertingUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.getCharactersCountInTv
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SeeMoreTextViewUniversalCards
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * Adapter for the vertical trending list in the explore screen. Each row is a
 * ViewHolderTrendingNow whose taps are forwarded to DiscoveryActivity. With any other context,
 * taps do nothing.
 */
class NewExploreMSBVerticalAdapter(private val mContext: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Items indexed by adapter position. While this is null or empty, every click listener returns
     * without acting.
     */
    private var mData: MutableList<TrendingNowData?>? = null

    private var mColor: String? = null

    private inner class TrendingNowClickListener1(vh: ViewHolderTrendingNow) : View.OnClickListener {
        var viewHolderTrendingNow: ViewHolderTrendingNow? = vh

        override fun onClick(v: View) {
            mData?.let {
                if (it.isNotEmpty()) {
                    val position = viewHolderTrendingNow?.bindingAdapterPosition
                    val dataItem = position?.let { it1 -> mData?.get(it1) }
                    if (mContext is DiscoveryActivity) {
                        // Destructuring binds by the declaration order of TrendingNowData's first
                        // four properties: bookmarked, userRating, then id. Reordering those
                        // properties silently swaps the values passed here. A null item ends the
                        // click with no action.
                        val (bookmarked, userRating, _, id1) = dataItem ?: return
                        // A null id is sent as "0", and a missing category as an empty string.
                        if ((mContext as DiscoveryActivity?)?.openDetailActivityFromNewExplore((id1 ?: 0).toString(), dataItem?.apiCategories?.get(0) ?: "", position ?: 0,
                                "1",
                                bookmarked ?: false,
                                userRating ?: 0)!!) {

                        }
                    }
                }
            }
        }
    }

    private inner class TrendingNowClickListener2(vh: ViewHolderTrendingNow) : View.OnClickListener {
        var viewHolderTrendingNow: ViewHolderTrendingNow? = vh

        override fun onClick(v: View) {
            mData?.let {
                if (it.isNotEmpty()) {
                    val position = viewHolderTrendingNow?.bindingAdapterPosition
                    val item = position?.let { it1 -> mData?.get(it1) }
                    if (mContext is DiscoveryActivity) {
                        val (bookmarked, _, _, id1) = item ?: return
                        // Opens the same detail screen as the card tap. The rating comes from the
                        // item's property rather than from destructuring, so the value is the
                        // same.
                        if ((mContext as DiscoveryActivity?)?.openDetailActivityFromNewExplore((id1 ?: 0).toString(), item?.apiCategories?.get(0) ?: "", position ?: 0,
                                "1",
                                bookmarked ?: false,
                                item?.userRating ?: 0)!!) {

                        }
                    }
                }
            }
        }
    }

    private inner class TrendingNowClickListener3(vh: ViewHolderTrendingNow) : View.OnClickListener {
        var viewHolderTrendingNow: ViewHolderTrendingNow? = vh

        override fun onClick(v: View) {
            mData?.let {
                if (it.isNotEmpty()) {
                    val position = viewHolderTrendingNow?.bindingAdapterPosition
                    // The position is read when the tap happens, not when the holder is created.
                    // Listeners are attached once per holder in init, and a recycled holder can
                    // later show a different item.
                    val item = position?.let { it1 -> mData!![it1] }
                    if (mContext is DiscoveryActivity) {
                        val (_, _, _, id1) = item ?: return
                        (mContext as DiscoveryActivity?)?.openMainCardForRating(id1 ?: 0, position ?: 0, "1",
                            item?.apiCategories?.get(0) ?: "")
                    }
                }
            }
        }

    }

    private inner class TrendingNowClickListener4(vh: ViewHolderTrendingNow) : View.OnClickListener {
        var viewHolderTrendingNow: ViewHolderTrendingNow? = vh

        override fun onClick(v: View) {
            mData?.let {
                if (it.isNotEmpty()) {
                    val position = viewHolderTrendingNow?.bindingAdapterPosition
                    val item = position?.let { it1 -> mData!![it1] }
                    if (mContext is DiscoveryActivity) {
                        // The bookmark id is passed as is, even when null. The position is not
                        // defaulted, unlike the other listeners.
                        val (_, _, _, id1) = item ?: return
                        (mContext as DiscoveryActivity?)?.saveBookmarkFromNewExplore(item?.bookmarkId, id1 ?: 0, item?.apiCategories?.get(0)?:"", position)
                    }
                }
            }
        }

    }

    private inner class TrendingNowClickListener5(vh: ViewHolderTrendingNow) : View.OnClickListener {
        var viewHolderTrendingNow: ViewHolderTrendingNow? = vh

        override fun onClick(v: View) {
            mData?.let {
                if (it.isNotEmpty()) {
                    val position = viewHolderTrendingNow?.bindingAdapterPosition
                    val item = position?.let { it1 -> mData!![it1] }
                    if (mContext is DiscoveryActivity) {
                        // A null listType is sent as 0.
                        val (_, _, _, id1) = item ?: return
                        (mContext as DiscoveryActivity?)?.rejectTrending(position ?: 0, id1 ?: 0, item?.listType ?: 0)
                    }
                }
            }
        }

    }

    inner class ViewHolderTrendingNow(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter

        /**
         * Only the poster view is handed to clearGlide.
         */
        fun clearResources() {
            clearGlide(itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item))
        }

        fun bindItems(dataItem: TrendingNowData?) {
            val apiCategory = dataItem?.type ?: 0

            var category = ""
            // Movies and podcasts share the movie formatter. Any type not listed leaves the genre
            // line empty.
            category = if (apiCategory == Utils.getCategoryInteger(Category.MOVIE)
                    || apiCategory == Utils.getCategoryInteger(Category.PODCAST)
            ) {
                StringConvertingUtils.getMoviesDescription(dataItem?.genre, dataItem?.year, dataItem?.pagesDuration)
            } else if (apiCategory == Utils.getCategoryInteger(Category.SERIES)) {
                StringConvertingUtils.getTVShowsDescription(dataItem?.genre, dataItem?.startYear, dataItem?.endYear, dataItem?.pagesDuration)
            } else if (apiCategory == Utils.getCategoryInteger(Category.BOOK)) {
                StringConvertingUtils.getBooksDescription(dataItem?.bookGenre, dataItem?.year, dataItem?.author)
            } else {
                ""
            }

            ImageLoadingUtils.loadImagesOnUniversalCard(
                itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.view_background_deep_dive_item), dataItem?.image, dataItem?.type ?: 0,
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_deep_dive_item)
            )

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_item)?.let {
                it.text = dataItem?.title ?: ""
            }

            StringConvertingUtils.setDraroRexRatingOnCards(
                dataItem?.drarorexRating ?: 0.0,
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_drarorex_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.img_drarorex_deep_dive_item),
                itemView.findViewById<View>(R.id.space_view)
            )
            StringConvertingUtils.setExternalRatingOnCards(
                dataItem?.rating ?: 0.0,
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_imdb_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.img_imdb_deep_dive_item),
                dataItem?.type ?: 0, mContext
            )

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_item)?.let {
                it.text = category ?: ""
            }

            // The same view may already have been hidden by an earlier item, so the non-empty
            // branch makes it visible again.
            var description = dataItem?.description ?: ""

            if (description.isNotEmpty()) {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.let {
                    it.makeVisibleIfNot()
                }
                val descHeader = StringConvertingUtils.getDescriptionHeaderForUniversalCards(dataItem?.type ?: 0)
                // The description header is bolded in mColor. When mColor is unset, an empty
                // string is passed.
                val spannable = Utils.setSpannableBold(descHeader, mContext, mColor ?: "")
                // This is the number of characters that fit on one line of the description view.
                // For example, 40 per line gives an 80-character threshold.
                val wordCount = itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item).getCharactersCountInTv()

                // Descriptions of at least two lines' worth of characters are shortened with a "Read more" toggle
                if (description.length >= wordCount * 2) {
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.let {
                        // With 40 characters per line, a 120-character description is cut to 80
                        // and followed by the "Read more" toggle.
                        it.setTextMaxLength(wordCount * 2)
                    }
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.let {
                        it.setSeeMoreText("  Read more", "")
                    }
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSpannableContentForBold(description, spannable)
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.let {
                        it.setSeeMoreTextColor(R.color.text_heading_description_color)
                    }
                } else {
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.let {
                        // Short descriptions get the bold header and the full text, with no
                        // toggle.
                        it.text = TextUtils.concat(spannable, description)
                    }
                }

            } else {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.let {
                    it.makeGoneIfVisible()
                }
            }

            // Elvis binds tighter than ==, so a null rating counts as 0 (not rated yet). The rate
            // and save buttons are shown and the rating badge is hidden.
            if (dataItem?.userRating ?: 0 == 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.let {
                    it.makeVisibleIfNot()
                }
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.let {
                    it.makeVisibleIfNot()
                }
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.let {
                    it.makeGoneIfVisible()
                }

                // The background and the icon are both set in each branch. A recycled holder may
                // still show the other bookmark state.
                if (dataItem?.isBookmarked ?: false) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.let {
                        // With a null context, the background is cleared.
                        it.background = mContext?.let { context -> ContextCompat.getDrawable(context, R.drawable.bg_save_btn) }
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_selected)
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.let {
                        it.background = mContext?.let { context -> ContextCompat.getDrawable(context, R.drawable.bg_white_btn) }
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_unselected)
                }
            } else {
                // Only positive ratings reach this branch. A negative rating matches neither
                // branch, so visibility stays as the previous binding left it.
                if (dataItem?.userRating ?: 0 > 0) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.let {
                        it.makeGoneIfVisible()
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.let {
                        it.makeGoneIfVisible()
                    }
                    itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.let {
                        it.makeVisibleIfNot()
                    }

                    // The font is read from assets on every bind of a rated item.
                    val kpSansBold: Typeface =
                        Typeface.createFromAsset(mContext?.assets, "fonts/KPSans-Bold.otf")
                    // The avatar shows the signed-in user from NavigationManager, not anything
                    // from the item, because the badge marks the viewer's own rating. Width and
                    // height both use _86ssp.
                    ImageLoadingUtils.loadImgProfile(
                        mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        NavigationManager.userInfo?.data?.firstName ?: "",
                        NavigationManager.userInfo?.data?.lastName ?: "",
                        mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                        mContext?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                        kpSansBold,
                        NavigationManager.userInfo?.data?.profilePic ?: "",
                        itemView.findViewById<CircleImageView>(R.id.img_profile_deep_dive_item)
                    )



                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_rating_deep_dive_item)?.let {
                        // A positive rating is shown as its plain integer text, for example "4".
                        it.text = dataItem?.userRating?.toString()
                    }

                }
            }
        }

        /**
         * Each tappable area gets its own listener once per holder. The card opens detail, the
         * rating badge opens detail, the rate circle opens rating, the save circle toggles the
         * bookmark, and the cross rejects the item.
         */
        init {
            itemView.findViewById<RelativeLayout>(R.id.layout_main_deep_dive_item)?.let {
                it.setOnClickListener(TrendingNowClickListener1(this@ViewHolderTrendingNow))
            }
            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.let {
                it.setOnClickListener(TrendingNowClickListener2(this@ViewHolderTrendingNow))
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.let {
                it.setOnClickListener(TrendingNowClickListener3(this@ViewHolderTrendingNow))
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.let {
                it.setOnClickListener(TrendingNowClickListener4(this@ViewHolderTrendingNow))
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_item)?.let {
                it.setOnClickListener(TrendingNowClickListener5(this@ViewHolderTrendingNow))
            }

        }
    }

}

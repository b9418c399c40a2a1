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
import com.drarorex.R
import com.drarorex.data.newExplore.newSeasons.NewSeasonsDataItem
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Category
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
 * The context may be null, so drawables, colours and dimensions that come from it become null too.
 */
class NewExploreMSBVerticalAdapter(private val mContext: Context?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mColor: String? = null

    inner class ViewHolderNewSeasonsItems(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter
        /**
         * Click listeners are attached once per holder here, not on each bind, and each one
         * receives the holder.
         */
        init {
            itemView.findViewById<RelativeLayout>(R.id.layout_main_deep_dive_item)?.setOnClickListener(
                MainItemClickListener(
                    this
                )
            )
            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.setOnClickListener(
                UserRatingClickListener(
                    this
                )
            )
            itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.setOnClickListener(
                RateCircleClickListener(
                    this
                )
            )
            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.setOnClickListener(
                SaveCircleClickListener(
                    this
                )
            )
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_item)?.setOnClickListener(
                CardCrossClickListener(
                    this
                )
            )
        }

        /**
         * Only the poster image is cleared here; the other views keep their content until the next
         * bind.
         */
        fun clearResources() {
            itemView.apply {
                findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item).clearGlide()
            }
        }

        fun bindItems(dataItem: NewSeasonsDataItem?) {
            // A missing item or type becomes 0, and the description then depends on which category
            // matches that value.
            val type = dataItem?.type ?: 0
            // Movies and podcasts share one format from genre, year and pagesDuration. Series use
            // the start and end years, and every other type gets an empty description.
            val smallDescription = when (type) {
                Utils.getCategoryInteger(Category.MOVIE),
                Utils.getCategoryInteger(Category.PODCAST),
                -> StringConvertingUtils.getMoviesDescription(
                    dataItem?.genre,
                    dataItem?.year,
                    dataItem?.pagesDuration
                )

                Utils.getCategoryInteger(Category.SERIES) -> StringConvertingUtils.getTVShowsDescription(
                    dataItem?.genre,
                    dataItem?.startYear,
                    dataItem?.endYear,
                    dataItem?.pagesDuration
                )

                else -> ""
            }

            ImageLoadingUtils.loadImagesOnUniversalCard(
                itemView.findViewById(R.id.img_poster_deep_dive_item),
                itemView.findViewById(R.id.view_background_deep_dive_item),
                dataItem?.image,
                type,
                itemView.findViewById(R.id.shimmer_layout_deep_dive_item)
            )
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_item)?.text = dataItem?.title ?: ""

            // A missing rating is passed as 0.0, and the helper decides what the card shows for
            // it.
            val fsRating = dataItem?.drarorexRating ?: 0.0
            val text = itemView.findViewById<SfuiBoldTextView>(R.id.txt_drarorex_rating_deep_dive_item)
            val img = itemView.findViewById<AppCompatImageView>(R.id.img_drarorex_deep_dive_item)
            val space = itemView.findViewById<View>(R.id.space_view)

            /** set DraroRex Rating on the cards */
            StringConvertingUtils.setDraroRexRatingOnCards(fsRating, text, img, space)

            // A missing external rating also becomes 0.0, and the type is passed with it.
            val imdbR = dataItem?.rating ?: 0.0
            val text1 =
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_imdb_rating_deep_dive_item)
            val img1 = itemView.findViewById<AppCompatImageView>(R.id.img_imdb_deep_dive_item)
            StringConvertingUtils.setExternalRatingOnCards(imdbR, text1, img1, type, mContext)

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_item)?.text =
                smallDescription
            val description = dataItem?.description ?: ""

            if (description.isNotEmpty()) {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                    .apply {
                        makeVisibleIfNot()
                        val descriptionForUniversalCards =
                            StringConvertingUtils.getDescriptionHeaderForUniversalCards(type)
                        // When mColor is null, an empty string is passed as the colour.
                        val bold = Utils.setSpannableBold(descriptionForUniversalCards, mContext, mColor ?: "")
                        // The threshold is twice the count from getCharactersCountInTv, so a count
                        // of 40 gives 80 characters; descriptions at or above it are truncated.
                        val lines = this.getCharactersCountInTv() * 2
                        if (description.length >= lines) {
                            // Long descriptions are truncated with a "Read more" link
                            this.setTextMaxLength(lines)
                            this.setSeeMoreText("  Read more", "")
                            this.setSpannableContentForBold(description, bold)
                            this.setSeeMoreTextColor(R.color.text_heading_description_color)
                        } else {
                            // When the description is not truncated, the bold header comes first
                            // and the description follows it.
                            val contents = TextUtils.concat(bold, description)
                            this.text = contents
                        }
                    }
            } else {
                // An empty or missing description hides the view, so a recycled row does not keep
                // another item's text.
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)
                    ?.makeGoneIfVisible()
            }

            val userRating = dataItem?.userRating ?: 0
            // A missing item or a zero rating shows the rate and save buttons. A positive rating
            // shows the user's own rating instead, and a negative value leaves the visibility a
            // recycled row already had.
            if (userRating == 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)
                    ?.makeVisibleIfNot()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                    ?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)
                    ?.makeGoneIfVisible()

                val isBookMarked = dataItem?.isBookmarked ?: 0
                // Only 0 and 1 restyle the save button; any other value keeps the background and
                // icon from the previous bind of this view.
                if (isBookMarked == 0) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        ?.background =
                        mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_white_btn) }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_unselected)
                } else if (isBookMarked == 1) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        ?.background =
                        mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_save_btn) }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_selected)
                }
            } else if (userRating > 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)
                    ?.makeGoneIfVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                    ?.makeGoneIfVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)
                    ?.makeVisibleIfNot()

                // The font is read from assets on every bind that has a positive rating. A null
                // context passes null assets to createFromAsset.
                val plainTypeface: Typeface? = Typeface.createFromAsset(
                    mContext?.assets, "fonts/KPSans-Bold.otf"
                )

                // Width and height use the same dimension, so the profile image is square.
                val imgProfileWidth = mContext?.resources
                    ?.getDimensionPixelSize(R.dimen._86ssp)
                val imgProfileHeight = mContext?.resources
                    ?.getDimensionPixelSize(R.dimen._86ssp)
                // The profile image, name and colour come from the signed-in user in
                // NavigationManager, not from dataItem, since the rating shown is that user's own.
                val firstName = NavigationManager.userInfo?.data?.firstName ?: ""
                val lastName = NavigationManager.userInfo?.data?.lastName ?: ""
                val colorBG = mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) }
                val textSize = mContext?.resources
                    ?.getDimensionPixelSize(R.dimen._36sdp)
                val profile_pic = NavigationManager.userInfo?.data?.profilePic ?: ""
                ImageLoadingUtils.loadImgProfile(
                    imgProfileWidth,
                    imgProfileHeight,
                    firstName,
                    lastName,
                    colorBG,
                    textSize,
                    plainTypeface,
                    profile_pic,
                    itemView.findViewById(R.id.img_profile_deep_dive_item)
                )
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_rating_deep_dive_item)?.text =
                    userRating.toString()
            }
        }
    }
}

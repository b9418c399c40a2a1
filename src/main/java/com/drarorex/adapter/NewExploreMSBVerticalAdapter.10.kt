package com.drarorex.adapter

import android.annotation.SuppressLint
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
import com.drarorex.data.newFilters.findNow.FindNowDataItem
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
 * mContext may be null, and every step that needs a context, such as strings, drawables, colours
 * and dimensions, is skipped or passes null in that case.
 */
class NewExploreMSBVerticalAdapter(private val mContext: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mColor: String? = null

    /**
     * This holder is for one deep-dive card. Its five click targets all go to the same listener,
     * which tells them apart by view id.
     */
    inner class ViewHolderBecauseYouLikeTwoDeepDive(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            /*Main click*/
            itemView.findViewById<RelativeLayout>(R.id.layout_main_deep_dive_item)?.setOnClickListener( object : View.OnClickListener {
                // Each click passes the adapter position and the app name to the shared listener,
                // but only while mContext is non-null. The position is RecyclerView.NO_POSITION if
                // the holder is no longer bound to an item.
                override fun onClick(v: View?) {
                    when (v?.getId()) {
                        R.id.layout_main_deep_dive_item ->
                            mContext?.getString(R.string.app_name)
                            ?.let { mDivePetListener.onItemClick(v, getAdapterPosition(), it) }
                    }
                }
            })
            /*Rate click*/
            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.setOnClickListener( object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v?.getId()) {
                        R.id.layout_user_rating_deep_dive_item ->
                            mContext?.getString(R.string.app_name)
                                ?.let { mDivePetListener.onItemClick(v, getAdapterPosition(), it) }
                    }
                }
            })
            /*Rate click*/
            itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.setOnClickListener( object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v?.getId()) {
                        R.id.img_rate_circle_deep_dive_item ->
                            mContext?.getString(R.string.app_name)
                                ?.let { mDivePetListener.onItemClick(v, getAdapterPosition(), it) }
                    }
                }
            })
            /*Bookmark click*/
            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.setOnClickListener( object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v?.getId()) {
                        R.id.img_save_circle_deep_dive_item ->
                            mContext?.getString(R.string.app_name)
                                ?.let { mDivePetListener.onItemClick(v, getAdapterPosition(), it) }
                    }
                }
            })
            /*Cross click*/
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_item)?.setOnClickListener( object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v?.getId()) {
                        R.id.img_card_cross_deep_dive_item ->
                            mContext?.getString(R.string.app_name)
                                ?.let { mDivePetListener.onItemClick(v, getAdapterPosition(), it) }
                    }
                }
            })
        }

        /**
         * This drops the poster's image load through clearGlide so the next item bound here starts
         * from an empty poster.
         */
        fun clearResources() {
            val imgPoster = itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item)
            imgPoster.clearGlide()
        }

        /**
         * Every view is set on each bind so nothing carries over from a recycled item. A null
         * dataItem renders empty text and zero ratings.
         */
        @SuppressLint("SetTextI18n")
        fun bindItems(
            dataItem: FindNowDataItem?
        ) {
            /*When you try to access a field of a nullable object using ?.,
            the return value is null when that object is null.
            In other words, calling a method on an object or returning a field of the object
            ?. is evaluated only if the object is not null*/

            val type = dataItem?.type ?: 0

            // Movies and podcasts share one format built from genre, year and pages/duration.
            val subsHeader = if (type == Utils.getCategoryInteger(Category.MOVIE) || type == Utils.getCategoryInteger(Category.PODCAST)) {
                StringConvertingUtils.getMoviesDescription(
                    genre = dataItem?.genre,
                    year = dataItem?.year,
                    pagesOrDuration = dataItem?.pagesDuration
                )
            } else if (type == Utils.getCategoryInteger(Category.SERIES)) {
                // Series show a start and end year instead of a single year.
                StringConvertingUtils.getTVShowsDescription(
                    genre = dataItem?.genre,
                    startYear = dataItem?.startYear,
                    endYear = dataItem?.endYear,
                    pagesOrDuration = dataItem?.pagesDuration
                )
            } else if (type == Utils.getCategoryInteger(Category.BOOK)) {
                // Books use bookGenre rather than genre, and the author fills the description
                // slot.
                StringConvertingUtils.getBooksDescription(
                    genre = dataItem?.bookGenre,
                    year = dataItem?.year,
                    description = dataItem?.author
                )

            } else {
                ""
            }

            // The item type is passed along with the images so loading can depend on the category,
            // and the shimmer layout is handed over with them.
            ImageLoadingUtils.loadImagesOnUniversalCard(
                itemImage = itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item),
                itemBgImage = itemView.findViewById<AppCompatImageView>(R.id.view_background_deep_dive_item),
                imageList = dataItem?.image,
                type = type,
                shimmerLayout = itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_deep_dive_item)
            )


            /*Name*/
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_item)?.setText(
                dataItem?.title ?: ""
            )


            /*Friendspeire Rating*/
            StringConvertingUtils.setDraroRexRatingOnCards(
                rating = dataItem?.drarorexRating ?: 0.0,
                label = itemView.findViewById<SfuiBoldTextView>(R.id.txt_drarorex_rating_deep_dive_item),
                image = itemView.findViewById<AppCompatImageView>(R.id.img_drarorex_deep_dive_item),
                spaceView = itemView.findViewById<View>(R.id.space_view)
            )

            /*External Rating*/
            StringConvertingUtils.setExternalRatingOnCards(
                rating = dataItem?.rating ?: 0.0,
                label = itemView.findViewById<SfuiBoldTextView>(R.id.txt_imdb_rating_deep_dive_item),
                image = itemView.findViewById<AppCompatImageView>(R.id.img_imdb_deep_dive_item),
                type = type,
                mContext = mContext
            )

            /*Subs header*/
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_item)?.setText(
                subsHeader
            )

            /*Description*/
            val description = dataItem?.description ?: ""
            if (description.isNotEmpty()) {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.makeVisibleIfNot()

                // The header depends on the item's category and is drawn bold ahead of the
                // description text.
                val descriptionHeader = StringConvertingUtils.getDescriptionHeaderForUniversalCards(type.toInt())
                // A null mColor is passed on as an empty string.
                val subsText = Utils.setSpannableBold(descriptionHeader, mContext, mColor ?: "")

                val charactersCountInOneLine = itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item).
                getCharactersCountInTv()

                // Descriptions of at least two lines' worth of characters are cut to exactly two
                // lines with a "Read more" link; for example, with 40 characters per line, a
                // 95-character description is cut at 80.
                if(description.length >=  charactersCountInOneLine*2)
                {
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.
                    setTextMaxLength(charactersCountInOneLine * 2)
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.
                    setSeeMoreText("  Read more", "")
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.
                    setSpannableContentForBold(description,subsText)
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.
                    setSeeMoreTextColor(R.color.text_heading_description_color)
                }
                else{
                    // Short descriptions get the bold header placed directly before the text, with
                    // no truncation or link.
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.
                    setText(TextUtils.concat(subsText,description))
                }


            } else {
                // An empty or null description hides the view entirely rather than leaving a blank
                // line.
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.makeGoneIfVisible()
            }


            // A null or zero userRating counts as unrated, so the rate and save buttons show and
            // the rating layout hides. Every branch sets visibility explicitly because the holder
            // is reused for other items.
            if ((dataItem?.userRating ?: 0) == 0) {
                //show rate and save buttons
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.makeVisibleIfNot()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.makeVisibleIfNot()

                //hide user rating layout
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.makeGoneIfVisible()

                // A null isBookmarked is treated as not bookmarked, so bookMarkState is only ever
                // 0 or 1.
                val bookMarkState = when (dataItem?.isBookmarked) {
                    true -> 1
                    else -> 0
                }

                if (bookMarkState == 0) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.background = mContext?.let {
                        ContextCompat.getDrawable(it, R.drawable.bg_white_btn)
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_unselected)
                } else if (bookMarkState == 1) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.background = mContext?.let {
                        ContextCompat.getDrawable(it, R.drawable.bg_save_btn)
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_selected)
                }
            } else {
                //hide rate and save buttons
                when ((dataItem?.userRating ?: 0) > 0) {
                    // Only a positive rating reaches this branch. It swaps the rate and save
                    // buttons for the user's own rating and profile picture.
                    true -> {
                        itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.makeGoneIfVisible()
                        itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.makeGoneIfVisible()

                        //show user rating layout
                        itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.makeVisibleIfNot()

                        //load the user's profile image
                        val typeFont = Typeface.createFromAsset(
                            mContext?.assets,
                            "fonts/KPSans-Bold.otf"
                        )
                        // If mContext is null, imgSize is null and the profile image gets null for
                        // both width and height.
                        val imgSize = mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp)
                        // The profile details come from NavigationManager.userInfo, not from the
                        // item, so every rated card shows the same user. Missing names fall back
                        // to empty strings.
                        val userName = NavigationManager.userInfo?.data?.firstName ?: ""
                        val userLName =
                            NavigationManager.userInfo?.data?.lastName ?: ""

                        ImageLoadingUtils.loadImgProfile(
                            width = imgSize,
                            height = imgSize,
                            name = userName,
                            lName = userLName,
                            mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                            mContext?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                            typeFont,
                            profilePicUrl = NavigationManager.userInfo?.data?.profilePic
                                ?: "",
                            view = itemView.findViewById<CircleImageView>(R.id.img_profile_deep_dive_item)
                        )


                        // The positive rating is shown as its plain numeric string.
                        itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_rating_deep_dive_item)?.setText(
                            ((dataItem?.userRating?:"").toString())
                        )
                    }
                }
            }
        }
    }

}

package com.drarorex.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Category
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.StringConvertingUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.clearGlide
import com.drarorex.utils.getCharactersCountInTv
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import kotlinx.android.synthetic.main.view_explore_deep_dive_item.view.*

class NewExploreMSBVerticalAdapter(private val mContext: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mColor: String? = null

    inner class ViewHolderAllTimeGreatest(itemView: View) : RecyclerView.ViewHolder(itemView) {

        //    BIND CARD DATA
        fun bindItems(dataItem: ReviewDataItem?) {
            val foodCategory: String
            // A null item or null type is treated as type 0.
            val dataType: Int = dataItem?.type ?: 0
            // Movies and podcasts share the same genre/year/duration description format.
            if (dataType == Utils.getCategoryInteger(Category.MOVIE) || dataType == Utils.getCategoryInteger(Category.PODCAST)) {
                foodCategory = StringConvertingUtils.getMoviesDescription(dataItem?.genre, dataItem?.year, dataItem?.pagesDuration)
            } else if (dataType == Utils.getCategoryInteger(Category.SERIES)) {
                foodCategory = StringConvertingUtils.getTVShowsDescription(dataItem?.genre, dataItem?.startYear, dataItem?.endYear, dataItem?.pagesDuration)
            } else if (dataType == Utils.getCategoryInteger(Category.BOOK)) {
                foodCategory = StringConvertingUtils.getBooksDescription(dataItem?.bookGenre, dataItem?.year, dataItem?.author)
            } else foodCategory = ""

            //            SETTING DATA ON VIEW (PICS, TAGS, ETC)
            ImageLoadingUtils.loadImagesOnUniversalCard(itemView.img_poster_deep_dive_item,
                itemView.view_background_deep_dive_item,
                dataItem?.image, dataItem?.type ?: 0, itemView.shimmer_layout_deep_dive_item)
            itemView.txt_name_deep_dive_item?.text = dataItem?.title ?: ""
            // A missing rating is passed as 0.0, leaving the display decision to
            // setDraroRexRatingOnCards.
            StringConvertingUtils.setDraroRexRatingOnCards(dataItem?.drarorexRating?.toDouble()
                ?: 0.0, itemView.txt_drarorex_rating_deep_dive_item, itemView.img_drarorex_deep_dive_item, itemView.space_view)
            StringConvertingUtils.setExternalRatingOnCards(dataItem?.rating?.toDouble() ?: 0.0,
                itemView.txt_imdb_rating_deep_dive_item, itemView.img_imdb_deep_dive_item, dataItem?.type ?: 0, mContext)
            // Unmatched types get an empty string, which clears text left over from a recycled
            // item.
            itemView.txt_genre_deep_dive_item?.text = foodCategory
            val filledText: String = dataItem?.description ?: ""
            if (filledText.isNotEmpty()) {
                itemView.txt_description_deep_dive_item?.makeVisibleIfNot()
                val primaryHeaderText: String = StringConvertingUtils.getDescriptionHeaderForUniversalCards(dataItem?.type
                    ?: 0)
                // The category-specific header becomes a bold prefix placed before the description
                // text.
                val spannable = Utils.setSpannableBold(primaryHeaderText, mContext, mColor ?: "")
                // Descriptions longer than two lines of the view get a "Read more" toggle
                val maxLength = itemView.txt_description_deep_dive_item.getCharactersCountInTv() * 2
                // The check uses >=, so a description exactly at the limit is also truncated. For
                // example, a view fitting 40 characters per line gives maxLength 80, and an
                // 80-character description gets the toggle.
                if (filledText.length >= maxLength) {
                    itemView.txt_description_deep_dive_item?.setTextMaxLength(maxLength)
                    itemView.txt_description_deep_dive_item?.setSeeMoreText("  Read more", "")
                    itemView.txt_description_deep_dive_item?.setSpannableContentForBold(filledText, spannable)
                    itemView.txt_description_deep_dive_item?.setSeeMoreTextColor(R.color.text_heading_description_color)
                } else {
                    itemView.txt_description_deep_dive_item?.text = TextUtils.concat(spannable, filledText)
                }
            } else {
                // An empty description hides the view, so no bare header is shown.
                itemView.txt_description_deep_dive_item?.makeGoneIfVisible()
            }

            //  SEEING USER RATINGS STATUS
            when {
                (dataItem?.userRating ?: 0) == 0 -> {
                    itemView.img_rate_circle_deep_dive_item?.makeVisibleIfNot()
                    itemView.img_save_circle_deep_dive_item?.makeVisibleIfNot()
                    itemView.layout_user_rating_deep_dive_item?.makeGoneIfVisible()
                    // Both the background and the icon are set in each branch, so a reused holder
                    // never keeps the previous item's bookmark state.
                    if (dataItem?.bookMarkStatus == true) {
                        itemView.img_save_circle_deep_dive_item?.background = mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_save_btn) }
                        itemView.img_save_circle_deep_dive_item.setImageResource(R.drawable.ic_bookmark_selected)
                    } else {
                        itemView.img_save_circle_deep_dive_item?.background = mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_white_btn) }
                        itemView.img_save_circle_deep_dive_item.setImageResource(R.drawable.ic_bookmark_unselected)
                    }
                }
                (dataItem?.userRating ?: 0) > 0 -> {
                    itemView.img_rate_circle_deep_dive_item?.makeGoneIfVisible()
                    itemView.img_save_circle_deep_dive_item?.makeGoneIfVisible()
                    itemView.layout_user_rating_deep_dive_item?.makeVisibleIfNot()
                    // The font is loaded from assets on every bind of a rated item.
                    val typeface: Typeface? = Typeface.createFromAsset(mContext?.assets, "fonts/KPSans-Bold.otf") // prepare a typeface object from the bundled font file
                    ImageLoadingUtils.loadImgProfile(mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        NavigationManager.userInfo?.data?.firstName ?: "",
                        NavigationManager.userInfo?.data?.lastName ?: "",
                        mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                        mContext?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                        typeface, NavigationManager.userInfo?.data?.profilePic ?: "",
                        itemView.img_profile_deep_dive_item)
                    // The user rating is shown as its plain integer string.
                    itemView.txt_user_rating_deep_dive_item?.text = dataItem?.userRating?.toString()
                }
            }
        }

        /**
         * Clears the poster through Glide so a recycled holder does not show the previous image.
         */
        fun clearResources() {
            itemView.img_poster_deep_dive_item.clearGlide()
        }

        /**
         * Listeners are attached once per holder, not per bind. Each one receives the holder, so
         * the item must be resolved from its position at click time.
         */
        init {
            //            IF NULL DO NOTHING ELSE LISTENER ATTACHED
            itemView.layout_main_deep_dive_item?.setOnClickListener { onMainItemClick(this) }
            itemView.layout_user_rating_deep_dive_item?.setOnClickListener { onUserRatingClick(this) }
            itemView.img_rate_circle_deep_dive_item?.setOnClickListener { onRateCircleClick(this) }
            itemView.img_save_circle_deep_dive_item?.setOnClickListener { onSaveCircleClick(this) }
            itemView.img_card_cross_deep_dive_item?.setOnClickListener { onCardCrossClick(this) }
        }
    }
}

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
import com.drarorex.data.collection.ReviewDataItem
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
 * mContext may be null. In that case the save button backgrounds, the avatar color and the avatar
 * sizes are passed as null.
 */
class NewExploreMSBVerticalAdapter(private val mContext: Context?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mColor: String? = null

    // Binds one review item: poster, ratings, description, and the save or user rating controls.
    inner class ViewHolderSavedList(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter
        /**
         * Listeners are attached once per holder rather than on every bind, so a recycled holder
         * never gains duplicate listeners.
         */
        init {
            itemView.findViewById<RelativeLayout>(R.id.layout_main_deep_dive_item)?.setOnClickListener {
                // The position is read when the click happens, not when the item is bound, so it
                // follows later moves. It is RecyclerView.NO_POSITION (-1) if the holder is being
                // removed or a layout is pending.
                onClick(itemView, adapterPosition)
            }
            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.setOnClickListener {
                onClick(itemView, adapterPosition)
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.setOnClickListener {
                onClick(itemView, adapterPosition)
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.setOnClickListener {
                onClick(itemView, adapterPosition)
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_item)?.setOnClickListener {
                onClick(itemView, adapterPosition)
            }
        }

        fun bindItems(dataItem: ReviewDataItem?) {
            // A null item or a null type becomes 0. Any type that matches none of the listed
            // categories gets an empty genre line.
            val typeNum = dataItem?.type ?: 0
            val description: String
            description = when (typeNum) {
                // Movies and podcasts use the same description format.
                Utils.getCategoryInteger(Category.MOVIE), Utils.getCategoryInteger(Category.PODCAST) ->
                    StringConvertingUtils.getMoviesDescription(dataItem?.genre, dataItem?.year, dataItem?.pagesDuration)
                Utils.getCategoryInteger(Category.SERIES) ->
                    StringConvertingUtils.getTVShowsDescription(dataItem?.genre, dataItem?.startYear, dataItem?.endYear, dataItem?.pagesDuration)
                Utils.getCategoryInteger(Category.BOOK) ->
                    StringConvertingUtils.getBooksDescription(dataItem?.bookGenre, dataItem?.year, dataItem?.author)
                else -> {
                    ""
                }
            }
            ImageLoadingUtils.loadImagesOnUniversalCard(
                itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.view_background_deep_dive_item),
                dataItem?.image,
                dataItem?.type ?: 0,
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_deep_dive_item)

            )
            // A null title is set to an empty string, so a recycled row never keeps the previous
            // title.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_item)?.text = dataItem?.title ?: ""

            StringConvertingUtils.setDraroRexRatingOnCards(
                dataItem?.drarorexRating?.toDouble() ?: 0.0,
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_drarorex_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.img_drarorex_deep_dive_item),
                itemView.findViewById<View>(R.id.space_view)
            )
            StringConvertingUtils.setExternalRatingOnCards(
                dataItem?.rating?.toDouble() ?: 0.0,
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_imdb_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.img_imdb_deep_dive_item),
                dataItem?.type ?: 0
            , mContext)

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_item)?.text = description

            val mDescription = dataItem?.description ?: ""
            if (mDescription.isNotEmpty()) {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.makeVisibleIfNot()
                val finalDescription = StringConvertingUtils.getDescriptionHeaderForUniversalCards(dataItem?.type ?: 0)
                // A null mColor is passed as an empty string.
                val boldHeader = Utils.setSpannableBold(finalDescription, mContext, mColor ?: "")
                // Long descriptions are cut to twice getCharactersCountInTv() and get a "Read
                // more" link. For example, a count of 40 means descriptions of 80 or more
                // characters are cut at 80.
                if (mDescription.length >= (itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item).getCharactersCountInTv() * 2)) {
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setTextMaxLength(itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item).getCharactersCountInTv() * 2)
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSeeMoreText("  Read more", "")
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSpannableContentForBold(mDescription, boldHeader)
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSeeMoreTextColor(R.color.text_heading_description_color)
                } else {
                    // A shorter description is shown whole, with the bold header put in front of
                    // it.
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.text =
                        TextUtils.concat(boldHeader, mDescription)
                }
            } else {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.makeGoneIfVisible()
            }
            // A null or zero user rating shows the rate and save buttons. A positive rating shows
            // the user's rating instead. A negative rating matches neither branch, so these views
            // keep whatever state the recycled holder had before.
            if ((dataItem?.userRating ?: 0) == 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.makeVisibleIfNot()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.makeGoneIfVisible()

                // Both branches set the background and the icon, because a recycled view still has
                // the previous item's bookmark state.
                if (dataItem?.bookMarkStatus == true) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.background = mContext?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.bg_save_btn
                        )
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_selected)
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.background = mContext?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.bg_white_btn
                        )
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_unselected)
                }

            } else if ((dataItem?.userRating ?: 0) > 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.makeGoneIfVisible()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.makeGoneIfVisible()
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.makeVisibleIfNot()

                val typeface = Typeface.createFromAsset(mContext?.assets, "fonts/KPSans-Bold.otf")
                // The avatar comes from the signed-in user in NavigationManager.userInfo, not from
                // the item. A missing name or picture becomes an empty string.
                ImageLoadingUtils.loadImgProfile(
                    mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                    mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                    NavigationManager.userInfo?.data?.firstName ?: "",
                    NavigationManager.userInfo?.data?.lastName ?: "",
                    mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                    mContext?.resources?.getDimensionPixelSize(R.dimen._36sdp), typeface,
                    NavigationManager.userInfo?.data?.profilePic ?: "",
                    itemView.findViewById<CircleImageView>(R.id.img_profile_deep_dive_item)
                )
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_rating_deep_dive_item)?.text =
                    dataItem?.userRating?.toString()
            }
        }

        /**
         * Only the poster image is released here. The background and profile images are left as
         * they are.
         */
        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item).clearGlide()
        }
    }
}

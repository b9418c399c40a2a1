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
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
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

class NewExploreMSBVerticalAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    private val mContext: Context?
    private var mColor: String?

    /**
     * The type View holder for a "latest from friends" deep-dive card.
     */
    inner class ViewHolderLatestFromFriends(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter
        // Listeners are attached once per holder at creation, not on each bind; each handler gets
        // the holder itself rather than a data item.
        init {
            itemView.findViewById<RelativeLayout?>(R.id.layout_main_deep_dive_item)
                ?.setOnClickListener(
                    DeepDiveClick1(
                        this
                    )
                )
            itemView.findViewById<LinearLayout?>(R.id.layout_user_rating_deep_dive_item)
                ?.setOnClickListener(
                    DeepDiveClick2(this)
                )
            itemView.findViewById<AppCompatImageView?>(R.id.img_rate_circle_deep_dive_item)
                ?.setOnClickListener(
                    DeepDiveClick3(this)
                )
            itemView.findViewById<AppCompatImageView?>(R.id.img_save_circle_deep_dive_item)
                ?.setOnClickListener(
                    DeepDiveClick4(this)
                )
            itemView.findViewById<AppCompatImageView?>(R.id.img_card_cross_deep_dive_item)
                ?.setOnClickListener(
                    DeepDiveClick5(this)
                )
        }

        // Releases only the poster's Glide load; the background image is not cleared here.
        fun clearResources() {
            val moviePoster: AppCompatImageView =
                itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item)
            clearGlide(moviePoster)
        }

        fun bindItems(dataItem: FromFriendsData?) {
            // Hidden on every bind, so the cross button never carries over from an earlier card in
            // a recycled holder.
            itemView.findViewById<AppCompatImageView?>(R.id.img_card_cross_deep_dive_item)
                ?.makeGoneIfVisible()

            // For any type other than movie, podcast, series or book, the genre text is set to an
            // empty string, which also clears text left by an earlier card.
            var genre = ""
            (dataItem?.type ?: 0).let {

                if (it == Utils.getCategoryInteger(Category.MOVIE) || it == Utils.getCategoryInteger(Category.PODCAST))
                    genre = StringConvertingUtils.getMoviesDescription(
                        dataItem?.genre,
                        dataItem?.year, dataItem?.pagesDuration
                    )

                else if (it == Utils.getCategoryInteger(Category.SERIES))
                    genre = StringConvertingUtils.getTVShowsDescription(
                        dataItem?.genre, dataItem?.startYear,
                        dataItem?.endYear, dataItem?.pagesDuration
                    )
                else if (it == Utils.getCategoryInteger(Category.BOOK))
                    genre = StringConvertingUtils.getBooksDescription(
                        dataItem?.bookGenre, dataItem?.year, dataItem?.author,
                    )

            }


            val moviePoster: AppCompatImageView? =
                itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item)
            val backgroundImage: AppCompatImageView =
                itemView.findViewById<AppCompatImageView>(R.id.view_background_deep_dive_item)
            ImageLoadingUtils.loadImagesOnUniversalCard(
                moviePoster,
                backgroundImage,
                dataItem?.image,
                dataItem?.type ?: 0,
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_deep_dive_item)
            )


            // A null title becomes an empty string, so text from an earlier card is always
            // replaced.
            itemView.findViewById<SfuiBoldTextView?>(R.id.txt_name_deep_dive_item)?.text =
                dataItem?.title ?: ""



            // A null rating is passed as 0.0; the helper decides how a zero rating is shown.
            StringConvertingUtils.setDraroRexRatingOnCards(
                dataItem?.drarorexRating ?: 0.0,
                itemView.findViewById<SfuiBoldTextView?>(R.id.txt_drarorex_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView?>(R.id.img_drarorex_deep_dive_item),
                itemView.findViewById<View>(R.id.space_view)
            )



            // The item type is passed along so the helper can handle external ratings per
            // category; a null type becomes 0.
            StringConvertingUtils.setExternalRatingOnCards(
                dataItem?.rating ?: 0.0,
                itemView.findViewById<SfuiBoldTextView?>(R.id.txt_imdb_rating_deep_dive_item),
                itemView.findViewById<AppCompatImageView?>(R.id.img_imdb_deep_dive_item),
                dataItem?.type ?: 0, mContext
            )

            itemView.findViewById<SfuiRegularTextView?>(R.id.txt_genre_deep_dive_item)?.text =
                genre


            var descriptionData: String = dataItem?.description ?: ""
            // A null or empty description hides the view instead of showing a bare header.
            if (descriptionData.length > 0) {
                itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)
                    ?.makeVisibleIfNot()
                var descriptionHeader: String =
                    StringConvertingUtils.getDescriptionHeaderForUniversalCards(dataItem?.type ?: 0)

                // A null mColor is passed on as an empty string.
                var spannableString = Utils.setSpannableBold(descriptionHeader, mContext, mColor ?: "")


                // Descriptions of two lines or more are truncated with a "Read more" link
                var fullCharacterCount =
                    itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)!!
                        .getCharactersCountInTv()
                // Each line is taken to hold getCharactersCountInTv() characters, so the limit is
                // two lines' worth: with 40 per line, a description of 80 or more characters is
                // cut to 80 and gets the "Read more" link, while 79 is shown whole.
                fullCharacterCount = fullCharacterCount * 2
                if (descriptionData.length >= fullCharacterCount) {
                    itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)
                        ?.setTextMaxLength(fullCharacterCount)
                    itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)
                        ?.setSeeMoreText("  Read more", "")
                    itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)
                        ?.setSpannableContentForBold(descriptionData, spannableString)
                    itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)
                        ?.setSeeMoreTextColor(R.color.text_heading_description_color)


                } else {
                    // The bold header and the description are joined with no separator, so any
                    // spacing must come from the header string.
                    itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)?.text =
                        TextUtils.concat(spannableString, descriptionData)
                }
            } else {
                itemView.findViewById<SeeMoreTextViewUniversalCards?>(R.id.txt_description_deep_dive_item)
                    ?.makeGoneIfVisible()
            }
            /**for user rating deep dive card layout
             */
            if ((dataItem?.userRating ?: 0) == 0) {
                itemView.findViewById<AppCompatImageView?>(R.id.img_rate_circle_deep_dive_item)
                    ?.makeVisibleIfNot()
                itemView.findViewById<AppCompatImageView?>(R.id.img_save_circle_deep_dive_item)
                    ?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout?>(R.id.layout_user_rating_deep_dive_item)
                    ?.makeGoneIfVisible()

                // A null bookmark flag counts as not bookmarked. Both branches set the background
                // and the icon, so a recycled holder never keeps the other state.
                if (dataItem?.isBookmarked != true) {
                    itemView.findViewById<AppCompatImageView?>(R.id.img_save_circle_deep_dive_item)
                        ?.background = mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_white_btn) }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_unselected)
                } else {

                    itemView.findViewById<AppCompatImageView?>(R.id.img_save_circle_deep_dive_item)?.background =
                        mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_save_btn) }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_selected)

                }
            } else {
                if ((dataItem?.userRating ?: 0) > 0) {
                    itemView.findViewById<AppCompatImageView?>(R.id.img_rate_circle_deep_dive_item)
                        ?.makeGoneIfVisible()
                    itemView.findViewById<AppCompatImageView?>(R.id.img_save_circle_deep_dive_item)
                        ?.makeGoneIfVisible()
                    itemView.findViewById<LinearLayout?>(R.id.layout_user_rating_deep_dive_item)
                        ?.makeVisibleIfNot()


                    // The font is loaded from assets on every bind that shows a user rating.
                    val tf = Typeface.createFromAsset(mContext?.getAssets(), "fonts/KPSans-Bold.otf")

                    // The avatar is the signed-in user's own profile, with width and height both
                    // taken from the same dimension.
                    ImageLoadingUtils.loadImgProfile(
                        mContext?.getResources()?.getDimensionPixelSize(R.dimen._86ssp),
                        mContext?.getResources()?.getDimensionPixelSize(R.dimen._86ssp),
                        NavigationManager.getUserInfo()?.data?.firstName ?: "",
                        NavigationManager.getUserInfo()?.data?.lastName ?: "",
                        mContext?.let {
                            ContextCompat.getColor(
                                it,
                                R.color.colorPrimary
                            )
                        },
                        mContext?.getResources()?.getDimensionPixelSize(R.dimen._36sdp),
                        tf,
                        NavigationManager.getUserInfo()?.data?.profilePic ?: "",
                        itemView.findViewById<CircleImageView?>(R.id.img_profile_deep_dive_item)
                    )


                    itemView.findViewById<SfuiBoldTextView?>(R.id.txt_user_rating_deep_dive_item)?.text =
                        dataItem?.userRating?.toString()
                }
            }
        }
    }

}

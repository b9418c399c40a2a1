package com.drarorex.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem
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
 * The context may be null. Every resource, colour and drawable lookup below then yields null
 * instead of a value.
 */
class NewExploreMSBVerticalAdapter(private val mContext: Context?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mColor: String? = null

    inner class ViewHolderPickedForYouItems(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val adapter get() = this@NewExploreMSBVerticalAdapter

        /**
         * Listeners are attached once per holder, not on each bind, so rebinding never stacks
         * them. The nullable lookups mean a layout without one of these ids simply gets no
         * listener for it.
         */
        init {
            val layoutMain: RelativeLayout? = itemView.findViewById(R.id.layout_main_deep_dive_item)
            layoutMain?.setOnClickListener(PickedForYouClickListener1(this))
            val layoutUserRating: LinearLayout? = itemView.findViewById(R.id.layout_user_rating_deep_dive_item)

            layoutUserRating?.setOnClickListener(PickedForYouClickListener2(this))
            val btnCircleRate: AppCompatImageView? = itemView.findViewById(R.id.img_rate_circle_deep_dive_item)

            btnCircleRate?.setOnClickListener(PickedForYouClickListener3(this))
            val btnCircleSave: AppCompatImageView? = itemView.findViewById(R.id.img_save_circle_deep_dive_item)
            btnCircleSave?.setOnClickListener(PickedForYouClickListener4(this))
            val imgCrossCard: AppCompatImageView? = itemView.findViewById(R.id.img_card_cross_deep_dive_item)
            imgCrossCard?.setOnClickListener(PickedForYouClickListener5(this))
        }

        /**
         * Only the poster's Glide request is cleared here. The background image view is left as it
         * is.
         */
        fun clearResources() {
            val imgPoster: AppCompatImageView = itemView.findViewById(R.id.img_poster_deep_dive_item)
            imgPoster.clearGlide()
        }

        fun bindItems(dataItem: PickedForYouTrendingDataItem?) {
            // A missing item binds as type 0. A type matching none of the categories below leaves
            // the genre line empty.
            val type = dataItem?.type ?: 0
            var genreStr = ""
            // Movies and podcasts share the same description format.
            if (type == Utils.getCategoryInteger(Category.MOVIE) || type == Utils.getCategoryInteger(
                    Category.PODCAST
                )
            )
                genreStr = StringConvertingUtils.getMoviesDescription(
                    dataItem?.genre,
                    dataItem?.year,
                    dataItem?.pagesDuration
                )
            else if (type == Utils.getCategoryInteger(Category.SERIES)) genreStr =
                StringConvertingUtils.getTVShowsDescription(
                    dataItem?.genre,
                    dataItem?.startYear,
                    dataItem?.endYear,
                    dataItem?.pagesDuration
                )
            else if (type == Utils.getCategoryInteger(Category.BOOK)) genreStr =
                StringConvertingUtils.getBooksDescription(
                    dataItem?.bookGenre,
                    dataItem?.year,
                    dataItem?.author
                )

            val imgPoster: AppCompatImageView? = itemView.findViewById(R.id.img_poster_deep_dive_item)
            val imgBackground: AppCompatImageView = itemView.findViewById(R.id.view_background_deep_dive_item)
            val shimmerLayout: ShimmerFrameLayout? = itemView.findViewById(R.id.shimmer_layout_deep_dive_item)
            ImageLoadingUtils.loadImagesOnUniversalCard(
                imgPoster,
                imgBackground,
                dataItem?.image,
                type,
                shimmerLayout
            )
            val txtName: SfuiBoldTextView? = itemView.findViewById(R.id.txt_name_deep_dive_item)
            txtName?.text = dataItem?.title ?: ""
            // A missing rating is passed on as 0.0 rather than null.
            val drarorexRating = dataItem?.drarorexRating ?: 0.0
            val txtDrarorexRating: SfuiBoldTextView? = itemView.findViewById(R.id.txt_drarorex_rating_deep_dive_item)
            val imgDrarorexRating: AppCompatImageView? = itemView.findViewById(R.id.img_drarorex_deep_dive_item)
            val view: View? = itemView.findViewById(R.id.space_view)

            StringConvertingUtils.setDraroRexRatingOnCards(
                drarorexRating,
                txtDrarorexRating,
                imgDrarorexRating,
                view
            )
            val rating = dataItem?.rating ?: 0.0
            val txtExternalRating: SfuiBoldTextView? = itemView.findViewById(R.id.txt_imdb_rating_deep_dive_item)
            val imgExternalRating: AppCompatImageView? = itemView.findViewById(R.id.img_imdb_deep_dive_item)
            StringConvertingUtils.setExternalRatingOnCards(
                rating,
                txtExternalRating,
                imgExternalRating,
                type,
                mContext
            )
            val txtGenre: SfuiRegularTextView? = itemView.findViewById(R.id.txt_genre_deep_dive_item)
            txtGenre?.text = genreStr
            val description = dataItem?.description ?: ""
            val headerTemp: String
            val txtDescription: SeeMoreTextViewUniversalCards? = itemView.findViewById(R.id.txt_description_deep_dive_item)
            if (description.isNotEmpty()) {
                txtDescription?.makeVisibleIfNot()
                headerTemp =
                    StringConvertingUtils.getDescriptionHeaderForUniversalCards(type)
                val builderTemp: SpannableString = Utils.setSpannableBold(
                    headerTemp,
                    mContext,
                    mColor ?: ""
                )
                // The layout must contain this view whenever the description is non-empty, or the
                // !! throws. If maxlength is 40, a description of 80 or more characters is cut to
                // 80 with the toggle, and one of 79 is shown whole.
                val maxlength: Int = txtDescription!!.getCharactersCountInTv()
                // Long descriptions are cut to two lines' worth of characters with a "Read more" toggle
                if (description.length >= maxlength * 2) {
                    txtDescription?.setTextMaxLength(maxlength * 2)
                    // The two leading spaces keep the toggle label apart from the cut text.
                    txtDescription?.setSeeMoreText("  " + "Read more", "")
                    txtDescription?.setSpannableContentForBold(description, builderTemp)
                    txtDescription?.setSeeMoreTextColor(R.color.text_heading_description_color)


                } else {
                    // Short descriptions get the bold header prepended directly, with no toggle.
                    txtDescription?.text = TextUtils.concat(builderTemp, description)
                }
            } else {
                // An empty or missing description hides the view entirely, header included.
                txtDescription?.makeGoneIfVisible()
            }
            // A zero or missing user rating shows the rate and save buttons and hides the rating
            // layout. A positive rating does the reverse. A negative rating matches neither
            // branch, so these views keep whatever state the holder's previous binding left.
            val userRating = dataItem?.userRating ?: 0
            if (userRating == 0) {

                val imgCircleRate: AppCompatImageView? = itemView.findViewById(R.id.img_rate_circle_deep_dive_item)
                imgCircleRate?.makeVisibleIfNot()
                val btnCircleSave: AppCompatImageView? = itemView.findViewById(R.id.img_save_circle_deep_dive_item)
                btnCircleSave?.makeVisibleIfNot()
                val layoutRating: LinearLayout? = itemView.findViewById(R.id.layout_user_rating_deep_dive_item)
                layoutRating?.makeGoneIfVisible()
                // A missing bookmark flag counts as not saved. Each branch sets both the
                // background and the icon, so a recycled holder never mixes the two states.
                val isSaved=dataItem?.isBookmarked ?:false
                if(!isSaved){
                    btnCircleSave?.setBackground(mContext?.let { ContextCompat.getDrawable(it,R.drawable.bg_white_btn) })
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_unselected)
                }
                else if(isSaved == true){
                    btnCircleSave?.setBackground(mContext?.let { ContextCompat.getDrawable(it,R.drawable.bg_save_btn) })
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)
                        .setImageResource(R.drawable.ic_bookmark_selected)
                }


            } else if ((dataItem?.userRating ?: 0) > 0) {

                val imgCircleRate: AppCompatImageView? = itemView.findViewById(R.id.img_rate_circle_deep_dive_item)
                imgCircleRate?.makeGoneIfVisible()
                val btnCircleSave: AppCompatImageView? = itemView.findViewById(R.id.img_save_circle_deep_dive_item)
                btnCircleSave?.makeGoneIfVisible()
                val layoutRating: LinearLayout? = itemView.findViewById(R.id.layout_user_rating_deep_dive_item)
                layoutRating?.makeVisibleIfNot()
                val typeface: Typeface? =
                    Typeface.createFromAsset(mContext?.assets, "fonts/KPSans-Bold.otf")

                // Width and height use the same dimension, so the profile image area is square.
                val profileWidth: Int? = mContext?.resources?.getDimensionPixelSize(
                    R.dimen._86ssp
                )
                val profileHeight: Int? = mContext?.resources?.getDimensionPixelSize(
                    R.dimen._86ssp
                )
                // The profile image and names come from the signed-in user in NavigationManager,
                // not from the item being bound.
                val fName: String = NavigationManager.userInfo?.data?.firstName ?: ""
                val lName: String = NavigationManager.userInfo?.data?.lastName ?: ""
                val bgColor: Int? = mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) }
                val textSize: Int? = mContext?.resources?.getDimensionPixelSize(
                    R.dimen._36sdp
                )
                val profilePic: String = NavigationManager.userInfo?.data?.profilePic ?: ""

                ImageLoadingUtils.loadImgProfile(
                    profileWidth, profileHeight, fName, lName,
                    bgColor, textSize, typeface, profilePic,
                    itemView.findViewById<CircleImageView>(R.id.img_profile_deep_dive_item)
                )
                val txtUserRating: SfuiBoldTextView? = itemView.findViewById(R.id.txt_user_rating_deep_dive_item)
                // This shows the item's own user rating, which is positive in this branch.
                txtUserRating?.text = dataItem?.userRating?.toString()
            }
        }

    }

}

class PickedForYouClickListener1(val viewHolderPickedForYouItems: NewExploreMSBVerticalAdapter.ViewHolderPickedForYouItems) :
    View.OnClickListener {
    override fun onClick(view: View?) {
    }
}

class PickedForYouClickListener2(val viewHolderPickedForYouItems: NewExploreMSBVerticalAdapter.ViewHolderPickedForYouItems) : View.OnClickListener {
    override fun onClick(view: View?) {
    }

}

class PickedForYouClickListener3(val viewHolderPickedForYouItems: NewExploreMSBVerticalAdapter.ViewHolderPickedForYouItems) : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}

class PickedForYouClickListener4(val viewHolderPickedForYouItems: NewExploreMSBVerticalAdapter.ViewHolderPickedForYouItems) : View.OnClickListener {
    override fun onClick(view: View?) {
    }

}

class PickedForYouClickListener5(val viewHolderPickedForYouItems: NewExploreMSBVerticalAdapter.ViewHolderPickedForYouItems) :
    View.OnClickListener {
    override fun onClick(view: View?) {
    }

}

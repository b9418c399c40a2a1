package com.drarorex.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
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

class NewExploreMSBVerticalAdapter(mActivity: ExploreActivity, mContext: Context) :
     RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private var mList: MutableList<FindNowDataItem>? = null

    private var mActivity: ExploreActivity? = mActivity
    private val mContext: Context? = mContext
    private lateinit var itemRatingDialog: Dialog

    /**
     * This text colours the bold description header. If it is null, an empty string is passed
     * instead.
     */
    private var mColor: String? = mContext.resources.getString(R.color.text_heading_description_color)


    //  deep dive suggestions recycler items view

    inner class ViewHolderBecauseYouLikeOneDeepDive(itemView: View) :
        RecyclerView.ViewHolder(itemView) {


        // Clears the poster image loaded through Glide, so a recycled holder stops showing or
        // loading the previous item's picture.
        fun clearResources() {
            itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item).clearGlide()
        }

        init {

            // All five tappable views share one listener class. It keeps the holder and reads the
            // adapter position at click time, so the position reflects moves made after binding,
            // and it branches on the clicked view's id.
            itemView.findViewById<RelativeLayout>(R.id.layout_main_deep_dive_item)?.setOnClickListener(DeepDiveClickListener(this))

            itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.setOnClickListener(DeepDiveClickListener(this))

         itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.setOnClickListener(DeepDiveClickListener(this))

            itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.setOnClickListener(DeepDiveClickListener(this))

            itemView.findViewById<AppCompatImageView>(R.id.img_card_cross_deep_dive_item)?.setOnClickListener(DeepDiveClickListener(this))

        }

        fun bindItems(dataItem: FindNowDataItem?) {


            // A null item or null type is treated as type 0 for both the subtitle and the image
            // loading.
            val categoryType = dataItem?.type ?: 0


            // Movies and podcasts share one subtitle format. Series use start and end year, and
            // books use bookGenre and author. Any other type gets an empty subtitle.
            val subTitle = when {
                (categoryType == Utils.getCategoryInteger(Category.MOVIE) || categoryType == Utils.getCategoryInteger(
                    Category.PODCAST
                )) -> StringConvertingUtils.getMoviesDescription(
                    dataItem?.genre,
                    dataItem?.year,
                    dataItem?.pagesDuration
                )
                categoryType == Utils.getCategoryInteger(Category.SERIES) -> StringConvertingUtils.getTVShowsDescription(
                    dataItem?.genre,
                    dataItem?.startYear,
                    dataItem?.endYear,
                    dataItem?.pagesDuration
                )
                categoryType == Utils.getCategoryInteger(Category.BOOK) -> StringConvertingUtils.getBooksDescription(
                    dataItem?.bookGenre,
                    dataItem?.year,
                    dataItem?.author
                )
                else -> ""
            }

            ImageLoadingUtils.loadImagesOnUniversalCard(
                itemView.findViewById<AppCompatImageView>(R.id.img_poster_deep_dive_item),
                itemView.findViewById<AppCompatImageView>(R.id.view_background_deep_dive_item),
                dataItem?.image,
                dataItem?.type ?: 0,
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_deep_dive_item)
            )

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name_deep_dive_item)?.text = dataItem?.title ?: ""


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
                dataItem?.type ?: 0,mContext
            )

            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genre_deep_dive_item)?.text = subTitle


            val description = dataItem?.description ?: ""

            // An empty or missing description hides the view. Otherwise it is made visible again,
            // because a recycled holder may have hidden it.
            if (description.isNotEmpty()) {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.makeVisibleIfNot()
                val descriptionHeaderText = StringConvertingUtils.getDescriptionHeaderForUniversalCards(
                    dataItem?.type ?: 0)
                val header = Utils.setSpannableBold(
                    descriptionHeaderText,
                    mContext,
                    mColor ?: ""
                )
                val numberOfCharactersInTv = itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item).getCharactersCountInTv()

                // A description at least twice the count from getCharactersCountInTv is cut to
                // that length and gets a "Read more" link. For example, a count of 40 makes 80 the
                // limit, so a 120-character description is cut to 80.
                if (description.length >= numberOfCharactersInTv * 2) {
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setTextMaxLength(numberOfCharactersInTv * 2)

                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSeeMoreText(
                        "  Read more",
                        ""
                    )
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSpannableContentForBold(
                        description,
                        header
                    )
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.setSeeMoreTextColor(R.color.text_heading_description_color)

                } else {
                    // A shorter description is shown in full, with the bold header joined in front
                    // and its spans kept.
                    val result =
                        TextUtils.concat(
                            header,
                            description
                        )
                    itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.text = result
                }
            } else {
                itemView.findViewById<SeeMoreTextViewUniversalCards>(R.id.txt_description_deep_dive_item)?.makeGoneIfVisible()
            }


            // A missing rating counts as 0, meaning not rated yet. Holders are recycled, so both
            // branches set the visibility of the rate button, the save button and the rating
            // layout, rather than relying on what a previous bind left.
            if ((dataItem?.userRating ?: 0) == 0) {
                itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.makeVisibleIfNot()
                itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.makeVisibleIfNot()
                itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.makeGoneIfVisible()

                // The bookmark state sets the background and the icon together, so a reused holder
                // never mixes the saved look of one with the unsaved look of the other.
                if (dataItem?.isBookmarked ?: false) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.background =
                        mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_save_btn) }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_selected)
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.background =
                        mContext?.let { ContextCompat.getDrawable(it, R.drawable.bg_white_btn) }
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item).setImageResource(R.drawable.ic_bookmark_unselected)
                }
            } else {

                if (dataItem?.userRating ?: 0 > 0) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_rate_circle_deep_dive_item)?.makeGoneIfVisible()
                    itemView.findViewById<AppCompatImageView>(R.id.img_save_circle_deep_dive_item)?.makeGoneIfVisible()
                    itemView.findViewById<LinearLayout>(R.id.layout_user_rating_deep_dive_item)?.makeVisibleIfNot()

                    // The font is loaded from assets on every bind of a rated item.
                    val mFont =
                        Typeface.createFromAsset(mContext?.assets, "fonts/KPSans-Bold.otf")

                    // The rated-item avatar is the current user's own, taken from
                    // NavigationManager.userInfo. Missing names or picture become empty strings.
                    ImageLoadingUtils.loadImgProfile(
                        mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        mContext?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                        NavigationManager.userInfo?.data?.firstName ?: "",
                        NavigationManager.userInfo?.data?.lastName ?: "",
                        mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                        mContext?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                        mFont,
                        NavigationManager.userInfo?.data?.profilePic ?: "",
                        itemView.findViewById<CircleImageView>(R.id.img_profile_deep_dive_item)
                    )

                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_user_rating_deep_dive_item)?.text =
                        dataItem?.userRating?.toString()
                }
            }


        }
    }

    //Explore suggestions recycler items view

    inner class ViewHolderExploreOne() :
        RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.loader_explore_horizontal, null)) {


        init {
            itemView.findViewById<View>(R.id.view_layout_explore)?.setOnClickListener(ExploreClickListener(this))

        }


        fun bindItems(isbnVerticalSuggestions: IsbnVerticalSuggestions?) {
        }
    }

    //  Explore Suggestions

    inner class ExploreClickListener(private val viewHolderToDisplayDetails: ViewHolderExploreOne?) :
        View.OnClickListener {

        override fun onClick(view: View?) {
            val position: Int? = viewHolderToDisplayDetails?.adapterPosition
            position?.let { pos ->


                //dismiss previous details view if open any
                Utils.closePreviousGetDetailsView()

                when (view?.id) {

                    // This opens the clicked-item screen without any extras, unlike the deep-dive
                    // card.
                    R.id.view_layout_explore -> {


                        val intent = Intent(mActivity, ExploreClickedItemActivity::class.java)
                        mActivity?.startActivity(intent)

                        mActivity?.overridePendingTransition(
                            R.anim.anim_slide_in_right,
                            R.anim.anim_stay
                        )
                    }


                }


            }


        }
    }

    //deep dive suggestions recycler view listener
    internal inner class DeepDiveClickListener(
        private val detailsViewHolder: ViewHolderBecauseYouLikeOneDeepDive
    ) : View.OnClickListener {

        override fun onClick(view: View?) {


            val mPosition: Int? = detailsViewHolder?.adapterPosition


            mPosition?.let { position ->

                when (view?.id) {

                    R.id.layout_main_deep_dive_item -> {

                        //dismiss previous detail view
                        Utils.closePreviousGetDetailsView()

                        val intent = Intent(mActivity, ExploreClickedItemActivity::class.java)

                        // If mList is null nothing is passed and no screen opens.
                        val finalExploreList = mList?.get(position)

                        finalExploreList?.let { itemToPass->


                            intent.putExtra(ApiConstant.BUNDLE_EXPLORE_ITEM, finalExploreList)

                            intent.putExtra(
                                ApiConstant.FROM_SCREEN, ApiConstant.FS_DEEP_DIVE
                            )

                            // The position at click time travels with the item, alongside the
                            // deep-dive source marker.
                            intent.putExtra(ApiConstant.OBJECT_POSITION, position)

                            // The activity starts from the item view's context, while the slide
                            // transition is applied to mActivity.
                            detailsViewHolder.itemView.context.startActivity(intent)

                            mActivity?.overridePendingTransition(
                                R.anim.anim_slide_in_right,
                                R.anim.anim_stay
                            )

                        }

                    }

                    R.id.layout_user_rating_deep_dive_item -> {
                        // Every rating tap builds a fresh Dialog and replaces the lateinit field,
                        // so the field always holds the most recent dialog.
                        itemRatingDialog = Dialog(mContext)

                        actionOnRating(itemRatingDialog, position, view,detailsViewHolder.itemView)

                    }

                    R.id.img_rate_circle_deep_dive_item -> {

                        itemRatingDialog = Dialog(mContext)
                        actionOnRating(itemRatingDialog, position, view,detailsViewHolder.itemView)


                    }

                    R.id.img_save_circle_deep_dive_item -> {

                        val isBookmarked = mList?.get(position)?.isBookmarked  ?: false
                        val itemId = mList?.get(position)?.id
                        // The bucket id is the one whose category matches the user's selected
                        // category. It is null when no bucket matches or when bucketIds is null.
                        val categoryBucketId = mList?.get(position)?.bucketIds?.find { it?.category == mUserSelectedCategory.getCategoryInteger() }?.bucketId

                        // Without an mSearchId a save tap does nothing.
                        mList?.get(position)?.mSearchId?.let { mSearchId ->

                            if (isBookmarked)
                                mActivity?.getBookmarkedItemsOperation(
                                    mSearchId,
                                    Category.createCategoryFromString(mList?.get(position)?.type),
                                    ApiConstant.BOOKMARK_ACTION_REMOVE,null,position,itemId,categoryBucketId
                                )
                            else
                                mActivity?.getBookmarkedItemsOperation(
                                    mSearchId,
                                    Category.createCategoryFromString(mList?.get(position)?.type),
                                    ApiConstant.BOOKMARK_ACTION_ADD,null,position,itemId,categoryBucketId
                                )
                        }
                    }

                    R.id.img_card_cross_deep_dive_item -> {

                        // A dismiss uses the same operation with the dismiss action, but passes no
                        // item id or bucket id.
                        mList?.get(position)?.mSearchId?.let { mSearchId ->

                            mActivity?.getBookmarkedItemsOperation(
                                mSearchId,
                                Category.createCategoryFromString(mList?.get(position)?.type),
                                ApiConstant.BOOKMARK_ACTION_DISMISS,null,position
                            )
                        }

                    }


                }
            }


        }

    }

}

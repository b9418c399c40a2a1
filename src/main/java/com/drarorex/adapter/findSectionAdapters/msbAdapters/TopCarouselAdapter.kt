/*
 * Binds a list of feed items to cards inflated from item_viewpager_explore and forwards card taps
 * to an MSBClickHandler. Each bind turns the item's selected rule into a string and uses it to
 * pick which image views show. Most rules show a full poster, rules 6, 7 and 14 show a list image,
 * and rule 8 shows a round profile picture with the user's name. Poster loading is posted to the
 * image view and skipped for rule 8. Rule 8 images come from loadProfilePic instead, which either
 * draws initials or loads the remote picture with a blurred copy. The category given at
 * construction picks the fallback backgrounds and labels.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.forYouFeed.ForYouFeedDataItem
import com.drarorex.ui.AspectRatioImageView
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.loadCharacterOnImageRound
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * The adapter reads mDataList on every bind and click but never changes it. mCategory must equal
 * one of the four categories compared below for any category-specific text or background to apply.
 */
class TopCarouselAdapter(
    private val mContext: FragmentActivity, internal val mDataList: List<Any?>,
    val msbClickHandler: MSBClickHandler, private var mCategory: Int
) : RecyclerView.Adapter<TopCarouselAdapter.ViewHolder>() {

    /**
     * attachToRoot is false because RecyclerView attaches the returned holder's view itself. Every
     * position gets the same layout, so viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.item_viewpager_explore, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Every entry must be a non-null ForYouFeedDataItem. Any other value, null included, fails
     * this cast and throws.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(mDataList[position] as ForYouFeedDataItem)
    }

    /**
     * Reports only the last index as inserted. It therefore matches exactly one item appended at
     * the end of the list since the previous notification.
     */
    fun setListItem() {
        this.notifyItemInserted(mDataList.size - 1)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holders are recycled, and any view left untouched here keeps the previous item's state.
         * A null item gives an empty title and description and, having no rule, changes no image
         * visibility.
         */
        fun bindData(dataItem: ForYouFeedDataItem?) {
            var posterUrl = ""
            val mTextTitle: String
            var firstText: String? = dataItem?.title
            var ruleType = ""

            val image = dataItem?.image
            // Only the first image is used. A null first entry gives an empty URL, and an empty
            // URL later skips poster loading.
            if (image != null && image.size != 0) {
                posterUrl = image[0] ?: ""
            }

            // Only selectedRule drives the layout here, while the click listeners fall back to
            // itemType. For example, selectedRule 6 becomes "6", but a null rule leaves "", which
            // matches no branch below.
            if (dataItem != null && dataItem.selectedRule != null) ruleType = dataItem.selectedRule!!.toString()

            if (ruleType != "8") {

                // post queues the load on the view's message queue, so it runs after this bind
                // returns, using the URL captured in the lambda. If the view is missing from the
                // layout, the safe call skips loading entirely.
                itemView.findViewById<AspectRatioImageView>(R.id.imageView)?.post {

                    if (!TextUtils.isEmpty(posterUrl)) {
                        // The same URL is loaded into both imageView and img_list. Whichever one
                        // the rule branch below leaves visible already holds the poster.
                        ImageLoadingUtils.loadImageBigCarouselBackground(
                            itemView.findViewById(R.id.imageView),
                            posterUrl,
                            itemView.findViewById(R.id.shimmer_layout),
                            itemView.findViewById(R.id.imageView1)
                        )
                        ImageLoadingUtils.loadImageBigCarouselBackground(
                            itemView.findViewById(R.id.img_list),
                            posterUrl,
                            itemView.findViewById(R.id.shimmer_layout),
                            itemView.findViewById(R.id.imageView1)
                        )

                        // The second shimmer is hidden only when a URL exists. With an empty URL
                        // it keeps its previous visibility.
                        itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_two).makeGone()
                    }
                }
            }

            // An empty or missing description clears txt_genes.
            if (dataItem != null && dataItem.description != null && dataItem.description!!.isNotEmpty()) {
                val mTextShortDescription =
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_genes)

                mTextShortDescription.text = dataItem.description
            } else itemView.findViewById<SfuiRegularTextView>(R.id.txt_genes).text = ""

            // Each branch changes only the views it names. Views not named keep the visibility
            // from the holder's previous binding, except the tick, which only rule 8 shows.
            itemView.findViewById<AppCompatImageView>(R.id.img_tick).makeGone()
            // Example: rule "15" lands here and shows only the full poster, hiding the round
            // picture and the list image.
            if (ruleType == "1" || ruleType == "2" || ruleType == "3" || ruleType == "4" || ruleType == "5" || ruleType == "15" || ruleType == "16" || ruleType == "17") {
                itemView.findViewById<CircleImageView>(R.id.img_poster).makeGone()
                itemView.findViewById<AppCompatImageView>(R.id.img_list).makeGone()
                itemView.findViewById<AspectRatioImageView>(R.id.imageView).makeVisible()
            } else if (ruleType == "6" || ruleType == "7" || ruleType == "14") {
                itemView.findViewById<CircleImageView>(R.id.img_poster).makeGone()
                itemView.findViewById<AspectRatioImageView>(R.id.imageView).makeGone()
                itemView.findViewById<AppCompatImageView>(R.id.img_list).makeVisible()
                itemView.findViewById<AspectRatioImageView>(R.id.imageView).scaleType =
                    ImageView.ScaleType.CENTER_CROP
            } else {
                // Rule 8 shows a user's profile picture and name instead of a poster
                if (dataItem != null && ruleType == "8") {
                    itemView.findViewById<AppCompatImageView>(R.id.img_list).makeGone()
                    itemView.findViewById<CircleImageView>(R.id.img_poster).makeVisible()
                    itemView.findViewById<AspectRatioImageView>(R.id.imageView).makeVisible()

                    // A missing name part is shown as empty, as for the initials below.
                    firstText = (dataItem.firstName ?: "") + " " + (dataItem.lastName ?: "")

                    val userProfilePic = dataItem.profilePic ?: ""
                    val userFname = dataItem.firstName ?: ""
                    val userLname = dataItem.lastName ?: ""
                    loadProfilePic(
                        userProfilePic,
                        userFname,
                        userLname,
                        itemView.findViewById<CircleImageView>(R.id.img_poster),
                        mContext,
                        itemView.findViewById<AppCompatImageView>(R.id.imageView),
                        itemView.findViewById<AppCompatImageView>(R.id.imageView1)
                    )

                    val isInfluencer = dataItem.isInfluncer
                    // Only an explicit 0 hides the tick. A null value shows it, the same as any
                    // non-zero value.
                    if (isInfluencer == null || isInfluencer != 0) {
                        itemView.findViewById<AppCompatImageView>(R.id.img_tick).makeVisible()
                    } else {
                        itemView.findViewById<AppCompatImageView>(R.id.img_tick).makeGone()
                    }
                }
            }

            // The title falls back to "" rather than null, so a recycled holder never keeps an
            // older item's title.
            if (dataItem != null) {
                if (dataItem.ruleTitle != null) {
                    mTextTitle = dataItem.ruleTitle!!
                } else {
                    mTextTitle = ""
                }
            } else {

                mTextTitle = ""
            }

            // The purple-blue tint is applied again on every bind, whatever the rule.
            itemView.findViewById<com.drarorex.utils.views.SfuiRegularTextView>(R.id.txt_featured).setBackgroundTintList(
                ContextCompat.getColorStateList(
                    mContext,
                    R.color.purple_blue
                )
            )

            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = mTextTitle

            // txt_featured shows the item's title, or the user's full name for rule 8. Unlike
            // txt_title, it can be set to null when the title is missing.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_featured).text = firstText
        }

        /**
         * Listeners are attached once per holder and look up the item at click time through
         * bindingAdapterPosition, so they follow whatever item the holder is currently bound to.
         * Each view is checked for null first, so a layout without it gets no listener.
         */
        init {
            if(itemView.findViewById<FrameLayout>(R.id.frame_image_movie) != null) {
                itemView.findViewById<FrameLayout>(R.id.frame_image_movie)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // bindingAdapterPosition is NO_POSITION (-1) while an update is
                            // pending. This range check drops such taps, as well as taps on
                            // positions past the end of the list.
                            if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                                val dataModel =
                                    mDataList[bindingAdapterPosition] as ForYouFeedDataItem
                                // A big-carousel card has no rule: its item type picks the screen.
                                val ruleType = dataModel.selectedRule ?: dataModel.itemType
                                if (ruleType != null) {
                                    // Only rule 6 passes true as the third argument. A null type
                                    // is still forwarded, with false.
                                    if (ruleType == 6) {
                                        msbClickHandler.onTopCarouselClick(
                                            bindingAdapterPosition,
                                            ruleType,
                                            true
                                        )
                                    } else {
                                        msbClickHandler.onTopCarouselClick(
                                            bindingAdapterPosition,
                                            ruleType,
                                            false
                                        )
                                    }
                                } else {
                                    msbClickHandler.onTopCarouselClick(
                                        bindingAdapterPosition,
                                        ruleType,
                                        false
                                    )
                                }
                            }
                        }
                    })
            }

            if(itemView.findViewById<SfuiRegularTextView>(R.id.txt_genes) != null) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_genes)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                                val dataModel =
                                    mDataList[bindingAdapterPosition] as ForYouFeedDataItem
                                // Taps on the description always pass false, even for rule 6.
                                val ruleType = dataModel.selectedRule ?: dataModel.itemType
                                msbClickHandler.onTopCarouselClick(
                                    bindingAdapterPosition,
                                    ruleType,
                                    false
                                )
                            }
                        }
                    })
            }
        }
    }

    /**
     * Prefixes the category's recommendation label with lang and a space. A category outside the
     * four leaves the text unchanged.
     */
    private fun setCategory(mTextView: TextView, lang: String) {
        if (mCategory == Utils.getCategoryInteger(Category.MOVIE)) {
            mTextView.text =
                TextUtils.concat(lang, " ", mContext.getString(R.string.movie_rec))
        } else if (mCategory == Utils.getCategoryInteger(Category.BOOK)) {
            mTextView.text =
                TextUtils.concat(lang, " ", mContext.getString(R.string.books_rec))
        } else if (mCategory == Utils.getCategoryInteger(Category.PODCAST)) {
            mTextView.text =
                TextUtils.concat(lang, " ", mContext.getString(R.string.pod_rec))
        } else if (mCategory == Utils.getCategoryInteger(Category.SERIES)) {
            mTextView.text =
                TextUtils.concat(lang, " ", mContext.getString(R.string.tvShows_rec))
        }
    }

    /**
     * Fills the round picture and its backdrop for a rule 8 card. With no URL it draws the user's
     * initials and uses a category background; otherwise it loads the picture plus a blurred copy.
     * imageView2 is made visible in both cases. When called from bindData, activity and mContext
     * are the same object.
     */
    private fun loadProfilePic(
        url: String,
        firstName: String,
        lastName: String,
        imgPoster: ImageView,
        activity: Activity,
        imageView3: AppCompatImageView,
        imageView2: AppCompatImageView
    ) {
        if (url.isNullOrEmpty()) {
            if (imageView2 != null) {
                imageView2.makeVisible()
            }

            // Both width and height come from the same 86ssp dimension, so the drawn initials
            // image is square.
            val type = Typeface.createFromAsset(activity.assets, "fonts/KPSans-Bold.otf")
            val mWidth = activity.resources.getDimensionPixelSize(R.dimen._86ssp)
            val mHeight = activity.resources.getDimensionPixelSize(R.dimen._86ssp)
            val backgroundColorId: Int =
                ContextCompat.getColor(activity, R.color.colorPrimary)
            var textColorId: Int =
                ContextCompat.getColor(activity, R.color.white)
            val fontSize = activity.resources.getDimensionPixelSize(R.dimen._36sdp)

            loadCharacterOnImageRound(
                imgPoster,
                mWidth,
                mHeight,
                firstName,
                lastName,
                backgroundColorId,
                textColorId,
                fontSize,
                type,
                activity
            )

            // With a category outside the four, imageView3 keeps whatever drawable it already had.
            if (mCategory == Utils.getCategoryInteger(Category.MOVIE)) {
                imageView3.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.movies_bgcrousel_background))
            } else if (mCategory == Utils.getCategoryInteger(Category.BOOK)) {
                imageView3.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.books_background))
            } else if (mCategory == Utils.getCategoryInteger(Category.PODCAST)) {
                imageView3.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.podcasts_bgcrousel_background))
            } else if (mCategory == Utils.getCategoryInteger(Category.SERIES)) {
                imageView3.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.tv_bg_crosel))
            }
        } else {
            if (imageView2 != null) {
                imageView2.makeVisible()
            }

            // Clearing first removes drawn initials or an earlier picture left on a recycled
            // holder before the new picture arrives.
            imgPoster.setImageResource(0)
            val type1 =
                Typeface.createFromAsset(mContext.assets, "fonts/KPSans-Bold.otf")
            val mWidth: Int = mContext.resources.getDimensionPixelSize(R.dimen._86ssp)
            val mHeight: Int = mContext.resources.getDimensionPixelSize(R.dimen._86ssp)
            val backgroundColorId: Int =
                ContextCompat.getColor(mContext, R.color.colorPrimary)

            val fontSize =
                mContext.resources.getDimensionPixelSize(R.dimen._36sdp)
            // The URL goes in along with the same size, background color, font size and typeface
            // that the initials path uses.
            ImageLoadingUtils.loadImgProfile(
                mWidth,
                mHeight,
                firstName,
                lastName,
                backgroundColorId,
                fontSize,
                type1,
                url,
                imgPoster
            )

            // The blurred copy goes into imageView3, the same view that gets a category background
            // when there is no URL.
            ImageLoadingUtils.loadBlurryImageOnProfile(url, imageView3)
        }
    }
}

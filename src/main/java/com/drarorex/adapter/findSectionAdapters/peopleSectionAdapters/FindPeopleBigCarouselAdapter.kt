/*
 * Shows a carousel of people cards, where each PeopleBigCarouselDataItem in the list becomes a
 * card with a background image, profile picture, name, a headline and a count line, and any other
 * or null element becomes an invite-friends card. getItemViewType picks the view type from the
 * runtime class of the element at each position, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills only the data cards. Both holders set their click listeners once, in
 * init, and read the shared mDataList when clicked. Card clicks go to FindPeopleClickHandler with
 * the item and its position, and invite clicks go to it only from position 0.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.callback.FindPeopleClickHandler
import com.drarorex.data.newExplore.peopleSection.peopleSectionBigCarousel.PeopleBigCarouselDataItem
import com.drarorex.ui.AspectRatioImageView
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class FindPeopleBigCarouselAdapter(
    private val mContext: FragmentActivity,
    internal val mDataList: MutableList<Any>?,
    val mFindPeopleClickHandler: FindPeopleClickHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // View types
    private val DATA = 1
    /**
     * getItemViewType returns these values and both onCreateViewHolder and onBindViewHolder match
     * on them, so they must stay distinct.
     */
    private val EMPTY_LIST = 2

    /**
     * DATA inflates item_viewpager_explore. Any other view type, including unknown ones, falls
     * through to the invite-friends layout, so every request still gets a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            DATA -> {
                val v1 =
                    inflater.inflate(R.layout.item_viewpager_explore, parent, false)
                viewHolder = ViewHolderPeopleBigCarousel(v1)
            }
            EMPTY_LIST -> {
                val v2 =
                    inflater.inflate(
                        R.layout.item_find_people_invite_friends_layout,
                        parent,
                        false
                    )
                viewHolder = ViewHolderPeopleEmptyCarousel(v2)
            }
            else -> {
                val v2 =
                    inflater.inflate(
                        R.layout.item_find_people_invite_friends_layout,
                        parent,
                        false
                    )
                viewHolder = ViewHolderPeopleEmptyCarousel(v2)
            }
        }
        return viewHolder
    }

    /**
     * The cast to PeopleBigCarouselDataItem holds because getItemViewType returned DATA only when
     * the element at this position is of that class. EMPTY_LIST holders need no binding, because
     * their listener was already set in init.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            DATA -> {
                val viewHolderPeopleBigCarousel = holder as ViewHolderPeopleBigCarousel
                viewHolderPeopleBigCarousel.bindItems(mDataList?.get(position) as PeopleBigCarouselDataItem)
            }
            EMPTY_LIST -> {
                val viewHolderPeopleEmptyCarousel =
                    holder as ViewHolderPeopleEmptyCarousel
            }
        }
    }


    /**
     * The view type is chosen by element class. For example, the list [item, null, "x"] yields
     * DATA, EMPTY_LIST, EMPTY_LIST. The null check changes nothing, because every non-data element
     * maps to EMPTY_LIST.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mDataList?.get(position) is PeopleBigCarouselDataItem -> DATA
            mDataList?.get(position) == null -> EMPTY_LIST
            else -> EMPTY_LIST
        }
    }

    override fun getItemCount(): Int {

        // A null list reports zero items, so RecyclerView never asks this adapter for view types
        // or binds, and the force-free get calls above are not reached.
        return mDataList?.size ?: 0
    }

    inner class ViewHolderPeopleBigCarousel(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            // The listener is set once per holder and reads bindingAdapterPosition at click time,
            // so a recycled holder reports the item it currently shows.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // bindingAdapterPosition is -1 while the holder has no adapter position, for
                    // example just after removal. The range check drops such clicks, as well as
                    // positions past a list that has shrunk. The cast still assumes the element
                    // there is a data item.
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                            ?: 0)
                    )
                        mFindPeopleClickHandler.onBigCarouselClick(
                            mDataList?.get(bindingAdapterPosition) as PeopleBigCarouselDataItem,
                            bindingAdapterPosition
                        )
                }
            })
        }

        /**
         * The headline and count texts start blank and are filled according to itemType, so
         * itemType values outside 1 to 6, or a null item, leave both texts empty. Every type
         * except 4 loads the blurred profile picture over movies_background, while type 4 loads it
         * later with a category-specific background.
         */
        fun bindItems(dataItem: PeopleBigCarouselDataItem?) {
            val profilePic = dataItem?.profilePic ?: ""
            var feautedString = ""
            var generString = ""
            val contUserCount: String
            var imageResourceBg = 0
            if (dataItem?.itemType != 4) {
                ImageLoadingUtils.loadBlurryImageBigCarouselBackground(
                    itemView.findViewById<AspectRatioImageView>(R.id.imageView),
                    profilePic,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout),
                    itemView.findViewById<AppCompatImageView>(R.id.imageView1),
                    R.drawable.movies_background
                )
            }
            // The font is read from the asset file on every bind and passed to loadImgProfile
            // together with the names, the primary colour and the _36sdp size.
            val jpSansBold = Typeface.createFromAsset(
                mContext.assets,
                "fonts/KPSans-Bold.otf"
            )
            // Width and height use the same _86ssp dimension, so the requested profile image is
            // square.
            val width = mContext.resources?.getDimensionPixelSize(R.dimen._86ssp)
            val height = mContext.resources?.getDimensionPixelSize(R.dimen._86ssp)
            ImageLoadingUtils.loadImgProfile(
                width,
                height,
                dataItem?.firstName,
                dataItem?.lastName,
                ContextCompat.getColor(
                    mContext,
                    R.color.colorPrimary
                ),
                mContext.resources?.getDimensionPixelSize(R.dimen._36sdp),
                jpSansBold,
                profilePic,
                itemView.findViewById<CircleImageView>(R.id.img_poster)
            )
            // A missing name part becomes an empty string, so a null first name with the last name
            // "Lee" shows " Lee".
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text =
                "${dataItem?.firstName ?: ""} ${dataItem?.lastName ?: ""}"
            when {
                // Because the when checks dataItem?.itemType equal to a literal, dataItem is
                // smart-cast to non-null inside each branch. For example, itemType 1 with common 3
                // shows "PEOPLE YOU MIGHT KNOW" and "3 mutual friends".
                dataItem?.itemType == 1 -> {
                    feautedString = "PEOPLE YOU MIGHT KNOW"
                    generString = "${dataItem.common} mutual friends"
                }
                dataItem?.itemType == 2 -> {
                    feautedString = "FOLLOW TASTEMAKER"
                    generString = "${dataItem.totalRecommendation} recommendations"
                }
                // The genre is interpolated into both strings as is. A genre of "Jazz" gives
                // "FOLLOW OTHER Jazz LOVERS", and a null genre prints the word null.
                dataItem?.itemType == 3 -> {
                    feautedString =
                        "FOLLOW OTHER ${dataItem.genre} LOVERS"
                    generString = "${dataItem.totalRecommendation} ${dataItem.genre} recommendations"
                }
                // The category integer is compared with Utils.getCategoryInteger for each
                // Category, and RESTAURANT and BAR share one text and background. An unmatched
                // category leaves the headline and count empty and imageResourceBg at its initial
                // value.
                dataItem?.itemType == 4 -> {
                    val category = dataItem.category
                    when {
                        category == Utils.getCategoryInteger(Category.MOVIE) -> {
                            contUserCount = "${dataItem.totalRecommendation} movie recommendations"
                            imageResourceBg = R.drawable.movies_bgcrousel_background
                            feautedString = "FOLLOW OTHER MOVIE LOVERS"
                        }
                        category == Utils.getCategoryInteger(Category.SERIES) -> {
                            contUserCount = "${dataItem.totalRecommendation} TV show recommendations"
                            imageResourceBg = R.drawable.tv_bg_crosel
                            feautedString = "FOLLOW OTHER TV SHOW LOVERS"
                        }
                        category == Utils.getCategoryInteger(Category.BOOK) -> {
                            contUserCount = "${dataItem.totalRecommendation} book recommendations"
                            imageResourceBg = R.drawable.books_background
                            feautedString = "FOLLOW OTHER BOOK LOVERS"
                        }
                        category == Utils.getCategoryInteger(Category.PODCAST) -> {
                            contUserCount =
                                "${dataItem.totalRecommendation} podcasts recommendations"
                            imageResourceBg = R.drawable.podcasts_bgcrousel_background
                            feautedString = "FOLLOW OTHER PODCAST LOVERS"
                        }
                        (category == Utils.getCategoryInteger(Category.RESTAURANT))
                                || (category == Utils.getCategoryInteger(Category.BAR)) -> {
                            contUserCount =
                                "${dataItem.totalRecommendation} restaurants recommendations"
                            imageResourceBg = R.drawable.ic_find_food_drink_big_carousel_empty
                            feautedString = "FOLLOW OTHER RESTAURANT LOVERS"
                        }
                        else -> {
                            contUserCount = ""
                        }
                    }
                    // This is the only background load for type 4, because the blurred load at the
                    // top is skipped for this type.
                    ImageLoadingUtils.loadImageWithCustomPlaceholderAndBlur(
                        itemView.findViewById<AspectRatioImageView>(R.id.imageView),
                        profilePic,
                        itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout),
                        imageResourceBg
                    )
                    generString = contUserCount
                }
                // Types 5 and 6 produce the same texts as type 2. For example, totalRecommendation
                // 12 gives "12 recommendations" under "FOLLOW TASTEMAKER".
                dataItem?.itemType == 5 -> {
                    generString = "${dataItem.totalRecommendation} recommendations"
                    feautedString = "FOLLOW TASTEMAKER"
                }
                dataItem?.itemType == 6 -> {
                    generString = "${dataItem.totalRecommendation} recommendations"
                    feautedString = "FOLLOW TASTEMAKER"
                }
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_featured)?.text = feautedString
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genes)?.text = generString
            // The tick is hidden only when isInfluncer is exactly 0. Any other value, including
            // null from a missing item, makes it visible.
            if (dataItem?.isInfluncer == 0)
                itemView.findViewById<AppCompatImageView>(R.id.img_tick).makeGone()
            else
                itemView.findViewById<AppCompatImageView>(R.id.img_tick).makeVisible()
        }
    }


    /**
     * The invite card holder binds no data. Its only behaviour is the button listener attached
     * once here.
     */
    inner class ViewHolderPeopleEmptyCarousel(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<SfuiRegularTextView>(R.id.btn_invite_friends_people_big_carousel)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The click is forwarded only when this card sits at position 0 of a
                        // non-empty list. Invite cards at any other position, or without a
                        // position (-1), ignore the tap.
                        if (bindingAdapterPosition == 0 && bindingAdapterPosition < (mDataList?.size
                                ?: 0)
                        )
                            mFindPeopleClickHandler.onBigCarouselInviteFriendsClick()
                    }
                })
        }
    }
}

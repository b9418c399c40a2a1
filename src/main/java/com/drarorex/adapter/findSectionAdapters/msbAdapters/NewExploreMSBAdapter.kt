/*
 * Shows a horizontal strip of explore-screen cards from one mixed list, and picks each row's
 * layout from the runtime class of its element. For some data classes it also checks the adapter's
 * `value`. getItemViewType turns each element into a numeric code, onCreateViewHolder turns that
 * code into a holder and layout, and onBindViewHolder casts both the holder and the element to
 * match that same code, so the three `when` blocks must stay in step. Every tap is handed to the
 * shared MSBClickHandler with the row position and that row's code, and cross taps then rebind the
 * whole strip. The list can be swapped in place through addDataToList, and a null element stands
 * for the trailing "see all" tile.
 */
package com.drarorex.adapter.findSectionAdapters.msbAdapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.newSeasons.NewSeasonsDataItem
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.loadImageWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation

/**
 * mDataList is read by every click guard and bind call, so it must hold the elements on screen at
 * any moment. `value` picks between two codes for the same data class and is passed on to
 * onSeeAllClick; it is a var, so changing it changes the view types of existing rows, and they
 * only show the new type once the adapter is notified.
 */
class NewExploreMSBAdapter(
    val mContext: Context,
    internal var mDataList: MutableList<Any?>?,
    val msbClickHandler: MSBClickHandler,
    var value : Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Codes for the see-all tile and the loader row. Their values sit outside the numeric codes
     * used for data rows, so the three `when` blocks never confuse them with a data row.
     */
    private val SEE_ALL: Int = 102
    /**
     * getItemViewType returns this code for any element it cannot classify; onCreateViewHolder has
     * no case for it and builds the loader row through its `else` branch.
     */
    private  val LOADER: Int = 103

    /**
     * Each code inflates a fresh, unattached view (attachToRoot false) so RecyclerView can attach
     * it later. The holder's init block wires its click listeners once, when it is created, not on
     * every bind. Most data codes share item_new_explore_msb_small, but code 3 and code 19 each
     * inflate their own layout with differently named view ids.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            10 -> ViewHolderLatestFromFriends(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_msb_small, parent, false)
            )
            3 -> ViewHolderTrendingNow(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_msb_small_trending, parent, false)
            )
            5 -> ViewHolderBecauseYouLikeOne(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_msb_small, parent, false)
            )
            14 -> ViewHolderBecauseYouLikeTwo(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_msb_small, parent, false)
            )
            6 -> ViewHolderBecauseYouLoveOne(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_msb_small, parent, false)
            )
            11 -> ViewHolderBecauseYouLoveTwo(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_msb_small, parent, false)
            )
            8 -> ViewHolderAllTimeGreatest(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_msb_small, parent, false)
            )
            15 -> ViewHolderYourSavedItems(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_msb_small, parent, false)
            )
            18 -> ViewHolderPickedForYouItems(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_explore_msb_small, parent, false)
            )


            19 -> ViewHolderNewSeasonsItems(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_find_new_seasons_carousel, parent, false)
            )

            // A holder is built here only when getItemViewType has found a null element at that
            // position.
            SEE_ALL -> ViewHolderSeeAllLayout(LayoutInflater.from(parent.context).inflate(R.layout.see_all_layout,parent,false))
            else -> {
                // Catches LOADER and any other unmatched code, so the method always returns a
                // holder, even for elements whose class and `value` fit no case above.
                ViewHolderLoader(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_loadmore_explore, parent, false)
                )
            }

        }

    }
    /**
     * A null list counts as empty, so the strip draws nothing and no getItemViewType call can
     * index a null list.
     */
    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    /**
     * The `as` casts assume getItemViewType and onCreateViewHolder agree. If an element at this
     * position has a class that differs from the one its code implies, the cast throws
     * ClassCastException. Loader rows match no branch and are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's own type is used rather than a fresh getItemViewType call, so the cast
        // always matches the holder that was actually created.
        val viewType = holder.itemViewType

        when {
            viewType == 10 -> {
                (holder as ViewHolderLatestFromFriends).bindItems(mDataList?.get(position) as FromFriendsData)
            }
            viewType == 3 -> {
                (holder as ViewHolderTrendingNow).bindItems(mDataList?.get(position) as TrendingNowData)
            }
            viewType == 5 -> {
                (holder as ViewHolderBecauseYouLikeOne).bindItems(mDataList?.get(position) as FindNowDataItem)
            }
            viewType == 14 -> {
                (holder as ViewHolderBecauseYouLikeTwo).bindItems(mDataList?.get(position) as FindNowDataItem)
            }
            viewType == 6 -> {
                (holder as ViewHolderBecauseYouLoveOne).bindItems(mDataList?.get(position) as RecommendData)
            }
            viewType == 11 -> {
                (holder as ViewHolderBecauseYouLoveTwo).bindItems(mDataList?.get(position) as RecommendData)
            }
            viewType == 8 -> {
                (holder as ViewHolderAllTimeGreatest).bindItems(mDataList?.get(position) as ReviewDataItem)
            }
            viewType == 15 -> {
                (holder as ViewHolderYourSavedItems).bindItems(mDataList?.get(position) as ReviewDataItem)
            }
            viewType == 18 -> {
                (holder as ViewHolderPickedForYouItems).bindItems(mDataList?.get(position) as PickedForYouTrendingDataItem)
            }
            viewType == 19 -> {
                (holder as ViewHolderNewSeasonsItems).bindItems(mDataList?.get(position) as NewSeasonsDataItem)
            }
            // Nothing needs binding for the see-all tile; its listener was attached when the
            // holder was created.
            viewType == SEE_ALL -> {
                holder as ViewHolderSeeAllLayout
            }
        }
    }

    /**
     * Tests run top to bottom and the first match wins. Nulls fail every `is` test, so they reach
     * the SEE_ALL check. Example: a FindNowDataItem with value 14 fails the value == 5 test,
     * matches the next line and gets 14, which builds ViewHolderBecauseYouLikeTwo. The same item
     * with value 6 matches no FindNowDataItem line, is not null, and falls to LOADER.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mDataList?.get(position) is FromFriendsData -> 10
            mDataList?.get(position) is TrendingNowData -> 3
            // The same data class maps to two codes, and `value` decides which. Each code builds
            // its own holder class, and that class reports its own code to the click handler.
            mDataList?.get(position) is FindNowDataItem && value == 5 -> 5
            mDataList?.get(position) is FindNowDataItem && value == 14 -> 14
            mDataList?.get(position) is RecommendData && value == 6 -> 6
            mDataList?.get(position) is RecommendData && value == 11 -> 11
            // `value` can equal only one of 15 and 8, so the order of these two ReviewDataItem
            // lines does not change the result.
            mDataList?.get(position) is ReviewDataItem && value == 15 -> 15
            mDataList?.get(position) is ReviewDataItem && value == 8 -> 8
            mDataList?.get(position) is PickedForYouTrendingDataItem -> 18
            mDataList?.get(position) is NewSeasonsDataItem -> 19

            // a null entry marks the "see all" tile
            mDataList?.get(position) == null -> SEE_ALL

            else -> LOADER
        }
    }

    /**
     * Holder for the load-more row; it has no listeners and nothing to bind.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The listener is set once in init. It reads `value` when the click happens, so a changed
     * `value` is reported without recreating the holder.
     */
    inner class ViewHolderSeeAllLayout(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<RelativeLayout>(R.id.cons_see_all).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    // No position check is needed here, because the handler only receives `value`
                    // and not a row index.
                    msbClickHandler.onSeeAllClick(value)
                }

            })
        }
    }



    /**
     * Holder for code 10, FromFriendsData. A card tap plays the click animation and reports the
     * position. A tap on the cross wrapper reports the position and then rebinds the strip.
     */
    inner class ViewHolderLatestFromFriends(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<CardView>(R.id.explore_msb_small_cardView).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    // bindingAdapterPosition is NO_POSITION (-1) while the holder is not bound or
                    // an update is pending. The upper bound guards against a list that shrank
                    // before the click arrived. Only a position that passes both checks is handed
                    // on.
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        itemView.performClickAnimation(false)
                        // The position passed is the index into mDataList, which is the same index
                        // the handler would use on the list this adapter was given.
                        msbClickHandler.onItemClick(bindingAdapterPosition, 10)
                    }
                }

            })

            itemView.findViewById<LinearLayout>(R.id.layout_iv_cross).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        msbClickHandler.onCrossClick(bindingAdapterPosition,10)
                        // Rebinds every row after the handler returns, so the strip reflects
                        // whatever mDataList holds at that moment. The handler runs first and the
                        // rebind comes after it.
                        notifyDataSetChanged()
                    }
                }

            })



        }


        /**
         * Only the first image URL is used. With a null or empty image list, no load starts and
         * the image view keeps whatever it showed from an earlier bind.
         */
        fun bindItems(dataItem: FromFriendsData) {

            val image = dataItem.image
            // The guard ensures get(0) exists, so the `?: ""` fallback only comes into play if the
            // first entry itself is null.
            if (!image.isNullOrEmpty()) {
                val imageUrl = dataItem.image?.get(0) ?: ""
                itemView.findViewById<AppCompatImageView>(R.id.img_item).loadImageWithShimmer(
                    imageUrl,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
            // Hides the full-card loading shimmer once real data is bound. The per-image shimmer
            // passed above is separate and is handled by the image loader.
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout)
                .makeGoneIfVisible()

            // Cross views are made visible on every bind, so a recycled view ends up visible no
            // matter how it was left before.
            ivCrossVisibility(itemView.findViewById<AppCompatImageView>(R.id.ivCross),
                itemView.findViewById<LinearLayout>(R.id.layout_iv_cross)
            )

        }
    }

    /**
     * Holder for code 3, TrendingNowData, using the trending layout and its `_trending` view ids.
     * Apart from the rank label it behaves like the friends holder.
     */
    inner class ViewHolderTrendingNow(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {

            itemView.findViewById<CardView>(R.id.explore_msb_small_cardView_trending).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        itemView.performClickAnimation(false)
                        msbClickHandler.onItemClick(bindingAdapterPosition,3)

                    }
                }

            })

            itemView.findViewById<LinearLayout>(R.id.layout_iv_cross_trending).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        msbClickHandler.onCrossClick(bindingAdapterPosition,3)
                        notifyDataSetChanged()
                    }
                }

            })

        }


        /**
         * Binds the first image, a 1-based rank, the cross views, and then hides the loading
         * shimmer.
         */
        fun bindItems(dataItem: TrendingNowData) {

            val image = dataItem.image
            if (!image.isNullOrEmpty()) {
                val imageUrl = dataItem.image?.get(0) ?: ""
                itemView.findViewById<AppCompatImageView>(R.id.img_item_trending).loadImageWithShimmer(
                    imageUrl,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout_trending)
                )
            }

            // The rank is the adapter position plus one, so the first element shows "1" and the
            // fifth shows "5". The guard skips the label while the position is still NO_POSITION.
            if (bindingAdapterPosition >= 0)
                itemView.findViewById<SfuiBoldTextView>(R.id.txt_trending_count).text = (bindingAdapterPosition+1).toString()

            ivCrossVisibility(itemView.findViewById<AppCompatImageView>(R.id.ivCross_trending),
                itemView.findViewById<LinearLayout>(R.id.layout_iv_cross_trending)
            )

            // Hidden after the other views are set, so the card shows its final content once the
            // shimmer goes away.
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout_trending).makeGoneIfVisible()
        }
    }


    /**
     * Holder for code 5, FindNowDataItem. It differs from the friends holder in that the cross
     * listener sits on the ivCross image itself rather than on its wrapping layout.
     */
    inner class ViewHolderBecauseYouLikeOne(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {

            itemView.findViewById<CardView>(R.id.explore_msb_small_cardView).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        itemView.performClickAnimation(false)
                        msbClickHandler.onItemClick(bindingAdapterPosition,5)
                    }
                }

            })

            // Only taps that land on the image trigger this listener; taps on the surrounding
            // layout_iv_cross area do nothing here.
            itemView.findViewById<AppCompatImageView>(R.id.ivCross).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        msbClickHandler.onCrossClick(bindingAdapterPosition,5)
                        notifyDataSetChanged()
                    }
                }

            })

        }


        /**
         * Same image, shimmer and cross steps as the friends holder, applied to a FindNowDataItem.
         */
        fun bindItems(dataItem: FindNowDataItem) {

            val image = dataItem.image
            if (!image.isNullOrEmpty()) {
                val imageUrl = dataItem.image?.get(0) ?: ""
                itemView.findViewById<AppCompatImageView>(R.id.img_item).loadImageWithShimmer(
                    imageUrl,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout)
                .makeGoneIfVisible()
            ivCrossVisibility(itemView.findViewById<AppCompatImageView>(R.id.ivCross),
                itemView.findViewById<LinearLayout>(R.id.layout_iv_cross)
                )


        }
    }

    /**
     * Holder for code 14; apart from the code it reports to the handler, it matches the code 5
     * holder, including the listener on ivCross.
     */
    inner class ViewHolderBecauseYouLikeTwo(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {

            itemView.findViewById<CardView>(R.id.explore_msb_small_cardView).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        itemView.performClickAnimation(false)
                        msbClickHandler.onItemClick(bindingAdapterPosition,14)
                    }
                }

            })

            itemView.findViewById<AppCompatImageView>(R.id.ivCross).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        msbClickHandler.onCrossClick(bindingAdapterPosition,14)
                        notifyDataSetChanged()
                    }
                }

            })
        }


        fun bindItems(dataItem: FindNowDataItem) {

            val image = dataItem.image
            if (!image.isNullOrEmpty()) {
                val imageUrl = dataItem.image?.get(0) ?: ""
                itemView.findViewById<AppCompatImageView>(R.id.img_item).loadImageWithShimmer(
                    imageUrl,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout)
                .makeGoneIfVisible()

            ivCrossVisibility(itemView.findViewById<AppCompatImageView>(R.id.ivCross),
                itemView.findViewById<LinearLayout>(R.id.layout_iv_cross)
            )

        }
    }

    /**
     * Holder for code 6, RecommendData. The card and cross wiring match the code 5 holder, but
     * this one reports code 6.
     */
    inner class ViewHolderBecauseYouLoveOne(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {

            itemView.findViewById<CardView>(R.id.explore_msb_small_cardView).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        itemView.performClickAnimation(false)
                        msbClickHandler.onItemClick(bindingAdapterPosition,6)
                    }
                }

            })

            itemView.findViewById<AppCompatImageView>(R.id.ivCross).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        msbClickHandler.onCrossClick(bindingAdapterPosition,6)
                        notifyDataSetChanged()
                    }
                }

            })

        }


        fun bindItems(dataItem: RecommendData) {

            val image = dataItem.image
            if (!image.isNullOrEmpty()) {
                val imageUrl = dataItem.image?.get(0) ?: ""
                itemView.findViewById<AppCompatImageView>(R.id.img_item).loadImageWithShimmer(
                    imageUrl,
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout)
                .makeGoneIfVisible()

            ivCrossVisibility(itemView.findViewById<AppCompatImageView>(R.id.ivCross),
                itemView.findViewById<LinearLayout>(R.id.layout_iv_cross)
            )

        }
    }

    /**
     * Holder for code 11, RecommendData, reporting code 11. It shares the layout and wiring of the
     * code 6 holder.
     */
    inner class ViewHolderBecauseYouLoveTwo(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {

            itemView.findViewById<CardView>(R.id.explore_msb_small_cardView).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        itemView.performClickAnimation(false)
                        msbClickHandler.onItemClick(bindingAdapterPosition,11)
                    }
                }

            })

            itemView.findViewById<AppCompatImageView>(R.id.ivCross).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        msbClickHandler.onCrossClick(bindingAdapterPosition,11)
                        notifyDataSetChanged()
                    }
                }

            })
        }


        fun bindItems(dataItem: RecommendData) {

            val image = dataItem.image
            if (!image.isNullOrEmpty()) {
                // Here the empty-string fallback is applied at the call rather than at the lookup,
                // and the result is the same.
                val imageUrl = dataItem.image?.get(0)
                itemView.findViewById<AppCompatImageView>(R.id.img_item).loadImageWithShimmer(
                    imageUrl?:"",
                    itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                )
            }
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout)
                .makeGoneIfVisible()

            ivCrossVisibility(itemView.findViewById<AppCompatImageView>(R.id.ivCross),
                itemView.findViewById<LinearLayout>(R.id.layout_iv_cross)
            )

        }
    }

    /**
     * Holder for code 15, ReviewDataItem. Only the card tap is wired, with the click animation;
     * this holder sets no cross listener.
     */
    inner class ViewHolderYourSavedItems(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {

            itemView.findViewById<CardView>(R.id.explore_msb_small_cardView).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        itemView.performClickAnimation(false)
                        msbClickHandler.onItemClick(bindingAdapterPosition,15)
                    }
                }

            })


        }


        /**
         * Accepts null, which skips the image step. The loading shimmer is hidden in either case.
         */
        fun bindItems(dataItem: ReviewDataItem?) {

            if(dataItem!=null){
                val image = dataItem.image
                if (!image.isNullOrEmpty()) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_item).loadImageWithShimmer(
                        image[0],
                        itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                    )
                }
            }

            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout)
                .makeGoneIfVisible()

        }
    }

    /**
     * Holder for code 8, ReviewDataItem. Card taps report straight to the handler without playing
     * the click animation, and a cross tap on the wrapper layout reports the position and rebinds.
     */
    inner class ViewHolderAllTimeGreatest(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {

            itemView.findViewById<CardView>(R.id.explore_msb_small_cardView).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        msbClickHandler.onItemClick(bindingAdapterPosition, 8)
                    }
                }

            })

            itemView.findViewById<LinearLayout>(R.id.layout_iv_cross).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        msbClickHandler.onCrossClick(bindingAdapterPosition,8)
                        notifyDataSetChanged()
                    }
                }

            })
        }


        /**
         * The image loads only when the item and its image list are both present. After that the
         * gradient and loading shimmer are hidden and the cross views are shown.
         */
        fun bindItems(dataItem: ReviewDataItem?) {

            if(dataItem!=null){
                val image = dataItem.image
                if (!image.isNullOrEmpty()) {
                    itemView.findViewById<AppCompatImageView>(R.id.img_item).loadImageWithShimmer(
                        image[0],
                        itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                    )
                    itemView.findViewById<AppCompatImageView>(R.id.img_gradient).makeVisible()
                }
            }

            itemView.findViewById<AppCompatImageView>(R.id.img_gradient).makeGone()
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout)
                .makeGone()

            ivCrossVisibility(itemView.findViewById<AppCompatImageView>(R.id.ivCross),
                        itemView.findViewById<LinearLayout>(R.id.layout_iv_cross)
                    )

        }
    }

    /**
     * Holder for code 18, PickedForYouTrendingDataItem. It is wired like the code 8 holder: no
     * click animation, and the cross listener sits on the wrapper layout.
     */
    inner class ViewHolderPickedForYouItems(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {

            itemView.findViewById<CardView>(R.id.explore_msb_small_cardView).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        msbClickHandler.onItemClick(bindingAdapterPosition,18)
                    }
                }

            })

            itemView.findViewById<LinearLayout>(R.id.layout_iv_cross).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        msbClickHandler.onCrossClick(bindingAdapterPosition,18)
                        notifyDataSetChanged()
                    }
                }

            })
        }


        /**
         * Same bind steps as the code 8 holder, with the URL taken through a null-safe lookup and
         * an empty-string fallback.
         */
        fun bindItems(dataItem: PickedForYouTrendingDataItem?) {

            if(dataItem!=null){
                val image = dataItem.image
                if (!image.isNullOrEmpty()) {
                    val imageUrl = dataItem.image?.get(0) ?: ""
                    itemView.findViewById<AppCompatImageView>(R.id.img_item).loadImageWithShimmer(
                        imageUrl,
                        itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout)
                    )
                    itemView.findViewById<AppCompatImageView>(R.id.img_gradient).makeVisible()
                }
            }

            itemView.findViewById<AppCompatImageView>(R.id.img_gradient).makeGone()
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout)
                .makeGone()

            ivCrossVisibility(itemView.findViewById<AppCompatImageView>(R.id.ivCross),
                itemView.findViewById<LinearLayout>(R.id.layout_iv_cross)
            )

        }
    }

    /**
     * Holder for code 19, NewSeasonsDataItem, using the carousel layout. Every view lookup uses
     * `?.`, so if an id is missing from the inflated layout, that step is skipped rather than
     * throwing.
     */
    inner class ViewHolderNewSeasonsItems(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
           // With the safe call, no listener is attached if the card id is missing, and taps then
           // have no effect.
           itemView.findViewById<CardView>(R.id.explore_msb_small_cardView_new_seasons)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        msbClickHandler.onItemClick(bindingAdapterPosition,19)

                    }
                }

            })
            itemView.findViewById<LinearLayout>(R.id.layout_iv_cross_new_seasons)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size ?: 0)) {
                        msbClickHandler.onCrossClick(bindingAdapterPosition,19)
                        notifyDataSetChanged()
                    }
                }
            })

        }
        /**
         * Binds in order: the image, the release month and year when a date is present, the season
         * label, and the hidden loading shimmer, with the cross views shown last.
         */
        fun bindItems(dataItem: NewSeasonsDataItem?) {

            dataItem?.let {
                val image = it.image
                if(!image.isNullOrEmpty()){
                    val imageUrl = it.image?.get(0)?:""
                    itemView.findViewById<AppCompatImageView>(R.id.img_item_new_seasons)?.loadImageWithShimmer(
                        imageUrl,
                        itemView.findViewById(R.id.shimmer_item_layout_new_seasons)
                    )
                }
            }
            dataItem?.let {
                // The date label is written only when the date string is non-null and non-empty;
                // an empty or null date leaves the text view untouched.
                if (it.lastSessionReleaseDate?.isNotEmpty() == true) {
                    Log.e("lastsessnrelease", it.lastSessionReleaseDate.toString())
                    val year = Utils.getYearFromDate(it.lastSessionReleaseDate)
                    val month = Utils.getMonthFromDate(it.lastSessionReleaseDate)
                    // Joins the two Utils results with a single space, with the month first.
                    itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_seasons_date)?.text = "$month $year"
                }
            }
            // The label is "S" followed by the season number as a string, so a lastSeasonNumber of
            // 3 shows "S3".
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_new_seasons_count)?.text = "S${dataItem?.lastSeasonNumber}"
            // Unlike the other holders, this one uses plain makeGone instead of makeGoneIfVisible.
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout_new_seasons).makeGone()
            ivCrossVisibility(itemView.findViewById<AppCompatImageView>(R.id.ivCross_new_seasons),
                itemView.findViewById<LinearLayout>(R.id.layout_iv_cross_new_seasons)
            )
        }
    }


    /**
     * Shared by the holders whose cards carry a cross; it always makes both the icon and its
     * wrapper visible and never hides them.
     */
    fun ivCrossVisibility(ivCross : AppCompatImageView,layoutIvCross : LinearLayout){
        ivCross.makeVisible()
        layoutIvCross.makeVisible()
    }


    /**
     * Replaces the contents of the existing list object in place rather than assigning a new one,
     * so mDataList keeps pointing at the same list. If mDataList is null, both calls do nothing
     * and the strip is redrawn empty.
     */
    fun addDataToList(payloads: List<Any>) {
        mDataList?.clear()
        // The payload type is List<Any>, so elements added here are never null; a see-all tile has
        // to come from the list passed to the constructor or from direct changes to mDataList.
        mDataList?.addAll(payloads)
        // A full refresh, since any number of rows may have been added or removed.
        notifyDataSetChanged()
    }
    /**
     * Ids follow position, so an element that moves to another index is given a different id.
     */
    override fun getItemId(position: Int) = position.toLong()




}

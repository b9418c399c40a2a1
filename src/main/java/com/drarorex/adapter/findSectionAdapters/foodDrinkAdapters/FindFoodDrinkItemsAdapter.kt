/*
 * Shows horizontal carousel cells for food and drink places as a RecyclerView adapter over a mixed
 * list, where each entry becomes an item card, a "see all" cell or a loader cell. getItemViewType
 * reads the entry's class and mCarouselValue to pick a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the entry to FoodDrinkDataItem for the four card
 * holders. Each card holder wires its click listeners once in init and reports taps to
 * mFoodDrinkClickHandler with its carousel number. The list and carousel value are shared by all
 * holders and read at click time.
 */
package com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.callback.FindFoodDrinkClickHandler
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.utils.loadImageWithShimmerWithCustomPlaceholder
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiMediumTextView

/**
 * mDataList may hold FoodDrinkDataItem entries, nulls and other objects, and each kind gets its
 * own cell type; mCarouselValue must be 3, 5, 6 or 7 for item entries to show as cards.
 */
class FindFoodDrinkItemsAdapter(
    val mContext: Context,
    private var mDataList: List<Any?>,
    val mFoodDrinkClickHandler: FindFoodDrinkClickHandler,
    var mCarouselValue: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are RecyclerView view-type ids; 11 and 12 are kept apart from the card ids 1 to 4 so
     * the two groups never clash.
     */
    private val BEST_IN_PLACE = 1
    private val BEST_RESTAURANTS = 2
    private val BEST_BARS = 3
    private val YOUR_SAVED = 4
    private val SEE_ALL = 11
    private val LOADER = 12

    /**
     * All four card types share one carousel layout, and the holder class alone decides click
     * behaviour and cross-button handling; any view type other than 1 to 4 or 11 falls through to
     * the loader layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == BEST_IN_PLACE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_find_food_drink_item_carousel, parent, false)
            return ViewHolderBestInPlace(view)

        } else if (viewType == BEST_RESTAURANTS) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_find_food_drink_item_carousel, parent, false)
            return ViewHolderBestRestaurant(view)
        } else if (viewType == BEST_BARS) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_find_food_drink_item_carousel, parent, false)
            return ViewHolderBestBars(view)
        } else if (viewType == YOUR_SAVED) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_find_food_drink_item_carousel, parent, false)
            return ViewHolderYourSaved(view)
        } else if(viewType == SEE_ALL){
            val view =  LayoutInflater.from(parent.context).inflate(R.layout.see_all_layout, parent, false)
            return ViewHolderSeeAllLayout(view)
        }else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore_explore, parent, false)
            return ViewHolderLoader(view)
        }
    }

    /**
     * The card casts rely on getItemViewType having returned a card type only when the entry is a
     * FoodDrinkDataItem. Loader cells have no branch because they show static content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {
            BEST_IN_PLACE -> {
                (holder as ViewHolderBestInPlace).bindItems(mDataList[position] as FoodDrinkDataItem)
            }
            BEST_RESTAURANTS -> {
                (holder as ViewHolderBestRestaurant).bindItems(mDataList[position] as FoodDrinkDataItem)
            }
            BEST_BARS -> {
                (holder as ViewHolderBestBars).bindItems(mDataList[position] as FoodDrinkDataItem)
            }
            YOUR_SAVED-> {
                (holder as ViewHolderYourSaved).bindItems(mDataList[position] as FoodDrinkDataItem)
            }
            // The "see all" holder wires its listener in init, so binding has nothing to set.
            SEE_ALL -> {
                (holder as ViewHolderSeeAllLayout)
            }

        }
    }

    // A null entry marks the "see all" cell; other non-item entries show the loader.
    override fun getItemViewType(position: Int): Int {
        // The class test is made first and the carousel value second, so a FoodDrinkDataItem with
        // mCarouselValue 5 yields BEST_RESTAURANTS (2). A FoodDrinkDataItem under any value other
        // than 3, 5, 6 or 7 reaches the final branch and shows as a loader.
        return if ((mDataList[position] is FoodDrinkDataItem && mCarouselValue == 3)) {
            BEST_IN_PLACE
        } else if ((mDataList[position] is FoodDrinkDataItem && mCarouselValue == 5)) {
            BEST_RESTAURANTS
        } else if ((mDataList[position] is FoodDrinkDataItem && mCarouselValue == 6)) {
            BEST_BARS
        } else if ((mDataList[position] is FoodDrinkDataItem && mCarouselValue == 7)) {
            YOUR_SAVED
        } else if (mDataList[position] == null){
            SEE_ALL
        }  else{
            LOADER
        }
    }

    /**
     * The count includes null and loader entries, since each one occupies a cell.
     */
    override fun getItemCount(): Int {
        return mDataList.size
    }


    /**
     * This holder needs no state; its layout alone shows the load-more cell.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Card for carousel 3; its listeners are set once per holder and read bindingAdapterPosition
     * at tap time, so a recycled holder reports its current position.
     */
    inner class ViewHolderBestInPlace(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {

            itemView.setOnClickListener {
                // bindingAdapterPosition is NO_POSITION (-1) while the holder is detached or its
                // adapter change is pending, and the upper bound stops a tap landing past the
                // list's current end.
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    itemView.performClickAnimation(false)
                    mFoodDrinkClickHandler.onItemClick(bindingAdapterPosition,3)
                }
            }

            itemView.findViewById<LinearLayout>(R.id.layout_iv_cross).setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    mFoodDrinkClickHandler.onCrossClick(bindingAdapterPosition,3)
                    // A full refresh rebinds every visible cell and recomputes view types against
                    // mDataList as it stands after onCrossClick returns.
                    notifyDataSetChanged()
                }
            }
        }
        fun bindItems(dataItem: FoodDrinkDataItem) {
            // Only the first image is shown; a null or empty image list gives an empty string
            // rather than throwing.
            val image = dataItem.image?.getOrNull(0).orEmpty()

               itemView.findViewById<AppCompatImageView>(R.id.img_item)?.let {
                   it.loadImageWithShimmerWithCustomPlaceholder(image, itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout),
                       R.drawable.ic_res_placeholder)
               }

            itemView.findViewById<SfuiMediumTextView>(R.id.txt_res_bar_name)?.let {
                it.text = dataItem.title.orEmpty()
            }

            // Hiding the loading shimmer on bind keeps a recycled card from showing the
            // placeholder state once real data is present.
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout)?.let {
                it.makeGoneIfVisible()
            }

            // Cross visibility is set on every bind, so a recycled holder always shows the remove
            // control.
            ivCrossVisibility(itemView.findViewById<AppCompatImageView>(R.id.ivCross),
                itemView.findViewById<LinearLayout>(R.id.layout_iv_cross))
         }

    }

    /**
     * Same card behaviour as carousel 3, but reports carousel 5 to the click handler.
     */
    inner class ViewHolderBestRestaurant(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {

            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    itemView.performClickAnimation(false)
                    mFoodDrinkClickHandler.onItemClick(bindingAdapterPosition,5)
                }
            }

            itemView.findViewById<LinearLayout>(R.id.layout_iv_cross).setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    mFoodDrinkClickHandler.onCrossClick(bindingAdapterPosition,5)
                    notifyDataSetChanged()
                }
            }
        }
        fun bindItems(dataItem: FoodDrinkDataItem) {
            val image = dataItem.image?.getOrNull(0).orEmpty()

            itemView.findViewById<AppCompatImageView>(R.id.img_item)?.let {
                    it.loadImageWithShimmerWithCustomPlaceholder(image, itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout),
                        R.drawable.ic_res_placeholder)
            }

            itemView.findViewById<SfuiMediumTextView>(R.id.txt_res_bar_name)?.let {
                it.text = dataItem.title.orEmpty()
            }

            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout)?.let {
                it.makeGoneIfVisible()
            }

            ivCrossVisibility(itemView.findViewById<AppCompatImageView>(R.id.ivCross),
                itemView.findViewById<LinearLayout>(R.id.layout_iv_cross))
        }

    }

    /**
     * Same card behaviour, reporting carousel 6.
     */
    inner class ViewHolderBestBars(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {

            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    itemView.performClickAnimation(false)
                    mFoodDrinkClickHandler.onItemClick(bindingAdapterPosition,6)
                }
            }

            itemView.findViewById<LinearLayout>(R.id.layout_iv_cross).setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    mFoodDrinkClickHandler.onCrossClick(bindingAdapterPosition,6)
                    notifyDataSetChanged()
                }
            }
        }
        fun bindItems(dataItem: FoodDrinkDataItem) {
            // Despite its name, this value is the first image entry and is loaded like the other
            // cards' images.
            val video = dataItem.image?.getOrNull(0).orEmpty()

            itemView.findViewById<AppCompatImageView>(R.id.img_item)?.let {
                    it.loadImageWithShimmerWithCustomPlaceholder(video, itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout),
                        R.drawable.ic_res_placeholder)
            }

            itemView.findViewById<SfuiMediumTextView>(R.id.txt_res_bar_name)?.let {
                it.text = dataItem.title.orEmpty()
            }

            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout)?.let {
                it.makeGoneIfVisible()
            }

            ivCrossVisibility(itemView.findViewById<AppCompatImageView>(R.id.ivCross),
                itemView.findViewById<LinearLayout>(R.id.layout_iv_cross))
         }
    }

    /**
     * Card for carousel 7. Its cross control is hidden once in init and bindItems never calls
     * ivCrossVisibility. RecyclerView reuses a holder only for its own view type, so these cards
     * keep the cross hidden.
     */
    inner class ViewHolderYourSaved(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {

            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    itemView.performClickAnimation(false)
                    mFoodDrinkClickHandler.onItemClick(bindingAdapterPosition,7)
                }
            }

            itemView.findViewById<LinearLayout>(R.id.layout_iv_cross).setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    mFoodDrinkClickHandler.onCrossClick(bindingAdapterPosition,7)
                    notifyDataSetChanged()
                }
            }

            // The safe call skips hiding when the layout has no ivCross view, while the container
            // below is looked up without a null check.
            itemView.findViewById<AppCompatImageView>(R.id.ivCross)?.let {
                     it.makeGoneIfVisible()
            }

            itemView.findViewById<LinearLayout>(R.id.layout_iv_cross).makeGoneIfVisible()
        }
        fun bindItems(dataItem: FoodDrinkDataItem) {
            val image = dataItem.image?.getOrNull(0).orEmpty()

            itemView.findViewById<AppCompatImageView>(R.id.img_item)?.let {
                it.loadImageWithShimmerWithCustomPlaceholder(image, itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout),
                    R.drawable.ic_res_placeholder)
            }

            itemView.findViewById<SfuiMediumTextView>(R.id.txt_res_bar_name)?.let {
                    it.text = dataItem.title.orEmpty()
            }

            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_loading_layout)?.let {
                it.makeGoneIfVisible()
            }

        }
    }

    /**
     * Shared by the carousel 3, 5 and 6 holders to make both the icon and its tap area visible
     * again after reuse.
     */
    fun ivCrossVisibility(ivCross: AppCompatImageView, layoutIVCross: LinearLayout){
        ivCross.makeVisible()
        layoutIVCross.makeVisible()
    }

    /**
     * The listener is attached only when the layout has a cons_see_all view; without it, the cell
     * stays inert.
     */
    inner class ViewHolderSeeAllLayout(itemView: View):RecyclerView.ViewHolder(itemView){
        init {
            itemView.findViewById<RelativeLayout>(R.id.cons_see_all)?.let {
                it.setOnClickListener {
                    // mCarouselValue is read at tap time, so a later change to the adapter's
                    // carousel value is what the handler receives.
                    mFoodDrinkClickHandler.onSeeAllClick(mCarouselValue)
                }
            }

            }
        }
    }

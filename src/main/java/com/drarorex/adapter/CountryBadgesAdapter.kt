/*
 * Shows one collapsible card per continent, each with a five-column grid of country badge flags
 * fed by its own CountryFlagAdapter. Every row holder shares the outer list of
 * AllBadgesOfCountryItem. bindItems reads each item's isSelected flag to choose between the full
 * country list and the first five. The show-more click handler writes that flag: expanding a
 * continent first clears isSelected on every item, then toggles the clicked one.
 * notifyDataSetChanged then rebinds every row from the updated flags. A flag tap inside any grid
 * goes straight to the onItemSelected callback given to the constructor.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.drarorex.R
import com.drarorex.data.newBadges.badgeDetails.AllBadgesOfCountryItem
import com.drarorex.data.newBadges.badgeDetails.CountryDetailsItem
import com.drarorex.utils.EqualSpacingItemDecoration
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * A null mAllBadgesList counts as zero rows. Its items are read by index and their isSelected
 * flags are changed in place by the click handler.
 */
class CountryBadgesAdapter(
    private var mAllBadgesList: List<AllBadgesOfCountryItem>?,
    private val onItemSelected: (CountryDetailsItem) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mContext: Context? = null
    private val DATA = 1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Set before any holder is built, so each ViewHolderItemBlock init sees a non-null context
        // for its GridLayoutManager and button strings.
        mContext = parent.context
        if (viewType == DATA) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_badges_continents, parent, false)
            return ViewHolderItemBlock(v)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore, parent, false)

            return ViewHolderLoader(v)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {
            holder.bindItems(mAllBadgesList?.get(position))
        }
    }

    override fun getItemCount(): Int {
        return mAllBadgesList?.size ?: 0

    }

    /**
     * Every position reports DATA, so every row is built as a ViewHolderItemBlock.
     */
    override fun getItemViewType(position: Int): Int {
        return DATA
    }


    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mLastUsedPosition = -1
        var mAdapterCountry: CountryFlagAdapter? = null

        /**
         * The grid, its flag adapter and the click listener are set up once per holder; later
         * binds only replace the list inside mAdapterCountry.
         */
        init {
            itemView.findViewById<RecyclerView>(R.id.recycler_view_maps).layoutManager =
                androidx.recyclerview.widget.GridLayoutManager(mContext, 5)

            mAdapterCountry = CountryFlagAdapter(onItemSelected)
            itemView.findViewById<RecyclerView>(R.id.recycler_view_maps).adapter = mAdapterCountry
            // Added here in init rather than on bind, so a recycled row does not stack another
            // decoration each time it is reused.
            itemView.findViewById<RecyclerView>(R.id.recycler_view_maps)
                .addItemDecoration(EqualSpacingItemDecoration(10, 0))
            itemView.findViewById<SfuiRegularTextView>(R.id.btn_show_more).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Only one continent stays expanded: opening another collapses the rest
                        mLastUsedPosition = if (mAllBadgesList?.get(bindingAdapterPosition)?.isSelected != true) {
                            collapseView()
                            bindingAdapterPosition
                        } else {
                            -1
                        }
                        // If this row was collapsed, every isSelected is now false, so the toggle
                        // expands only this one. If it was expanded, the toggle collapses it and
                        // leaves every row collapsed.
                        val item = mAllBadgesList?.get(bindingAdapterPosition)
                        item?.let {
                            it.isSelected = !it.isSelected
                            if (it.isSelected) {
                                itemView.findViewById<SfuiRegularTextView>(R.id.btn_show_more).text =
                                    (mContext?.getString(R.string.show_less))
                                mAdapterCountry?.addFlagLIst(it.countryDetails)
                            } else {
                                itemView.findViewById<SfuiRegularTextView>(R.id.btn_show_more).text =
                                    (mContext?.getString(R.string.show_more))
                                // A collapsed row keeps the first five countries, one full line of
                                // the five-column grid; a list shorter than five is shown whole.
                                mAdapterCountry?.addFlagLIst(it.countryDetails?.take(5))
                            }
                        }
                        TransitionManager.beginDelayedTransition(itemView.findViewById<RecyclerView>(R.id.recycler_view_maps))
                        // Rebinds every row, not just this one, because collapseView may have
                        // cleared isSelected on other continents whose button text and flag list
                        // must follow.
                        notifyDataSetChanged()
                    }
                })
        }

        fun collapseView() {
            mAllBadgesList?.let {
                for (item in it) {
                    item.isSelected = false
                }
            }
        }

        fun bindItems(allBadgesOfCountryItem: AllBadgesOfCountryItem?) {
            // Example: continentName Europe, includeCount 3 and count 10 give "Europe - 3/10"; a
            // null includeCount shows as 0. The name comes from the first country in the list.
            val continentName =
                allBadgesOfCountryItem?.countryDetails?.firstOrNull()?.continentName + " - " + (allBadgesOfCountryItem?.includeCount ?: 0) + "/" + allBadgesOfCountryItem?.count
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_continent_name).text = continentName
            mAdapterCountry?.addFlagLIst(allBadgesOfCountryItem?.countryDetails)
            // The selected branch loads the whole list and the other branch narrows it to five, so
            // the list left in the grid matches isSelected.
            if (allBadgesOfCountryItem != null && allBadgesOfCountryItem?.isSelected == true) {
                itemView.findViewById<SfuiRegularTextView>(R.id.btn_show_more).text =
                    (mContext?.getString(R.string.show_less))
                mAdapterCountry?.addFlagLIst(allBadgesOfCountryItem.countryDetails)
            } else {
                mAdapterCountry?.addFlagLIst(allBadgesOfCountryItem?.countryDetails?.take(5))
                itemView.findViewById<SfuiRegularTextView>(R.id.btn_show_more).text =
                    (mContext?.getString(R.string.show_more))
            }
        }

    }
}

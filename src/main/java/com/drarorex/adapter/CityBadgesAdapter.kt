/*
 * Lists badge groups with one row per AllBadgesOfcityItem, each row showing a progress header and
 * a five-column grid of city flags. Each row holder builds its own CityFlagAdapter once and gives
 * it this adapter's onItemSelected rather than calling that callback here. On each bind the header
 * text is rebuilt, and the group's cityDetails are handed to that holder's flag adapter.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.cityBadges.AllBadgesOfcityItem
import com.drarorex.data.cityBadges.CityDetailsItem
import com.drarorex.utils.EqualSpacingItemDecoration
import com.drarorex.utils.views.SfuiBoldTextView

class CityBadgesAdapter(
    private var mAllBadgesList: List<AllBadgesOfcityItem?>?,
    private val onItemSelected: (CityDetailsItem?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mContext: Context? = null
    private val DATA = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        var viewHolder: RecyclerView.ViewHolder
        if (viewType == DATA) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_city_badges, parent, false)
            viewHolder = ViewHolderItemBlock(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            viewHolder = ViewHolderLoader(view)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock)
            holder.bindItems(mAllBadgesList?.get(position))

    }

    override fun getItemCount(): Int {
        return mAllBadgesList?.size ?: 0
    }

    /**
     * Every position is DATA, so onCreateViewHolder always takes the item_city_badges branch.
     */
    override fun getItemViewType(position: Int): Int {
        return DATA
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mLastUsedPosition = -1
        private var mAdapterCity: CityFlagAdapter? = null

        /**
         * The grid, its adapter and its spacing decoration are set up once per holder rather than
         * on every bind. Adding the decoration in bindItems would stack another one each time the
         * row is rebound.
         */
        init {
            val rvFlag = itemView.findViewById<RecyclerView>(R.id.recycler_view_maps)
            // mContext is assigned in onCreateViewHolder before this holder is constructed, so it
            // is already set here.
            rvFlag.layoutManager = GridLayoutManager(mContext, 5)
            mAdapterCity = CityFlagAdapter(onItemSelected)
            rvFlag.adapter = mAdapterCity
            itemView.findViewById<RecyclerView>(R.id.recycler_view_maps)
                .addItemDecoration(EqualSpacingItemDecoration(10, 0))

        }

        /**
         * Clears isSelected on every group in the list, not only on this row's group.
         */
        private fun collapseView() {
            mAllBadgesList?.forEach {
                it?.isSelected = false
            }
        }

        fun bindItems(allBadgesOfCountryItem: AllBadgesOfcityItem?) {
            // The header is the first city's continent name, " - ", includeCount (0 when missing),
            // "/" and count. For example, continentName "Asia", includeCount 3 and count 10 give
            // "Asia - 3/10".
            val continentBadge =
                allBadgesOfCountryItem?.cityDetails?.firstOrNull()?.continentName + " - " + (allBadgesOfCountryItem?.includeCount ?: 0) + "/" + allBadgesOfCountryItem?.count
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_continent_name).text = continentBadge
            mAdapterCity?.addFlagLIst(allBadgesOfCountryItem?.cityDetails)
        }

    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}

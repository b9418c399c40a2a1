/*
 * Renders a list of SeasonData as RecyclerView rows, one row per list entry. getItemViewType
 * reports DATA for each position, so onCreateViewHolder inflates the season-detail layout into a
 * ViewHolderItemBlock, and onBindViewHolder hands that holder the entry at the same index. The
 * holder fills a heading with the season name and a property line that combines the episode count
 * with a formatted date.
 */
package com.drarorex.adapter.detailsSectionAdapter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.data.categorydetails.SeasonData
import com.drarorex.utils.Utils
import com.drarorex.utils.makeVisible

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_season_detail.view.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.Preferences

class SeasonAdapter(private val mStreamingList: ArrayList<SeasonData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mContext: Context? = null
    /**
     * View-type code returned by getItemViewType; onCreateViewHolder compares against it to pick
     * the layout and holder class.
     */
    private val DATA = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        val holder: RecyclerView.ViewHolder
        if (viewType == DATA) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_season_detail, parent, false)
            holder = ViewHolderItemBlock(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            holder = ViewHolderLoader(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {
            val data = mStreamingList[position]
            if (data != null) {
                holder.bindItems(data)
            }
        }
    }

    override fun getItemCount(): Int {
        return mStreamingList.size
    }

    override fun getItemViewType(position: Int): Int {
        return DATA
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(movieProperty: SeasonData) {
            itemView.text_heading_one.makeVisible()
            itemView.text_property_one.makeVisible()

            itemView.text_heading_one.text = movieProperty.name

            // A missing episode count is shown as 0.
            val episodeCount = movieProperty.episodeCount ?: 0
            var episodeText = ""
            // Only counts above 1 take the plural, so 0 and 1 both read "Episode" and 2 reads
            // "Episodes".
            if (episodeCount > 1) {
                episodeText = "Episodes"
            } else {
                episodeText = "Episode"
            }
            // For a season with 3 episodes this yields "3 Episodes · " followed by the text that
            // Utils.getDateFromUtc returns for the season date under the pattern "d MMMM yyyy".
            itemView.text_property_one.text = TextUtils.concat(
                "$episodeCount",
                " ", episodeText,
                " · ",
                "${Utils.getDateFromUtc(movieProperty.date, "d MMMM yyyy")}"
            )

        }
    }

    private fun logEvent(streamingName: String) {
        // Runs on GlobalScope, so the event is sent off the calling thread and is not cancelled
        // along with the adapter or its view.
        GlobalScope.launch {
            val bundle = Bundle()
            bundle.putString("mediatype", Utils.SAVED_Category)
            bundle.putString("STREAMING_SEVICE", streamingName)
            Utils.logFireBaseEvents("streaming_click", bundle)
        }
    }

    // A stored user type of 1 marks a guest; 2 is assumed when nothing is stored
    private fun isUserIsGuest(): Boolean {
        val userType = Preferences.prefs?.getInt("USER_TYPE", 2) ?: 2
        return userType == 1
    }
}

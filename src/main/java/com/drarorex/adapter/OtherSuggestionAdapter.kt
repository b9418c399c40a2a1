/*
 * Shows suggested users as cards with a profile image and full name, plus a loader row for any
 * entry that is not a SuggestionsItem. getItemViewType picks the row kind from each element's
 * type, onCreateViewHolder inflates the matching layout and records the parent's context, and
 * onBindViewHolder fills only the data rows. The stored context is shared with the holders, so
 * binding depends on a holder having been created first. Tapping a card passes the entry at its
 * current adapter position to onSuggestionClick.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.otherSuggestions.SuggestionsItem
import com.drarorex.utils.SingleTon
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.views.SfuiBoldTextView

class OtherSuggestionAdapter(
    private val mDataList: List<Any?>?,
    private val onSuggestionClick: (SuggestionsItem?) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set from the parent in onCreateViewHolder and null until the first holder is created;
     * bindItems relies on that order through its non-null assertion.
     */
    private var mContext: Context? = null
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder gives any value other than
     * DATA the loader layout.
     */
    private val DATA = 1
    private val LOADER = 2


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        val vh: RecyclerView.ViewHolder
        if (viewType == DATA) {
            val v1 = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_latest_list_explore, parent, false)
            val layoutParams: ViewGroup.LayoutParams? = v1.layoutParams
            if (layoutParams != null) {
                // Card width is a fraction of the screen, so about two and a half cards fit
                // across; for example, a 1080 px screen gives 1080 / 2.5 = 432 px.
                layoutParams.width = (SingleTon.screenWidth / 2.5).toInt()
            }
            vh = ViewHolderItemBlock(v1)
        } else {
            val v1 = LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_loadmore_explore, parent, false)
            vh = ViewHolderLoader(v1)
        }
        return vh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {

            // The cast matches getItemViewType, which returns DATA only for SuggestionsItem
            // entries.
            val data = mDataList?.get(position)
            holder.bindItems(data as SuggestionsItem)
        }
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return mDataList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (mDataList?.get(position) !is SuggestionsItem) LOADER else DATA
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // Reads the entry at click time through bindingAdapterPosition, so the callback
                // gets the current item even if rows moved after binding; the as? cast turns a
                // non-suggestion entry into null.
                onSuggestionClick(mDataList?.get(bindingAdapterPosition) as? SuggestionsItem)
            }
        }


        fun bindItems(dataItem: SuggestionsItem) {
            val imgProfile = itemView.findViewById(R.id.img_trending) as AppCompatImageView?
            if (imgProfile != null) {
                // Pixel size passed as fontSize to loadImgProfile, together with the trimmed first
                // and last names and an empty URL when there is no picture.
                val imgSize =
                    mContext!!.resources.getDimensionPixelSize(R.dimen._16sdp)
                imgProfile.loadImgProfile(
                    w = 150,
                    h = 150,
                    fontSize = imgSize,
                    first = dataItem.id?.firstName?.trim(),
                    last = dataItem.id?.lastName?.trim(),
                    url = dataItem.id?.profilePic ?: "",
                    activity = mContext
                )
            }

            val name = "${dataItem.id?.firstName} ${dataItem.id?.lastName}"
            (itemView.findViewById(R.id.txt_item_trending) as SfuiBoldTextView?)?.text = name
        }
    }

    /**
     * Loader rows need no binding, and their layout is shown as inflated.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
}

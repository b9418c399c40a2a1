/*
 * Shows a list where each SuggestionsItem entry becomes a mention row and any other entry becomes
 * a loading row. getItemViewType picks the row type by checking the entry's type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only mention rows.
 * Tapping the name text sends the entry at the holder's current position to onItemSelected.
 * mContext is captured when holders are created and used later during binding for the styled name
 * and the profile image, so binding depends on onCreateViewHolder having run first.
 */
package com.drarorex.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.searchForTag.SuggestionsItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.setSpannable
import com.drarorex.utils.views.SfuiRegularTextView

class MentionUserAdapter(
    private val mDataList: List<Any?>?,
    private val mActivity: Activity,
    private val onItemSelected: (SuggestionsItem?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the first holder is created; while it is null, the styled-name and image
     * steps in bindItems do nothing.
     */
    private var mContext: Context? = null
    private val DATA = 1
    private val LOADER = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        if (viewType == DATA) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mention_user, parent, false)
            return ViewHolderItem(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore, parent, false)
            return ViewHolderLoader(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows show no data, so only mention rows are bound.
        if (holder.itemViewType == DATA) {
            (holder as? ViewHolderItem)?.bindItems(mDataList?.get(position) as? SuggestionsItem)
        }
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // bindingAdapterPosition is -1 when the holder no longer maps to an entry,
                        // and the upper bound stops an index past the end of the list, so a tap at
                        // either position is ignored.
                        if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mDataList?.size
                                ?: 0)
                        ) {
                            onItemSelected(mDataList?.get(bindingAdapterPosition) as? SuggestionsItem)
                        }
                    }
                })
        }

        fun bindItems(dataItem: SuggestionsItem?) {
            // Built once so the plain and styled branches show the same text.
            val nameText =
                dataItem?.firstName + " " + dataItem?.lastName
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name).text =
                nameText
            // Influencers get their name styled through setSpannable; everyone else gets the plain
            // concatenated name.
            if (dataItem?.isInfluencer == Constants.InfluencerStatus.INFLUENCER.type) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name).text =
                    mContext?.setSpannable(nameText)
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_user_name).text = nameText
            }
            // The image is loaded only when profilePic is not null and a context has been
            // captured, at a requested size of 100 by 100.
            dataItem?.profilePic?.let {
                mContext?.let { context ->
                    itemView.findViewById<CircleImageView>(R.id.img_user)?.loadImgProfile(
                        100, 100,
                        context.resources.getDimensionPixelSize(R.dimen._11sdp),
                        dataItem.firstName, dataItem.lastName,
                        dataItem.profilePic ?: "", context
                    )
                }
            }
        }
    }


    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // A null entry, or any entry that is not a SuggestionsItem, is drawn as a loading row.
        return if (mDataList?.get(position) is SuggestionsItem) DATA else LOADER
    }
}

/*
 * Shows featured users in a RecyclerView: each DataItem entry gets a profile tile, and any other
 * entry, including null, gets a load-more row. getItemViewType picks the row kind for each
 * position. onCreateViewHolder inflates the matching layout and stores the parent's context, and
 * onBindViewHolder fills only tile rows through bindItems. bindItems reads that stored context to
 * size and load the picture, so it depends on a holder having been created first. Taps on the
 * follow button and on the card are turned back into list positions and passed to the two
 * constructor callbacks.
 */
package com.drarorex.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.data.TutorialInfluencer.DataItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.clearGlide
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * The list is held by reference, so changes the owner makes to it appear only after the owner
 * calls one of the adapter's inherited notify methods.
 */
class TutorialFeaturedUserAdapter(private var mInfluenderList: MutableList<Any?>?,
                                  val onItemSelected: (DataItem?, Int, Int) -> Unit,
                                  val onNameClicked: (DataItem?, Int) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the two view types, and onCreateViewHolder builds a loader row for any type other
     * than DATA.
     */
    private val DATA = 1
    private val LOADER = 2
    private var mContext: Context? = null

    override fun getItemCount(): Int {
        // A null list counts as empty, so the list shows no rows.
        return mInfluenderList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // For example, the list [item, item, null] gives DATA, DATA, LOADER, so a trailing
        // non-DataItem entry acts as the loading row.
        return if (mInfluenderList?.get(position) is DataItem) DATA else LOADER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This is replaced on every inflation, and bindItems reads it to get resources and to load
        // images.
        mContext = parent.context
        return if (viewType == DATA) ViewHolderItemBlock(LayoutInflater.from(parent.context).inflate(R.layout.item_featured_users_layout, parent, false))
        else ViewHolderLoader(LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore_map, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolderItemBlock -> {
                // The cast holds because RecyclerView only binds a tile holder at positions whose
                // view type is DATA.
                val dataItem = mInfluenderList?.get(position) as DataItem
                holder.bindItems(dataItem)
                holder.setIsRecyclable(true)
            }
        }
    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(item: DataItem) {
            val photoUrl = item.profilePic
            // A row with no URL clears any pending load and the drawable, so a recycled tile does
            // not keep the previous user's picture.
            if (photoUrl != null) {
                mContext?.let {
                    // This requests a 150 by 150 picture and passes the _16sdp dimension and the
                    // trimmed names along with the URL.
                    itemView.findViewById<CircleImageView?>(R.id.img_profilePic)?.loadImgProfile(
                            150, 150, it.resources.getDimensionPixelSize(R.dimen._16sdp),
                            item.firstName?.trim(), item.lastName?.trim(), photoUrl, it
                    )
                }
            } else {
                itemView.findViewById<CircleImageView?>(R.id.img_profilePic)?.apply { clearGlide(); setImageDrawable(null) }
            }
            val name = "${item.firstName} ${item.lastName}"
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = name

            val description = item.description
            // Null and empty descriptions both hide the field, and the visible branch must show it
            // again because a recycled row may have been hidden earlier.
            if (description != null && description.isNotEmpty()) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_description).makeVisible()
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_description).text = item.description
            } else itemView.findViewById<SfuiRegularTextView>(R.id.txt_description).makeGone()

            // For example, 12 recs, 340 followers and 5 following render as "12 Recs · 340
            // Followers · 5 Following" with each number in bold.
            val rawText = "<b>${item.totalRecommendation}</b> Recs · <b>${item.followers}</b> Followers · <b>${item.following}</b> Following"
            // The overload that takes a mode flag needs API level N or later, so older devices use
            // the single-argument form.
            val styledText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(rawText, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(rawText)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_follow_following_txt).text = styledText
        }

        init {
            // Non-DataItem entries are passed on as null
            itemView.findViewById<SfuiRegularButton>(R.id.btn_follow).setOnClickListener {
                // The position is read when the click happens, not when the row is bound, so it
                // follows later moves, and NO_POSITION during pending updates is ignored.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // The second callback argument is always 0 for the follow button.
                    onItemSelected(mInfluenderList?.get(position) as? DataItem, 0, position)
                }
            }
            itemView.findViewById<CardView>(R.id.layout_featured_tile).setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onNameClicked(mInfluenderList?.get(position) as? DataItem, position)
                }
            }
        }
    }

    /**
     * The loader row needs no binding and shows its layout as inflated.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}

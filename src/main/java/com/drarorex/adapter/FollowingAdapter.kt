/*
 * Shows a RecyclerView list where each DataItem element becomes a user row and any other element
 * becomes a loader row with nothing bound to it. getItemViewType picks the row kind for each
 * element, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills only user
 * rows, through ViewHolderItem.bindItems. Taps on a row go back through the onItemSelected
 * callback with the tapped DataItem, an action string and the adapter position, so the caller
 * decides what a follow, block or navigation tap does.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.following.DataItem
import com.drarorex.utils.Constants
import com.drarorex.utils.Utils
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.setSpannable
import kotlinx.android.synthetic.main.item_following.view.*

/** Adapter for the following list, with a load-more loader row. */

class FollowingAdapter(val mDataList: List<Any>, private val mContext: Context, val onItemSelected: (DataItem, String, Int) -> Unit,
                       private var mIsCurrentUser: Boolean ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // View type codes set by getItemViewType and checked in onCreateViewHolder and
    // onBindViewHolder; they only need to differ from each other.
    private val DATA = 1
    private val LOADER = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA) {
            // inflate data
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_following, parent, false)
            ViewHolderItem(view)
        } else {    // inflate Loader
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderLoader(view)
        }
    }

    // this binds the data to each item of the list.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader rows skip binding, since their layout shows no per-item data.
        if (holder.itemViewType == DATA) {
            val item = holder as ViewHolderItem
            val content = mDataList[position]
            item.bindItems(content as DataItem)

        }
    }

    // this returns the size of the list.
    override fun getItemCount() = mDataList.size

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Listeners are set once per holder, not on every bind, so each tap reads
         * bindingAdapterPosition at tap time to find the current item; NO_POSITION means the
         * holder is no longer tied to an item, and the tap is dropped.
         */
        init {
            itemView.layout_request.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemSelected( mDataList[bindingAdapterPosition] as DataItem, "for_request", bindingAdapterPosition)
            }
            itemView.img_poster.setOnClickListener {
                moveToProfile(bindingAdapterPosition)
            }
            itemView.txt_name.setOnClickListener {
                moveToProfile(bindingAdapterPosition)
            }
            itemView.layout_request_block.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Block taps reach the callback only when Utils.singleClick() returns true.
                if(Utils.singleClick())
                {
                    onItemSelected( mDataList[bindingAdapterPosition] as DataItem, "for_block", bindingAdapterPosition)
                }

            }

        }

        /**
         * Shared by the poster image and name taps, both reported with the action string
         * for_navigation.
         */
        fun moveToProfile(pos: Int){
            if (pos == RecyclerView.NO_POSITION) return
            onItemSelected(  mDataList[pos] as DataItem, "for_navigation", bindingAdapterPosition )
        }

        // this method checks the data and populate the view.
        fun bindItems(mDataItem: DataItem?) {

            /*for user profile*/
            val profilePic = mDataItem?.profilePic ?: ""
            // A missing picture is passed as a blank string rather than null, with first and last
            // name also sent to loadImgProfile.
            itemView.img_poster.loadImgProfile(100,100, mContext.resources.getDimensionPixelSize(R.dimen._11sdp),
                mDataItem?.firstName, mDataItem?.lastName, profilePic,mContext)
            var name = "${mDataItem?.firstName} ${mDataItem?.lastName}"
            itemView.txt_name.text = name

            if (mDataItem?.instaName.isNullOrBlank()){

                itemView.txt_insta_name?.makeGone()
            }
            else{
                itemView.txt_insta_name?.makeVisible()
                itemView.txt_insta_name.text = mDataItem?.instaName
        }
            // Influencer names replace the plain text set above with the spannable form from
            // setSpannable.
            if (mDataItem?.isInfluencer == Constants.InfluencerStatus.INFLUENCER.type) {
                itemView.txt_name.text = mContext.setSpannable(name)
            } else {
                itemView.txt_name.text = name
            }

            // A local copy, so the override for the current user below leaves the DataItem itself
            // unchanged.
            var status = mDataItem?.status

            // the current user gets no follow button on their own entry
            if (mDataItem?.id == Utils.getUserInfo()?.data?.id) {
                status = Constants.FollowStatus.OTHER.type
            }

            // Shown first because holders are recycled, so a row bound earlier may have hidden the
            // button, and only the else branch hides it again. For example, the current user's
            // entry is set to OTHER, matches none of the three statuses and ends up hidden.
            itemView.layout_request.makeVisible()

            if (status == Constants.FollowStatus.FOLLOWING.type) {
              unFollowButton()
            }
            else if ( status == Constants.FollowStatus.REQUESTED.type){
                requestedBtn()
            }
            else if ( status == Constants.FollowStatus.NOT_CONNECTED.type){
                followButton()
            }
            else{
                itemView.layout_request.makeGone()
            }

            // The block control is shown on every user row, whatever the follow status.
            itemView.layout_request_block.makeVisible()


        }

        /**
         * The three button styles below each set text, background, text color and the same 10 by
         * 12 pixel padding; following and requested share the muted style and differ only in their
         * text.
         */
        private fun unFollowButton() {
            itemView.layout_request?.text = mContext.getString(R.string.following)
            itemView.layout_request?.setBackgroundResource(R.drawable.share_background_button)
            itemView.layout_request?.setTextColor(ContextCompat.getColor(mContext, R.color.text_heading_description_color))
            itemView.layout_request?.setPadding(10, 12, 10, 12)
        }
        private fun followButton(){
            itemView.layout_request?.text = mContext.getString(R.string.follow)
            itemView.layout_request?.setBackgroundResource(R.drawable.follow_background_button)
            itemView.layout_request?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            itemView.layout_request?.setPadding(10, 12, 10, 12)

        }
        private fun requestedBtn(){
            itemView.layout_request?.text = mContext.getString(R.string.requested)
            itemView.layout_request?.setBackgroundResource(R.drawable.share_background_button)
            itemView.layout_request?.setTextColor(ContextCompat.getColor(mContext, R.color.text_heading_description_color))
            itemView.layout_request?.setPadding(10, 12, 10, 12)
        }



    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)


    // this method returns the viewtype of each type of view.
    override fun getItemViewType(position: Int): Int {
        /**
         * Any element that is not a DataItem, whatever its type, is treated as the loader row.
         */
        return if (mDataList[position] is DataItem) {
                    DATA
                } else {
                LOADER
        }
    }


}

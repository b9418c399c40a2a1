/*
 * Shows a list of streaming services in which each row is picked by what kind of object sits at
 * that index of a shared mutable list. A StreamingData element becomes a logo row, a String
 * becomes a "my services" row or a favourite-selection row, and anything else gets the load-more
 * layout. Clicks on both item rows go back through MSBClickHandler with the element and its
 * position. The caller hands in the list and can later replace its contents, or swap or drop its
 * first element, through the public methods, which also send the matching change notices.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.filter.StreamingData
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.loadImageWithoutCropWithShimmer
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * mDataList is the caller's own list, not a copy, so changes made here and by the caller are seen
 * by both.
 */
class NewFilterFindNowStreamingAdapter(val mContext: Context,private val mDataList: MutableList<Any>,  val msbClickHandler: MSBClickHandler) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val DATA = 1
    private val LOADER = 2
    private val FAVROITE_SELECTION = 3
    private val MY_SERVICE = 4


    /**
     * The FAVROITE_SELECTION type has no branch of its own, so it falls to the else branch
     * together with LOADER and inflates the load-more layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == DATA) {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.item_stream_find_now_explore, parent, false)
            return ViewHolderItemBlock(v)
        } else if(viewType == MY_SERVICE){
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.item_stream_find_now_explore, parent, false)
            return MyServiceItemBlock(v)
        }else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore_explore, parent, false)
            return ViewHolderLoader(v)
        }
    }

    /**
     * Holders that have no bind method, such as the loader, are left as they were inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolderItemBlock) {
            if (mDataList[position] is StreamingData) {
                holder.bindItems(mDataList[position] as StreamingData)
            }
        }else if(holder is MyServiceItemBlock){
            holder.bindItem()
        }

    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The String check compares the text exactly: "FAVROITE_SELECTION" gives type 3, and any other
     * String, even an empty one, gives MY_SERVICE.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is StreamingData) {
            DATA
        }else if(mDataList[position] is String){
            if(mDataList[position] == "FAVROITE_SELECTION"){
                FAVROITE_SELECTION
            }else{
                MY_SERVICE
            }
        } else {
            LOADER
        }
    }

    /**
     * The id is simply the adapter position, so an element that moves to another index gets a
     * different id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    /**
     * Index 0 must exist, or an IndexOutOfBoundsException is thrown; if the new String changes the
     * row's view type, RecyclerView builds a new holder for it rather than rebinding the old one.
     */
    fun changeFavouriteToServiceItem(dataType : String){
        mDataList[0] = dataType
        notifyItemChanged(0)
    }

    /**
     * This removes index 0 without checking what is stored there, so on an empty list it throws.
     */
    fun removeFirstPositionIfNoServiceSelected(){
        mDataList.removeAt(0)
        notifyItemRemoved(0)
    }


    /**
     * All contents are replaced, so the full notifyDataSetChanged is used instead of range
     * notices.
     */
    fun addDataToList(payloads: List<Any>) {
        mDataList.clear()
        mDataList.addAll(payloads)
        notifyDataSetChanged()
    }


    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The position check skips clicks that arrive while the holder is not bound to a valid
            // index.
            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    itemView.performClickAnimation(true)
                    if (mDataList[bindingAdapterPosition] is String){
                        msbClickHandler.onStreamingItemClick(
                            mDataList[bindingAdapterPosition],
                            bindingAdapterPosition
                        )
                    } else {
                        msbClickHandler.onStreamingItemClick(
                            mDataList[bindingAdapterPosition] as StreamingData,
                            bindingAdapterPosition
                        )
                    }
                }
            }
        }

        /**
         * In dark theme the greyscale logo is used, otherwise the colour logo, and a null URL
         * becomes "".
         */
        fun bindItems(dataItem: StreamingData) {
            val streamingLogo = if (DarkTheme.isEnabled(mContext)) {
                dataItem.greyScaleLogo ?: ""
            } else {
                dataItem.colorLogo ?: ""
            }
            itemView.findViewById<AppCompatImageView>(R.id.img_genre)
                .loadImageWithoutCropWithShimmer(streamingLogo, itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_item_layout))


            itemView.findViewById<AppCompatImageView>(R.id.img_genre).makeVisible()
            itemView.findViewById<SfuiRegularTextView>(R.id.tv_select_service).makeGone()
        }


    }


    inner class MyServiceItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList.size) {
                    itemView.performClickAnimation(true)
                    if (mDataList[bindingAdapterPosition] is String){
                        msbClickHandler.onStreamingItemClick(
                            mDataList[bindingAdapterPosition],
                            bindingAdapterPosition
                        )
                    } else {
                        msbClickHandler.onStreamingItemClick(
                            mDataList[bindingAdapterPosition] as StreamingData,
                            bindingAdapterPosition
                        )
                    }
                }
            }
        }

        /**
         * This row reuses the streaming item layout, hiding the logo and showing the "my services"
         * text in its place.
         */
        fun bindItem() {
            itemView.findViewById<AppCompatImageView>(R.id.img_genre).makeGone()
            itemView.findViewById<SfuiBoldTextView>(R.id.iv_myservices).makeVisible()
            itemView.findViewById<SfuiRegularTextView>(R.id.tv_select_service).makeGone()
        }
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
}

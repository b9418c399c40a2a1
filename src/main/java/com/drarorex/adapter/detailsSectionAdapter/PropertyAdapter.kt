/*
 * Shows MovieProperty entries as heading/value text rows in a RecyclerView. Every position reports
 * the DATA view type, so rows are inflated from item_property_viewer and bound through
 * ViewHolderItemBlock. A row with a null or empty heading collapses both of its text views. The
 * context is captured from the parent in onCreateViewHolder, so it is null until the first holder
 * is created.
 */
package com.drarorex.adapter.detailsSectionAdapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.data.categorydetails.MovieProperty
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

import java.util.ArrayList

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.Preferences

class PropertyAdapter(private val mStreamingList: ArrayList<MovieProperty>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the view type returned for every position by getItemViewType.
     */
    private val DATA = 1
    private var mContext: Context? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each call overwrites mContext with the context of the RecyclerView that is creating
        // holders.
        mContext = parent.context
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == DATA) {
            val mView: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_property_viewer, parent, false)
            viewHolder = ViewHolderItemBlock(mView)
        } else {
            val itemView: View =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            viewHolder = ViewHolderLoader(itemView)
        }
        return viewHolder
    }


    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        if (viewHolder is ViewHolderItemBlock) {
            val homeDataItem: MovieProperty? = mStreamingList[position]
            if (homeDataItem != null) {
                viewHolder.bindItems(homeDataItem)
            }
        }
    }


    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)



    inner class ViewHolderItemBlock(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bindItems(movieProperty: MovieProperty) {

            // A missing heading hides the value as well, even if a value is present. The else
            // branch makes both views visible again, because holders are recycled.
            if (movieProperty.heading.isNullOrEmpty()){
                itemView.findViewById<SfuiBoldTextView>(R.id.text_heading).makeGone()
                itemView.findViewById<SfuiRegularTextView>(R.id.text_property).makeGone()
            }else {
                itemView.findViewById<SfuiRegularTextView>(R.id.text_property).makeVisible()
                itemView.findViewById<SfuiBoldTextView>(R.id.text_heading).makeVisible()
                itemView.findViewById<SfuiBoldTextView>(R.id.text_heading).text =
                    movieProperty.heading
                itemView.findViewById<SfuiRegularTextView>(R.id.text_property).text =
                    movieProperty.value
            }

        }

    }


    /**
     * The Bundle is built and sent inside a GlobalScope coroutine, so the caller does not wait for
     * it. It carries the media type from Utils.SAVED_Category and the given service name under the
     * streaming_click event.
     */
    private fun logEvent(streamingName: String) {
        GlobalScope.launch {

            val params = Bundle()
            params.putString("mediatype", Utils.SAVED_Category)
            params.putString("STREAMING_SEVICE", streamingName)
            Utils.logFireBaseEvents("streaming_click", params)
        }
    }

    /**
     * USER_TYPE defaults to 2 both when the preferences object is null and when the key is absent.
     * Only a stored value of 1 counts as a guest.
     */
    private fun isUserIsGuest():Boolean{
        val prefs = Preferences.Companion.prefs
        var userType = 2
        if (prefs != null) {
            userType = prefs.getInt("USER_TYPE", 2)
        }
        return userType == 1
    }

    /**
     * Every position maps to DATA, whatever its content.
     */
    override fun getItemViewType(position: Int): Int {
        return DATA
    }

    override fun getItemCount(): Int {
        return mStreamingList.size
    }
}

/*
 * Shows a list of cuisine tags in a RecyclerView, each drawn with a fixed unselected style, and
 * reports taps to the caller. getItemViewType picks the row kind from the element,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only data rows with
 * the tag text. A tap goes through the holder's click listener, which reads the list at the
 * holder's current position and passes that element and position to mOnTagClicked.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.cuisines.DataItem
import com.drarorex.utils.views.SfuiRegularTextView

class UnSelectCuisineAdapter(
    val context: Context,
    private var mPopularTagsList: List<DataItem>?,
    private val mOnTagClicked: (item: com.drarorex.data.cuisines.DataItem, position: Int?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; they only need to differ from each other.
     */
    private val DATA = 1
    private val LOADER = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        val layoutInflater = LayoutInflater.from(parent.context)
        viewHolder = if (viewType == DATA) {
            val v1: View =
                layoutInflater.inflate(R.layout.item_cuisine, parent, false)
            ViewHolderItem(v1)
        } else {
            val v1: View =
                layoutInflater.inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderItemLoader(v1)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so the RecyclerView asks for no rows.
        return mPopularTagsList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            DATA -> {
                val holderItem = holder as ViewHolderItem
                // The null check makes a null list skip binding; loader rows never reach this
                // branch because the when matches DATA only.
                val item = mPopularTagsList?.get(position)
                if (item != null) {
                    holderItem.bind(item)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any element that is a DataItem gets a data row; only other values fall through to the
        // loader layout.
        val itemViewType: Int = if (mPopularTagsList?.get(position) is DataItem) {
            DATA
        } else {
            LOADER
        }
        return itemViewType
    }

    inner class ViewHolderItem(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Styling is set once, when the holder is created, not in bind, so every recycled row
            // keeps the same unselected colour, background and flat elevation.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.let {
                it.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_heading_description_color
                    )
                )
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)
                ?.setBackgroundResource(R.drawable.background_unselect_mode)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.elevation = 0F
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.translationZ = 0F
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Skips clicks while the holder has no adapter position, such as during
                    // removal or a pending layout.
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                    mOnTagClicked(
                        mPopularTagsList!![bindingAdapterPosition],
                        bindingAdapterPosition
                    )

                }

            })
        }

        fun bind(dataItem: DataItem) {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.text =
                dataItem.data
        }

    }

    inner class ViewHolderItemLoader(view: View) : RecyclerView.ViewHolder(view) {
    }
}

/*
 * Lists cuisine tags as chips, every one styled as selected, and reports a tapped tag with its
 * position through mOnTagClicked. onCreateViewHolder stores the parent's context in mContext
 * before it builds a holder. That order matters because the holder's init reads mContext to colour
 * the chip.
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

class SelectCuisineAdapter(
    private var mTagsList: List<DataItem>?,
    private val mOnTagClicked: (DataItem, Int?) -> Unit,
    private var mCategory: Int?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val DATA = 1
    private val LOADER = 2

    /**
     * Filled by onCreateViewHolder and null until the first holder is created.
     */
    private var mContext: Context? = null

    inner class ViewHolderItem(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(dataItem: DataItem) {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.let {
                it.text = dataItem.data
            }
        }

        /**
         * Runs once per created holder rather than on each bind, so the purple text, selected
         * background and raised elevation stay on the view through recycling.
         */
        init {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setTextColor(
                ContextCompat.getColor(
                    mContext!!,
                    R.color.purple
                )
            )
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setBackgroundResource(
                R.drawable.background_selected_mode
            )
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.elevation = 6.0f
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.translationZ = 6.0f

            itemView.setOnClickListener {
                // A holder being removed has no position, so the tap is dropped.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mOnTagClicked(mTagsList!![bindingAdapterPosition], bindingAdapterPosition)
            }
        }
    }

    inner class ViewHolderItemLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        return if (viewType == DATA) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_cuisine, parent, false)
            ViewHolderItem(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore, parent, false)
            ViewHolderItemLoader(view)
        }

    }

    override fun getItemCount(): Int {
        // A null list shows as empty.
        return mTagsList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolderItem -> {
                mTagsList?.get(position)?.let { holder.bind(it) }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Entries of the declared List<DataItem> resolve to DATA. The LOADER branch is reached
        // only for an entry that is not a DataItem.
        return if (mTagsList?.get(position) is DataItem)
            DATA
        else
            LOADER
    }

}

/*
 * Lists LanguagesDataItem entries as toggleable text chips in a RecyclerView, with a second view
 * type that inflates a load-more row. onCreateViewHolder records the parent's context, which
 * setBackground later needs to resolve colors, so styling depends on a holder having been created
 * first. A tap flips the item's isSelected flag in the shared list, reports the position through
 * onLanguageClick and asks for that row to be rebound. bind then picks the selected or unselected
 * style from the flag.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.languages.LanguagesDataItem
import com.drarorex.utils.views.SfuiRegularTextView

class FilterLanguagesAdapter(
    private var mLanguageDataList: List<LanguagesDataItem>?,
    private val onLanguageClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set on each onCreateViewHolder call. The !! in setBackground relies on this, and it holds
     * because every bound holder comes from onCreateViewHolder.
     */
    private var mContext: Context? = null
    private val DATA = 1
    private val LOADER = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        return when (viewType) {
            DATA -> {
                ViewHolderItem(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_cuisine, parent, false)
                )
            }
            else -> {
                ViewHolderItemLoader(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_loadmore, parent, false)
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return mLanguageDataList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolderItem -> {
                mLanguageDataList?.get(position)?.let {
                    holder.bind(it)
                }
            }
            else -> {
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returns DATA when the lookup yields a LanguagesDataItem and LOADER otherwise; a LOADER
        // holder is bound with nothing in onBindViewHolder.
        return if (mLanguageDataList?.get(position) is LanguagesDataItem) {
            DATA
        } else {
            LOADER
        }
    }

    inner class ViewHolderItem(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The range check skips clicks while the holder has no adapter position (-1)
                    // or after the list has shrunk past it. The flag is flipped before
                    // onLanguageClick runs, so the callback sees the new state. For example,
                    // tapping row 2 with isSelected false sets it to true, calls
                    // onLanguageClick(2), then rebinds row 2 in purple with 6f elevation.
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < (mLanguageDataList?.size ?: 0)) {
                        mLanguageDataList?.get(bindingAdapterPosition)?.let {
                            if (it.isSelected) {
                                it.isSelected = false
                            } else {
                                it.isSelected = true
                            }
                        }
                        onLanguageClick.invoke(bindingAdapterPosition)
                        notifyItemChanged(bindingAdapterPosition)
                    }
                }
            })
        }

        fun bind(data: LanguagesDataItem) {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.text = data.languageName
            if (data.isSelected) {
                setBackground(6f, R.color.purple, R.drawable.background_selected_mode)
            } else {
                setBackground(
                    0f,
                    R.color.text_heading_description_color,
                    R.drawable.background_unselect_mode
                )
            }
        }

        /**
         * Elevation and translationZ get the same value, 6f when selected and 0f otherwise. All
         * four properties are set on every call so that a recycled row drops its previous style.
         */
        private fun setBackground(elevationValue: Float, textColor: Int, bg_resource: Int) {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)
                ?.setTextColor(ContextCompat.getColor(mContext!!, textColor))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)
                ?.setBackgroundResource(bg_resource)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.setElevation(elevationValue)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)
                ?.setTranslationZ(elevationValue)
        }
    }

    inner class ViewHolderItemLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
}

/*
 * Shows a list of languages, each with its name and a status icon that is visible while the item's
 * isSelected flag is true. Selection state lives on the LanguagesDataItem objects themselves:
 * names in mLangSelectedList are matched against mDataList once, when the first view holder is
 * created, and each click then flips the flag on the clicked item. A click redraws that row and
 * then reports its position through onItemSelected.
 */
package com.drarorex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.languages.LanguagesDataItem
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView

class LanguageAdapter(internal val mDataList: List<LanguagesDataItem?>?, internal val onItemSelected: (Int) -> Unit,private val mLangSelectedList: ArrayList<String>?) :
        RecyclerView.Adapter<LanguageAdapter.ViewHolderItem>() {

    /**
     * This flag is shared by all holders, so only the first holder runs the nested scan. It is
     * never reset.
     */
    private var mSelectionMarked = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val v =
                LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
        return ViewHolderItem(v)
    }

    override fun onBindViewHolder(holderItem: ViewHolderItem, position: Int) {
        // A null mDataList gives a count of 0, so get is never reached in that case. A null item
        // still binds, with empty text and a hidden icon.
        holderItem.bindItems(mDataList?.get(position))
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Runs once per created holder, not per bind, and only ever sets isSelected to true. An
         * item whose name is in mLangSelectedList is marked only when the first holder is created.
         */
        init {
            // Mark the languages that were already selected
            mLangSelectedList?.let { nameList ->
                if (nameList.isNotEmpty() && !mSelectionMarked) {
                    // The flag is set before the scan, so it stays true even when no name matches
                    // any item.
                    mSelectionMarked = true
                    mDataList?.let { dataList ->
                        if (dataList.isNotEmpty()) {
                            for (item in dataList) {
                                for (likeString in nameList) {
                                    // Matching is exact string equality, so "English" does not
                                    // match "english". Duplicate names only set the flag to true
                                    // again.
                                    if (likeString == item?.languageName && item != null) {
                                        item.isSelected = true
                                    }
                                }
                            }
                        }
                    }
                }
            }
            itemView.setOnClickListener(object :
                    View.OnClickListener {
                override fun onClick(p0: View?) {
                    // A holder that is being removed or is waiting for layout has no position, so
                    // the click is ignored.
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
                    mDataList?.let {dataList->
                        dataList[bindingAdapterPosition ]?.let {
                            // The flag is toggled on the shared data object, and notifyItemChanged
                            // rebinds the row so bindItems shows or hides the icon.
                            it.isSelected = !it.isSelected
                            notifyItemChanged(bindingAdapterPosition)
                        }
                    }
                    // The callback runs after the toggle, so it sees the new isSelected value. It
                    // still runs when the item at that position is null.
                    onItemSelected(bindingAdapterPosition)
                }
            })
        }


        fun bindItems(dataItem: LanguagesDataItem?) {
            itemView.findViewById<SfuiRegularTextView>(R.id.text_value).text = dataItem?.languageName
            // Null items are treated as unselected.
            if (dataItem != null && dataItem.isSelected) {
                itemView.findViewById<ImageView>(R.id.imageview_status).makeVisible()
            } else {
                itemView.findViewById<ImageView>(R.id.imageview_status).makeGone()
            }
        }
    }

}

/*
 * Shows cuisine entries as toggleable chips in a RecyclerView, where each entry's own status flag
 * decides whether it is drawn selected or unselected. A tap flips that flag on the list entry in
 * place, reports the position to onItemSelected, and then asks for that row to be rebound, so bind
 * reads the new flag and restyles the chip. The list reference is stored as given, so the
 * GenreCuisine objects it holds carry the selection state.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.utils.views.SfuiRegularTextView

class CuisineAdapter(val context: Context, private var mCategoryList: ArrayList<GenreCuisine>?, private val onItemSelected: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes: DATA rows inflate item_cuisine and are bound, while LOADER rows inflate
     * list_item_loadmore and are left unbound by onBindViewHolder.
     */
    private val DATA = 1
    private val LOADER = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        if (viewType == DATA) {
            return ViewHolderItem(LayoutInflater.from(parent.context).inflate(R.layout.item_cuisine, parent, false))
        } else {
            return ViewHolderItemLoader(LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_loadmore, parent, false))
        }
    }

    override fun getItemCount(): Int
    {
        // A null list counts as empty, so no rows are requested.
        return mCategoryList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        when (holder) {
            is ViewHolderItem -> {
                val data = mCategoryList?.get(position)
                if (data != null)
                    holder.bind(data)
            }
        }
    }

    override fun getItemViewType(position: Int): Int
    {
        // The is-check fails only when the element lookup yields null, so LOADER is chosen for a
        // null entry and any real GenreCuisine yields DATA.
        return if (mCategoryList?.get(position) is GenreCuisine)
            DATA
        else
            LOADER
    }
    inner class ViewHolderItemLoader(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ViewHolderItem(view: View) : RecyclerView.ViewHolder(view)
    {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?)
                {
                    // bindingAdapterPosition is -1 once the row is detached from the adapter, and
                    // a stale position may exceed a shrunken list; both cases are ignored so the
                    // index below stays in range.
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mCategoryList?.size ?: 0) {
                        val data = if (mCategoryList != null) mCategoryList!![bindingAdapterPosition] else null
                        if (data != null)
                            // Example: a chip with status false becomes true here, the callback
                            // gets its position, and notifyItemChanged reruns bind, which now
                            // takes the selected branch.
                            data.status = !data.status
                        onItemSelected.invoke(bindingAdapterPosition)
                        notifyItemChanged(bindingAdapterPosition)
                    }
                }
            })
        }

        fun bind(data: GenreCuisine)
        {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.text = data.value
            if (data.status) {
                setSelectedItem()
            } else {
                setUnselectedItem()
            }
        }

        /**
         * Both style methods set text colour, background, elevation and translationZ, so a
         * recycled view does not keep values from its previous row; selected chips are raised to
         * 6f.
         */
        private fun setSelectedItem()
        {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)
                ?.setTextColor(ContextCompat.getColor(context, R.color.purple))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)
                ?.setBackgroundResource(R.drawable.background_selected_mode)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.elevation = 6f
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.translationZ = 6f
        }

        private fun setUnselectedItem()
        {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)
                ?.setTextColor(ContextCompat.getColor(context, R.color.text_heading_description_color))
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)
                ?.setBackgroundResource(R.drawable.background_unselect_mode)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.elevation = 0f
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_cuisine)?.translationZ = 0f
        }
    }
}

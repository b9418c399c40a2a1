/*
 * Lists contact subject categories by name and hands the tapped DataItem to
 * mListner.selectedSubject. The list is fixed when the adapter is built, and a null list shows no
 * rows.
 */
package com.drarorex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.data.contactUs.DataItem
import com.drarorex.ui.settings.help.SelectedSubjectListner
import com.drarorex.utils.views.SfuiRegularTextView

class ContactCategoriesAdapter(
    val mList: List<DataItem>?,
    val mListner: SelectedSubjectListner
) : RecyclerView.Adapter<ContactCategoriesAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_contact_category, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The name is read from the item at this position, so a null item or name gives a null
        // text.
        holder.itemView.findViewById<SfuiRegularTextView>(R.id.txtCategoryName).text =
            mList?.get(position)?.name

        // Hide the divider below the last item
        if (position == mList?.size?.minus(1)) {
            // INVISIBLE rather than GONE keeps the divider's space, so the last row is as tall as
            // the others.
            holder.itemView.findViewById<View>(R.id.views).visibility = View.INVISIBLE
        } else {
            // Needed because a recycled holder may come from the last row with its divider still
            // hidden.
            holder.itemView.findViewById<View>(R.id.views).visibility = View.VISIBLE

        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                // The position is read at click time, and a null list or null item means no
                // callback is made.
                mList?.get(bindingAdapterPosition)?.let { mListner.selectedSubject(it) }
            }
        }


    }


}

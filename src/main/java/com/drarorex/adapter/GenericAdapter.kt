/*
 * Shows a fixed count of five rows inflated from item_genre_new_filters and reports each tap
 * through the onItemSelected callback with the tapped row's position. Each holder sets its click
 * listener once, when it is created.
 */
package com.drarorex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R

class GenericAdapter(private val onItemSelected: (position: Int) -> Unit) : RecyclerView.Adapter<GenericAdapter.ViewHolderItem>() {
    override fun onCreateViewHolder(parent: ViewGroup,  viewType: Int): ViewHolderItem {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_genre_new_filters, parent, false)
        return ViewHolderItem(itemView)
    }

    inner class ViewHolderItem(itemView: View) :RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // The position is read at click time, so it is current after list changes; it can
                // be RecyclerView.NO_POSITION (-1) while the row is being removed.
                onItemSelected.invoke(bindingAdapterPosition)
            }
        }

    }

    override fun onBindViewHolder(holder: ViewHolderItem,  position: Int) {

    }

    override fun getItemCount(): Int = 5
}

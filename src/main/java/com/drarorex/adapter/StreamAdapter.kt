/*
 * Shows a fixed set of five filter rows in a RecyclerView and binds no data to them. Each row
 * reports its adapter position to the caller's callback when tapped.
 */
package com.drarorex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R

class StreamAdapter(private val onItemSelected:(position: Int)->Unit) : RecyclerView.Adapter<StreamAdapter.ViewHolderItem>() {


    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init{

            itemView.setOnClickListener{
                // The position is read when the tap happens, so a recycled holder reports the row
                // it currently shows.
                onItemSelected(bindingAdapterPosition)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stream_new_filters,parent,false)

        return ViewHolderItem(view)
    }

    override fun getItemCount(): Int {
        // The row count is fixed at five and does not depend on any data.
        return 5
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
    }

}

/*
 * Declares a RecyclerView adapter typed to its own inner holder, FYFCategoryUnlockHolder, so
 * onBindViewHolder receives that holder directly without casting.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class FYFCategoryUnlockAdapter :
    RecyclerView.Adapter<FYFCategoryUnlockAdapter.FYFCategoryUnlockHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FYFCategoryUnlockHolder {
        TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: FYFCategoryUnlockHolder, position: Int) {
        TODO("Not yet implemented")
    }

    override fun getItemCount(): Int {
        TODO("Not yet implemented")
    }

    /**
     * Being inner, each holder keeps a reference to its enclosing adapter; it adds nothing to the
     * base ViewHolder.
     */
    inner class FYFCategoryUnlockHolder(v: View) :
        RecyclerView.ViewHolder(v) {

    }

}

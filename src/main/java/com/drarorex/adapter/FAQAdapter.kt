/*
 * Shows question and answer pairs in a list, each row collapsed to its question until tapped. The
 * adapter keeps its own copy of the items, which populateNewList replaces and clearList empties,
 * each followed by a full redraw. onBindViewHolder passes the item at a position to
 * ViewHolderItem.bind, which resets the row to collapsed, and the holder's click listener then
 * toggles the answer on that same view.
 */
package com.drarorex.adapter

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.data.faq.DataItem
import kotlinx.android.synthetic.main.item_faq.view.*

class FAQAdapter () : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Filled only by copying the elements passed to populateNewList, so later changes to the
    // caller's list do not reach the adapter.
    private val list: ArrayList<DataItem> = ArrayList()

    inner class ViewHolderItem(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Tapping an item toggles its answer and swaps the arrow icon
            view.setOnClickListener {

                // The answer's visibility is the only record of whether a row is expanded; it is
                // not stored per item, so it is lost when the row is rebound.
                if (itemView.txt_answer.visibility == View.VISIBLE) {
                    itemView.txt_answer.visibility = View.GONE
                    itemView.txt_question.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward, 0)
                } else {
                    itemView.txt_answer.visibility = View.VISIBLE
                    itemView.txt_question.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_down, 0)
                }

            }
        }

        fun bind(item: DataItem) {
            itemView.txt_question.text = item.heading
            // Rows are recycled, so each bind collapses the answer and restores the forward arrow;
            // without this a reused row could show a different question already expanded.
            itemView.txt_answer.visibility = View.GONE
            itemView.txt_question.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward, 0)
            // From API 24 the overload with flags is called with 0; older versions only have the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                itemView.txt_answer.text = Html.fromHtml(item.description, 0)
            } else {
                itemView.txt_answer.text = Html.fromHtml(item.description)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolderItem(LayoutInflater.from(parent.context).inflate(R.layout.item_faq, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItem) {
            holder.bind(list[position])
        }
    }

    fun populateNewList(newList:List<DataItem>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    fun clearList() {
        list.clear()
        notifyDataSetChanged()
    }
}

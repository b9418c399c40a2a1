/*
 * Feeds a ViewPager2 with drawable images and makes the pages seem endless by growing the list as
 * the user nears its end. Binding the second-to-last item posts the runnable to the pager. The
 * runnable doubles the list and refreshes the adapter after the current layout pass, not during
 * binding.
 */
package com.drarorex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.drarorex.R
import com.drarorex.data.LoginViewPagerImages

class InfiniteSlidePagerAdapter(
    private val mDataList: ArrayList<LoginViewPagerImages>,
    private val viewPager2: ViewPager2
) : RecyclerView.Adapter<InfiniteSlidePagerAdapter.ViewHolderItem>() {

    private val runnable = Runnable {
        // Adding the list to itself appends its current contents once more: 4 items become 8, and
        // binding position 6 later makes them 16.
        mDataList.addAll(mDataList)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_login_viewpager_new, parent, false)
        return ViewHolderItem(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        val item = mDataList[position]
        holder.bindItems(item)

        if (position == mDataList.size - 2){
            // Posting defers notifyDataSetChanged, because RecyclerView rejects data-change
            // notifications made while it is computing a layout or binding.
            viewPager2.post(runnable)
        }
    }

    override fun getItemCount() = mDataList.size

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(dataItem: LoginViewPagerImages?) {
            dataItem?.let {
                val inspirationImgUrl = dataItem.image
                // image is a drawable resource id, so it is set directly with no loading step.
                itemView.findViewById<AppCompatImageView>(R.id.img_circular).setImageResource(inspirationImgUrl)
            }
        }
    }
}

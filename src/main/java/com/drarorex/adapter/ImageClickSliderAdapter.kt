/*
 * Feeds a ViewPager with one inflated slide per list entry and reports taps back to the caller
 * through the callback, with the index of the tapped page. Each page's view is also the key that
 * identifies that page, so `isViewFromObject` only compares the two references. Views are added to
 * the pager when a page is created and removed when it is destroyed.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.drarorex.R

class ImageClickSliderAdapter(private val mContext: FragmentActivity, private val mDataList: ArrayList<String>?, private val onSliderImageClick:(position:Int) -> Unit) : PagerAdapter() {


    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_viewpager_slide_image2, null)

        (container as ViewPager).addView(view, 0)

        view?.setOnClickListener {
            onSliderImageClick(position)
        }

        return view
    }


    override fun getCount(): Int {
        // A null list gives zero pages.
        return mDataList?.size ?: 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }



}

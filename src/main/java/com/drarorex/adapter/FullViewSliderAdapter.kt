/*
 * Shows one full-page image per URL in a ViewPager, loading each through loadImageWithShimmer with
 * the page's own shimmer placeholder. The pager calls instantiateItem to inflate and attach a
 * page. It uses the returned view itself as the page key, which isViewFromObject compares by
 * equality, and later passes that same view to destroyItem to detach it.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.utils.loadImageWithShimmer

class FullViewSliderAdapter(private val mContext: FragmentActivity, private val mDataList: ArrayList<String?>?) :
    PagerAdapter() {
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A null parent means attributes on the layout's root that depend on a parent are not
        // applied here; addView below attaches the page.
        val view = inflater.inflate(R.layout.item_viewpager_slideshow_image, null)
        var imageUrl = mDataList?.get(position)
        // Every "size" substring in the URL becomes "800x800", so ".../img_size.jpg" turns into
        // ".../img_800x800.jpg"; a null entry leaves the page without an image.
        imageUrl = imageUrl?.replace("size", "800x800")
        if (imageUrl != null) {
            view?.run {
                findViewById<AppCompatImageView>(R.id.imageView)?.loadImageWithShimmer(
                    imageUrl, findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
                )
            }
        }
        val vp = container as ViewPager
        vp.addView(view, 0)
        return view
    }

    override fun getCount(): Int {
        // A null list gives a pager with zero pages.
        return mDataList?.size ?: 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val vp = container as ViewPager
        vp.removeView(`object` as View)
    }
}

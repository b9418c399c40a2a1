/*
 * Pages through a list of image URLs in a ViewPager, one image per page, and reports taps with the
 * full list and the tapped index. instantiateItem inflates a page, rewrites the URL's "size" token
 * to 800x800, loads it with a shimmer and adds it to the pager, and destroyItem removes it again.
 * Because getItemPosition returns POSITION_NONE, the pager rebuilds every page on each data-set
 * change.
 */
package com.drarorex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.drarorex.R
import com.drarorex.utils.loadImageWithShimmer
import kotlinx.android.synthetic.main.item_viewpager_slide_image.view.*

class RBImagesSliderAdapter(
    private val mContext: Context, private val mDataList: List<String>?,
    private val onImagesClick: (images: List<String>?, position: Int) -> Unit
) : PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The key object for each page is its own root view, as returned by instantiateItem.
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val imageLayout: View = inflater.inflate(R.layout.item_viewpager_slide_image, null)
        imageLayout.imageView.measure(WRAP_CONTENT, WRAP_CONTENT)
        var imageUrl: String? = null
        mDataList?.let {
            // A null URL leaves imageUrl null, so that page loads no image.
            imageUrl = it[position]?.replace(
                "size",
                "800x800"
            )
        }
        // The page index is stored on the image view's tag.
        imageLayout.imageView?.tag = position
        imageUrl?.let {
            imageLayout.imageView?.loadImageWithShimmer(
                it,
                imageLayout.shimmer_layout
            )
        }
        imageLayout.imageView?.setOnClickListener {
            // The whole list is passed with the tapped page as the start index.
            onImagesClick(mDataList, position)
        }
        (container as ViewPager).addView(imageLayout, 0)
        return imageLayout
    }

    override fun getCount(): Int {
        // A null list gives zero pages.
        val len = mDataList?.size ?: 0

        return len
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        // Marks every existing page as stale, which forces it to be recreated when the pager
        // refreshes.
        return POSITION_NONE
    }
}

/*
 * Shows a ViewPager of images loaded from a list of URLs, using a shimmer placeholder while each
 * image loads. Tapping any slide opens a SlideshowDialogFragment. The dialog gets the whole list
 * under "img", the tapped index under "pos" and the post id under "POST_ID", so it can start at
 * the same image. Each page's view is also its key, added to the pager when the page is created
 * and removed when it is destroyed.
 */
package com.drarorex.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.dialog.SlideshowDialogFragment
import com.drarorex.utils.loadImageWithShimmer

class SliderAdapter(private val mContext: FragmentActivity, private val mDataList: ArrayList<String>?, private val mPostId: String?) : PagerAdapter() {


    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.item_viewpager_slide_image, null)

        view.let {
            setListener(it, position)
            it.findViewById<AppCompatImageView>(R.id.imageView).measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Request the 800x800 variant of the image
            mDataList?.get(position)?.replace("size", "800x800")?.let { it1 ->
                view.findViewById<AppCompatImageView>(R.id.imageView)?.let { it2->
                    loadImageWithShimmer(it2, it1, view.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout))
                }
            }
        }
        (container as ViewPager).addView(view, 0)

        // Returning the view itself makes it the page key that `isViewFromObject` and
        // `destroyItem` expect.
        return view
    }


    override fun getCount(): Int {
        // A null list gives zero pages.
        return mDataList?.size ?: 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }


    /**
     * Each slide captures its own position at creation, so the dialog opens on the tapped image.
     */
    private fun setListener(view: View, position: Int) {
        view.setOnClickListener {

            val slideshowDialogFragment = SlideshowDialogFragment()
                val bundle = Bundle()
                // If the list is null, null is stored under this key.
                bundle.putStringArrayList("img", mDataList)
                bundle.putInt("pos", position)
                bundle.putString("POST_ID", mPostId)
                slideshowDialogFragment.arguments = bundle
                // Each tap begins a fresh transaction, and `show` commits it.
                val ft = mContext.supportFragmentManager.beginTransaction()
                slideshowDialogFragment.show(ft, SlideshowDialogFragment::class.java.name)


        }
    }
}

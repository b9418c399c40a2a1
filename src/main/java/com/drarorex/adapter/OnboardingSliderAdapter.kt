/*
 * Supplies a ViewPager with one image page for each DataItem in the list. instantiateItem inflates
 * a page, inserts it at index 0 of the pager and loads the item's first image with a shimmer
 * placeholder. The page view itself is the key object, so isViewFromObject compares views directly
 * and destroyItem removes that same view.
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
import com.drarorex.R
import com.drarorex.data.onBoarding.postCategorySelected.DataItem
import com.drarorex.utils.loadImageWithShimmer

class OnboardingSliderAdapter(private val mContext: FragmentActivity, private val mExploreDataList: List<DataItem>?) :
    PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent and added to the pager by hand below.
        val view = layoutInflater.inflate(R.layout.item_onboarding_slider_image, null)

        setListener(view, position)

        view?.findViewById<AppCompatImageView>(R.id.imageView)?.measure(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        (container as? ViewPager)?.addView(view, 0)

        bindData(view, mExploreDataList?.get(position))
        return view
    }

    override fun getCount(): Int {
        // A null list gives zero pages, so get(position) in instantiateItem is never reached with
        // a null list.
        return mExploreDataList?.size ?: 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    private fun setListener(view: View?, position: Int) {
        view?.setOnClickListener {
        }
    }

    private fun bindData(view: View, dataItem: DataItem?) {
        // Only the first image of the item is shown.
        val imgPath: String = dataItem?.image?.firstOrNull().orEmpty()
        view.apply {
            view.findViewById<AppCompatImageView>(R.id.imageView).loadImageWithShimmer(
                url = imgPath,
                shimmerLayout = view.findViewById(R.id.shimmer_layout)
            )
        }
    }
}

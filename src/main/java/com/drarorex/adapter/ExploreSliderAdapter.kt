/*
 * Feeds a ViewPager carousel of featured DataItem cards, inflating one page per list entry on
 * demand and removing it when the pager discards it. instantiateItem inflates the layout, attaches
 * a click listener that reports the page's position and item to onItemClick, adds the view to the
 * pager and fills it through bindData, which picks a Category and hands off to getGenreForCategory
 * for the tinted label and subtitle. The inflated view itself is returned as the page key, which
 * isViewFromObject compares by equality and destroyItem removes.
 */
package com.drarorex.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.drarorex.R
import com.drarorex.data.exploreFeatured.DataItem
import com.drarorex.ui.AspectRatioImageView
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class ExploreSliderAdapter(
    private val mContext: FragmentActivity,
    private val mExploreDataList: List<DataItem>?,
    private val onItemClick: (position: Int, data: DataItem?) -> Unit
) :
    PagerAdapter() {
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_viewpager_explore, null)
        setListener(view, position)
        view?.findViewById<AspectRatioImageView>(R.id.imageView)?.measure(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        (container as? ViewPager)?.addView(view, 0)
        bindData(view, mExploreDataList?.get(position))
        return view
    }

    override fun getCount(): Int {
        return mExploreDataList?.size ?: 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View) // Remove the page from the view

    }

    private fun setListener(view: View?, position: Int) {
        view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The position is fixed when the page is created, and the item is looked up again
                // from the same list at click time.
                onItemClick.invoke(position, mExploreDataList?.get(position))
            }
        })
    }

    private fun bindData(view: View, dataItem: DataItem?) {
        val bgImage = dataItem?.image?.takeIf { it.isNotEmpty() }?.get(0) ?: ""
        val title = dataItem?.title

        view.findViewById<SfuiBoldTextView>(R.id.txt_title).text = title
        // Items flagged from_list are classified by their category field, others by type; a
        // missing value falls back to 0 before Utils.getCategory maps it.
        if (dataItem?.from_list == true) {
            getGenreForCategory(view, Utils.getCategory(dataItem.category ?: 0), dataItem)
        } else {
            getGenreForCategory(view, Utils.getCategory(dataItem?.type ?: 0), dataItem)
        }
    }


    private fun getGenreForCategory(
        view: View,
        category: Category,
        dataItem: DataItem?
    ) {
        // Label prefix: bookmarked items read SAVED, all others TRENDING, so a bookmarked movie
        // with a type set is labelled SAVED MOVIE; SERIES and BAR use string resources instead of
        // the enum name.
        var trendingOrSaved: String = "TRENDING"
        if (dataItem?.is_bookmark == true)
            trendingOrSaved = "SAVED"

        var backGroundDrawable: ColorStateList?
        lateinit var genres: String
        lateinit var categoryWithColor: String
        when (category) {
            Category.MOVIE -> {
                backGroundDrawable = ContextCompat.getColorStateList(mContext, R.color.purple)
                // joinToString uses its default comma-and-space separator, so genres Drama and
                // Crime give "Drama, Crime"; a null genre list becomes the literal text "null"
                // through toString.
                genres = dataItem?.genre?.joinToString().toString()
                categoryWithColor = trendingOrSaved + " " + category.name
            }
            Category.PODCAST -> {
                backGroundDrawable = ContextCompat.getColorStateList(mContext, R.color.podCast_yellow)
                genres = dataItem?.genre?.joinToString().toString()
                categoryWithColor = trendingOrSaved + " " + category.name
            }
            Category.SERIES -> {
                backGroundDrawable = ContextCompat.getColorStateList(mContext, R.color.blue)
                genres = dataItem?.genre?.joinToString().toString()
                categoryWithColor = trendingOrSaved + " " + mContext.getString(R.string.tv_show)
            }
            Category.BOOK -> {
                backGroundDrawable = ContextCompat.getColorStateList(mContext, R.color.green)
                // Books and venues show one field instead of genres, and a null author or city
                // likewise becomes the text "null".
                genres = dataItem?.author.toString()
                categoryWithColor = trendingOrSaved + " " + category.name
            }
            Category.RESTAURANT -> {
                backGroundDrawable = ContextCompat.getColorStateList(mContext, R.color.orange)
                genres = dataItem?.city.toString()
                categoryWithColor = trendingOrSaved + " " + category.name
            }
            Category.BAR -> {
                backGroundDrawable = ContextCompat.getColorStateList(mContext, R.color.pink)
                genres = dataItem?.city.toString()
                categoryWithColor = trendingOrSaved + " " + mContext.getString(R.string.bar_club_txt)
            }
            else -> {
                backGroundDrawable = ContextCompat.getColorStateList(mContext, R.color.purple)
                genres = ""
                categoryWithColor = ""
            }
        }
        // A null type overrides every branch's label, including items classified by their category
        // field, so an item with no type always reads TRENDING LIST.
        if (dataItem?.type == null)
            categoryWithColor = "TRENDING LIST"

        view.findViewById<SfuiRegularTextView>(R.id.txt_featured).backgroundTintList = backGroundDrawable
        view.findViewById<SfuiRegularTextView>(R.id.txt_genes).text =
            if (genres == "null") dataItem?.description else genres
        view.findViewById<SfuiRegularTextView>(R.id.txt_featured).text = categoryWithColor
    }
}

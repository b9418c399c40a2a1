/*
 * Holds the pages of a bottom-bar ViewPager as an ordered fragment list that callers build and
 * edit, and FragmentPagerAdapter keeps only the current page resumed. getItemPosition and
 * getItemId let notifyDataSetChanged drop or re-place pages after insertions and replacements.
 */
package com.drarorex.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.drarorex.ui.BlankFragment

class ViewPagerBottomBar(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val mFragmentList = ArrayList<Fragment>()
    var position: Int? = 0
    override fun getItem(position: Int): Fragment = mFragmentList[position]

    override fun getCount(): Int = mFragmentList.size

    // Pages are identified by fragment instance, so a replaced page gets its own tag.
    override fun getItemId(position: Int): Long = System.identityHashCode(mFragmentList[position]).toLong()

    /**
     * Returns POSITION_NONE for fragments no longer in the list, so the pager removes them, and
     * the new index for fragments that moved.
     */
    override fun getItemPosition(`object`: Any): Int {
        val index = mFragmentList.indexOf(`object`)
        return if (index < 0) POSITION_NONE else index
    }

    fun addFragment(fragment: Fragment) {
        if (!mFragmentList.contains(fragment))
            mFragmentList.add(fragment)
    }

    fun addFragmentAtzERO(fragment: Fragment) {
        if (!mFragmentList.contains(fragment))
            mFragmentList.add(0, fragment)
    }

    fun addFragmentAtPos(fragment: Fragment, pos: Int) {

        // Inserts only when the position field is 1 and the page at pos is a BlankFragment; the
        // new page always goes in at index 1, which shifts the blank page one place right.
        if (position != null && position == 1 && mFragmentList[pos] is BlankFragment) {
            mFragmentList.add(1, fragment)
            notifyDataSetChanged()
        }
    }

    fun addFragmentAtPosFriends(fragment: Fragment, pos: Int) {
        mFragmentList[pos] = fragment
        notifyDataSetChanged()
    }

    /**
     * Does not call notifyDataSetChanged.
     */
    fun clearAll() {
        mFragmentList.clear()
    }
}

/*
 * Feeds a FragmentStatePagerAdapter from two parallel lists, one of fragments and one of page
 * titles.
 */
package com.drarorex.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerFriendsAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    val mFragmentList = ArrayList<Fragment>();
    private val mFragmentTitleList = ArrayList<String>();
    override fun getItem(position: Int): Fragment {
        return mFragmentList[position];
    }

    override fun getCount(): Int {
        return mFragmentList.size;
    }

    /**
     * Adding the fragment and its title together keeps both lists the same length, so getPageTitle
     * finds each title at the same index as its page.
     */
    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentTitleList[position]
    }
}

/*
 * Supplies a FragmentStatePagerAdapter with fragments from a list that callers fill through
 * addFragment, in the order they were added.
 */
package com.drarorex.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerDetailsTabs(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val mFragmentList = ArrayList<Fragment>()

    var position: Int? = 0

    override fun getItem(position: Int): Fragment {

        return mFragmentList[position];
    }

    override fun getCount(): Int {

        return mFragmentList.size;
    }

    fun addFragment(fragment: Fragment) {

        // Appends without a duplicate check and without notifying the pager.
        mFragmentList.add(fragment);

    }

    fun getFragment() {

    }
}

/*
 * Takes each cool-profile response and, on the fragment's UI scope, appends its profiles to the
 * fragment's shared list, refreshes the adapter and its load-more state, titles the section with
 * the response city and hides the shimmer. The title, the fragment's check and the shimmer steps
 * run even when the response or its data is null.
 */
package com.drarorex.ui.newExplore.people

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.drarorex.R
import com.drarorex.data.onBoarding.coolProfileSuggestions.CoolProfileResponse
import com.drarorex.utils.Constants
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiBoldTextView
import kotlinx.coroutines.launch

class CoolProfilesObserver(private val fragment: PeopleExploreFragment) : Observer<CoolProfileResponse> {

    override fun onChanged(response: CoolProfileResponse?) {
        fragment.uiScope.launch {
            if (response != null) {
                response.data?.let {
                    // The loader is removed only from page 2 on, and before the new profiles are
                    // appended.
                    if (fragment.mPageNoCoolProfile > 1) {
                        fragment.mCoolProfilesAdapter?.removeLoader()
                    }

                    fragment.mArrayListCoolProfiles?.run {
                        addAll(it)
                    }
                    fragment.mCoolProfilesAdapter?.notifyDataSetChanged()
                    // True when this page held fewer profiles than Constants.LOAD_MORE_LIMIT.
                    fragment.mCoolProfilesAdapter?.updateLoadMore(it.size < Constants.LOAD_MORE_LIMIT)
                }
            }
            val txtCoolProfiles = fragment.requireView().findViewById<SfuiBoldTextView?>(R.id.txt_cool_profiles)
            txtCoolProfiles?.let {
                it.text = TextUtils.concat("Cool Profiles near ", response?.city)
            }
            fragment.checkCoolProfiles()
            val shimmerCoolProfiles = fragment.requireView().findViewById<View>(R.id.shimmer_cool_profiles)
            shimmerCoolProfiles.makeGone()
        }
    }
}

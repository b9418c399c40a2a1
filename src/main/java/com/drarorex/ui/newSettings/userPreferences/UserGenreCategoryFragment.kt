/*
 * Shows a screen of four category entries, where tapping one opens UserPreferredGenreFragment with
 * that category's integer code in its arguments and the back icon calls goBack. Views are looked
 * up and wired only after the layout exists, because init and setListeners read it through
 * requireView.
 */
package com.drarorex.ui.newSettings.userPreferences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import com.drarorex.R
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class UserGenreCategoryFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_settings_preferred_genres, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These run here rather than in onCreateView, since requireView throws until onCreateView
        // has returned a view.
        init()
        setListeners()
    }

    private fun init() {
        // The header text view is searched for inside the toolbar view rather than across the
        // whole layout.
        val toolbar = requireView().findViewById<View>(R.id.toolbar)
        val headerTv = toolbar.findViewById<SfuiBoldTextView>(R.id.text_header)
        headerTv.text = getString(R.string.preferred_genres)
    }

    private fun setListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.image_back).setOnClickListener {
            goBack()
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_movies).setOnClickListener {
            // Each entry converts its Category constant with Utils.getCategoryInteger, so the next
            // screen receives an Int rather than the enum.
            moveToGenreSelectionScreen(Utils.getCategoryInteger(Category.MOVIE))
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_books).setOnClickListener {
            moveToGenreSelectionScreen(Utils.getCategoryInteger(Category.BOOK))
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_tv_shows).setOnClickListener {
            moveToGenreSelectionScreen(Utils.getCategoryInteger(Category.SERIES))
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_podcasts).setOnClickListener {
            moveToGenreSelectionScreen(Utils.getCategoryInteger(Category.PODCAST))
        }
    }

    private fun moveToGenreSelectionScreen(mCategory: Int) {
        val fragment = UserPreferredGenreFragment()
        val bundle = Bundle()
        // The code is stored under the key "category", and whatever reads these arguments must use
        // the same key to get it.
        bundle.putInt("category", mCategory)
        fragment.arguments = bundle
        addFragment(fragment, true, true)
    }

}

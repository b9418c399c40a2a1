/*
 * Shows a list of image strings in a full-screen, untitled pager with a bubble indicator and a
 * close button, starting on a chosen page. Both the list and the start page are read from the
 * fragment arguments, so the caller must put them there before showing the dialog.
 */
package com.drarorex.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.drarorex.adapter.FullViewSliderAdapter
import com.drarorex.utils.views.indigator.BubblePageIndicator
import com.drarorex.R

/**
 * Full-screen pager over the images in the "img" argument, opened at "pos".
 */
open class SlideshowDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_slider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing "img" list gives an empty pager instead of failing, and the copy is typed as
        // ArrayList<String?> for the adapter.
        val images = ArrayList<String?>(arguments?.getStringArrayList("img") ?: arrayListOf())
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        // With no attached activity no adapter is set, and the indicator and start page then work
        // on an empty pager.
        activity?.let { viewPager.adapter = FullViewSliderAdapter(it, images) }
        view.findViewById<BubblePageIndicator>(R.id.indicator).setViewPager(viewPager)
        // getInt returns 0 for a missing key, so "pos" defaults to the first image, while
        // ViewPager clamps a position past the end to the last page.
        viewPager.currentItem = arguments?.getInt("pos") ?: 0
        view.findViewById<AppCompatImageView>(R.id.img_dialog_close).setOnClickListener { dismiss() }
    }
}

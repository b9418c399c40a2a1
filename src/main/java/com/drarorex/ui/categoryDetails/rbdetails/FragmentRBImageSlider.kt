/*
 * Shows a full-screen pager of image strings with a bubble page indicator and a close button.
 * newInstance packs a start position and the list into the arguments. Once the view exists, init
 * copies the list, builds the adapter, links the indicator to the pager, then moves to the start
 * position. The close button calls goBack.
 */
package com.drarorex.ui.categoryDetails.rbdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.drarorex.R
import com.drarorex.adapter.FullViewSliderAdapter
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.views.indigator.BubblePageIndicator

class FragmentRBImageSlider : BaseFragment() {

    private lateinit var mImageList: ArrayList<String?>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_slider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // A fresh list on each view creation, so a recreated view is rebuilt only from the
        // arguments.
        this.mImageList = ArrayList()
        // Without an activity the pager is left empty, but the close button below is still wired.
        lifecycleActivity?.also {
            var startingPosition = 0
            arguments?.also {
                it.getStringArrayList(DATA_LIST)?.let { list -> mImageList.addAll(list) }
                // getInt gives 0 when the key is absent, so the first image is shown.
                startingPosition = it.getInt(ITEM_POS)
            }
            val adapter = FullViewSliderAdapter(it, mImageList)
            requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
            requireView().findViewById<BubblePageIndicator>(R.id.indicator)?.setViewPager(requireView().findViewById(R.id.viewPager))
            // This must come after the adapter is set, since a ViewPager ignores a current item
            // set while it has no adapter. For example, newInstance(2, five images) opens on the
            // third image.
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = startingPosition
        }
        requireView().findViewById<AppCompatImageView>(R.id.img_dialog_close).setOnClickListener {
            goBack()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(pos: Int, dataList: ArrayList<String>?): FragmentRBImageSlider {
            return FragmentRBImageSlider().apply {
                val args = Bundle()
                args.putInt(ITEM_POS, pos)
                // A null list is stored as is, and init then adds nothing, leaving an empty pager.
                args.putStringArrayList(DATA_LIST, dataList)
                arguments = args
            }
        }

        const val DATA_LIST = "data_list"
        const val ITEM_POS = "item_pos"
    }

}

package com.drarorex.dialog

import android.os.Bundle

/**
 * The images of a comment full screen, opened at the one tapped.
 */
class ImageSliderDialog : SlideshowDialogFragment() {
    companion object {
        fun newInstance(position: Int, images: ArrayList<String>) = ImageSliderDialog().apply {
            arguments = Bundle().apply {
                putStringArrayList("img", images)
                putInt("pos", position)
            }
        }
    }
}

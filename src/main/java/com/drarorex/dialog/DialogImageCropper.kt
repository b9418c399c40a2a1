/*
 * Decodes an image file at reduced size and shows it; the crop button cuts the largest centred
 * square, passes it to the listener and dismisses. mCropped links the two callbacks: it is set
 * before onCrop, so the onDismiss override calls the listener's onDismiss only when no crop
 * happened. The listener is held only in a field and not in arguments, so after the fragment is
 * recreated it is null and neither callback is delivered.
 */
package com.drarorex.dialog

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * Shows the picked image and hands its centred square to the listener on "crop". Closing it any
 * other way reports onDismiss.
 */
class DialogImageCropper : DialogFragment() {

    private var mListener: OnActionListener? = null
    private var mBitmap: Bitmap? = null
    private var mCropped = false

    companion object {
        fun newInstance(imagePath: String, listener: OnActionListener) = DialogImageCropper().apply {
            mListener = listener
            arguments = Bundle().apply { putString("image_path", imagePath) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle3)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_image_cropper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no path argument or an undecodable file, mBitmap is null, so the image stays empty
        // and the crop button only dismisses.
        mBitmap = arguments?.getString("image_path")?.let { decode(it) }
        view.findViewById<AppCompatImageView>(R.id.img_crop).setImageBitmap(mBitmap)
        view.findViewById<SfuiRegularButton>(R.id.btn_crop).setOnClickListener {
            mBitmap?.let {
                // For example, 800x600 gives a side of 600, an x offset of (800-600)/2 = 100 and a
                // y offset of 0, which is the middle 600x600.
                val side = minOf(it.width, it.height)
                mCropped = true
                mListener?.onCrop(Bitmap.createBitmap(it, (it.width - side) / 2, (it.height - side) / 2, side, side))
            }
            dismiss()
        }
        view.findViewById<SfuiRegularTextView>(R.id.txt_cancel).setOnClickListener { dismiss() }
    }

    /** Decodes the file scaled down by powers of two to at most 1024 px on its longer side. */
    private fun decode(path: String): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // For example, with 3000x2000, 3000/1 and 3000/2 exceed 1024 but 3000/4 = 750 does not, so
        // sample is 4. If the bounds are unreadable, outWidth is -1 and sample stays 1.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 1024) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!mCropped) mListener?.onDismiss()
    }

    interface OnActionListener {
        fun onCrop(bitmap: Bitmap)
        fun onDismiss()
    }
}

package com.drarorex.dialog

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import com.drarorex.R
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Asks where an image comes from: the camera (request 298) or the gallery (request 299, up to
 * mMaxImages). Both are started from the host activity, which hands the result to its screen.
 * The file the camera writes goes to onCameraClick when one was given; otherwise it is posted on
 * EventBus, where the image dialogs keep it until the "" that follows a taken photo.
 */
class ChooseImageDialog : BaseDialogFragment() {

    private var mMaxImages = 1
    private var onCameraClick: ((String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_choose_image, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.txt_camera).setOnClickListener { openCamera() }
        view.findViewById<View>(R.id.txt_gallery).setOnClickListener { openGallery() }
        view.findViewById<View>(R.id.txt_cancel).setOnClickListener { dismiss() }
    }

    private fun openCamera() {
        val activity = activity ?: return
        val file = File.createTempFile("IMG_${System.currentTimeMillis()}", ".jpg",
                activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "${activity.packageName}.provider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        onCameraClick?.invoke(file.absolutePath) ?: EventBus.getDefault().post(file.absolutePath)
        activity.startActivityForResult(intent, 298)
        dismiss()
    }

    private fun openGallery() {
        val activity = activity ?: return
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxImages > 1)
        activity.startActivityForResult(Intent.createChooser(intent, null), 299)
        dismiss()
    }

    companion object {
        fun newInstance(maxImages: Int) = ChooseImageDialog().apply { mMaxImages = maxImages }

        fun newInstance(onCameraClick: (String) -> Unit) = ChooseImageDialog().apply { this.onCameraClick = onCameraClick }
    }
}

/*
 * Handles the image cropper dialog's results. On a crop, a coroutine in the fragment's ioScope
 * writes the bitmap to a PNG file. A second coroutine in uiScope then uploads that file's URI
 * through mViewModel, but only when the network is available. Both a crop and a dismiss reset the
 * fragment's mDialog to null, so the fragment's scopes, view model and dialog field are the state
 * this class shares.
 */
package com.drarorex.ui.editprofile

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import com.drarorex.R
import com.drarorex.application.Application
import com.drarorex.dialog.DialogImageCropper
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Utils
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import kotlinx.coroutines.launch

class ImageCropperListener(private val fragment: EditProfileFragment) :
    DialogImageCropper.OnActionListener {
    @SuppressLint("LogNotTimber")
    override fun onCrop(bitmap: Bitmap) {
        fragment.ioScope.launch {
            // The millisecond time prefix gives each crop its own file name, so earlier crops in
            // the same directory are not overwritten.
            val timeStamp: String = Date().time.toString() + "profile.png"
            var directory: File? = null
            // Android 11+ saves into an app-private directory instead of external storage
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val cw = ContextWrapper(Application.AppContext?.context)
                directory = cw.getDir("imageDir", Context.MODE_PRIVATE)
            } else {
                directory = File(
                    Environment.getExternalStorageDirectory(),
                    fragment.getString(R.string.app_name)
                )
            }
            Log.e("kldf", "${directory?.exists()}//")
            if (directory != null) {
                // mkdir creates only the last level, so the parent directory must already exist.
                if (!directory.exists()) {
                    directory.mkdir()
                }
            }
            val file = File(directory, timeStamp)
            try {
                val out = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()
                // The upload starts only after the stream is flushed and closed. Without a
                // network, the file stays saved and nothing is uploaded.
                fragment.uiScope.launch {
                    if (Utils.isNetworkAvailable(fragment.mContent)) {
                        fragment.mViewModel?.uploadImage(
                            Uri.fromFile(file),
                            NavigationManager.userInfo?.data?.id ?: ""
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // This runs on both success and exception, so the dialog reference is cleared even
                // when writing fails.
                fragment.mDialog = null
            }
        }
    }

    override fun onDismiss() {
        fragment.mDialog = null
    }
}

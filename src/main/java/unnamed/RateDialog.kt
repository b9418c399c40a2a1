package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog

/**
 * The "rate us" prompt of the dashboard and the store link of the rate-app notification.
 */
object RateDialog {

    fun showRateUsDialog(activity: Activity) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle("Enjoying the app?")
            .setMessage("Tell others what you think: rate us on the Play Store.")
            .setPositiveButton("Rate now") { _, _ -> rateMe(activity) }
            .setNegativeButton("Later", null)
            .show()
    }

    /**
     * Opens the app's store page, in the browser when no store app is installed.
     */
    fun rateMe(activity: Activity?) {
        val packageName = activity?.packageName ?: return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}

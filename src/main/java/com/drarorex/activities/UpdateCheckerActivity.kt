package com.drarorex.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.drarorex.R
import kotlinx.android.synthetic.main.activity_update_checker.*
import unnamed.Preferences

/**
 * Asks for the update that version_checker announced. The update opens the stored redirect_url
 * (the store page when none is stored); a forced update cannot be put off.
 */
class UpdateCheckerActivity : AppCompatActivity() {

    private var mIsForceUpdate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_checker)
        mIsForceUpdate = intent.getBooleanExtra("is_force_update", false)
        txt_later.visibility = if (mIsForceUpdate) View.GONE else View.VISIBLE
        btn_update.setOnClickListener {
            val url = Preferences.prefs?.getString("redirect_url", "")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                if (url.isNullOrEmpty()) "https://play.google.com/store/apps/details?id=$packageName" else url)))
        }
        txt_later.setOnClickListener { finish() }
    }

    override fun onBackPressed() {
        // A forced update leaves the app instead of returning to the dashboard.
        if (mIsForceUpdate) finishAffinity() else super.onBackPressed()
    }
}

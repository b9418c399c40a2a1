package com.drarorex.activities

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * Plays the trailer whose link comes in the "YOUTUBE_URL" extra; without a link there is nothing to play.
 */
class YoutubePlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent?.getStringExtra("YOUTUBE_URL")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val player = WebView(this)
        player.settings.javaScriptEnabled = true
        player.webViewClient = WebViewClient()
        setContentView(player)
        player.loadUrl(url)
    }
}

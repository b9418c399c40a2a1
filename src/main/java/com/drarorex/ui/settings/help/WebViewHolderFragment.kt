/*
 * Shows a web page inside the app, taking the page address and the toolbar title from the fragment
 * arguments under "weburls" and "web_titles". The inflated view is kept in mContent. Once the
 * activity is created, init wires the back button, loads the URL, enables JavaScript and installs
 * MyClient. MyClient keeps links in this WebView and hides the loader overlay when a page
 * finishes.
 */
package com.drarorex.ui.settings.help

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarorex.R
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.views.SfuiBoldTextView

class WebViewHolderFragment : BaseFragment() {
    /**
     * Null until init reads the arguments, and stays null when there is no bundle or no "weburls"
     * entry; then nothing is loaded.
     */
    var mWebUrl: String? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_webholder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContent = view
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    private fun init() {
        requireView().findViewById<View>(R.id.toolbar)
                .findViewById<AppCompatImageView>(R.id.image_back).setOnClickListener {
            goBack()
        }
        val bundle = arguments
        // Without arguments the title and URL are skipped, but the back button, JavaScript and
        // client below are still set.
        if (bundle != null) {
            mWebUrl = bundle.getString("weburls")
            requireView().findViewById<View>(R.id.toolbar)
                    .findViewById<SfuiBoldTextView>(R.id.text_header).text = bundle.getString("web_titles")
            Log.e("url", mWebUrl ?: "NO_URL")
            mWebUrl?.let { requireView().findViewById<WebView>(R.id.webViewHolder).loadUrl(it) }
        }

        val webSettings: WebSettings = requireView().findViewById<WebView>(R.id.webViewHolder).settings
        webSettings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webViewHolder).webViewClient = MyClient()
    }


    private inner class MyClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
        ): Boolean {
            // Loads every followed link in this same WebView and returns true to mark the request
            // as handled, so no other app is asked to open it.
            view?.loadUrl(request?.url.toString())
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // This runs after every page finishes, not only the first. The safe calls skip hiding
            // when the fragment view or the loader view is not found.
            this@WebViewHolderFragment.view?.findViewById<ConstraintLayout>(R.id.loaderwebview)?.visibility = View.GONE

        }
    }
}

/*
 * Shows the help menu screen. After the layout is inflated, it titles the shared toolbar and wires
 * the back arrow and the two menu entries. Tapping an entry opens the FAQ or contact screen
 * through BaseFragment's addFragment, and the back arrow calls goBack.
 */
package com.drarorex.ui.settings.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class HelpFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_new_settings_help, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // init and setListeners both call requireView(), which works only once onCreateView has
        // returned a view, so they run here and not earlier.
        init()
        setListeners()
    }

    private fun init() {

        requireView().findViewById<View>(R.id.toolbar)
                .findViewById<SfuiBoldTextView>(R.id.text_header).text = getString(R.string.help)
    }

    private fun setListeners() {

        requireView().findViewById<View>(R.id.toolbar)
                .findViewById<AppCompatImageView>(R.id.image_back).setOnClickListener { goBack() }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_faqs).setOnClickListener { addFragment(FAQFragment(), true) }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_contact_us).setOnClickListener { addFragment(ContactUsFragment(), true) }
    }
}

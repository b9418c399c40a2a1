/*
 * Lists frequently asked questions fetched through FaqModel in a vertical RecyclerView. The view
 * model is created once per fragment instance, while the adapter, listeners and observers are set
 * up again each time the view is created, and each view creation requests the list again.
 * Responses with data replace the adapter's items, and errors appear as snackbars.
 */
package com.drarorex.ui.settings.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.drarorex.R
import com.drarorex.adapter.FAQAdapter
import com.drarorex.data.faq.FaqResponse
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView

class FAQFragment : BaseFragment() {
    private var mViewModel: FaqModel? = null
    private var mAdapter: FAQAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created in onCreate rather than with the view, so it outlives view recreation.
        mViewModel = ViewModelProvider(this).get(FaqModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_faq, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
        setListeners()
        // The adapter must exist before the observer runs, since the observer writes into
        // mAdapter.
        setAdapter()
        attachObserver()
        // Requested on every view creation, including after returning from the back stack.
        mViewModel?.getFaqs()
    }

    private fun attachObserver() {
        mViewModel?.response?.observe(
            viewLifecycleOwner,
            Observer { response: FaqResponse? ->
                response?.let {
                    // A response without data leaves the current list as it is.
                    it.data?.let { faqs ->
                        mAdapter?.populateNewList(faqs)

                    }
                }
            })
        mViewModel?.isLoading?.observe(viewLifecycleOwner, Observer { isLoading: Boolean? ->
            isLoading?.let {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                    it
            }
        })
        mViewModel?.apiError?.observe(viewLifecycleOwner, Observer { apiError: String? ->
            apiError?.let { showSnackBar(it, lifecycleActivity) }
            // API errors also hide the loading state.
            showLoading(false)

        })
        mViewModel?.onFailure?.observe(viewLifecycleOwner, Observer { failure: Throwable? ->
            failure?.let {
                showSnackBar(
                    ApiFailureTypes().getFailureMessage(failure, lifecycleActivity),
                    lifecycleActivity
                )
            }
        })
    }

    private fun setAdapter() {
        // The default LinearLayoutManager lays items out vertically.
        val layoutManager = LinearLayoutManager(lifecycleActivity)
        // A fresh adapter per view, filled only by the response observer.
        mAdapter = FAQAdapter()
        requireView().findViewById<RecyclerView>(R.id.list_faqs).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.list_faqs).adapter = mAdapter
    }

    private fun init() {
        // Pull to refresh is turned off; the spinner only follows isLoading.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false

        val headerToolbar = requireView().findViewById<View>(R.id.toolbar)

        headerToolbar.findViewById<SfuiBoldTextView>(R.id.text_header).text = getString(R.string.faqs)

    }

    private fun setListeners() {
        val headerToolbar = requireView().findViewById<View>(R.id.toolbar)
        headerToolbar.findViewById<AppCompatImageView>(R.id.image_back).setOnClickListener {
            goBack()
        }
    }
}

/*
 * Shows a contact form whose subject comes from a list of categories loaded through FaqModel, and
 * sends the trimmed message with the chosen category id. The first category returned becomes the
 * default subject. Tapping the subject either opens a picker dialog, or first loads the categories
 * and opens the dialog once they arrive. LiveData observers update the label, the loading spinner
 * and error snackbars, and a successful send closes the screen.
 */
package com.drarorex.ui.settings.help

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.drarorex.R
import com.drarorex.data.Status
import com.drarorex.data.contactUs.ContactCategoriesResponse
import com.drarorex.data.contactUs.ContactRequest
import com.drarorex.data.contactUs.DataItem
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.dialog.DialogeHelper
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView

class ContactUsFragment : BaseFragment() {

    /**
     * Scoped to this fragment, so it stays the same across view recreation.
     */
    private var mViewModel: FaqModel? = null

    /**
     * Set when a tap on the subject had to load categories first; the categories observer clears
     * it and opens the dialog once.
     */
    private var mDisplayCategoriesDialoge: Boolean = false;

    private var mCategoriesList: List<DataItem>? = null

    /**
     * Null until categories load or one is picked; a null value makes the subject tap load
     * categories instead of opening the dialog.
     */
    private var mSelectedCategoryId: String? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_contact_us, container, false)

    /**
     * The view already exists here, so requireView() is safe; observers are attached before the
     * category request so its result has a listener.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(FaqModel::class.java)
        init()
        setListeners()
        attachObserver()
        mViewModel?.getContactCategories()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept in the base class field so the network checks below can use it.
        mContent = view
    }

    /**
     * Method to attach  ui
     * */
    private fun init() {
        // Swipe is disabled; the layout only shows a spinner driven by isLoading.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false

        val headerToolbar = requireView().findViewById<View>(R.id.toolbar)

        headerToolbar.findViewById<SfuiBoldTextView>(R.id.text_header).text =
            getString(R.string.contact_us)

        requireView().findViewById<SfuiRegularEditText>(R.id.edt_Concern)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // For example, 12 typed characters show as "12" followed by the thousand
                    // string.
                    val textCount = s.toString().length.toString()

                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_CharCount).text =
                        textCount + getString(R.string.thousand)

                }

                override fun beforeTextChanged(
                    s: CharSequence, start: Int,
                    count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence, start: Int,
                    before: Int, count: Int
                ) {
                }
            })

    }

    /**
     * Method to handle listeners of ui
     * */
    private fun setListeners() {

        val headerToolbar = requireView().findViewById<View>(R.id.toolbar)

        headerToolbar.findViewById<AppCompatImageView>(R.id.image_back).setOnClickListener {
            goBack()
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_GenaralFeedback).setOnClickListener {
            // Categories not loaded yet: fetch them and open the dialog once they arrive
            if (mSelectedCategoryId.isNullOrEmpty()) {
                // Without network the tap does nothing.
                if (Utils.isNetworkAvailable(mContent)) {
                    mDisplayCategoriesDialoge = true;
                    mViewModel?.getContactCategories()
                }
            } else {
                openSubjectCategories()
            }
        }
        requireView().findViewById<SfuiRegularButton>(R.id.btn_SubmitConcern).setOnClickListener {
            sendContactRequest()
        }
    }

    private fun attachObserver() {
        mViewModel?.responseGetCategories?.observe(
            viewLifecycleOwner,
            Observer { response: ContactCategoriesResponse? ->
                response?.let {


                    // A null data list leaves earlier state and any pending dialog flag unchanged.
                    if (it.data != null) {
                        mCategoriesList = it.data
                        // The first category becomes the default subject, so a message can be sent
                        // without opening the dialog.
                        if (!it.data.isNullOrEmpty()) {
                            mSelectedCategoryId = mCategoriesList!![0].id
                            val categoriesName = mCategoriesList!![0].name
                            requireView().findViewById<SfuiRegularTextView>(R.id.txt_GenaralFeedback).text =
                                categoriesName
                        }
                        if (mDisplayCategoriesDialoge) {
                            mDisplayCategoriesDialoge = false;
                            openSubjectCategories()
                        }
                    }



                }
            })

        // The screen closes on any status, even one without a message.
        mViewModel?.responseContact?.observe(viewLifecycleOwner, Observer {status: Status? ->
            status?.message?.let { showSnackBar(it, lifecycleActivity) }
            goBack()
        })
        mViewModel?.isLoading?.observe(viewLifecycleOwner, Observer { isLoading: Boolean? ->
            isLoading?.let {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                    it
            }
        })
        mViewModel?.apiError?.observe(viewLifecycleOwner, Observer { apiError: String? ->
            apiError?.let { showSnackBar(it, lifecycleActivity) }
            // Errors hide the spinner so a failed call does not leave it running.
            showLoading(false)

        })
        mViewModel?.onFailure?.observe(viewLifecycleOwner, Observer { failure: Throwable? ->
            failure?.let {
                showSnackBar(
                    ApiFailureTypes().getFailureMessage(failure, lifecycleActivity),
                    lifecycleActivity
                )
            }
            showLoading(false)

        })

    }


    private fun openSubjectCategories() {
        // Skipped when the fragment is not attached to a context.
        context?.let {
            DialogeHelper.createCategoriesDialoge(it, mCategoriesList, object :
                SelectedSubjectListner {
                override fun selectedSubject(items: DataItem) {
                    // The picked item replaces the default category for the next send.
                    mSelectedCategoryId = items?.id
                    Log.e("items", "" + mSelectedCategoryId + " " + items?.name)
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_GenaralFeedback).text =
                        items?.name
                }
            })
        }
    }

    /**
     * Method to send request contact us
     * */
    private fun sendContactRequest() {
        // Trimmed, so whitespace-only input counts as empty.
        var message: String = requireView().findViewById<SfuiRegularEditText>(R.id.edt_Concern).text.toString()
            .trim()

        // Without network nothing happens and no message is shown; with it, the category id may
        // still be null if no categories loaded.
        if (Utils.isNetworkAvailable(mContent)) {
            if (message.isEmpty())
                showSnackBar("Please enter your feedback before submit", lifecycleActivity)
            else
        mViewModel?.requestContact(ContactRequest(mSelectedCategoryId,message))
        }
    }
}

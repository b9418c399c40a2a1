/*
 * Shows a dialog of languages fetched through LanguageDialogModel, lets the user tick several,
 * shows a running "N selected" count, and on Done hands the list to the listener set by
 * setCallBackListener. onCreate obtains the view model and registers its observers; onViewCreated
 * then creates the empty list, binds the adapter to that same list instance and starts the
 * request. The response observer refills that shared list, and the names passed to newInstance are
 * given to the adapter as the already-chosen languages.
 */
package com.drarorex.dialog.languageDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.LanguageAdapter
import com.drarorex.data.languages.LanguagesDataItem
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.setDialogHeightAndWidth
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView

class LanguageDialog : BaseDialogFragment() {
    private var mLangSelectedList: ArrayList<String> = ArrayList()
    private var mViewModel: LanguageDialogModel? = null
    private var mAdapter: LanguageAdapter? = null
    private var mListener: OnActionListener? = null
    private var mLanguageDataList: MutableList<LanguagesDataItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.DialogStyle
        )
        // Scoped to this fragment, so the model outlives configuration changes of the dialog.
        mViewModel = ViewModelProvider(this).get(LanguageDialogModel::class.java)
        // Observers use this fragment as owner, so values arrive only once it is started, after
        // onViewCreated has created the view that they look up.
        attachObserver()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        lifecycleActivity?.setDialogHeightAndWidth(dialog)
        // onViewCreated has already run, so the adapter holding mLangSelectedList exists and the
        // refresh shows these names.
        arguments?.getStringArrayList("type")?.let { mLangSelectedList.addAll(it) }
        mAdapter?.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_languages_dailog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setAdapter()
        hitLanguageApi()
        setListener()
    }

    private fun init() {
        this.mLanguageDataList = ArrayList()
    }

    private fun hitLanguageApi() {
        // Without a network the request is never made and the list stays empty.
        if (Utils.isNetworkAvailable(requireView().findViewById<LinearLayout>(R.id.root_view))) {
            mViewModel?.getLanguages(6, showLoader = false, pullToRefresh = true)
        }
    }

    private fun setListener() {
        requireView().findViewById<SfuiBoldTextView>(R.id.text_filter_done).setOnClickListener {
            // The whole list goes out, unticked items included; the receiver must filter on
            // isSelected. With no listener set, Done only dismisses.
            mListener?.onActionOk(mLanguageDataList)
            dismiss()
        }
        requireView().findViewById<SfuiBoldTextView>(R.id.text_reset_filter).setOnClickListener {
            mLanguageDataList?.forEach {
                it?.isSelected = false
            }
            mAdapter?.notifyDataSetChanged()
            // Recounts after clearing, so the label reads "0 selected".
            onItemAction(0)
        }
    }

    private fun setAdapter() {
        this.mAdapter = LanguageAdapter(mLanguageDataList, onItemAction, mLangSelectedList)
        val layoutManager =
            LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_languages).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view_languages).adapter = mAdapter
    }

    /**
     * The position argument is ignored; the label is recomputed from every item's isSelected flag.
     */
    private val onItemAction = { _: Int ->
        val englishFilter = mLanguageDataList?.filter { it != null && it.isSelected }
        val selected = "${englishFilter?.size} selected"
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_selected_lang_count).text =
            selected
    }

    private fun attachObserver() {
        mViewModel?.response?.observe(this) {
            if (it != null) {
                // Each response replaces the contents and sets every item unselected, so earlier
                // ticks are lost.
                mLanguageDataList?.clear()
                val data = it.data
                data?.forEach {
                    mLanguageDataList?.add(LanguagesDataItem(it, isSelected = false))
                }
                mAdapter?.notifyDataSetChanged()
            }
        }

        mViewModel?.apiError?.observe(this) { error ->
            if (error != null) {
                showSnackBar(error, requireView().findViewById<LinearLayout>(R.id.root_view))
            }

        }

        mViewModel?.isLoading?.observe(this) { }
        mViewModel?.onFailure?.observe(this) { t ->
            if (t != null) {
                val failureMessage = ApiFailureTypes().getFailureMessage(t, lifecycleActivity)
                showSnackBar(failureMessage, requireView().findViewById<LinearLayout>(R.id.root_view))
            }
        }
    }

    /**
     * Not kept in arguments, so a re-created dialog has no listener until this is called again.
     */
    fun setCallBackListener(onActionListener: OnActionListener) {
        this.mListener = onActionListener
    }


    companion object {
        /**
         * The names go into the arguments Bundle under "type", which the framework keeps when it
         * re-creates the fragment.
         */
        fun newInstance(mLangList: ArrayList<String>): LanguageDialog {
            val languageDialog = LanguageDialog()
            val bundle = Bundle()
            bundle.putStringArrayList("type", mLangList)
            languageDialog.arguments = bundle
            return languageDialog
        }
    }

    interface OnActionListener {
        fun onActionOk(mLanguageDataList: List<LanguagesDataItem>?)
    }
}

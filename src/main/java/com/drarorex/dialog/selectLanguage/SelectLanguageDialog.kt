/*
 * Bottom-anchored dialog that lists languages, lets the user toggle them, and sends the selected
 * ids through TrendingLanguageDialogModel. onCreate gets the view model and registers the LiveData
 * observers before any view exists. onViewCreated builds empty lists, hands the same instances to
 * the adapter, and requests the languages for the current user. A language response refills those
 * shared lists in place and refreshes the adapter. Row taps change the selected ids, Done sends
 * them in an update request, and an update response shows a toast and closes the dialog.
 */
package com.drarorex.dialog.selectLanguage

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.drarorex.R
import com.drarorex.adapter.TrendingLangaugeAdapter
import com.drarorex.data.selectLanguage.UserLanguagesItem
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLanguageRequest
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.toast
import com.drarorex.utils.views.SfuiBoldTextView

import kotlinx.android.synthetic.main.dialog_select_language.*

class SelectLanguageDialog : BaseDialogFragment() {
    private var mViewModel: TrendingLanguageDialogModel? = null
    // This instance is given to the adapter, so later changes must mutate it in place and must not
    // replace it.
    private var mDataList: ArrayList<UserLanguagesItem>? = null
    // Ids of the selected languages, shared with the adapter and sent as-is in the update request.
    private var mSelectedLanguageList: ArrayList<Int>? = null
    private var mAdapter: TrendingLangaugeAdapter? = null

    private var mUserID: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        mViewModel = ViewModelProvider(this).get(TrendingLanguageDialogModel::class.java)
        // Observers use the fragment as lifecycle owner, so they are registered once per fragment
        // instance.
        onAttachObserver()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once the dialog exists, so its window can be given animation, gravity and
        // outside-touch behaviour.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_select_language, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setLIstener()
    }

    private fun init() {
        // Both lists must be created before setLanguagesData, because the adapter is only built
        // when mSelectedLanguageList is non-null.
        mDataList = ArrayList()
        mSelectedLanguageList = ArrayList()
        setLanguagesData()
        // Falls back to an empty id when no user info or id is stored, and that empty id is still
        // used for both requests.
        mUserID = Utils.getUserInfo()?.data?.id ?: ""
        Log.i("userID", mUserID ?: "NO_ID")
        getLanguages(mUserID)
    }

    private fun setLIstener() {
        img_close.setOnClickListener { dismiss() }
        btn_done.setOnClickListener { updateLanguages() }
    }

    private fun getLanguages(userID: String?) {
        mViewModel?.getLanguages(userID ?: "", showLoader = true, pullToRefresh = false)
    }

    private fun updateLanguages() {
        mViewModel?.updateLanguages(UpdateTrendingLanguageRequest(mSelectedLanguageList, mUserID
                ?: ""),
                showLoader = true, pullToRefresh = false)
    }

    private fun setLanguagesData() {
        // Without an attached activity mAdapter stays null, and the RecyclerView gets no adapter.
        mAdapter = lifecycleActivity?.let { activity ->
            mSelectedLanguageList?.let { selectedList ->
                TrendingLangaugeAdapter(mDataList, onItemAction, activity, selectedList, Utils.getSaveOnBoardingLanguage())
            }
        }
        rv_trending_language_list.layoutManager = LinearLayoutManager(lifecycleActivity)
        rv_trending_language_list.adapter = mAdapter
    }

    // Toggles the tapped language in the selection and restyles its row accordingly
    private val onItemAction: (UserLanguagesItem?, Int, ArrayList<Int>, CircleImageView, ConstraintLayout, SfuiBoldTextView, CircleImageView) -> Unit = { trendingLangeData, position, selectedIds, imgTick, layout, txtLanguage, flagImageView ->
        if (selectedIds.contains(trendingLangeData?.id)) {
            // Membership in selectedIds decides the direction: a present id is removed and its row
            // greyed out.
            Utils.setUnChecked(flagImageView)
            handleBackground(layout, R.color.disable_layor_color, imgTick, R.drawable.background_black_stroke_circular, txtLanguage, R.color.grey)
            // Removes the id by value, not by position.
            trendingLangeData?.id?.let { selectedIds.remove(it) }
        } else {
            // A null id is never contained, so its row is styled as selected but no id is added.
            Utils.setChecked(flagImageView)
            handleBackground(layout, R.color.white, imgTick, R.drawable.ic_tick_purple, txtLanguage, R.color.black)
            trendingLangeData?.id?.let { selectedIds.add(it) }
        }
    }

    private fun onAttachObserver() {
        mViewModel?.response?.observe(this, Observer { response ->
            Log.i("userID", response.toString())
            // Clearing first makes a repeated response replace the lists instead of appending to
            // them, and a null field leaves its list empty.
            mDataList?.clear()
            mSelectedLanguageList?.clear()
            response?.userLanguages?.let { mDataList?.addAll(it) }
            response?.userSelectedLanguages?.let { mSelectedLanguageList?.addAll(it) }
            // Full refresh, because contents and selection may both have changed.
            mAdapter?.notifyDataSetChanged()
        })

        mViewModel?.updateResponse?.observe(this, Observer {

            // Every value emitted on updateResponse is treated as success.
            lifecycleActivity?.let { it -> toast(it, "Updated Successfull.") }
            dismiss()

        })

        mViewModel?.isLoading?.observe(this, Observer { show ->
            if (show) {
                showProgress()
            } else {
                hideProgress()
            }
        })
        mViewModel?.apiError?.observe(this, Observer { message ->
            showSnackBar(message, rv_trending_language_list)
        })
        mViewModel?.onFailure?.observe(this, Observer {
            // Maps the failure to user-facing text using the activity context.
            val msg = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
            showSnackBar(msg, rv_trending_language_list)
        })
    }

    private fun handleBackground(view: ConstraintLayout, color: Int, imageView: CircleImageView?, drawable: Int, txtLanguage: SfuiBoldTextView, textColor: Int) {
        // With no activity the tint becomes null, the text colour is left unchanged and the image
        // drawable is cleared.
        view.backgroundTintList = lifecycleActivity?.let {
            ColorStateList.valueOf(ContextCompat.getColor(it, color))
        }
        lifecycleActivity?.let {
            txtLanguage.setTextColor(ContextCompat.getColor(it, textColor))
        }
        imageView?.setImageDrawable(if (lifecycleActivity != null) ContextCompat.getDrawable(lifecycleActivity!!, drawable) else null)
    }
}

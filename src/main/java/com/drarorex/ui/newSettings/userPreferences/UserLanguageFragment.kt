/*
 * Shows the signed-in user's language choices as a list and saves them. In onCreate the fragment
 * gets the shared view model and subscribes to its results. onViewCreated then sets up the lists,
 * the adapter and the button, and requests the languages. Each response refills the same two lists
 * that the adapter holds, and the row callback toggles ids in the selection. Pressing the button
 * sends that selection, and a successful update closes the screen.
 */
package com.drarorex.ui.newSettings.userPreferences

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.adapter.NewOnBoardingLanguageSelectAdapter
import com.drarorex.data.selectLanguage.UserLanguagesItem
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLanguageRequest
import com.drarorex.dialog.selectLanguage.TrendingLanguageDialogModel
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton

import kotlinx.coroutines.launch

class UserLanguageFragment : BaseFragment() {

    /**
     * Set up in onCreate and never replaced, so every observer and request below talks to the same
     * instance.
     */
    private var mViewModel: TrendingLanguageDialogModel? = null
    /**
     * The adapter keeps this exact list instance, so the list is only cleared and refilled, never
     * reassigned, once setAdapter has run.
     */
    private var mDataList: ArrayList<UserLanguagesItem>? = null
    private var mAdapter: NewOnBoardingLanguageSelectAdapter? = null
    private var mUserID: String? = null
    /**
     * Language ids the user has picked. The same list is sent by updateLanguages and changed by
     * the row callback.
     */
    private var mSelectedLanguageList: ArrayList<Int>? = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are attached here with the fragment as owner, before any view exists. A
        // response that arrives before setAdapter only fills the lists, because mAdapter is still
        // null.
        mViewModel = ViewModelProvider(this).get(TrendingLanguageDialogModel::class.java)
        onAttachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_onboarding_select_language, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: init must create the lists before setAdapter hands them to the
        // adapter, and the request goes out only after both are wired.
        init()
        setAdapter()
        setListener()
        getLanguages()
    }

    private fun init() {
        // Null when no user info is loaded. In that case getLanguages sends nothing, and
        // updateLanguages sends an empty string as the id.
        mUserID = NavigationManager.userInfo?.data?.id
        mDataList = arrayListOf()
        mSelectedLanguageList = arrayListOf()
        requireView().findViewById<SfuiRegularButton>(R.id.text_next).text = getString(R.string.done)

    }

    private fun setListener() {
        requireView().findViewById<SfuiRegularButton>(R.id.text_next).setOnClickListener {
            updateLanguages()
        }
    }

    private fun getLanguages() {
        mUserID?.let {
            mViewModel?.getLanguages(it, true, false)
        }
    }

    private fun updateLanguages() {
        mViewModel?.updateLanguages(
            UpdateTrendingLanguageRequest(mSelectedLanguageList, mUserID ?: ""),
            true, false
        )
    }

    private fun setAdapter() {
        // Stays null if there is no activity or no selection list. The RecyclerView then gets no
        // adapter.
        mAdapter = lifecycleActivity?.let { activity ->
            mSelectedLanguageList?.let { selectedList ->
                NewOnBoardingLanguageSelectAdapter(
                    mDataList, onItemAction,
                    activity, selectedList
                )
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_select_languages).layoutManager =
            LinearLayoutManager(lifecycleActivity)
        requireView().findViewById<RecyclerView>(R.id.recycler_select_languages).adapter =
            mAdapter
    }

    private fun onAttachObserver() {
        mViewModel?.response?.observe(this) { it ->
            Log.i("USERID3", it.toString())
            // Both lists are cleared before the refill, so a repeated response replaces the old
            // rows and selection instead of adding duplicates.
            mDataList?.clear()
            mSelectedLanguageList?.clear()
            it?.userLanguages?.let { data -> mDataList?.addAll(data) }
            it?.userSelectedLanguages?.let { data -> mSelectedLanguageList?.addAll(data) }
            mAdapter?.notifyDataSetChanged()
        }
        mViewModel?.updateResponse?.observe(this) {
            // Any update response, whatever its content, closes the screen.
            goBack()
        }
        mViewModel?.isLoading?.observe(this) { it ->
            it?.let {
                showLoading(it)
            }
        }
        mViewModel?.apiError?.observe(this) {
            showSnackBar(it, lifecycleActivity)
        }
        mViewModel?.onFailure?.observe(this) {
            showSnackBar(ApiFailureTypes().getFailureMessage(it, lifecycleActivity), lifecycleActivity)
        }
    }

    /**
     * Toggles a row. If its id is already in selectedList, the row is restyled as unselected and
     * the id is removed. Otherwise it is styled with the tick, the id is added, and an analytics
     * event is sent. The two theme branches differ only in the colors they use.
     */
    private val onItemAction: (UserLanguagesItem?, Int, ArrayList<Int>, CircleImageView, CardView, SfuiBoldTextView, CircleImageView) -> Unit =
        { item, position, selectedList ,imageVIew,layout,textView,flagimageView ->
            context?.let {
                if (DarkTheme.isEnabled(it)) {
                    if (selectedList.contains(item?.id)) {
                        Utils.setUnCheckedUsingMatrix(flagimageView as ImageView)
                        handleBackground(layout,
                            R.color.dark_mode_common_color,
                            imageVIew,
                            R.color.dark_mode_common_color,
                            textView,
                            R.color.genre_unselected)
                        // With a null id, the return leaves the let block, so nothing is removed.
                        // remove here deletes by value, not by index.
                        selectedList.remove(item?.id ?: return@let)
                    } else {
                        Utils.setChecked(flagimageView as ImageView)
                        handleBackground(layout,
                            R.color.dark_mode_common_color,
                            imageVIew,
                            R.drawable.ic_circular_tick,
                            textView,
                            R.color.white)
                        item?.id?.let { id -> selectedList.add(id) }
                        // The analytics event is sent only when a language is selected, not when
                        // it is deselected.
                        lifecycleScope.launch {
                            Utils.sendAnalyticsData("languages", textView.text,"OB_Language")
                        }
                        //analytics logs event code
                    }
                } else {
                    if (selectedList.contains(item?.id)) {
                        Utils.setUnCheckedUsingMatrix(flagimageView as ImageView)
                        handleBackground(layout,
                            R.color.white,imageVIew,R.color.white,
                            textView,R.color.genre_unselected)
                        selectedList.remove(item?.id ?: return@let)
                    } else {
                        Utils.setChecked(flagimageView as ImageView)
                        handleBackground(layout,R.color.white,imageVIew,R.drawable.ic_circular_tick,
                            textView,R.color.night_blue)
                        item?.id?.let { id -> selectedList.add(id) }
                        lifecycleScope.launch {
                            Utils.sendAnalyticsData("languages", textView.text,"OB_Language")
                        }
                    }
                }
            }

        }


    /**
     * Sets the card tint, the text color and the image. The drawable parameter can also be a color
     * resource, which turns into a plain color drawable.
     */
    private fun handleBackground(view:CardView,color:Int, imageView: CircleImageView?, drawable: Int, textView: SfuiBoldTextView, textColor: Int) {
        // Without an activity, the tint becomes null and the image is cleared, while the text
        // color stays as it was.
        view.backgroundTintList =  lifecycleActivity?.let { ColorStateList.valueOf(ContextCompat.getColor(it, color)) }
        lifecycleActivity?.let { textView.setTextColor(ContextCompat.getColor(it, textColor)) }
        imageView?.setImageDrawable(lifecycleActivity?.let {
            ContextCompat.getDrawable(it, drawable)
        })


    }




}

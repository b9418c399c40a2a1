/*
 * Drives the onboarding step where the user picks languages before moving on to category
 * selection. The view model is created and observed in onCreate. onViewCreated then resets the two
 * lists, binds them to the adapter, wires the Next button and requests the languages for the
 * current user. Each response refills the item and selected-id lists in place, so the adapter,
 * built over those same list objects, sees the change after notifyDataSetChanged. Tapping a card
 * flips its id in the selection and restyles it; Next copies the selection into a shared holder,
 * posts it, marks the step done in preferences and opens the category screen.
 */
package com.drarorex.ui.newOnBoarding

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.adapter.NewOnBoardingLanguageSelectAdapter
import com.drarorex.data.selectLanguage.TrendingLanguageResponse
import com.drarorex.data.selectLanguage.UserLanguagesItem
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLangaugeResponse
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLanguageRequest
import com.drarorex.dialog.selectLanguage.TrendingLanguageDialogModel
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton

import kotlinx.coroutines.launch

import unnamed.Preferences

class LanguageSelectionFragment : BaseFragment() {

    /**
     * Created in onCreate; every fetch, update and observer in this fragment goes through it.
     */
    private var mViewModel: TrendingLanguageDialogModel? = null
    private var mDataList: ArrayList<UserLanguagesItem>? = null
    /**
     * Ids of the chosen languages. After setAdapter this same list object is held by the adapter,
     * so it is cleared and refilled, never reassigned.
     */
    private var mSelectedLanguageList: ArrayList<Int>? = ArrayList()
    private var mAdapter: NewOnBoardingLanguageSelectAdapter? = null
    /**
     * Read from NavigationManager's stored user info; when null, no languages are fetched and the
     * update sends an empty id.
     */
    private var mUserID: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(
            this
        )[TrendingLanguageDialogModel::class.java]
        // Observers use the fragment itself as owner, so they are registered once per fragment
        // instance, before any view exists.
        onAttachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_new_onboarding_select_language,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before setAdapter because the adapter keeps the list objects init creates.
        // getLanguages comes last so its response lands in lists the adapter already holds.
        init()
        setAdapter()
        setListener()
        getLanguages()
    }

    private fun init() {
        mUserID = NavigationManager.getUserInfo()?.data?.id
        mDataList = ArrayList()
        // Fresh lists replace any left from an earlier view, so a recreated view starts with no
        // selection until the server response arrives.
        mSelectedLanguageList = ArrayList()
    }


    private fun setListener() {
        requireView().findViewById<SfuiRegularButton>(R.id.text_next).setOnClickListener {
            lifecycleScope.launch {
                Utils.sendAnalyticsData(
                    "accesspoint",
                    "onBoarding",
                    "OB_Language_Complete"
                )
            }
            // Clearing first keeps repeated Next presses, or a return to this step, from stacking
            // earlier selections in the shared holder.
            Utils.saveOnBoardingLanguage.languageList.clear()
            mSelectedLanguageList?.let { it1 -> Utils.saveOnBoardingLanguage.languageList.addAll(it1) }
            // The update is only issued here; navigation below does not wait for its result, and
            // an empty selection is still sent.
            updateLanguages()
            Preferences.prefs?.let { it.saveValue("ob_language_completed", true) }
            // The current user id is handed on to the category step under user_id.
            addFragment(CategorySelectionFragment().apply { arguments = Bundle().apply { putString("user_id", mUserID) } }, true, false)
        }
    }


    private fun getLanguages() {
        mUserID?.let { mViewModel?.getLanguages(it, true, false) }
    }

    private fun updateLanguages() {
        // A missing user id is sent as an empty string rather than skipping the request.
        mViewModel?.updateLanguages(
            UpdateTrendingLanguageRequest(
                mSelectedLanguageList,
                mUserID ?: ""
            ), true, false
        )
    }

    private fun setAdapter() {
        // If there is no activity, mAdapter stays null and the RecyclerView is given no adapter.
        mAdapter = lifecycleActivity?.let {
            mSelectedLanguageList?.let { it1 ->
                NewOnBoardingLanguageSelectAdapter(
                    mDataList,
                    onItemAction,
                    it, it1
                )
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_select_languages).layoutManager = LinearLayoutManager(lifecycleActivity)
        requireView().findViewById<RecyclerView>(R.id.recycler_select_languages).adapter = mAdapter
    }

    private fun onAttachObserver() {
        mViewModel?.response?.observe(this, Observer {
            // Both lists are cleared before refilling, so a repeated response replaces the shown
            // languages and preselection rather than appending to them.
            mDataList?.clear()
            mSelectedLanguageList?.clear()
            it?.userLanguages?.let { it1 -> mDataList?.addAll(it1) }
            // Every entry of userSelectedLanguages is preselected.
            it?.userSelectedLanguages?.let { ids -> mSelectedLanguageList?.addAll(ids) }
            mAdapter?.notifyDataSetChanged()
        })
        mViewModel?.updateResponse?.observe(this, Observer {
        })
        mViewModel?.isLoading?.observe(this, Observer {
            // Null loading values are ignored.
            it?.let { loading -> showLoading(loading) }
        })
        mViewModel?.apiError?.observe(this, Observer { error ->
            showSnackBar(error, lifecycleActivity)
        })
        // Failures are turned into a message by ApiFailureTypes, whereas apiError text above is
        // shown as received.
        mViewModel?.onFailure?.observe(this, Observer { error ->
            showSnackBar(
                ApiFailureTypes().getFailureMessage(
                    error,
                    lifecycleActivity
                ), lifecycleActivity
            )
        })
    }

    // Toggles a language's selection and restyles its card for the current theme
    private val onItemAction: (UserLanguagesItem?, Int, ArrayList<Int>, CircleImageView, CardView, SfuiBoldTextView, CircleImageView) -> Unit =
        { data: UserLanguagesItem?, position: Int, selectedLanguageList: ArrayList<Int>, tick: CircleImageView, cardBg: CardView, title: SfuiBoldTextView, flagId: CircleImageView ->
            context?.let {
                // Both theme branches keep one rule: an id already in the list is removed and its
                // card gets the unselected look; otherwise the id is added and the card gets the
                // purple tick. For example, tapping the card with id 3 when the list is [3, 5]
                // leaves [5], and tapping it again gives [5, 3].
                if (DarkTheme.isEnabled(it)) {
                    if (selectedLanguageList.contains(data?.id)) {
                        Utils.setUnCheckedUsingMatrix(flagId as ImageView)
                        // Using the card color as the tick drawable fills the tick area with the
                        // background color, so the tick blends into the card.
                        handleBackground(
                            cardBg,
                            R.color.dark_mode_common_color,
                            drawable = R.color.dark_mode_common_color,
                            imageView = tick,
                            textView = title,
                            textColor = R.color.genre_unselected
                        )
                        // remove receives the Int as an element, not an index, so the id itself is
                        // dropped.
                        data?.id?.let { selectedLanguageList.remove(it) }

                    } else {
                        Utils.setChecked(flagId as ImageView)
                        handleBackground(
                            cardBg,
                            R.color.dark_mode_common_color,
                            drawable = R.drawable.ic_circular_tick_purple_color,
                            imageView = tick,
                            textView = title,
                            textColor = R.color.white
                        )
                        data?.id?.let { selectedLanguageList.add(it) }
                        // Analytics fire only on selection, tagged with the card's title text;
                        // deselecting sends nothing.
                        lifecycleScope.launch {
                            Utils.sendAnalyticsData(
                                "languages",
                                title.text,
                                "OB_Language"
                            )
                        }
                    }
                } else {
                    // Light theme follows the same toggle, with white cards and night_blue text
                    // for a selected language.
                    if (selectedLanguageList.contains(data?.id)) {
                        Utils.setUnCheckedUsingMatrix(flagId as ImageView)
                        handleBackground(
                            cardBg,
                            R.color.white,
                            drawable = R.color.white,
                            imageView = tick,
                            textView = title,
                            textColor = R.color.genre_unselected
                        )
                        data?.id?.let { selectedLanguageList.remove(it) }

                    } else {
                        Utils.setChecked(flagId as ImageView)
                        handleBackground(
                            cardBg,
                            R.color.white,
                            drawable = R.drawable.ic_circular_tick_purple_color,
                            imageView = tick,
                            textView = title,
                            textColor = R.color.night_blue
                        )
                        data?.id?.let { selectedLanguageList.add(it) }
                        lifecycleScope.launch {
                            Utils.sendAnalyticsData(
                                "languages",
                                title.text,
                                "OB_Language"
                            )
                        }
                    }
                }
            }
        }

    companion object {
        /**
         * Stores the id under user_id, the same key the Next button uses when opening
         * CategorySelectionFragment.
         */
        fun newInstance(userID: String?): LanguageSelectionFragment {
            val fragment = LanguageSelectionFragment()
            val bundle = Bundle()
            bundle.putString("user_id", userID)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Applies a card's tint, title color and tick image from resource ids.
     */
    fun handleBackground(
        cardBg: CardView,
        color: Int,
        imageView: CircleImageView?,
        drawable: Int,
        textView: SfuiBoldTextView,
        textColor: Int
    ) {
        // Each step resolves resources through lifecycleActivity. Without an activity, the tint
        // and drawable are set to null and the text color is left unchanged.
        cardBg.setBackgroundTintList(lifecycleActivity?.let {
            ColorStateList.valueOf(
                ContextCompat.getColor(it, color)
            )
        })
        lifecycleActivity?.let { textView.setTextColor(ContextCompat.getColor(it, textColor)) }
        imageView?.setImageDrawable(
            lifecycleActivity?.let { it1 ->
                ContextCompat.getDrawable(
                    it1, drawable
                )
            }
        )
    }
}

/*
 * Shows a settings screen of user preferences: it restores the saved distance unit into a
 * miles/kilometres toggle and opens sub-screens for favourite categories, genres, streaming
 * services and language. In onCreate the fragment gets a GeneralModel and registers its LiveData
 * observers. onViewCreated then sets the header, asks for streaming filters for the current
 * region, restores local state and only then wires the listeners. A distance change goes to the
 * view model as a request and is also written to the shared Preferences store. Responses come back
 * through the observers, which show or hide the streaming row, post an EventBus event, or show
 * loading and error snackbars.
 */
package com.drarorex.ui.newSettings.userPreferences

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.observe
import com.drarorex.R
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.distanceUnit.DistanceUnitRequest
import com.drarorex.data.pushNotification.PushNotificationRequest
import com.drarorex.data.streamingfilters.StreamingFilterRequest
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.settings.generalSettings.GeneralModel
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.Preferences

class UserPreferencesFragment : BaseFragment() {

    /**
     * Created in onCreate, so it is set before any observer or request method reads it; every call
     * goes through ?. anyway.
     */
    private var mViewModel: GeneralModel? = null
    /**
     * Set from the latest streaming-filter response; true when that response's status is 0.
     */
    private var isStreamingListEmpty: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is scoped to this fragment, so a configuration change keeps the same instance
        // and its pending LiveData values.
        mViewModel = ViewModelProvider(this)[GeneralModel::class.java]
        // Observers use the fragment itself as lifecycle owner, so they are registered once per
        // fragment instance rather than once per view.
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_new_settings_your_preferences, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        getStreamingData()
        // getDataFromLocal runs before setListeners, so checking the restored radio button does
        // not fire the checked-change listener and send a distance update back to the server.
        getDataFromLocal()
        setListeners()
    }

    private fun init() {
        val headerText: SfuiBoldTextView = requireView().findViewById(R.id.text_header)
        headerText.text = getString(R.string.your_preferences)
    }

    private fun setListeners() {
        // goBack and addFragment come from BaseFragment; each row below stacks its sub-screen on
        // top of this one.
        requireView().findViewById<AppCompatImageView>(R.id.image_back).setOnClickListener { goBack() }
        requireView().findViewById<SfuiRegularTextView>(R.id.btn_manage_notification)
            .setOnClickListener {
                // The analytics call runs in a coroutine tied to the fragment lifecycle, while
                // navigation to the system notification settings happens at once.
                lifecycleScope.launch {
                    MixPanelUtils.setNotificationClick()
                }
                NavigationManager.openAppNotificationSettings(it.context)
            }
        // distance unit values: 1 = miles, 2 = kilometres
        requireView().findViewById<RadioGroup>(R.id.radio_toggle).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_btn_distance_kms -> updateDistanceUnits(2)
                R.id.radio_btn_distance_miles -> updateDistanceUnits(1)
            }
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_favorite_category)
            .setOnClickListener { addFragment(UserFavoriteCategoryFragment(), true) }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_preferred_genres)
            .setOnClickListener { addFragment(UserGenreCategoryFragment(), true) }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_your_streaming)
            .setOnClickListener {
                addFragment(UserPreferredStreamingFragment(), true)
            }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_language)
            .setOnClickListener { addFragment(UserLanguageFragment(), true, true) }
    }


    private fun getDataFromLocal() {
        Preferences.prefs?.getBoolean("notification", false)

        //set radio distance
        val distanceUnit = Preferences.prefs?.getInt("distance_units", 0)
        // A missing key reads as 0 and falls to the else branch, so the toggle defaults to
        // kilometres. For example, stored 1 checks miles, while stored 0 or 2 checks kms.
        if (distanceUnit == 1) {
            requireView().findViewById<RadioButton>(R.id.radio_btn_distance_miles).isChecked=true
            setRadioButtonTextColor()
        } else {
            requireView().findViewById<RadioButton>(R.id.radio_btn_distance_kms).isChecked=true
            setRadioButtonTextColor()
        }
    }

    /**
     * Applies the theme colour to both radio buttons: white in dark theme, the dark navy value
     * otherwise. It is skipped when the fragment has no context.
     */
    private fun setRadioButtonTextColor(){
        if(requireView().findViewById<RadioButton>(R.id.radio_btn_distance_miles).isChecked){
            context?.let {
                if (DarkTheme.isEnabled(it)) {
                    requireView().findViewById<RadioButton>(R.id.radio_btn_distance_kms).setTextColor(Color.parseColor("#FFFFFF"))
                    requireView().findViewById<RadioButton>(R.id.radio_btn_distance_miles).setTextColor(Color.parseColor("#FFFFFF"))
                }else{
                    requireView().findViewById<RadioButton>(R.id.radio_btn_distance_kms).setTextColor(Color.parseColor("#02064c"))
                    requireView().findViewById<RadioButton>(R.id.radio_btn_distance_miles).setTextColor(Color.parseColor("#02064c"))
                }
            }
        }else{
            context?.let {
                if (DarkTheme.isEnabled(it)) {
                    requireView().findViewById<RadioButton>(R.id.radio_btn_distance_kms).setTextColor(Color.parseColor("#FFFFFF"))
                    requireView().findViewById<RadioButton>(R.id.radio_btn_distance_miles).setTextColor(Color.parseColor("#FFFFFF"))
                }else{
                    requireView().findViewById<RadioButton>(R.id.radio_btn_distance_kms).setTextColor(Color.parseColor("#02064c"))
                    requireView().findViewById<RadioButton>(R.id.radio_btn_distance_miles).setTextColor(Color.parseColor("#02064c"))
                }
            }
        }
    }

    //update data
    private fun updatePushNotificationStatus(status: Boolean) {
        // The server request is sent only when online, but the local "notification" flag below is
        // saved either way.
        if (Utils.isNetworkAvailable(mContent)) {
            val requestPushNotification = PushNotificationRequest()
            // Maps the boolean to the integer the request expects, for example true becomes 1 and
            // false becomes 0.
            if (status) {
                requestPushNotification.pushNotification = 1
            } else {
                requestPushNotification.pushNotification = 0
            }
            mViewModel?.allowNotification(requestPushNotification)
        }
        Preferences.prefs?.saveValue("notification", status)
    }

    private fun updateDistanceUnits(distanceUnits: Int) {
        // When offline nothing happens: no request is sent, and the new unit is neither coloured
        // nor saved, even though the radio button has already changed.
        if (Utils.isNetworkAvailable(mContent)) {
            val requestDistance = DistanceUnitRequest()
            requestDistance.distanceUnit = distanceUnits
            mViewModel?.updateDistanceUnits(requestDistance)
            setRadioButtonTextColor()
            // Stored under the same key that getDataFromLocal reads, so the choice is restored the
            // next time the screen opens.
            Preferences.prefs?.saveValue("distance_units", distanceUnits)
        }
    }


    private fun getStreamingData() {
        if (Utils.isNetworkAvailable(mContent)) {
            val requestStream = StreamingFilterRequest()
            // The request carries the region code from CurrentRegionHelper; without a network
            // connection no request is made, and the streaming row keeps its layout default.
            requestStream.countryCode = CurrentRegionHelper.getCurrentRegion(lifecycleActivity)
            mViewModel?.getStreamingFilters(requestStream)
        }
    }

    private fun attachObserver() {
        mViewModel?.mPushNotificationResponse?.observe(this) {
            it?.let {
                // A null status counts as 0, so only an explicit status of 1 reaches the log line.
                if((it.status ?: 0)==1){
                    Log.e("TAG", "Private account toggle")
                }
            }
        }

        mViewModel?.mPrivateAccountResponse?.observe(this) {
        }

        mViewModel?.mDistanceResponse?.observe(this) {
            it?.let {
                if((it.status ?: 0)==1){
                   // A successful distance update (status 1) posts an empty BookmarkRequest on the
                   // default EventBus. A null status counts as 0 and posts nothing.
                   EventBus.getDefault().post(BookmarkRequest())
                }
            }
        }

        mViewModel?.responseStreamingFilter?.observe(this) {
            if (it != null) {
                // Only status 0 marks the list empty. A null status compares unequal to 0, so the
                // row stays visible.
                isStreamingListEmpty = it.status == 0
                //to hide streaming layout if the list is empty
                    if (isStreamingListEmpty) {
                        // Hides both the streaming row and its divider view, so no stray separator
                        // is left behind.
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_your_streaming)?.makeGoneIfVisible()
                        requireView().findViewById<View>(R.id.view_your_streaming)?.makeGoneIfVisible()
                    } else {
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_your_streaming)?.makeVisibleIfNot()
                        requireView().findViewById<View>(R.id.view_your_streaming)?.makeVisibleIfNot()
                    }

            }
        }

        mViewModel?.apiError?.observe(this) {
            if (it != null) {
                // Any non-null API error is shown as a snackbar on the hosting activity.
                showSnackBar(it, lifecycleActivity)
            }
        }

        mViewModel?.isLoading?.observe(this) {
            if (it != null) {
                // Forwards each non-null loading flag to BaseFragment's loader, so the loader
                // follows the view model's state.
                showLoading(it)
            }
        }

        mViewModel?.onFailure?.observe(this) {
            it?.let {
                // ApiFailureTypes turns the failure value into a user-facing message, using the
                // activity for resources, before it is shown.
                val errorMessage = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(errorMessage, lifecycleActivity)
            }
        }
    }
}

/*
 * Shows the hero community settings screen, where a switch turns a notify-all preference on or off
 * and a text item leaves the community after a confirmation dialog. onCreate creates the view
 * model and registers every observer before the view exists, so replies to requests made later
 * from the view reach their handlers. onViewCreated fills the header and the switch from the
 * stored user info, then wires the clicks. The shared request object carries the chosen notify
 * value to the server and is read again when the reply arrives. A successful leave either finishes
 * the activity or pops back to the settings screen, depending on the "hero" argument.
 */
package com.drarorex.ui.superUserCommunity

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.data.resetPassword.ResetPasswordRequest
import com.drarorex.data.superHeroCommunity.ActivityClear
import com.drarorex.data.superHeroCommunity.ProfileApi
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.newSettings.NewSettingsFragment
import com.drarorex.ui.trendingListDetail.TrendingListDetailModel
import com.drarorex.utils.saveValue
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiSemiBoldTextView
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import unnamed.Preferences

class HeroCommunitySettingsFragment : BaseFragment() {

    private var mViewModel: TrendingListDetailModel? = null
    private var mComingFromNavigation = false
    /**
     * One instance is reused for every toggle, so its notifyAll field always holds the value from
     * the most recent toggle.
     */
    val request = ResetPasswordRequest()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(TrendingListDetailModel::class.java)
        attachObserver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hero_community_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setListeners()
        // The listener is attached after init has set the switch from stored data, so that initial
        // setting sends no request.
        view.findViewById<SwitchCompat>(R.id.switch_notify).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                request.notifyAll = 1
                // Both branches make the same call and differ only in the field value, 1 or 0.
                mViewModel?.notifyAll(true, false, request)
            } else {
                request.notifyAll = 0
                mViewModel?.notifyAll(true, false, request)
            }
        }
    }

    // Stores the updated notify flag in the saved login response
    private fun makeHero(notifyAll: Int) {
        val userInfo = NavigationManager.userInfo
        // This changes the shared user info object in place, so later reads in this process see
        // the new flag without parsing the saved JSON.
        userInfo?.data?.notifyAllActivity = (notifyAll)
        val json = Gson().toJson(userInfo)
        Preferences.getPrefs()?.saveValue("login_response", json)
    }

    private fun init() {
        view?.apply {
            val headerView = findViewById<View>(R.id.toolbar)
            headerView.findViewById<SfuiBoldTextView>(R.id.text_header).text = getString(R.string.drarorex_hero_feedback)
            // A missing bundle or key gives false, which leads to the pop-back path on a
            // successful leave.
            mComingFromNavigation = arguments?.getBoolean("hero", false) ?: false
        }
        val userInfo = NavigationManager.userInfo
        // Only the value 1 turns the switch on; null or any other number leaves it off.
        if (userInfo?.data?.notifyAllActivity != null && userInfo.data?.notifyAllActivity == 1) {
            getView()?.findViewById<SwitchCompat>(R.id.switch_notify)?.isChecked = true
        } else {
            getView()?.findViewById<SwitchCompat>(R.id.switch_notify)?.isChecked = false
        }
    }

    private fun setListeners() {
        view?.apply {
            findViewById<AppCompatImageView>(R.id.image_back).setOnClickListener {
                goBack()
            }
            findViewById<SfuiSemiBoldTextView>(R.id.txt_hero_community).setOnClickListener {
                leaveCommunityDialog()
            }
        }
    }

    private fun leaveCommunityDialog() {
        lifecycleActivity?.apply {
            val alert = AlertDialog.Builder(this)
            alert.setTitle(getString(R.string.app_name))
            alert.setMessage(getString(R.string.are_leave_comm))
            // The leave result is handled by the mLeaveCommunity observer, not here.
            alert.setPositiveButton(getString(R.string.yes)) { _, _ ->
                mViewModel?.leaveCommunity(true, false)
            }
            alert.setNegativeButton(getString(R.string.no)) { dialog, _ ->
                dialog.dismiss()
            }
            val dlg = alert.create()
            dlg.show()
        }
    }

    private fun attachObserver() {
        // The fragment itself is the lifecycle owner, so these observers are registered once and
        // last for the fragment's whole life, not just its view's.
        mViewModel?.mLeaveCommunity?.observe(this, Observer {
            if (it != null) {
                // Replies with any status other than 1 are ignored without feedback.
                if (it.status == 1) {
                    when (mComingFromNavigation) {
                        true -> {
                            lifecycleActivity?.finish()
                            // After the activity finishes, bus subscribers get an ActivityClear
                            // event and a ProfileApi event whose hero flow count is 0.
                            EventBus.getDefault().post(ActivityClear())
                            val profileApi = ProfileApi()
                            profileApi.mHeroFlowCount = 0
                            EventBus.getDefault().post(profileApi)
                        }
                        false -> {
                            lifecycleActivity?.supportFragmentManager?.popBackStack()
                            // The popped fragment is looked up by tag; if none is found or it has
                            // another type, only a log line is written.
                            val fragment = lifecycleActivity?.supportFragmentManager?.findFragmentByTag("NewSettingsFragment")
                            if (fragment is NewSettingsFragment) {
                                fragment.makeHeroCommunityGo()
                            } else {
                                Timber.e("not settings")
                            }
                        }
                    }
                }
            }
        })
        mViewModel?.notifyRecord?.observe(this, Observer {
            if (it != null) {
                if (it.status == 1) {
                    // The value is read from the request at reply time, with null counted as 0.
                    // For example, toggling on and then off makes both replies save 0.
                    if (request.notifyAll != null && request.notifyAll == 1) {
                        makeHero(1)
                    } else {
                        makeHero(0)
                    }
                }
            }
        })

        mViewModel?.apiError?.observe(this, Observer {
            it?.also { message ->
                showSnackBar(message, lifecycleActivity as Context?)
            }
        })
        mViewModel?.isLoading?.observe(this, Observer {
            it?.also { flag ->
                showLoading(flag)
            }
        })
        mViewModel?.onFailure?.observe(this, Observer {
            it?.also { throwable ->
                val message = ApiFailureTypes().getFailureMessage(throwable, lifecycleActivity as Context?)
                showSnackBar(message, lifecycleActivity as Context?)
                Log.e("Check", throwable.message + "\n" + throwable.stackTrace + "\n" + throwable.localizedMessage)
            }
        })
    }
}

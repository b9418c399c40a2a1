/*
 * Shows a welcome screen for a newly joined hero, with a heading that gives the user's ordinal
 * hero number and an optional text field. onCreate picks a theme colour, scopes SuperUserViewModel
 * to the fragment and attaches its observers; onViewCreated posts a ProfileApi event, then builds
 * the heading and the listeners in that order. Pressing join either opens the next screen at once
 * or, when text was entered, sends it through the view model and navigates only after a reply with
 * status 1 arrives.
 */
package com.drarorex.ui.superUserCommunity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.data.newadminlist.AdminListComentAddShoutsRequest
import com.drarorex.data.superHeroCommunity.ProfileApi
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.MultipleClickHandler
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.greenrobot.eventbus.EventBus
import unnamed.Preferences

class AmazingLetsdoFragment : BaseFragment(){
    private var mViewModel: SuperUserViewModel?=null
    private var mDisableScroll:Boolean=true
    /**
     * Colour for the bold part of the heading; it stays null if onCreate had no context, and
     * setHeading then passes an empty string instead.
     */
    private var mColor:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            // The colour is read once here, so a theme change shows in the heading only after the
            // fragment is recreated.
            mColor = if (DarkTheme.isEnabled(it)){
                "#FFFFFF"
            }else{
                "#02064C"
            }
        }
        // The view model must exist before attachObserver runs, because every registration goes
        // through mViewModel with safe calls and would register nothing if it were null.
        mViewModel=ViewModelProvider(this).get(SuperUserViewModel::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_amazing_letsdo_new, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Sends a ProfileApi with mHeroFlowCount set to 1 to whatever EventBus subscribers exist;
        // this fragment does not register for it itself.
        val api = ProfileApi()
        api.mHeroFlowCount=1
        EventBus.getDefault().post(api)

        // ADJUST_RESIZE resizes the window around the soft keyboard instead of letting the
        // keyboard cover the layout.
        lifecycleActivity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        init()
        setHeading()
        setListeners()
    }

    private fun init() {

        // Swipe-to-refresh is switched off and any spinner cleared, so pulling down never starts a
        // refresh here.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled=false
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing=false

    }

    private fun setHeading() {
        // The suffix comes from the count's last digits: 113 % 100 = 13 gives "th", 22 % 10 = 2
        // gives "nd", 101 % 10 = 1 gives "st". A null count is treated as 0 in the first check and
        // matches no digit, so it lands in the else branch.
        val count= NavigationManager.userInfo?.data?.drarorexHeroCount
        // 11th, 12th and 13th take "th" regardless of their last digit
        if ((count ?: 0) % 100 in 11..13){
            // Every branch builds the same text (bold coloured greeting, the youre string, the
            // count, its suffix with a newline, then the body text) and differs only in the
            // suffix.
            requireView().findViewById<SfuiRegularTextView>(R.id.text_title).text=
                TextUtils.concat(
                   Utils.setSpannableBold(getString(R.string.amaze),context, mColor?:""),
                    getString(R.string.youre),
                    " $count",
                    "th\n",
                    getString(R.string.amazing_you_are_the_15th_n_hero_to_join_our_community_tell_n_us_a_little_bit_about_yourself)
                )
        }else{
            when (count?.rem(10)) {
                1 -> {
                    requireView().findViewById<SfuiRegularTextView>(R.id.text_title).text=
                        TextUtils.concat(
                            Utils.setSpannableBold(getString(R.string.amaze),context, mColor?:""),
                            getString(R.string.youre),
                            " $count",
                            "st\n",
                            getString(R.string.amazing_you_are_the_15th_n_hero_to_join_our_community_tell_n_us_a_little_bit_about_yourself)
                        )
                }
                2 -> {
                    requireView().findViewById<SfuiRegularTextView>(R.id.text_title).text=
                        TextUtils.concat(
                            Utils.setSpannableBold(getString(R.string.amaze),context, mColor?:""),
                            getString(R.string.youre),
                            " $count",
                            "nd\n",
                            getString(R.string.amazing_you_are_the_15th_n_hero_to_join_our_community_tell_n_us_a_little_bit_about_yourself)
                        )
                }
                3 -> {
                    requireView().findViewById<SfuiRegularTextView>(R.id.text_title).text=
                        TextUtils.concat(
                            Utils.setSpannableBold(getString(R.string.amaze),context, mColor?:""),
                            getString(R.string.youre),
                            " $count",
                            "rd\n",
                            getString(R.string.amazing_you_are_the_15th_n_hero_to_join_our_community_tell_n_us_a_little_bit_about_yourself)
                        )

                }
                else -> {

                    requireView().findViewById<SfuiRegularTextView>(R.id.text_title).text=
                        TextUtils.concat(
                            Utils.setSpannableBold(getString(R.string.amaze),context, mColor?:""),
                            getString(R.string.youre),
                            " $count",
                            "th\n",
                            getString(R.string.amazing_you_are_the_15th_n_hero_to_join_our_community_tell_n_us_a_little_bit_about_yourself)
                        )
                }
            }
        }


    }


    private fun setListeners() {

        // Touching the optional field collapses the app bar; returning false leaves the touch
        // unconsumed, so the edit text still handles it as usual.
        requireView().findViewById<SfuiRegularEditText>(R.id.edit_optional)?.setOnTouchListener(View.OnTouchListener { _, _ ->
            requireView().findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false);
            return@OnTouchListener false
        })


        requireView().findViewById<AppBarLayout>(R.id.htab_appbar)?.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val scrollRange = appBarLayout.totalScrollRange
            // currentOffset is zero only when the bar is fully collapsed: with a scroll range of
            // 300, an offset of -300 gives 300 - 300 = 0 and the night-blue scrim, while -120
            // gives -180 and a transparent scrim.
            val currentOffset =  Math.abs(verticalOffset) - scrollRange
            if (currentOffset == 0) {
                mDisableScroll=false
                requireView().findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)?.setContentScrimResource(
                    R.color.night_blue_eighty_percent)
            } else {
                mDisableScroll=false
                requireView().findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)?.setContentScrimResource(R.color.transparent)
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.btn_join_now).setOnClickListener {
            val mFile ="SUPER_USER_FIRST_TIME_PROFILE"
            // The first-time flag is saved before the text check, so both the direct path and the
            // posting path set it, even if the post later fails.
            Preferences.prefs?.saveValue(mFile,true)

            // Only an empty field skips the request and opens the next screen at once; text made
            // of spaces alone counts as input and is sent.
            if (requireView().findViewById<SfuiRegularEditText>(R.id.edit_optional).text.isNullOrEmpty()){
                openNewScreen()

            }else{
                // The request goes out only when MultipleClickHandler.singleClick() returns true;
                // on this path navigation is left to the mSuperHeroPostCommentData observer.
                if (MultipleClickHandler.singleClick()) {

                    val mRequest=AdminListComentAddShoutsRequest().apply {
                        this.text = requireView().findViewById<SfuiRegularEditText>(R.id.edit_optional).text.toString()
                    }
                    mViewModel?.adminListCommentAddShouts(mRequest, false)
                }
            }

        }

    }

    private fun openNewScreen() {
        // Opens NavigationActivity with fragment_type 151 through NavigationManager, then finishes
        // the host activity so it is not left on the back stack.
        var mIntent=Intent(lifecycleActivity, NavigationActivity::class.java)
        mIntent.putExtra("fragment_type", 151)
        NavigationManager.showDetails(lifecycleActivity, mIntent)
        lifecycleActivity?.finish()
    }


    private fun attachObserver() {

        // Observers use the fragment itself as lifecycle owner and are added once from onCreate,
        // so a recreated view does not register them again.
        mViewModel?.mSuperHeroPostCommentData?.observe(this,{
            Log.e("comentAdd=",it?.message.toString());
            // Only status 1 leads on; any other reply is only logged and the user stays on this
            // screen.
            if (it.status==1){
                lifecycleActivity?.let { hide->
                    Utils.hideKeyboard(hide)
                    openNewScreen()
                }

            }

        })




        mViewModel?.isLoading?.observe(this, Observer {show ->
            show?.let {
                if (show){

                }else{

                }
            }


        })



        mViewModel?.apiError?.observe(this,  {
            it?.let {
                // Each non-null error from the view model is shown as a snackbar on the host
                // activity.
                showSnackBar(it,lifecycleActivity);
            }

        })
    }


}

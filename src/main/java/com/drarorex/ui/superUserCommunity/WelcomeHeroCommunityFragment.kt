/*
 * Shows a comment screen that holds one FeedbackCommentsFragment inside a view pager that cannot
 * be swiped, and sets up the reply box, the collapsing app bar and back navigation around it. The
 * child fragment receives this fragment's reply, image and refresh views, so it can drive them
 * directly. A back press first closes the keyboard if isKeyboardOpen is set; otherwise it pops the
 * back stack or finishes the activity. The EventBus registration in onCreate is removed in
 * onDestroy, and while registered an ActivityClear event finishes the activity. onActivityResult
 * passes successful results for request codes 298 and 299 on through EventBus posts.
 */
package com.drarorex.ui.superUserCommunity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.data.superHeroCommunity.ActivityClear
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.trendingListDetail.ViewPagerAdminList
import com.drarorex.utils.NoSwipeViewPager
import com.drarorex.utils.Utils
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.KeyboardEditText
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WelcomeHeroCommunityFragment : BaseFragment() {
    /**
     * Created in onAttach and registered in onViewCreated with this fragment as lifecycle owner,
     * so it only handles back presses while the fragment is started and is removed when the
     * fragment is destroyed.
     */
    lateinit var callback: OnBackPressedCallback
    private var mNotFirstTimeScreen: Boolean = false
    private var mViewPagerAdapter: ViewPagerAdminList? = null
    private var mDisableScroll: Boolean = true
    /**
     * Inside this class it is only ever reset to false; while it is true, the next back press
     * hides the keyboard instead of navigating.
     */
    var isKeyboardOpen: Boolean = false
    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isKeyboardOpen) {
                    openCloseKeyboard()
                } else {
                    Log.e("numberOFFrags",((lifecycleActivity as NavigationActivity).supportFragmentManager.fragments.size).toString())
                    // Counts every fragment in the activity's manager. With this fragment and one
                    // other (2), back finishes the activity; a third fragment makes back pop the
                    // stack instead.
                    if ((lifecycleActivity as NavigationActivity).supportFragmentManager.fragments.size > 2) {
                        (lifecycleActivity as NavigationActivity).supportFragmentManager.popBackStackImmediate()
                    } else {
                        lifecycleActivity?.finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than with the view keeps ActivityClear delivery working while
        // the view is destroyed, until onDestroy.
        EventBus.getDefault().register(this)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_welcome_hero_community, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Must run after onAttach has built the callback, because callback is lateinit.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        // The pull-to-refresh gesture is switched off here; the same layout is passed to the child
        // fragment in setViewPager.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
        setViewPager()
        requireView().findViewById<KeyboardEditText>(R.id.edittext_reply).setListener(object :KeyboardEditText.Listener{
            override fun onImeBack(editText: KeyboardEditText) {
                if(lifecycleActivity != null) {
                    // Sends the IME back key through the dispatcher, so it reaches the same
                    // callback and closes the keyboard the same way as the system back button.
                    lifecycleActivity?.onBackPressedDispatcher?.onBackPressed()
                }
            }
        })
        requireView().findViewById<KeyboardEditText>(R.id.edittext_reply)?.setOnTouchListener { _, _ ->
            requireView().findViewById<AppBarLayout>(R.id.htab_appbar)?.setExpanded(false)
            // Returning false lets the edit text still take the touch for focus and cursor
            // placement after the app bar collapses.
            false
        }
        requireView().findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            lifecycleActivity?.onBackPressed()
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_options_background).setOnClickListener {
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("hero", true)
            intent.putExtra("fragment_type", 195)
            startActivity(intent)
        }
        requireView().findViewById<AppBarLayout>(R.id.htab_appbar)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            when (Math.abs(verticalOffset) - appBarLayout.totalScrollRange == 0) {
                true -> {
                    mDisableScroll = false
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)?.setContentScrimResource(R.color.night_blue_sixty_percent)
                    requireView().findViewById<SfuiBoldTextView>(R.id.txt_title_super_hero)?.makeVisible()
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two)?.makeInvisible()
                    requireView().findViewById<SfuiBoldTextView>(R.id.txt_title_two)?.makeInvisible()
                }
                false -> {
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.htab_collapse_toolbar)?.setContentScrimResource(R.color.transparent)
                    mDisableScroll = false
                    requireView().findViewById<SfuiBoldTextView>(R.id.txt_title_super_hero)?.makeInvisible()
                    requireView().findViewById<SfuiRegularTextView>(R.id.txtUserName_two)?.makeVisible()
                    requireView().findViewById<SfuiBoldTextView>(R.id.txt_title_two)?.makeVisible()
                }
            }
        })
    }
    private fun openCloseKeyboard() {
        // Does nothing when the keyboard is already marked closed; otherwise it drops focus, hides
        // the keyboard and flips the flag to false.
        if (isKeyboardOpen) {
            requireView().findViewById<KeyboardEditText>(R.id.edittext_reply).clearFocus()
            lifecycleActivity?.let { Utils.hideKeyboard(it) }
            isKeyboardOpen = !isKeyboardOpen

        }
    }
    private fun setViewPager() {
        mViewPagerAdapter = ViewPagerAdminList(childFragmentManager)
        // Uses requireView, so this may only run after the view exists, which is why it is called
        // from onViewCreated.
        val feedBackFrag = FeedbackCommentsFragment.newInstance(
            requireView().findViewById<KeyboardEditText>(R.id.edittext_reply),
            requireView().findViewById<AppCompatImageView>(R.id.imageView_reply),
            requireView().findViewById<AppBarLayout>(R.id.htab_appbar),
                requireView().findViewById(R.id.swipeRefreshLayout),
            requireView().findViewById(R.id.img_select_image),
            requireView().findViewById(R.id.layout_add_image_with_recycler_super_hero),
            requireView().findViewById(R.id.recycler_added_images_super_hero),
            requireView().findViewById(R.id.txt_add_images_super_hero)
        )
        // The child gets the same arguments bundle as this fragment, so it reads the same launch
        // data.
        feedBackFrag.arguments = arguments
        mViewPagerAdapter?.addFragment(feedBackFrag,"feedBackComment" )
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_admin)?.adapter = mViewPagerAdapter
        // Paging is disabled because the adapter holds only the one feedback page.
        requireView().findViewById<NoSwipeViewPager>(R.id.viewPager_admin)?.setPagingEnabled(false)
        getUiScope().launch {
            delay(500)
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishActivityInstance(countObje: ActivityClear) {
        lifecycleActivity?.finish()
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are cancelled, and request codes other than 298 and 299, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 298) {
                // Posts an empty String as a signal, so only subscribers to String events receive
                // it.
                EventBus.getDefault().post("")
            } else if (requestCode == 299) {
                // Forwards the returned Intent unchanged to whichever subscriber takes Intent
                // events.
                EventBus.getDefault().post(data)
            }
        }
    }

}

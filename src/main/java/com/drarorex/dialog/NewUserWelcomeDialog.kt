/*
 * Shows a one-off introduction dialog for a bottom-navigation section. newInstance packs a
 * heading, a subheading and a section type into the fragment arguments, and init reads them back
 * once the view exists to set the texts and the top image. For each known section type, init also
 * stores a per-section preference flag right away and prepares a lazy coroutine, kept in
 * dismissLog, that logs a Firebase event and a Branch event. That coroutine runs only when the
 * user taps the card or cancels the dialog, so analytics record the dismissal rather than the
 * display. Window animation, gravity and width are applied in later lifecycle callbacks.
 */
package com.drarorex.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.utils.BOTTOMNAVBAR
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import io.branch.referral.util.BranchEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.Preferences

class NewUserWelcomeDialog : DialogFragment() {

    /**
     * Holds the lazily started analytics coroutine for the current section. It stays null when
     * there are no arguments or ICON_TYPE matches no branch, and then dismissing logs nothing.
     * Both dismissal paths call start(), which has no effect on a job that has already been
     * started, so calling it twice cannot log twice.
     */
    private var dismissLog: Job? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the dialog theme in onCreate, before the dialog is created, because
        // DialogFragment ignores setStyle once its Dialog exists.
        setStyle(STYLE_NORMAL, R.style.DialogStyle3)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the enter and exit animation and centres the window; the safe calls skip these
        // steps if the dialog or its window is absent.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Lets back presses and other cancel paths close the dialog. Those paths reach onCancel,
        // which starts the analytics job, while the card click starts it itself.
        isCancelable = true
        return inflater.inflate(R.layout.dialog_onboarding_section_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls use requireView, which is valid here because the view has just been created;
        // the click handler starts whatever job init stored.
        init()
        setClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Sizes the window to 90% of the screen width each time the fragment starts, with the
        // height following the content; on a 1080 px wide screen this gives (1080 * 0.90).toInt()
        // = 972 px.
        val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling does not go through the card click, so the analytics job is started here as
        // well. dismiss() alone does not call onCancel, so the two paths do not overlap.
        dismissLog?.start()
    }

    //init views
    private fun init() {
        // Arguments come from newInstance. Without them the dialog keeps the layout's default
        // texts and image, and no preference flag or analytics job is set up.
        val bundle = arguments
        if (bundle != null) {
            // getString yields null for a missing key, which leaves the text view empty.
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_dialog_title).text =
                bundle.getString("heading")
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_dialog_dsc).text =
                bundle.getString("subheading")

            // A missing ICON_TYPE reads as 0, and any value that equals none of the listed section
            // types selects no branch. Each branch differs only in the top drawable, the
            // preference key and the page label sent with both analytics events.
            when (bundle.getInt("ICON_TYPE")) {
                BOTTOMNAVBAR.EXPLORE.type -> {
                    requireView().findViewById<AppCompatImageView>(R.id.img_dialog_top)
                        .setImageResource(R.drawable.ic_intro_find_section)

                    //remember that this intro has been shown
                    Preferences.prefs?.let { it.saveValue("dialog_explore", true) }
                    //firebase and branch analytics
                    val eventBundle = Bundle()
                    // The lazy coroutine below captures this bundle and reads it only when the
                    // coroutine starts.
                    eventBundle.putString("helper_dismiss", "explorePage")
                    // The coroutine starts when the dialog is dismissed by the user and is tied to
                    // this fragment's lifecycle. The Branch event is skipped when the fragment is no
                    // longer attached to an activity.
                    dismissLog = lifecycleScope.launch(start = CoroutineStart.LAZY) {
                        Utils.logFireBaseEvents(
                            "helper_dismiss",
                            eventBundle
                        )
                        // The Branch event name and its custom property mirror the Firebase event
                        // name and page label, so both services record the same dismissal.
                        val event = BranchEvent("Helper dismiss")
                        event.addCustomDataProperty("helper_dismiss", "explorePage")
                        activity?.let { it1 ->
                            Utils.registerEventOnBranch(event, it1, "Helper dismiss")
                        }
                    }
                }
                // Same steps as the explore branch, with the search drawable, the dialog_search
                // flag and the searchPage label.
                BOTTOMNAVBAR.SEARCH.type -> {
                    requireView().findViewById<AppCompatImageView>(R.id.img_dialog_top)
                        .setImageResource(R.drawable.ic_intro_rate_section)

                    //remember that this intro has been shown
                    Preferences.prefs?.let { it.saveValue("dialog_search", true) }
                    //firebase and branch analytics
                    val eventBundle = Bundle()
                    eventBundle.putString("helper_dismiss", "searchPage")
                    dismissLog = lifecycleScope.launch(start = CoroutineStart.LAZY) {
                        Utils.logFireBaseEvents(
                            "helper_dismiss",
                            eventBundle
                        )
                        val event = BranchEvent("Helper dismiss")
                        event.addCustomDataProperty("helper_dismiss", "searchPage")
                        activity?.let { it1 ->
                            Utils.registerEventOnBranch(event, it1, "Helper dismiss")
                        }
                    }
                }
                BOTTOMNAVBAR.FEED.type -> {
                    requireView().findViewById<AppCompatImageView>(R.id.img_dialog_top)
                        .setImageResource(R.drawable.ic_intro_following_feed)

                    //remember that this intro has been shown
                    Preferences.prefs?.let { it.saveValue("dialog_feed", true) }
                    //firebase and branch analytics
                    val eventBundle = Bundle()
                    // This label must match the custom property set on the Branch event below for
                    // the two services to report the same page.
                    eventBundle.putString(
                        "helper_dismiss",
                        "followingFeedPage"
                    )
                    dismissLog = lifecycleScope.launch(start = CoroutineStart.LAZY) {
                        Utils.logFireBaseEvents(
                            "helper_dismiss",
                            eventBundle
                        )
                        val event = BranchEvent("Helper dismiss")
                        event.addCustomDataProperty("helper_dismiss", "followingFeedPage")
                        activity?.let { it1 ->
                            Utils.registerEventOnBranch(event, it1, "Helper dismiss")
                        }
                    }
                }
                BOTTOMNAVBAR.FORYOUFEED.type -> {
                    requireView().findViewById<AppCompatImageView>(R.id.img_dialog_top)
                        .setImageResource(R.drawable.ic_intro_fyf_section)

                    //remember that this intro has been shown
                    Preferences.prefs?.let { it.saveValue("dialog_for_you_feed", true) }
                    //firebase and branch analytics
                    val eventBundle = Bundle()
                    eventBundle.putString("helper_dismiss", "forYouFeedPage")
                    // Assigning here replaces the field; only one branch runs per init call, so
                    // the field holds the job for the section that was shown.
                    dismissLog = lifecycleScope.launch(start = CoroutineStart.LAZY) {
                        Utils.logFireBaseEvents(
                            "helper_dismiss",
                            eventBundle
                        )
                        val event = BranchEvent("Helper dismiss")
                        event.addCustomDataProperty("helper_dismiss", "forYouFeedPage")
                        activity?.let { it1 ->
                            Utils.registerEventOnBranch(event, it1, "Helper dismiss")
                        }
                    }
                }
                BOTTOMNAVBAR.SAVED.type -> {
                    requireView().findViewById<AppCompatImageView>(R.id.img_dialog_top)
                        .setImageResource(R.drawable.ic_intro_save_section)

                    //remember that this intro has been shown
                    Preferences.prefs?.let { it.saveValue("dialog_saved", true) }
                    //firebase and branch analytics
                    val eventBundle = Bundle()
                    eventBundle.putString("helper_dismiss", "savedPage")
                    dismissLog = lifecycleScope.launch(start = CoroutineStart.LAZY) {
                        Utils.logFireBaseEvents(
                            "helper_dismiss",
                            eventBundle
                        )
                        val event = BranchEvent("Helper dismiss")
                        event.addCustomDataProperty("helper_dismiss", "savedPage")
                        activity?.let { it1 ->
                            Utils.registerEventOnBranch(event, it1, "Helper dismiss")
                        }
                    }
                }
                BOTTOMNAVBAR.PROFILE.type -> {
                    requireView().findViewById<AppCompatImageView>(R.id.img_dialog_top)
                        .setImageResource(R.drawable.ic_intro_profile_section)

                    //remember that this intro has been shown
                    Preferences.prefs?.let { it.saveValue("dialog_profile", true) }
                    //firebase and branch analytics
                    val eventBundle = Bundle()
                    eventBundle.putString("helper_dismiss", "profilePage")
                    dismissLog = lifecycleScope.launch(start = CoroutineStart.LAZY) {
                        Utils.logFireBaseEvents(
                            "helper_dismiss",
                            eventBundle
                        )
                        val event = BranchEvent("Helper dismiss")
                        event.addCustomDataProperty("helper_dismiss", "profilePage")
                        activity?.let { it1 ->
                            Utils.registerEventOnBranch(event, it1, "Helper dismiss")
                        }
                    }
                }
                BOTTOMNAVBAR.NOTIFICATION.type -> {
                    requireView().findViewById<AppCompatImageView>(R.id.img_dialog_top)
                        .setImageResource(R.drawable.ic_notification_bell_section_intro)

                    //remember that this intro has been shown
                    Preferences.prefs?.let { it.saveValue("dialog_notification", true) }
                    //firebase and branch analytics
                    val eventBundle = Bundle()
                    // The notification label is used both in this bundle and in the Branch
                    // property below; changing one without the other splits the two reports.
                    eventBundle.putString("helper_dismiss", "notificationPage")
                    dismissLog = lifecycleScope.launch(start = CoroutineStart.LAZY) {
                        Utils.logFireBaseEvents(
                            "helper_dismiss",
                            eventBundle
                        )
                        val event = BranchEvent("Helper dismiss")
                        event.addCustomDataProperty("helper_dismiss", "notificationPage")
                        activity?.let { it1 ->
                            Utils.registerEventOnBranch(event, it1, "Helper dismiss")
                        }
                    }
                }
            }
        }
    }

    private fun setClickListeners() {
        // The safe call skips the listener if the layout has no such card, and then only
        // cancelling can close the dialog and start the analytics job.
        requireView().findViewById<CardView>(R.id.card_view_new_user_welcome)
            ?.setOnClickListener {
                // Starting the job before dismiss() launches it while the fragment's
                // lifecycleScope is still active; once that scope is cancelled when the fragment
                // is destroyed, the coroutine would no longer run.
                dismissLog?.start()
                dismiss()
            }
    }


    companion object {
        /**
         * Builds the dialog with the same argument keys that init reads. Keeping them in the
         * fragment arguments rather than in fields lets the framework restore them if the fragment
         * is recreated. type should be one of the BOTTOMNAVBAR type values, otherwise the dialog
         * shows only the texts.
         */
        fun newInstance(
            heading: String,
            subHeading: String,
            type: Int
        ): NewUserWelcomeDialog {
            val dialog = NewUserWelcomeDialog()
            val bundle = Bundle()
            bundle.putString("heading", heading)
            bundle.putString("subheading", subHeading)
            bundle.putInt("ICON_TYPE", type)
            dialog.arguments = bundle
            return dialog
        }
    }
}

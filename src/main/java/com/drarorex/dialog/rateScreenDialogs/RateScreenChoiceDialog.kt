/*
 * A bottom dialog offering three actions: rate something, create a list, or find friends. Rate and
 * create-list each dismiss this dialog and show RateScreenCategoryChoiceDialog in mode true or
 * false, forwarding the access point read from the arguments. Find friends logs an analytics
 * event, dismisses and notifies dialogCallbackListener. After the listeners are set,
 * showWelcomeDialog may also show a new-user welcome dialog, driven by two preference flags.
 */
package com.drarorex.dialog.rateScreenDialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.dialog.BaseDialogFragment
import com.drarorex.dialog.NewUserWelcomeDialog
import com.drarorex.utils.BOTTOMNAVBAR
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch
import unnamed.Preferences

class RateScreenChoiceDialog : BaseDialogFragment() {
    /**
     * Filled in onViewCreated; it stays null when the no-argument newInstance is used.
     */
    private var mAccessPoint: String? = null
    /**
     * Called only by the find-friends option. It can be assigned directly or through
     * setListenerOnDismiss.
     */
    var dialogCallbackListener: DialogCallbackListener? = null

    companion object {
        /**
         * No arguments bundle is set, so the access point read later is null.
         */
        fun newInstance(): RateScreenChoiceDialog = RateScreenChoiceDialog()

        fun newInstance(mAccessPoint: String?): RateScreenChoiceDialog = RateScreenChoiceDialog().apply {
            val bundle = Bundle()
            bundle.putString("accesspoint", mAccessPoint)
            arguments = bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle4)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogZoomAnim
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        // Same bottom anchoring as the category dialog.
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View? {
        isCancelable = true
        return inflater.inflate(R.layout.dialog_rate_screen_choice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before setListener so that both category handlers forward the access point.
        mAccessPoint = arguments?.getString("accesspoint")
        setListener()
        showWelcomeDialog()
    }

    private fun setListener() {
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_cancel).setOnClickListener {
            dismiss()
        }

        //Select to rate
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_select_rating).setOnClickListener {
            dismiss()
            // Inside apply, this is the new category dialog, and the labeled this reaches the
            // outer dialog's activity. If there is no activity, the safe calls skip show, yet this
            // dialog has already been dismissed.
            RateScreenCategoryChoiceDialog.newInstance(true, mAccessPoint).apply {
                this@RateScreenChoiceDialog.getLifecycleActivity()?.supportFragmentManager?.beginTransaction()?.apply {
                    show(this, RateScreenChoiceDialog::class.java.name)
                }
            }
        }

        //Select to Create List
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_select_create_list).setOnClickListener {
            dismiss()
            // false selects list-creation mode in the category dialog.
            RateScreenCategoryChoiceDialog.newInstance(false, mAccessPoint).apply {
                this@RateScreenChoiceDialog.getLifecycleActivity()?.supportFragmentManager?.beginTransaction()?.apply {
                    show(this, RateScreenChoiceDialog::class.java.name)
                }
            }
        }

        //Select to Find Friends
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_find_frnd).setOnClickListener {
            // The event is launched on this fragment's lifecycleScope before dismiss is called.
            lifecycleScope.launch {
                MixPanelUtils.setPeoplePageVisitEvent("Add button")
            }
            dismiss()
            // The listener is notified after dismissing; if none is set, nothing else happens.
            dialogCallbackListener?.onDismissRateDialog()
        }
    }

    private fun showWelcomeDialog() {
        // If Preferences.prefs is null, both values are null, the condition below fails and no
        // welcome dialog appears.
        val showNewUser: Boolean? = Preferences.prefs?.getBoolean("NEW_USER", false)
        val searchDialogShown: Boolean? = Preferences.prefs?.getBoolean("dialog_search", false)
        // For example, NEW_USER true and dialog_search false shows the dialog. Missing keys
        // default to false, so NEW_USER must be stored as true. This method does not write either
        // flag.
        if (showNewUser == true && searchDialogShown == false) {
            // Passes the heading, a two-line body and the SEARCH bottom-bar type to the welcome
            // dialog.
            val mNewUserWelcomeDialogFragment: DialogFragment = NewUserWelcomeDialog.newInstance("This is ‘Add’", "Use this section when\nyou want to rate stuff or\nmake a new list", BOTTOMNAVBAR.SEARCH.type)
            getLifecycleActivity()?.run {
                val ft = supportFragmentManager.beginTransaction()
                mNewUserWelcomeDialogFragment.show(ft, NewUserWelcomeDialog::class.java.name)
            }
        }
    }

    /**
     * Has the same effect as assigning the public dialogCallbackListener property.
     */
    fun setListenerOnDismiss(dialogCallbackListener: DialogCallbackListener) {
        this.dialogCallbackListener = dialogCallbackListener
    }


}

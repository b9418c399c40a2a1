/*
 * Screen where the user confirms account deletion and then sees the server's reply. A tap on the
 * delete button opens a yes/no prompt, and "yes" asks the view model to delete the account. Four
 * LiveData streams from the view model drive the UI: the result, a server error, a transport
 * failure and the loading state. The result opens a dialog that can't be dismissed, and its OK
 * button runs the sign-out steps. All view lookups and observers use requireView() or
 * viewLifecycleOwner, so they must run from onViewCreated and not earlier.
 */
package com.drarorex.ui.settings.deleteAccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.drarorex.R
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularButton

class DeleteAccountFragment : BaseFragment() {

    private var mViewModel: DeleteAccountModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the view model to this fragment keeps it alive across configuration changes, so
        // a request in flight still delivers its result to the recreated view.
        mViewModel = ViewModelProvider(this).get(DeleteAccountModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_delete_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setListener()
        attachObserver()
    }

    private fun attachObserver() {
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and not stacked up again when it is recreated; null emissions are ignored.
        mViewModel?.response?.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Any non-null Status body opens the final dialog with the server's message,
                // whatever that message says.
                showDeleteDialog(it.message)
            }
        })

        mViewModel?.apiError?.observe(viewLifecycleOwner, Observer {
            it?.let {
                showSnackBar(it, lifecycleActivity)
            }
        })


        mViewModel?.isLoading?.observe(viewLifecycleOwner, Observer {
            it?.let {
                showLoading(it)
            }
        })

        mViewModel?.onFailure?.observe(viewLifecycleOwner, Observer {
            it?.let {
                val failureHandDlg = ApiFailureTypes()
                // Transport failures arrive as a Throwable and are turned into readable text by
                // ApiFailureTypes before being shown.
                showSnackBar(failureHandDlg.getFailureMessage(it, lifecycleActivity), lifecycleActivity)
            }
        })
    }

    private fun init() {
        val view = requireView().findViewById<View>(R.id.toolbar)
        val text = view.findViewById<SfuiBoldTextView>(R.id.text_header)
        text.text = getString(R.string.delete_account)
    }

    private fun showDeleteDialog(message: String?) {
        lifecycleActivity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(getString(R.string.drarorex))
            builder.setMessage(message)
            // Non-cancelable, so the only way out is OK, which guarantees the sign-out steps below
            // run.
            builder.setCancelable(false)
            builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                lifecycleActivity?.let { act ->
                    Utils.logout(act)
                    Utils.clearNotifications(act)
                }
                // These run even when the activity is gone, unlike the logout and notification
                // clearing above.
                Utils.expiryFcmDeviceToken()
                // Facebook logout is attempted only when a Facebook session token exists.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut()
                }
                dialog.dismiss()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    private fun promptDeletion() {
        lifecycleActivity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(getString(R.string.app_name))
            builder.setMessage(getString(R.string.delete_account_msg))
            // Only "yes" starts the request; the dialog dismisses itself on either button.
            builder.setPositiveButton(getString(R.string.yes)) { _, _ ->
                mViewModel?.deleteAccount()
            }
            builder.setNegativeButton(getString(R.string.no)) { dialog, _ ->
                dialog.dismiss()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Both the header and the back button live inside the included toolbar layout, so they are
     * looked up through it rather than from the root view.
     */
    fun setListener() {
        val view = requireView().findViewById<View>(R.id.toolbar)
        val imageBack = view.findViewById<AppCompatImageView>(R.id.image_back)
        imageBack.setOnClickListener { goBack() }
        val deleteAccountBtn = requireView().findViewById<SfuiRegularButton>(R.id.btn_delete_account)
        deleteAccountBtn.setOnClickListener { promptDeletion() }
    }

}

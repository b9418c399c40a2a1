/*
 * Routes the user once phone details arrive. On status 1, it updates the analytics identity in a
 * lifecycle coroutine and opens the phone upload screen when no mobile number is on file,
 * otherwise the tutorial. Any other status, or a null value, does nothing.
 */
package com.drarorex.ui.chooseOption

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.drarorex.data.chooseLogin.ChooseLoginUserPhoneDetail
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

class UserPhoneObserver(
    private val option: ChooseLoginOption
) : Observer<ChooseLoginUserPhoneDetail?> {
    override fun onChanged(userData: ChooseLoginUserPhoneDetail?) {
        userData?.apply {
            if (status == 1) {
                // Navigation below does not wait for this coroutine, so the screen change can
                // happen before the analytics calls finish.
                option.lifecycleScope.launch {
                    option.lifecycleActivity?.let {
                        Utils.setUserForMixPanel(it)
                    }
                    MixPanelUtils.setAirshipNamedUser()
                }
                // A null phone, a null mobile and an empty string all count as missing, so a
                // mobile of "" leads to the upload screen.
                if (data.phone?.mobile == null || data.phone?.mobile?.length == 0) {
                    option.lifecycleActivity?.let {
                        NavigationManager.moveToUploadPhoneScreen(
                            it
                        )
                    }
                } else {
                    option.lifecycleActivity?.let {
                        NavigationManager.moveToTutorialScreen(
                            it
                        )
                    }
                }
            }
        }
    }
}

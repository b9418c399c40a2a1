/*
 * Drives the change-email dialog inside a Robolectric activity and checks its validation. Each
 * submit either puts a message in the dialog's error text or hands the address to the registered
 * listener.
 */
package com.drarorex.dialog

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChangeEmailDialogTest {

    @Test
    fun onlyAWellFormedAddressReachesTheListener() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // Material views need a MaterialComponents theme when they inflate, so the theme is set on
        // the activity before setup() creates it.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val host = controller.setup().get()
        var sent: String? = null
        val dialog = ChangeEmailDialog.newInstance()
        dialog.setCallBackListener(object : ChangeEmailDialog.OnActionListener {
            override fun onActionOk(email: String) { sent = email }
        })
        dialog.show(host.supportFragmentManager, "email")
        // Running the main looper lets the show() transaction commit, so requireView() below finds
        // the dialog's view.
        ShadowLooper.idleMainLooper()
        val view = dialog.requireView()
        fun submit(text: String) {
            view.findViewById<SfuiRegularEditText>(R.id.edt_email)!!.setText(text)
            view.findViewById<SfuiRegularButton>(R.id.btn_submit)!!.performClick()
        }
        val error = view.findViewById<TextView>(R.id.text_error)!!

        submit("   ")
        assertEquals(host.getString(R.string.email_empty), error.text.toString())
        submit("someone@")
        assertEquals(host.getString(R.string.invalid_email), error.text.toString())
        assertNull(sent)
        // The surrounding spaces are dropped before the listener receives the address, and sent
        // stayed null through both rejected inputs, so only this valid address reached it.
        submit(" someone@example.com ")
        assertEquals("someone@example.com", sent)
    }
}

/*
 * Fills an AlertDialog builder with the given message, an empty title and an OK button whose click
 * lambda is empty.
 */
package com.drarorex.ui.baseFragments

import androidx.appcompat.app.AlertDialog

import com.drarorex.utils.positiveButton

internal class AlertWithOutTitle(private val message: String)
    : (AlertDialog.Builder) -> Unit {

    override fun invoke(builder: AlertDialog.Builder) {
        with(builder) {

            setTitle(/* title = */ "")

            setMessage(/* message = */ message)

            positiveButton(
                "OK"
            ) {

            }
        }
    }
}

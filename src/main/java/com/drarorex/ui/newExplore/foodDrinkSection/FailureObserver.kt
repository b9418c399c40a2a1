/*
 * Turns each non-null observed Throwable into a message through ApiFailureTypes and the fragment's
 * activity. It then shows that message as a snackbar inside the fragment's uiScope.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import androidx.lifecycle.Observer
import com.drarorex.utils.security.ApiFailureTypes
import kotlinx.coroutines.async

class FailureObserver(private val fragment: FindFoodDrinkFragment) : Observer<Throwable> {
    override fun onChanged(t: Throwable?) {
        fragment.uiScope.async {
            t?.let {
                fragment.showSnackBar(
                    ApiFailureTypes().getFailureMessage(it, fragment.activity),
                    fragment.activity
                )
            }
        }
    }
}

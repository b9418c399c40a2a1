/*
 * Shows each non-null API error message from the observed LiveData as a snackbar on the fragment's
 * activity, inside a coroutine in the fragment's uiScope.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import androidx.lifecycle.Observer
import kotlinx.coroutines.async

class ApiErrorObserver(private val fragment: FindFoodDrinkFragment) : Observer<String> {
    override fun onChanged(t: String?) {
        fragment.uiScope.async {
            t?.let {
                fragment.showSnackBar(it, fragment.activity)
            }
        }
    }
}

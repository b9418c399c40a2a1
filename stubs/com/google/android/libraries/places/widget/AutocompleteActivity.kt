// Stands in for AutocompleteActivity of com.google.android.libraries.places:places: its result code for a failed search.
package com.google.android.libraries.places.widget

import android.app.Activity

object AutocompleteActivity {
    const val RESULT_ERROR = Activity.RESULT_FIRST_USER + 1
}

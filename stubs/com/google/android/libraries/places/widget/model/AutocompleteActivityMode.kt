// Stands in for AutocompleteActivityMode of com.google.android.libraries.places:places.
package com.google.android.libraries.places.widget.model

enum class AutocompleteActivityMode { OVERLAY }

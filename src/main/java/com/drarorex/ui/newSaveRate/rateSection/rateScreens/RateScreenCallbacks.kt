package com.drarorex.ui.newSaveRate.rateSection.rateScreens

/** The three outcomes RateScreenRepository reports: a response, an API error message, a failure. */
typealias SuccessCallback<T> = (T) -> Unit
typealias ApiErrorCallback = (String) -> Unit
typealias FailureCallback = (Throwable) -> Unit

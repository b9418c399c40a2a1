package com.drarorex.api.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class MyViewModel : ViewModel() {
    var apiError: MutableLiveData<String> = MutableLiveData()
    var onFailure: MutableLiveData<Throwable> = MutableLiveData()
    var badRequest: MutableLiveData<String> = MutableLiveData()
    var isLoading: MutableLiveData<Boolean> = MutableLiveData()
    var isSearchLoading: MutableLiveData<Boolean> = MutableLiveData()
    var isPullToRefreshLoading: MutableLiveData<Boolean> = MutableLiveData()

}

/*
 * A ViewModel with two MutableLiveData Boolean signals that holders of this instance can post to
 * and observe.
 */
package com.drarorex.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedViewModel : ViewModel() {
    val refreshList = MutableLiveData<Boolean>()
    val updateLibraryProfile = MutableLiveData<Boolean>()

}

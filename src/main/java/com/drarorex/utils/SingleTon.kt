package com.drarorex.utils

import android.content.res.Resources

object SingleTon {
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels
}

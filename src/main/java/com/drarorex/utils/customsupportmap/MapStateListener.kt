package com.drarorex.utils.customsupportmap

typealias MapStateListener = com.drarorex.callback.MapStateListener

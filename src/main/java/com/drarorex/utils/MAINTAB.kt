package com.drarorex.utils

enum class MAINTAB {
    EXPLORE, FORYOUFEED, FEED, SAVED, PROFILE
}

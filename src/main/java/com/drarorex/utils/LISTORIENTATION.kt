package com.drarorex.utils

enum class LISTORIENTATION {
    HORIZONTAL, VERTICAL
}

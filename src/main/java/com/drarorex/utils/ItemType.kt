package com.drarorex.utils

enum class ItemType {
    ITEM_TYPE,
    LIST_TYPE,
    LIST
}

/*
 * Holds one language name for a selectable list, with a mutable selection flag.
 */
package com.drarorex.data.languages

data class LanguagesDataItem(

    /*Common*/
    val languageName : String? = null,
    var isSelected : Boolean = false
)

/*
 * Holds a mutable ArrayList of Int values that starts empty, not null.
 */
package com.drarorex.data.onBoarding.getPostList

import java.util.ArrayList

data class SaveOnBoardingLanguage(var languageList:ArrayList<Int> = arrayListOf())

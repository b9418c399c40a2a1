/*
 * Copies filter choices from one CollectionRequest into the request that will be sent. Any range
 * still spanning its full default is cleared, so an untouched range adds no constraint. Year,
 * rating, language, pages or duration and the in-app rating are copied only when filter data is
 * present; genre, services and country code are also cleared when it is absent. Books keep the
 * pages value and rate on a 5-point scale, while other categories move the pages value into
 * duration and use a 10-point scale. A country code is set only alongside a non-empty services
 * list.
 */
package com.drarorex.ui.baseFragments

import com.drarorex.data.collection.CollectionRequest
import com.drarorex.utils.Category
import com.drarorex.utils.CurrentRegionHelper
import com.drarorex.utils.Utils
import java.util.Calendar

open class BaseMSBFragment : BaseFragment() {

    /**
     * Read once when the fragment is created; each year range's upper end is compared with it.
     */
    private val mCurrentYear: Int = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * req is changed in place, and a null req turns every assignment into a no-op; category is
     * mapped through Utils.getCategory to choose between books and everything else.
     */
    public fun filterMSB(req: CollectionRequest?, filterData: CollectionRequest?, category: Int) {

        if (filterData != null) {
            req?.releaseYear = filterData.releaseYear
            // The full default range (1950 to the current year) means no filter
            val hi = req?.releaseYear
            // For example [1950, current year] becomes null, while [1950, 2000] is kept as sent.
            if (hi != null && !hi.isEmpty()) {
                val lo = hi[0]
                if (lo != null && lo == 1950) {
                    val hi1 = hi[1]
                    if (hi1 != null && hi1 == mCurrentYear) {
                        req?.releaseYear = null
                    }
                }
            }
            req?.publishYear = filterData.publishYear
            val lastYearHi = req?.publishYear
            if (lastYearHi != null && !lastYearHi.isEmpty()) {
                val lasstYearlow = lastYearHi[0]
                if (lasstYearlow != null && lasstYearlow == 1950) {
                    val lastyearHi = lastYearHi[1]
                    if (lastyearHi != null && lastyearHi == mCurrentYear) {
                        req?.publishYear = null
                    }
                }
            }
            req?.rating = filterData.rating

            req?.removeRated = filterData.removeRated
            // An empty language list is treated the same as none.
            if (filterData.languages == null || filterData.languages!!.isEmpty()) {
                req?.languages = null
            } else {
                req?.languages = filterData.languages
            }
            // Upper end of the default rating range: 10 unless the category is a book, where it
            // becomes 5.
            var upperBond = 10f
            when (Utils.getCategory(category)) {
                Category.BOOK -> {
                    if (filterData.pages != null && (filterData.pages == null || filterData.pages!!.isEmpty()
                                    )) {
                        req?.pages = null

                    } else {
                        req?.pages = filterData.pages
                    }
                    upperBond = 5f
                }
                else -> {
                    // For other categories the pages value is stored as duration, and req.pages is
                    // left unchanged.
                    if (filterData.pages == null || filterData.pages!!.isEmpty()) {
                        req?.duration = null
                    } else {
                        req?.duration = filterData.pages
                    }
                }
            }

            val fsrRatingList = req?.rating

            // For a book [1.0, 5.0] is cleared but [1.0, 10.0] is kept; for other categories [1.0,
            // 10.0] is cleared.
            if (fsrRatingList != null && !fsrRatingList.isEmpty()) {
                val f1 = fsrRatingList[0]
                if (f1 != null && f1.toDouble() == 1.0) {
                    val f2 = fsrRatingList[1]
                    if (f2 != null && f2 == upperBond) {
                        req?.rating = null
                    }
                }
            }

            req?.drarorexRating = filterData.drarorexRating
            val fsp = req?.drarorexRating
            // This rating uses the 1 to 10 scale whatever the category.
            if (fsp != null && !fsp.isEmpty()) {
                val fsrLower = fsp[0]
                if (fsrLower != null && fsrLower.toDouble() == 1.0) {
                    val fsrhi = fsp[1]
                    if (fsrhi != null && fsrhi.toDouble() == 10.0) {
                        req?.drarorexRating = null
                    }
                }
            }

        }


        // Runs even without filter data, so a null filterData clears genre.
        if (filterData == null || filterData.genre == null || filterData.genre!!.isEmpty()) {
            if (req != null) {
                req.genre = null
            }
        } else {
            if (req != null) {
                req.genre = filterData.genre
            }
        }

        // Country code travels only with services; when no services are chosen, both are cleared
        // together.
        if (filterData != null && filterData.services != null && !filterData.services!!.isEmpty()) {
            if (req != null) {
                req.services = filterData.services
            }

            // A stored code wins and is uppercased; without one, the current region from
            // CurrentRegionHelper, turned into text with toString, is used.
            val code = Utils.COUNTRTY_CODE
            if (code == null) {
                System.out.println("null code")
                req?.countryCode = arrayListOf<String>(CurrentRegionHelper.getCurrentRegion(context).toString())
            } else {
                println("not null ${code.toUpperCase()}")
                req?.countryCode = arrayListOf<String>(code.toUpperCase())
            }
        } else {
            if (req != null) {
                req.services = null
            }
            if (req != null) {
                req.countryCode = null
            }
        }


    }
}

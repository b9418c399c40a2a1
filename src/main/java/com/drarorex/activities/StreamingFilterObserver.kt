/*
 * Replaces the locally stored streaming filters with the ones in each non-null response, and
 * records its country code in Utils.
 */
package com.drarorex.activities

import android.util.Log
import androidx.lifecycle.Observer
import com.drarorex.application.Application
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.utils.Utils

// ---------- StreamingFilterObserver ----------
object StreamingFilterObserver : Observer<GetStreamingFilterResponse?> {
    override fun onChanged(response: GetStreamingFilterResponse?) {
        Log.e("streamSize", "${response?.data?.size}" + "")
        response?.let {
            Utils.COUNTRTY_CODE = response.countryCode

            // Deleting first means a null or empty list leaves no filters stored rather than the
            // old ones; a null mDb skips both steps.
            Application.AppContext.getInstance().mDb?.userDao()?.deleteAllStreamFilers()

            if (!response.data.isNullOrEmpty()) {
                Application.AppContext.getInstance().mDb?.userDao()
                    ?.insertAllStreamFilters(response.data!!)
            }
        }
    }
}

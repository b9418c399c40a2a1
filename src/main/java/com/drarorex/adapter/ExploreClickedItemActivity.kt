package com.drarorex.adapter

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Utils
import java.lang.ref.WeakReference

/**
 * The clicked explore item: opens the details of the item in ApiConstant.BUNDLE_EXPLORE_ITEM, with the
 * screen it came from as the access point. Without an item there is nothing to show and it closes.
 */
class ExploreClickedItemActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.previousGetDetailsView = WeakReference(this)
        val item = intent.getParcelableExtra<FindNowDataItem>(ApiConstant.BUNDLE_EXPLORE_ITEM)
        if (item == null) {
            finish()
            return
        }
        NavigationManager.goToDetailsScreen(item.id, item.image?.firstOrNull(), intent.getStringExtra(ApiConstant.FROM_SCREEN), item.type, false, false, this)
    }
}

/*
 * Hosts the map screens. It opens MapWorkFragment with the intent's "data" bundle and can stack
 * RBDetailsFragment on top with a caller's bundle. The location and country callbacks are empty
 * overrides.
 */
package com.drarorex.activities

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarorex.R
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.ui.categoryDetails.rbdetails.RBDetailsFragment
import com.drarorex.ui.mapFragments.MapWorkFragment
import com.drarorex.utils.makeStatusBarIconDark

class MapActivity : BaseActivity() {
    private var mObjectToMove: FoodDrinkDataItem? = null
    override fun latLongReceived(lat: Double, lng: Double) {
    
    }
    
    override fun getRootLayout(): View {
        return findViewById<ConstraintLayout>(R.id.container)
    }

    override suspend fun countryFound() {

    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        makeStatusBarIconDark(this, true, false)
        setContentView(R.layout.activity_map)
        val bndle = intent?.extras?.getBundle("data")
        addFragment(MapWorkFragment().apply {
            arguments = bndle
        }, true)
        
    }
    
    fun openDetailsFragment(bundle: Bundle) {
        addFragment(RBDetailsFragment().apply {
            arguments = bundle
        }, true)
    }
    
    /**
     * On the map screen the activity finishes. On the details screen super handles back, which
     * pops back to the map.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is MapWorkFragment) {
            finish()
        }
        super.onBackPressed()
    }
}

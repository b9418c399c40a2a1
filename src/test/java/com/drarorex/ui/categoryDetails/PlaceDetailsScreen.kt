package com.drarorex.ui.categoryDetails

import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.utils.saveValue
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import unnamed.Preferences

/**
 * The restaurant and bar screen as NavigationActivity opens it; its map never becomes ready here. On a device the map
 * fragment has Play services give the marker icons their factory, which the screen uses as the details arrive: a
 * factory of empty icons stands in for it.
 */
abstract class PlaceDetailsScreen : DetailsScreen() {
    private val icons = BitmapDescriptorFactory::class.java.getDeclaredField("zzcm").apply { isAccessible = true }

    @Before
    fun markerIcons() = icons.set(null, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(icons.type)) { _, _, args -> ObjectWrapper.wrap(args?.firstOrNull()) })

    @After
    fun noMarkerIcons() = icons.set(null, null)
}

class UnratedDetailsJobTest : PlaceDetailsScreen() {
    @Test
    fun theDetailsOfAnItemIHaveNotRatedShowNoNullRating() {
        for ((id, category) in listOf("it-m2" to 1, "it-r1" to 5)) {
            val shown = details(id, category).shown()
            assertFalse(shown.toString(), "null" in shown)
        }
    }
}

class PlaceTypeDetailsJobTest : PlaceDetailsScreen() {
    @Test
    fun aRestaurantsDetailsShowItsCuisineAsItsTypeUnderAboutTheRestaurantAndHowFarItIs() {
        // Where the app last found the device: Berlin, 0.7 mi from Noodle Yard.
        Preferences.prefs?.saveValue("lat", 52.52f); Preferences.prefs?.saveValue("long", 13.405f)
        val shown = details("it-r1", 5).shown()
        assertTrue(shown.toString(), shown.containsAll(listOf("Noodle Yard", "Japanese", "About the restaurant")))
        assertTrue(shown.toString(), shown.any { "0.7 mi" in it })
    }
}

class FeaturedListDistanceJobTest : PlaceDetailsScreen() {
    @Test
    fun aListTheRestaurantIsFeaturedOnShowsHowFarItIsFromMe() {
        Screens.signIn()
        val details = details("it-r1", 5)
        details.findViewById<RecyclerView>(R.id.recyclerFeaturedList)!!.rowOf("Slurp-worthy Noodles").performClick()
        val list = start(shadowOf(details).nextStartedActivity)
        Screens.untilShown(list, "Noodle Yard", "0.7 mi · Berlin · Japanese")
    }
}

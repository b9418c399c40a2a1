package com.drarorex.ui.newExplore.foodDrinkSection

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.s
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.Screens.row
import com.drarorex.Screens.texts
import com.drarorex.TestBackend
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.MapActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.dialog.findFoodDrinkFilterDialogs.DistanceFilterDialog
import com.drarorex.dialog.locationDialog.LocationDialog
import com.drarorex.ui.newExplore.AskLocationPermissionAtHomeFragment
import com.drarorex.ui.newExplore.FindMainPagerFragment
import com.drarorex.ui.newExplore.msbExplore.MSBExploreModel
import com.drarorex.utils.saveValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.Preferences

/** Food & drinks on Ada's Find tab: its carousels, see-all with filters, find-now, the map and the location picker. */
@RunWith(RobolectricTestRunner::class)
class FoodDrinkJobsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = TestBackend.start()
        Preferences.initPreferences(RuntimeEnvironment.getApplication())
        Preferences.prefs?.saveValue("token", "tok-ada")
        Screens.freshClicks()
        // Food & drinks is the Find tab's first page, so the movie feed stays unloaded.
        Preferences.prefs?.saveValue("categories", "[5]")
    }

    /** The food & drink tab, loaded ([loaded]) after Ada answers "not now" to the location question. */
    private fun foodTab(loaded: (RecyclerView) -> Boolean = { texts(it.row(5)).contains("Noodle Yard") && texts(it.row(6)).contains("The Copper Still") }): Pair<DashboardActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        Screens.until("Find tab") { activity.supportFragmentManager.fragments.any { it is FindMainPagerFragment && it.view != null } }
        val find = activity.supportFragmentManager.fragments.first { it is FindMainPagerFragment }
        Screens.until("the location question") { activity.supportFragmentManager.fragments.any { it is AskLocationPermissionAtHomeFragment && it.view != null } }
        activity.supportFragmentManager.fragments.first { it is AskLocationPermissionAtHomeFragment }.requireView().findViewById<View>(R.id.txt_not_now)!!.performClick()
        val page = find.childFragmentManager.fragments.first { it is FindFoodDrinkFragment }.requireView()
        val list = page.findViewById<RecyclerView>(R.id.recycler_food_drink_main)!!
        Screens.until("the carousels") { loaded(list) }
        return activity to list
    }

    private fun screen(intent: Intent): NavigationActivity = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()

    private fun seeAllTheBest(): Pair<NavigationActivity, View> {
        val (activity, list) = foodTab()
        list.row(3).findViewById<View>(R.id.txt_see_more_best_in_place)!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(157, next.getIntExtra("fragment_type", 0))
        val deepDive = screen(next)
        Screens.until("the see-all screen") { deepDive.supportFragmentManager.fragments.any { it is FindFoodDrinkDeepDive && it.view != null } }
        return deepDive to deepDive.supportFragmentManager.fragments.first { it is FindFoodDrinkDeepDive }.requireView()
    }

    private fun titles(view: View): List<String> = texts(view.findViewById<RecyclerView>(R.id.recycler_fd_deep_dive)!!.apply { row(0) })
        .filter { it == "Noodle Yard" || it == "The Copper Still" }

    /** Taps the distance chip and a row of its dialog (0.5 mi is row 0; the preset 6 mi, row 3, tapped again clears the filter) and waits for the answer. */
    private fun distance(screen: FragmentActivity, row: Int) {
        val page = screen.supportFragmentManager.fragments.first { it is FindFoodDrinkDeepDive || it is FindFoodDrinkFindNowFragment }
        val answer = ViewModelProvider(page)[MSBExploreModel::class.java].responseFoodDrinkBestInPlace
        val before = answer.value
        page.requireView().findViewById<View>(R.id.filter_distance)!!.performClick()
        Screens.until("the distance dialog") { screen.supportFragmentManager.findFragmentByTag(DistanceFilterDialog::class.java.name)?.view != null }
        screen.supportFragmentManager.findFragmentByTag(DistanceFilterDialog::class.java.name)!!.requireView()
            .findViewById<RecyclerView>(R.id.distanceDialogFilterRecycler)!!.row(row).performClick()
        Screens.until("the answer") { answer.value !== before }
    }

    @Test
    fun theFoodTabShowsRestaurantsAndBarsAroundTheUser() {
        val (_, list) = foodTab()
        assertFalse(texts(list.row(5)).contains("The Copper Still"))
        assertFalse(texts(list.row(6)).contains("Noodle Yard"))
    }

    /** Ada's device sits in Lyon by its IP address (the stand-in's lookup): Noodle Yard in Berlin is hundreds away, not 0.0. */
    @Test
    fun afterNotNowTheDistancesCountFromTheIpLocation() {
        val (_, list) = foodTab()
        Screens.until("a distance from Lyon") { texts(list.apply { row(0) }).any { Regex("Berlin · [1-9][0-9]{2}\\.[0-9] (km|mi)").containsMatchIn(it) } }
    }

    @Test
    fun seeAllListsTheCarouselAndItsEstablishmentChipsNarrowIt() {
        val (deepDive, view) = seeAllTheBest()
        Screens.until("the best places") { titles(view).toSet() == setOf("Noodle Yard", "The Copper Still") }
        distance(deepDive, 3) // Noodle Yard in Berlin is beyond the preset 6 mi from Lyon
        view.findViewById<RecyclerView>(R.id.recycler_fd_genres)!!.row(1).performClick()
        Screens.until("only the bars") { titles(view) == listOf("The Copper Still") }
        view.findViewById<RecyclerView>(R.id.recycler_fd_genres)!!.row(1).performClick()
        Screens.until("all places again") { titles(view).toSet() == setOf("Noodle Yard", "The Copper Still") }
    }

    @Test
    fun anEstablishmentChipOpensFindNowWithThatKindOnly() {
        val (activity, list) = foodTab()
        (list.row(1).findViewById<RecyclerView>(R.id.recycler_food_drink_type)!!).row(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(158, next.getIntExtra("fragment_type", 0))
        val findNow = screen(next)
        Screens.until("find now") { findNow.supportFragmentManager.fragments.any { it is FindFoodDrinkFindNowFragment && it.view != null } }
        val page = findNow.supportFragmentManager.fragments.first { it is FindFoodDrinkFindNowFragment }
        Screens.until("the first answer") { ViewModelProvider(page)[MSBExploreModel::class.java].responseFoodDrinkBestInPlace.value != null }
        distance(findNow, 3) // Noodle Yard in Berlin is beyond the preset 6 mi from Lyon
        Screens.until("the restaurants") { titles(page.requireView()) == listOf("Noodle Yard") }
    }

    @Test
    fun theMapButtonHandsTheListAndFiltersToTheMap() {
        val (deepDive, view) = seeAllTheBest()
        distance(deepDive, 3) // Noodle Yard in Berlin is beyond the preset 6 mi from Lyon
        view.findViewById<RecyclerView>(R.id.recycler_fd_genres)!!.row(0).performClick()
        Screens.until("the restaurants") { titles(view) == listOf("Noodle Yard") }
        view.findViewById<View>(R.id.img_map_btn_fd_deep_dive)!!.performClick()
        val next = shadowOf(deepDive).nextStartedActivity
        assertEquals(MapActivity::class.java.name, next.component?.className)
        val data = next.getBundleExtra("data")!!
        assertEquals(arrayListOf(11), data.getIntegerArrayList("FD_SUBCATEGORIES"))
        assertEquals(listOf("Noodle Yard"), data.getParcelableArrayList<com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem>("deepDiveList")!!.map { it.title })
        val map = Robolectric.buildActivity(MapActivity::class.java, next).setup().get()
        Screens.until("the map screen") { map.supportFragmentManager.fragments.any { it is com.drarorex.ui.mapFragments.MapWorkFragment && it.view != null } }
    }

    @Test
    fun aRecentPlaceFromTheLocationPickerMovesTheSeeAllList() {
        Preferences.prefs?.saveValue("location_searched", """[{"locationName":"Lyon","lat":45.76,"long":4.83}]""")
        val (deepDive, view) = seeAllTheBest()
        view.findViewById<View>(R.id.txt_place_location_heading)!!.performClick()
        Screens.until("the location picker") { (deepDive.supportFragmentManager.findFragmentByTag(LocationDialog::class.java.name))?.view != null }
        val picker = deepDive.supportFragmentManager.findFragmentByTag(LocationDialog::class.java.name)!!.requireView()
        picker.findViewById<RecyclerView>(R.id.list_location)!!.row(0).performClick()
        Screens.until("the new place") { view.findViewById<TextView>(R.id.txt_place_location_heading)!!.text.toString() == "Best places in Lyon" }
        Screens.until("the places within the preset 6 mi of Lyon") { titles(view) == listOf("The Copper Still") }
    }

    /** The location picker open when the phone turns closes, as it has no screen left to report to. */
    @Test
    fun theLocationPickerClosesWhenThePhoneTurns() {
        val (deepDive, view) = seeAllTheBest()
        view.findViewById<View>(R.id.txt_place_location_heading)!!.performClick()
        Screens.until("the location picker") { ShadowDialog.getLatestDialog()?.isShowing == true }
        deepDive.recreate()
        TestBackend.idle(500)
        assertFalse(ShadowDialog.getLatestDialog()!!.isShowing)
    }

    /** The distance dialog open when the phone turns closes: its screen is gone, and a tap on a row would report to it. */
    @Test
    fun theDistanceDialogClosesWhenThePhoneTurns() {
        val (deepDive, view) = seeAllTheBest()
        view.findViewById<View>(R.id.filter_distance)!!.performClick()
        Screens.until("the distance dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        deepDive.recreate()
        TestBackend.idle(500)
        assertFalse(ShadowDialog.getLatestDialog()!!.isShowing)
    }

    /** Slurp-worthy Noodles holds one restaurant and has no owner, so the app's name stands as its author. */
    @Test
    fun aFoodAndDrinkListCardNamesItsKind() {
        val (_, list) = foodTab()
        Screens.until("the list card") { texts(list.row(4)).contains("1 restaurant by Drarorex") }
    }

    /**
     * Ada is in Lyon by her IP address: The Copper Still is 0.6 km away, Noodle Yard in Berlin 605 mi. The chosen
     * 0.5 mi shows chosen when the dialog opens again, so tapping it clears the filter; once cleared, it can be chosen again.
     */
    @Test
    fun halfAMileLeavesOutAFarPlace() {
        val (deepDive, view) = seeAllTheBest()
        Screens.until("the best places") { titles(view).toSet() == setOf("Noodle Yard", "The Copper Still") }
        distance(deepDive, 0)
        Screens.until("the place nearby only") { titles(view) == listOf("The Copper Still") }
        distance(deepDive, 0)
        Screens.until("all places again") { titles(view).toSet() == setOf("Noodle Yard", "The Copper Still") }
        distance(deepDive, 0)
        Screens.until("the place nearby only again") { titles(view) == listOf("The Copper Still") }
    }

    /**
     * No restaurant or bar is known anywhere: the big carousel shows its empty card, and the tab then rests instead of
     * redrawing it on and on. A frozen main thread never returns to the test's waits, so a minute on, a message posted
     * to it ends the test.
     */
    @Test
    fun withNoPlacesTheBigCarouselShowsItsEmptyCardAndTheTabSettles() {
        server.rows("items") { it.s("category") == "5" || it.s("category") == "6" }.forEach { server.table("items").remove(it) }
        val frozen = Thread {
            try {
                Thread.sleep(60_000)
                Handler.createAsync(Looper.getMainLooper()).post { throw AssertionError("the food & drink tab froze: the main thread never came to rest") }
            } catch (_: InterruptedException) {}
        }.apply { start() }
        try {
            val (_, list) = foodTab { texts(it.row(0)).any { t -> t.startsWith("We have no places\nrated in") } }
            val carousel = list.row(0).findViewById<RecyclerView>(R.id.recycler_top_carousel)!!
            TestBackend.idle(3000) // the other carousels' answers come in
            var redraws = 0
            carousel.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { redraws++ } })
            TestBackend.idle(2000)
            assertTrue("the empty carousel was redrawn $redraws times in 2 s with nothing new", redraws <= 2)
        } finally {
            frozen.interrupt()
        }
    }

    /** Ada's settings show km while she has no unit stored: miles, then km, each shows on The Copper Still's big carousel card. */
    @Test
    fun theDistanceUnitChosenInSettingsShowsOnTheFoodTab() {
        val settings = Screens.open(193)
        Screens.click(settings, R.id.txt_preferences)
        for ((radio, unit, shown) in listOf(Triple(R.id.radio_btn_distance_miles, "1", "Lyon · 0.4 mi · Cocktails"),
                Triple(R.id.radio_btn_distance_kms, "2", "Lyon · 0.6 km · Cocktails"))) {
            Screens.click(settings, radio)
            Screens.until("the unit saved") { server.rows("users") { it.s("token") == "tok-ada" }.single().s("distance_unit") == unit }
            val (_, list) = foodTab()
            Screens.until(shown) { texts(list.apply { row(0) }).contains(shown) }
        }
    }
}

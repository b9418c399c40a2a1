package com.drarorex.ui.newExplore.foodDrinkSection

import com.drarorex.Screens
import com.drarorex.Screens.row
import com.drarorex.Screens.texts
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ada's food & drink tab (helpers of FoodDrinkJobsTest): the kind on a list card, the see-all distance filter. */
@RunWith(RobolectricTestRunner::class)
class FoodDrinkListsAndDistanceTest {
    private val food = FoodDrinkJobsTest()

    @Before
    fun setUp() = food.setUp()

    /** Slurp-worthy Noodles holds one restaurant and has no owner, so the app's name stands as its author. */
    @Test
    fun aFoodAndDrinkListCardNamesItsKind() {
        val (_, list) = food.foodTab()
        Screens.until("the list card") { texts(list.row(4)).contains("1 restaurant by Drarorex") }
    }

    /** Ada is in Lyon by her IP address: The Copper Still is 0.6 km away, Noodle Yard in Berlin 605 mi. */
    @Test
    fun halfAMileLeavesOutAFarPlace() {
        val (deepDive, view) = food.seeAllTheBest()
        Screens.until("the best places") { food.titles(view).toSet() == setOf("Noodle Yard", "The Copper Still") }
        food.distance(deepDive, 0)
        Screens.until("the place nearby only") { food.titles(view) == listOf("The Copper Still") }
    }
}

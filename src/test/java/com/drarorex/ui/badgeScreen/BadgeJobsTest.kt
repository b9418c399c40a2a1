package com.drarorex.ui.badgeScreen

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.TestBackend
import com.drarorex.Screens
import com.drarorex.ui.newBadges.categoryBadges.CategoryBadgePagerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The badges screen (type 192, as the profile opens it) and a category badge's leaderboard against friends. */
@RunWith(RobolectricTestRunner::class)
class BadgeJobsTest {
    @Test
    fun badgesShowTheirCountAndACategoryBadgeRanksTheUserAmongFriends() {
        val server = TestBackend.start()
        val ada = Screens.signIn(server, "tok-ada").get("_id").asString
        val a = Screens.open(192) { putExtra("_id", ada); putExtra("vs_friend", "1"); putExtra("vs_everyone", "12") }
        Screens.shows(a, "Movie buff")
        assertEquals("1", a.findViewById<TextView>(R.id.txt_badges_count_main)!!.text.toString())

        val list = a.findViewById<RecyclerView>(R.id.recyclerView_badges)!!
        list.getChildAt(0).findViewById<android.view.View>(R.id.layout_main)!!.performClick()
        Screens.until("leaderboard") { Screens.top(a) is CategoryBadgePagerFragment }
        Screens.shows(a, "rank #1")
        // Ada has no friend to beat: the leaderboard opens on the top 100, and its line speaks of the top 100.
        assertTrue(Screens.texts(a.window.decorView).any { it.contains("top 100 with 1 movie") })
    }
}

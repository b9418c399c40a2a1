/*
 * Drives the movie, TV, book and podcast pages of the Find tab through Robolectric against an
 * in-process backend, asserting on both the screens and the backend's tables. Each test builds a
 * DashboardActivity and waits for the page fragment with page(). It then lays the page's
 * RecyclerView out tall with shown() so every row binds, and taps views. A started screen is
 * followed with next(), which takes the intent captured by shadowOf and opens it in a
 * NavigationActivity. Most checks poll with Screens.until instead of sleeping a fixed time, so a
 * test waits only as long as the app takes.
 */
package com.drarorex.ui.newExplore.msbExplore

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.Screens.row
import com.drarorex.TestBackend
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.forYouFeed.ForYouFeedDataItem
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryData
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.newOnBoarding.RateItemsFragment
import com.drarorex.utils.FOLLOWORIGNORE
import com.drarorex.utils.saveValue
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.warkiz.widget.IndicatorSeekBar
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import unnamed.Preferences

/** The movie, TV, book and podcast pages of the Find tab as Ada (signed in) uses them from the dashboard. */
@RunWith(RobolectricTestRunner::class)
class FindMediaScreensJobTest {
    /**
     * Started fresh by each setUp. Tests add rows to its tables before a page opens, and read rows
     * back to confirm what the app sent.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = TestBackend.start()
        // Preferences must be initialised before the token is saved, and the token must be saved
        // before any activity is built. A test may overwrite the token before calling page(), as
        // the locked-row rating test does.
        Preferences.initPreferences(RuntimeEnvironment.getApplication())
        Preferences.prefs?.saveValue("token", "tok-ada")
        Screens.freshClicks()
    }

    /**
     * Walks the view tree depth first in child order and keeps only TextViews that are shown and
     * whose text is not blank; images and other views add nothing. For example, a group holding a
     * hidden "x" and a visible "Drama" yields ["Drama"].
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.isShown })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }


    /** The Find tab's page of the given type, after its tab (by title) is picked when one is named. */
    private inline fun <reified F : Fragment> page(tab: String? = null, category: Int = 1): Pair<DashboardActivity, F> {
        // Reified so that filterIsInstance can pick the page class at run time; the Find tab is
        // found by whichever fragment carries the explore TabLayout.
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        var found: F? = null
        Screens.until("the Find tab") { Screens.fragments(activity.supportFragmentManager).any { it.view?.findViewById<TabLayout>(R.id.tab_layout_explore) != null } }
        tab?.let { name ->
            val tabs = Screens.fragments(activity.supportFragmentManager).firstNotNullOf { it.view?.findViewById<TabLayout>(R.id.tab_layout_explore) }
            // Tabs may be added after the layout appears, so this waits for the named title before
            // selecting it; with no name, the pager stays on its first page.
            Screens.until("the $name tab") { (0 until tabs.tabCount).any { tabs.getTabAt(it)?.text == name } }
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == name }.select()
        }
        // The pager can hold several instances of one page class, so the "category" argument must
        // match too: TV Shows is the same class as movies, with category 2 instead of the default
        // 1.
        Screens.until(F::class.java.simpleName) { found = Screens.fragments(activity.supportFragmentManager).filterIsInstance<F>().firstOrNull { it.view != null && it.arguments?.getInt("category") == category }; found != null }
        return activity to found!!
    }

    /** The whole list laid out tall enough to show every row; its shown texts. */
    private fun shown(list: RecyclerView): List<String> {
        // An exact 1080 by 30000 size lets the RecyclerView lay out and bind every row at once.
        // Binding the lower rows can make the page ask for later carousels, so this has side
        // effects beyond reading.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 30000)
        return texts(list)
    }

    private fun waitFor(list: RecyclerView, text: String): List<String> {
        var seen = emptyList<String>()
        // The layout is redone on each poll because new answers change the rows. The last snapshot
        // is returned so the caller asserts on the same texts that matched.
        Screens.until("\"$text\" on the page") { seen = shown(list); text in seen }
        return seen
    }

    /**
     * The row index is the key's position in exploreDataMap's key order, so this depends on the
     * list's rows following that order and on the key already being present.
     */
    private fun TestMsbExploreFragment.section(key: Int): View {
        val list = requireView().findViewById<RecyclerView>(R.id.recycler_main)!!
        // Lays the list out first so the wanted row is bound before row() looks it up.
        shown(list)
        return list.row(exploreDataMap.keys.indexOf(key))
    }

    /** The screen the app started last, opened as the app opens it. */
    private fun next(from: FragmentActivity): Pair<Intent, NavigationActivity> {
        // nextStartedActivity takes the intent off Robolectric's queue, so each started screen can
        // be read only once. The intent is opened in a NavigationActivity whatever its component
        // is.
        val intent = shadowOf(from).nextStartedActivity!!
        return intent to Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
    }

    @Test
    fun theDashboardStartsOnTheMoviePageWithoutACrash() {
        // Passes if nothing throws: the sign-in happens before the dashboard is built, and the
        // three idle seconds let queued work and answers run on the page.
        Screens.signIn(backend, "tok-ada")
        page<TestMsbExploreFragment>()
        TestBackend.idle(3000)
    }

    @Test
    fun movieCarouselsShowFromTheFindTab() {
        val (_, movies) = page<TestMsbExploreFragment>()
        val seen = waitFor(movies.requireView().findViewById(R.id.recycler_main)!!, "Space on Screen")
        assertTrue(seen.toString(), seen.containsAll(listOf("Orbit Nine", "Rainy Sundays", "Drama")))
        // Ada rated The Long Harbour: the carousels leave it out
        assertTrue(seen.toString(), "The Long Harbour" !in seen)
    }

    @Test
    fun scrollingTheMoviePageAsksForEveryCarousel() {
        // Alternating a 1-pixel layout, which shows only the top, with shown()'s full-height
        // layout acts like a scroll from the top to the end. This repeats until the last batch's
        // titles appear.
        val (_, movies) = page<TestMsbExploreFragment>()
        val list = movies.requireView().findViewById<RecyclerView>(R.id.recycler_main)!!
        // Each scroll from the top to the list's end asks for the next batch: trending, new to streaming, because you like.
        Screens.until("the last batch") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1)
            shown(list).containsAll(listOf("See what's trending", "New on Netflix", "Because you like: Science Fiction"))
        }
    }

    @Test
    fun aTapOnTheBigCarouselsCardOpensTheItem() {
        val (activity, movies) = page<TestMsbExploreFragment>()
        var pos = -1
        // pos stays -1 until key 0, the big carousel, holds a matching entry. The same position is
        // then used both to read the item and to tap its card.
        Screens.until("the big carousel") { pos = movies.exploreDataMap[0].orEmpty().indexOfFirst { (it as? ForYouFeedDataItem)?.selectedRule == null && it != null }; pos >= 0 }
        val item = movies.exploreDataMap[0]!![pos] as ForYouFeedDataItem
        movies.section(0).findViewById<RecyclerView>(R.id.recycler_top_carousel)!!.row(pos).findViewById<View>(R.id.frame_image_movie)!!.performClick()
        val intent = shadowOf(activity).nextStartedActivity!!
        // 101 is the fragment type this carousel's tap must request, and referenceId must be the
        // tapped item's id.
        assertEquals(101, intent.getIntExtra("fragment_type", 0))
        assertEquals(item.id, intent.getBundleExtra("data")?.getString("referenceId"))
    }

    @Test
    fun theTvShowsPageShowsNewSeasons() {
        val (_, tv) = page<TestMsbExploreFragment>("TV Shows", 2)
        waitFor(tv.requireView().findViewById(R.id.recycler_main)!!, "S3")
    }

    @Test
    fun seeAllOfACarouselOpensItsDeepDive() {
        val (activity, movies) = page<TestMsbExploreFragment>()
        waitFor(movies.requireView().findViewById(R.id.recycler_main)!!, "Orbit Nine")
        // Key 8 is the all-time greatest section; its "see more" must open fragment type 144, a
        // deep dive that lists Orbit Nine.
        movies.section(8).findViewById<View>(R.id.txt_see_more_all_time_greatest)!!.performClick()
        val (intent, deepDive) = next(activity)
        assertEquals(144, intent.getIntExtra("fragment_type", 0))
        Screens.until("the deep dive") { "Orbit Nine" in texts(deepDive.window.decorView) }
    }

    @Test
    fun thePictureOfTheSecondBecauseYouLoveRowOpensItsDeepDive() {
        // Ada loves a second movie, so the second "because you love" row has items too
        backend.table("items").add(JsonParser.parseString("""{"_id":"it-m7","category":1,"title":"Northern Crossing","genre":[3],"image":"https://img.example/m7.jpg"}"""))
        // Inserted before page() so the first load already sees a second rated item. The rating
        // row points at the new item and uses the user id that the existing comment takes as
        // Ada's.
        backend.table("ratings").add(JsonParser.parseString("""{"_id":"rt-m7","user_id":"5f1a00000000000000000001","reference_id":"it-m7","category":1,"rating":8,"review":"","updated_at":"2026-11-03T10:00:00.000Z"}"""))
        val (activity, movies) = page<TestMsbExploreFragment>()
        val list = movies.requireView().findViewById<RecyclerView>(R.id.recycler_main)!!
        // The same alternating layout as the scroll test, repeated until the rows under key 11
        // have arrived.
        Screens.until("the second because-you-love row") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1)
            movies.exploreDataMap[11].orEmpty().isNotEmpty()
        }
        // The first item's title is read before the tap, so the deep dive can be checked against
        // the row it came from.
        val first = (movies.exploreDataMap[11]!![0] as RecommendData).title!!
        movies.section(11).findViewById<View>(R.id.img_because_you_love_two)!!.performClick()
        // as its title and "see more" do: the row's deep dive, with the row's items
        val (intent, deepDive) = next(activity)
        assertEquals(144, intent.getIntExtra("fragment_type", 0))
        // comePoint carries the map key of the tapped row, here 11.
        assertEquals(11, intent.getBundleExtra("data")?.getInt("comePoint"))
        Screens.until("the deep dive") { first in texts(deepDive.window.decorView) }
    }

    @Test
    fun aGenreChipOfTheDeepDiveFiltersItsItems() {
        val (activity, movies) = page<TestMsbExploreFragment>()
        waitFor(movies.requireView().findViewById(R.id.recycler_main)!!, "Orbit Nine")
        movies.section(8).findViewById<View>(R.id.txt_see_more_all_time_greatest)!!.performClick()
        val (_, deepDive) = next(activity)
        Screens.until("the deep dive") { "Orbit Nine" in texts(deepDive.window.decorView) }
        val genres = deepDive.findViewById<RecyclerView>(R.id.recycler_genres)!!
        (0 until genres.adapter!!.itemCount).first { genres.scrollToPosition(it); "Drama" in texts(genres.row(it)) }.let { genres.row(it).performClick() }
        // Orbit Nine vanishing shows the filter took effect, which requires Orbit Nine not to be a
        // Drama item in the backend data. The header must then name the chosen genre.
        Screens.until("the Drama filter") { "Orbit Nine" !in texts(deepDive.window.decorView) }
        assertEquals("Drama", deepDive.findViewById<TextView>(R.id.txt_genre_name)!!.text.toString())
    }

    @Test
    fun aGenreChipOpensFindNowWithThatGenreLeavingOutRatedItems() {
        val (activity, movies) = page<TestMsbExploreFragment>()
        waitFor(movies.requireView().findViewById(R.id.recycler_main)!!, "Drama")
        // Key 1 is the genre chip row; the chip at position 1 is scrolled into view so that row()
        // finds it bound before the tap.
        val genres = movies.section(1).findViewById<RecyclerView>(R.id.recycler_genres)!!
        genres.scrollToPosition(1)
        genres.row(1).performClick()
        val (intent, findNow) = next(activity)
        // 141 is the find-now fragment type, whose list must hold the genre's items and leave out
        // what the user rated.
        assertEquals(141, intent.getIntExtra("fragment_type", 0))
        Screens.until("find now") { "Orbit Nine" in texts(findNow.window.decorView) }
        // only the picked genre, and nothing Ada has rated
        assertTrue("The Long Harbour" !in texts(findNow.window.decorView))
    }

    @Test
    fun aStreamingTileOnFindNowFiltersByThatService() {
        val (activity, movies) = page<TestMsbExploreFragment>()
        waitFor(movies.requireView().findViewById(R.id.recycler_main)!!, "Drama")
        val genres = movies.section(1).findViewById<RecyclerView>(R.id.recycler_genres)!!
        genres.scrollToPosition(1)
        genres.row(1).performClick()
        val (_, findNow) = next(activity)
        Screens.until("find now") { "Orbit Nine" in texts(findNow.window.decorView) }
        val screen = Screens.fragments(findNow.supportFragmentManager).filterIsInstance<MSBExploreFindNowFragment>().single()
        // The tile's index comes from the fragment's own streaming list, matched by serviceName,
        // so the tap lands on that service whatever order the list is in.
        val netflix = screen.mStreamingList!!.indexOfFirst { (it as StreamingData).serviceName == "netflix" }
        val tiles = screen.requireView().findViewById<RecyclerView>(R.id.recycler_streaming)!!
        tiles.scrollToPosition(netflix)
        tiles.row(netflix).performClick()
        // Orbit Nine streams on Prime Video only
        Screens.until("the Netflix filter") { "Orbit Nine" !in texts(findNow.window.decorView) }
        // The header must show the display name of the picked service.
        assertEquals("Netflix", findNow.findViewById<TextView>(R.id.txt_streaming_name)!!.text.toString())
    }

    @Test
    fun hidingAnItemTellsTheBackendAndLeavesTheCarousel() {
        val (_, movies) = page<TestMsbExploreFragment>()
        val list = movies.requireView().findViewById<RecyclerView>(R.id.recycler_main)!!
        // The dispatcher behind ApiHelper's Retrofit client is reached by reflection so the test
        // can count the requests still running or queued.
        waitFor(list, "Orbit Nine")
        // Laid out down to this section, the page loads its later rounds, all-time greatest again: the user taps once
        // none is under way (an answer sent before the hide would bring the item back).
        val calls = ((ApiHelper.javaClass.getDeclaredField("mRetrofit").apply { isAccessible = true }.get(ApiHelper) as Retrofit).callFactory() as OkHttpClient).dispatcher
        // quiet counts polls in a row with no request under way; any request resets it to 0. Five
        // polls of 200 ms each mean about one second with nothing in flight.
        var quiet = 0
        Screens.until("the page loaded") {
            movies.section(8); TestBackend.idle(200)
            quiet = if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) quiet + 1 else 0
            quiet >= 5
        }
        val greatest = movies.section(8).findViewById<RecyclerView>(R.id.recycler_all_time_greatest)!!
        // The hidden item is the all-time greatest row at position 0, which must be it-m2, the
        // post the backend is then checked for.
        greatest.row(0).findViewById<View>(R.id.layout_iv_cross)!!.performClick()
        Screens.until("the hidden post") { backend.rows("ignored_posts") { it.get("post_id")?.asString == "it-m2" }.isNotEmpty() }
        // A count of 0 non-null entries means it-m2 was the only item this carousel held.
        Screens.until("the carousel without it") { movies.exploreDataMap[8]?.filterNotNull()?.size == 0 }
    }

    @Test
    fun aLockedCarouselAsksForRatingsAndOpensTheRatingScreen() {
        // Books is category 3, and its locked row's text comes from the book-specific string
        // resource.
        val (activity, books) = page<TestMsbExploreFragment>("Books", 3)
        val list = books.requireView().findViewById<RecyclerView>(R.id.recycler_main)!!
        val lockText = activity.getString(R.string.rate_3_books_to_unlock)
        waitFor(list, lockText)
        books.section(6).findViewById<View>(R.id.txt_because_you_love_one_locked)!!.performClick()
        val (intent, _) = next(activity)
        // Tapping the lock must open fragment type 156, the rating screen.
        assertEquals(156, intent.getIntExtra("fragment_type", 0))
    }

    @Test
    fun ratingFromTheLockedRowUnlocksBecauseYouLove() {
        Preferences.prefs?.saveValue("token", "tok-ben") // Ben has rated no movie yet
        val (activity, movies) = page<TestMsbExploreFragment>()
        waitFor(movies.requireView().findViewById(R.id.recycler_main)!!, activity.getString(R.string.rate_3_movies_to_unlock))
        movies.section(6).findViewById<View>(R.id.txt_because_you_love_one_locked)!!.performClick()
        val (_, rating) = next(activity)
        var rate: RateItemsFragment? = null
        Screens.until("the items to rate") { rate = Screens.fragments(rating.supportFragmentManager).filterIsInstance<RateItemsFragment>().firstOrNull { it.view != null }; (rate?.view?.findViewById<RecyclerView>(R.id.recycler_rate_items)?.adapter?.itemCount ?: 0) > 0 }
        rate!!.requireView().findViewById<RecyclerView>(R.id.recycler_rate_items)!!.row(0).performClick()
        // Gives the rating dialog time to appear. The last ShowRatingDialog is taken because an
        // earlier one may still be in the manager.
        TestBackend.idle(1500)
        val dialog = rating.supportFragmentManager.fragments.filterIsInstance<ShowRatingDialog>().last().requireView()
        // Nine right-arrow key presses move the seek bar to a higher rating before Rate is tapped.
        dialog.findViewById<IndicatorSeekBar>(R.id.ratingSeekBar)!!.run { repeat(9) { onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) } }
        dialog.findViewById<View>(R.id.btn_rate)!!.performClick()
        // Waits until two rating rows carry this user id, and only then taps next, so the page
        // reloads with the new rating counted.
        Screens.until("the rating") { backend.rows("ratings") { it.get("user_id")?.asString == "5f1a00000000000000000002" }.size == 2 }
        rate!!.requireView().findViewById<View>(R.id.text_next)!!.performClick()
        // Unlocked means section 6 shows a "Because you love" title and key 6 holds items.
        Screens.until("the because-you-love carousel") { texts(movies.section(6)).any { it.startsWith("Because you love") } && (movies.exploreDataMap[6]?.size ?: 0) > 0 }
    }

    @Test
    fun podcastCarouselsShowOnThePodcastTab() {
        // Podcasts is category 4 and uses its own fragment class; the page must show the top
        // rater's name, a genre carousel and the podcast lock text.
        val (activity, podcasts) = page<TestPodCastFindFragment>("Podcasts", 4)
        val list = podcasts.requireView().findViewById<RecyclerView>(R.id.recycler_main)!!
        val seen = waitFor(list, "Chloe Marin")
        assertTrue(seen.toString(), seen.containsAll(listOf("True Crime", activity.getString(R.string.rate_3_podcasts_to_unlock))))
    }

    @Test
    fun podcastsAskForFavouriteGenresWhileNoneIsPicked() {
        val (activity, podcasts) = page<TestPodCastFindFragment>("Podcasts", 4)
        // The second genre carousel's answer must have arrived first, or the prompt text could
        // show before both genre rows are settled.
        Screens.until("both genre carousels") { podcasts.mViewModel?.responseBecauseYouLikeTwo?.value != null }
        val seen = waitFor(podcasts.requireView().findViewById(R.id.recycler_main)!!, activity.getString(R.string.select_favorite_genres_to_unlock))
        // A shown text that ends in "null" would mean a missing value was put into a title.
        assertTrue(seen.toString(), seen.none { it.endsWith("null") })
    }

    @Test
    fun followingATopRaterOnThePodcastPageFollowsThem() {
        Screens.signIn(backend, "tok-ada")
        val (_, podcasts) = page<TestPodCastFindFragment>("Podcasts", 4)
        // as the follow button of Chloe's card in the follow-others carousel calls it
        podcasts.onFollowUnFollowClick(TopRatersCategoryData(id = "5f1a00000000000000000003", firstName = "Chloe", lastName = "Marin"), FOLLOWORIGNORE.FOLLOW)
        // Passes once a follows row pairs the signed-in user's id as follower with the top rater's
        // id as following.
        Screens.until("the follow") { backend.rows("follows") { it.get("follower")?.asString == "5f1a00000000000000000001" && it.get("following")?.asString == "5f1a00000000000000000003" }.isNotEmpty() }
    }
}

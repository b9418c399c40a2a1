/*
 * Binds the app's RecyclerView adapters under Robolectric and checks what rows show or report:
 * distances, counts, toggled answers, button labels, text colors, callbacks, and the change
 * notices an adapter sends. A row is made either directly through createViewHolder and
 * bindViewHolder, with no layout, or inside a RecyclerView with a layout manager when its click
 * needs a real adapter position. Click-handler interfaces are implemented by reflection Proxy
 * objects whose methods return null, and one test uses its proxy to record a single call.
 */
package com.drarorex.adapter

import android.location.Location
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.Screens.row
import com.drarorex.adapter.findSectionAdapters.FSCDistanceAdapter
import com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters.FindPeopleItemsAdapter
import com.drarorex.adapter.inviteAdapter.InvitesAdapter
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.callback.FindPeopleClickHandler
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.InviteContacts
import com.drarorex.data.PendingInvites
import com.drarorex.data.SearchedLocation
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.data.faq.DataItem
import com.drarorex.data.newExplore.peopleSection.peopleSectionCoolProfiles.PeopleCoolProfilesDataItem
import com.drarorex.data.suggestions.FriendsItem
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.data.suggestions.UserId
import com.drarorex.utils.Constants
import com.google.gson.Gson
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdapterRulesTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The holder is parented to a throwaway FrameLayout and never attached to a RecyclerView, so
     * it has no adapter position; tests whose clicks depend on a position build a real list
     * instead.
     */
    private fun <H : RecyclerView.ViewHolder> bind(adapter: RecyclerView.Adapter<H>, position: Int): View {
        val holder = adapter.createViewHolder(FrameLayout(context), adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    /**
     * The !! makes a missing id fail the test rather than read as empty text.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    /**
     * The observer is registered before change runs, and the events are returned in order with
     * their start index only. For example, one insertion of two rows at 0 records just "inserted
     * 0". notifyDataSetChanged reaches onChanged, which is not recorded, so it would leave the
     * list empty.
     */
    private fun notices(adapter: RecyclerView.Adapter<*>, change: () -> Unit) = mutableListOf<String>().also { seen ->
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(start: Int, count: Int) { seen += "changed $start" }
            override fun onItemRangeInserted(start: Int, count: Int) { seen += "inserted $start" }
            override fun onItemRangeRemoved(start: Int, count: Int) { seen += "removed $start" }
        })
        change()
    }

    @Test
    fun searchedLocationShowsDistanceRoundedUpOnlyWithBothCoordinates() {
        // The origin is (52.5, 13.4): "Here" lies on it, "Far" is 0.1 degree of longitude east,
        // and "Unknown" has no longitude, so its distance text must stay empty.
        val places = arrayListOf(SearchedLocation("Here", 52.5, 13.4), SearchedLocation("Far", 52.5, 13.5), SearchedLocation("Unknown", 52.5, null))
        val adapter = LatestSearchedLocationAdapter(context, places, 52.5, 13.4) {}

        assertEquals("0 km", text(bind(adapter, 0), R.id.txt_LocationDistance))
        val far = text(bind(adapter, 1), R.id.txt_LocationDistance)
        // The shown km must be at least the true distance and less than 0.01 km above it, which
        // means rounded up to two decimals. For example, a true 6.7834 km passes as "6.79 km" but
        // fails as "6.78 km" or "7 km".
        val metres = FloatArray(1).also { Location.distanceBetween(52.5, 13.4, 52.5, 13.5, it) }[0]
        assertTrue(far, Regex("\\d+(\\.\\d{1,2})? km").matches(far))
        val km = far.removeSuffix(" km").toDouble()
        assertTrue(far, km >= metres / 1000.0 && km - metres / 1000.0 < 0.01)
        val unknown = bind(adapter, 2)
        assertEquals("Unknown", text(unknown, R.id.txt_LocationName))
        assertEquals("", text(unknown, R.id.txt_LocationDistance))
    }

    @Test
    fun faqTapTogglesAnswer() {
        val adapter = FAQAdapter()
        // The answer is given as HTML, so the expected plain "Answer" shows the tag is rendered
        // rather than printed; the answer starts hidden, and each row click flips it.
        adapter.populateNewList(listOf(DataItem("Question", "<b>Answer</b>")))
        val row = bind(adapter, 0)
        val answer = row.findViewById<TextView>(R.id.txt_answer)!!
        assertEquals("Answer", answer.text.toString())
        assertEquals(View.GONE, answer.visibility)
        row.performClick()
        assertEquals(View.VISIBLE, answer.visibility)
        row.performClick()
        assertEquals(View.GONE, answer.visibility)
    }

    @Test
    fun favoritesRowShowsRecsAndFollowers() {
        // Gson fills only the five fields in the JSON; the expected line joins recommendations,
        // followers and following with middle dots.
        val item = Gson().fromJson("""{"firstName":"A","lastName":"B","totalRecommendation":12,"followers":340,"following":5}""", com.drarorex.data.explore.DataItem::class.java)
        val adapter = FriendsFavoritesAdapter(mutableListOf(item), { _, _, _ -> }, { _, _, _ -> })
        assertEquals("12 Recs \u00B7 340 Followers \u00B7 5 Following", text(bind(adapter, 0), R.id.txt_follow_following_txt))
    }

    @Test
    fun featuredUserShowsFollowerCount() {
        val item = com.drarorex.data.TutorialInfluencer.DataItem("A", "B", followers = 340, totalRecommendation = 12, following = 5)
        val adapter = TutorialFeaturedUserAdapter(mutableListOf(item), { _, _, _ -> }, { _, _ -> })
        assertEquals("12 Recs \u00B7 340 Followers \u00B7 5 Following", text(bind(adapter, 0), R.id.txt_follow_following_txt))
    }

    @Test
    fun createdListAddItemInsertsTheRow() {
        val adapter = MSRBDetailCreatedListAdapter(mutableListOf(com.drarorex.data.trendingListResponse.DataItem(name = "A", category = 1)), { _, _ -> }, 1)
        // With one item present, adding another must send exactly one insertion, at position 1.
        assertEquals(listOf("inserted 1"), notices(adapter) { adapter.addItem(com.drarorex.data.trendingListResponse.DataItem(name = "B", category = 1)) })
    }

    @Test
    fun streamingRemoveFirstRemovesTheRow() {
        val handler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MSBClickHandler::class.java)) { _, _, _ -> null } as MSBClickHandler
        // With these two entries, the removal must notify exactly one removal, at position 0.
        val adapter = NewFilterFindNowStreamingAdapter(context, mutableListOf("FAVROITE_SELECTION", "MY_SERVICE"), handler)
        assertEquals(listOf("removed 0"), notices(adapter) { adapter.removeFirstPositionIfNoServiceSelected() })
    }

    @Test
    fun suggestedFriendButtonFollowsTheBoundUser() {
        // The same holder is bound first to a requested user and then to a user with the default
        // status, so the label must be set again on each bind and not left over from the earlier
        // user.
        val people = mutableListOf<Any>(FriendsItem(UserId(firstName = "A"), Constants.FollowStatus.REQUESTED.type), FriendsItem(UserId(firstName = "B")))
        val adapter = SuggestedFriendAdapter(people, context, { _, _, _ -> }, { _, _, _ -> })
        val holder = adapter.createViewHolder(FrameLayout(context), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        assertEquals("Requested", text(holder.itemView, R.id.follow_btn))
        adapter.bindViewHolder(holder, 1)
        assertEquals("Follow", text(holder.itemView, R.id.follow_btn))
    }

    @Test
    fun selectingAnotherDistanceRowUnstylesTheEarlierOne() {
        val adapter = FSCDistanceAdapter(context, arrayListOf("1 km", "2 km"), object : FSCDistanceListener {
            override fun onDistanceSelected(distance: String, displayDistance: String) {}
            override fun onDistanceUnSelected() {}
        })
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        // After the second row is clicked, the first row's text must be back in grey.
        list.row(0).performClick()
        list.row(1).performClick()
        assertEquals(ContextCompat.getColor(context, R.color.grey), list.row(0).findViewById<TextView>(R.id.fsc_distance_adapter)!!.currentTextColor)
    }

    @Test
    fun theCrossOnACoolProfileReportsTheCoolProfilesSection() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var section: Any? = null
        // Only onCrossClick is recorded, and its second argument is taken as the section; the 7
        // passed to the adapter must come back unchanged.
        val handler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FindPeopleClickHandler::class.java)) { _, method, args ->
            if (method.name == "onCrossClick") section = args[1]; null } as FindPeopleClickHandler
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity); adapter = FindPeopleItemsAdapter(activity, mutableListOf(PeopleCoolProfilesDataItem()), handler, 7) }
        list.row(0).findViewById<View>(R.id.img_ignore_person_extra_small_card)!!.performClick()
        assertEquals(7, section)
    }

    @Test
    fun aPendingInvitesRowKeepsNothingOfAnEarlierContact() {
        // The holder made for the contact row is reused for the pending-invites row, so binding
        // the second item must clear the name to "".
        val adapter = InvitesAdapter(mutableListOf(InviteContacts(phoneNumber = "+33612345678"), PendingInvites(1)), {}, false) {}
        val holder = adapter.createViewHolder(FrameLayout(context), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        assertEquals("+33612345678", text(holder.itemView, R.id.txt_name))
        adapter.bindViewHolder(holder, 1)
        assertEquals("", text(holder.itemView, R.id.txt_name))
    }

    @Test
    fun createListAddItemInsertsTheRows() {
        val adapter = CreateListAddItemAdapter { _, _ -> }
        // Two items added at once to an empty adapter must give a single notice at 0, not one
        // notice per item.
        assertEquals(listOf("inserted 0"), notices(adapter) { adapter.addItem(listOf(SearchDataItem(), SearchDataItem())) })
    }

    @Test
    fun aCreateListItemWithAnEmptyImageListBinds() {
        val adapter = CreateListAddItemAdapter { _, _ -> }
        // The second item has an empty image list, while the first uses the constructor default;
        // the test passes if binding it does not throw.
        adapter.addListAgain(listOf(SearchDataItem(), SearchDataItem(image = emptyList())))
        bind(adapter, 1)
    }

    @Test
    fun aRecommendationWithoutImagesEndsItsRowsLoadingShimmer() {
        val adapter = NewSaveRateMSBAdapter(context, {}, mutableListOf(SearchRecommendation(title = "A")), { _, _ -> }, { _, _ -> })
        assertEquals(View.GONE, bind(adapter, 0).findViewById<View>(R.id.shimmer_loading_layout)!!.visibility)
    }

    @Test
    fun aTapOnACreatedListRowBeingRemovedIsIgnored() {
        // The item is removed from the list given to the adapter and the removal is notified, so
        // the row laid out earlier stands for a removed position, and its click must not reach the
        // handler.
        val items = mutableListOf(com.drarorex.data.trendingListResponse.DataItem(name = "A", category = 1))
        var taps = 0
        val adapter = MSRBDetailCreatedListAdapter(items, { _, _ -> taps++ }, 1)
        val row = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }.row(0)
        items.removeAt(0)
        adapter.notifyItemRemoved(0)
        row.performClick()
        assertEquals(0, taps)
    }

    @Test
    fun theCommentCountOfASecondAdminListRowOpensThatList() {
        // Both items are admin lists, so both rows take the same path; tapping row 1's comment
        // count must report "B", its own item, not the first item.
        val admin = Constants.ActivityReason.ADMIN_LIST.type
        val feed = mutableListOf<com.drarorex.data.inspiration.DataItem?>(com.drarorex.data.inspiration.DataItem(title = "A", activityFlag = admin), com.drarorex.data.inspiration.DataItem(title = "B", activityFlag = admin))
        var opened: String? = null
        // Only the fourteenth argument records anything; every other callback is empty.
        val adapter = NewInspirationAdapterOne(context, {}, { _, _, _ -> }, 0, { _, _ -> }, { _, _ -> }, { _, _ -> }, {}, { _, _, _ -> }, feed,
            { _, _, _, _ -> }, null, { _, _ -> }, { item, _ -> opened = item?.title }, { _, _ -> })
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        list.row(1).findViewById<View>(R.id.txt_comments_count)!!.performClick()
        assertEquals("B", opened)
    }
}

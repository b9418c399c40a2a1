/*
 * Calls the list view models directly, without screens, against the test backend signed in as
 * tok-ada, and checks what comes back. detail() loads a list through TrendingListDetailModel and
 * TestBackend.await. It returns the list Data on success and the error value otherwise, so tests
 * compare either fields or a message. The tests cover creating, filling, editing, sharing,
 * deleting, liking and commenting on lists, refusals to non-owners after switching the token, and
 * category trending lists that follow the chosen languages. The last test bookmarks through the
 * category screen.
 */
package com.drarorex.ui.trendingListDetail

import android.os.Bundle
import android.view.View
import backend.BackendServer
import backend.s
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.TestBackend
import com.drarorex.api.service.ApiHelper
import com.drarorex.data.createList.addItem.AddItemRequest
import com.drarorex.data.createList.addList.AddListRequest
import com.drarorex.data.createList.addList.AddListResponse
import com.drarorex.data.createList.editList.EditListRequest
import com.drarorex.data.createList.searchItem.SearchItemRequest
import com.drarorex.data.createList.searchItem.SearchItemResponse
import com.drarorex.data.categorydetails.ShareLinkResponse
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.maintraendingDetails.TrendingDetailsRequest
import com.drarorex.data.maintraendingDetails.TrendingDetailsResponse
import com.drarorex.data.newadminlist.CommentAddShoutsResponse
import com.drarorex.data.newadminlist.getshoutslist.GetShoutsListResponse
import com.drarorex.data.trendingListDetail.Data
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.data.trendingListDetail.TrendingListDetailResponse
import com.drarorex.data.selectLanguage.updateTrendingLanguage.UpdateTrendingLanguageRequest
import com.drarorex.dialog.selectLanguage.TrendingLanguageDialogModel
import com.drarorex.ui.newSaveRate.createList.CreateListModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListJobsTest {
    @Before
    fun setUp() {
        TestBackend.start()
        // The header interceptor's token decides which user the backend sees; tests switch user by
        // setting it and switch back the same way.
        ApiHelper.getHeaderInterceptor().token = "tok-ada"
    }

    private fun detail(listId: String): Any {
        val model = TrendingListDetailModel()
        model.trendingListDetail(TrendingListDetailRequest(listId = listId, page = 1), false, false)
        // A TrendingListDetailResponse is unwrapped to its data, and anything else from await,
        // such as an error message, is returned unchanged for tests to compare.
        return TestBackend.await(model.mInfoResponse, model.getApiError()).let { (it as? TrendingListDetailResponse)?.data ?: it }
    }

    /** A trending-list call without a request goes on to the service, whose refusal comes back as a failure. */
    @Test
    fun trendingListsAskedWithoutARequestEndInAFailure() {
        val model = com.drarorex.ui.collection.CollectionModel()
        // A null request still goes out, and the failure LiveData must receive an
        // IllegalArgumentException.
        model.getTrendingList(null)
        assertTrue(TestBackend.await(model.getOnFailure()) is IllegalArgumentException)
    }

    @Test
    fun creatingAListFromSearchedItemsShowsThemInItsDetailAndANamelessListIsRefused() {
        val model = CreateListModel()
        // Searches category 1 for "orbit"; single() requires exactly one match, whose id becomes
        // the new list's only item.
        model.addSearchedItems(SearchItemRequest(category = 1, title = "orbit", page = 1), false)
        val found = (TestBackend.await(model.responseAddSearchedItems, model.getApiError()) as SearchItemResponse).data!!.single()
        model.addNewList(AddListRequest(name = "Space nights", category = 1, postsReferenceIds = listOf(found.id), coverPic = "c.jpg"))
        val made = TestBackend.await(model.responseAddNewList, model.getApiError()) as AddListResponse
        // The detail of the new list must carry the given name and the one found item, "Orbit
        // Nine".
        val shown = detail(made.data?.id!!) as Data
        assertEquals("Space nights", shown.listName)
        assertEquals(listOf("Orbit Nine"), shown.listData!!.map { it.title })

        val nameless = CreateListModel()
        // A list without a name is refused, and the backend's validation message arrives on the
        // error LiveData.
        nameless.addNewList(AddListRequest(category = 1))
        assertEquals("The name field is required.", TestBackend.await(nameless.responseAddNewList, nameless.getApiError()))
    }

    @Test
    fun addingItemsToMyListKeepsEachItemOnce() {
        val model = CreateListModel()
        // Adds two ids to ls-1; the detail then shows three distinct titles, so an id the list
        // already held is not listed twice.
        model.updateList(AddItemRequest(listId = "ls-1", postsReferenceIds = listOf("it-m2", "it-s1")))
        TestBackend.await(model.responseUpdateList, model.getApiError())
        assertEquals(listOf("The Long Harbour", "Orbit Nine", "Corner Shop"), (detail("ls-1") as Data).listData!!.map { it.title })
    }

    @Test
    fun editingSharingAndDeletingAListAreForItsOwnerOnly() {
        val model = CreateListModel()
        model.editList(EditListRequest(listId = "ls-1", name = "Rainy Saturdays"))
        TestBackend.await(model.responseEditList, model.getApiError())
        assertEquals("Rainy Saturdays", (detail("ls-1") as Data).listName)
        model.getShareableLink("ls-1", 1)
        // The share link must end with the list's id.
        assertTrue((TestBackend.await(model.mResponseShareableLink, model.getApiError()) as ShareLinkResponse).link.endsWith("/ls-1"))

        // Acting as the other user, deleting ls-1 is refused because that list is not theirs.
        ApiHelper.getHeaderInterceptor().token = "tok-ben"
        val ben = CreateListModel()
        ben.deleteList("ls-1", "5f1a00000000000000000002")
        assertEquals("This is not your list.", TestBackend.await(ben.responseDeleteList, ben.getApiError()))

        // The owner's token is restored first; after the owner deletes ls-1, loading it yields
        // "List not found." through the error path.
        ApiHelper.getHeaderInterceptor().token = "tok-ada"
        model.deleteList("ls-1", "5f1a00000000000000000001")
        TestBackend.await(model.responseDeleteList, model.getApiError())
        assertEquals("List not found.", detail("ls-1"))
    }

    @Test
    fun aUserListShowsItsAuthorAndMyRatingsButAnothersPrivateListIsClosed() {
        val list = detail("ls-1") as Data
        assertEquals("Ada Lind", list.author)
        assertEquals(1, list.ratingCount)
        assertEquals(9, list.listData!!.first().myRating)
        // ls-4 is another user's private list, so detail returns the refusal message instead of
        // Data.
        assertEquals("This list is private.", detail("ls-4"))
    }

    @Test
    fun likingAnEditorialListCountsOnceAndUnlikingTakesItBack() {
        val model = TrendingListDetailModel()
        // The same like is sent twice; a count of 2 that drops to 1 after the unlike shows this
        // user's like is counted only once.
        repeat(2) {
            model.adminLike(LikeDislikeRequest(activity_id = "ls-2", activity_type = 4), false)
            TestBackend.await(model.mAdminListLikeUnlikeResponse, model.getApiError())
            // Both LiveData values are cleared so the next await sees only the second call's
            // result, not the first.
            model.mAdminListLikeUnlikeResponse.value = null
            model.getApiError().value = null
        }
        (detail("ls-2") as Data).let { assertEquals(2, it.likeCount); assertEquals(1, it.isLiked) }
        model.adminUnLike(LikeDislikeRequest(activity_id = "ls-2", activity_type = 4), false)
        TestBackend.await(model.mAdminListLikeUnlikeResponse, model.getApiError())
        (detail("ls-2") as Data).let { assertEquals(1, it.likeCount); assertEquals(0, it.isLiked) }
    }

    @Test
    fun commentsOnAListCanBeAddedEditedAndDeletedOnlyByTheirWriter() {
        val model = TrendingListDetailModel()
        model.addComment("Great picks", "ls-2", emptyList(), false)
        TestBackend.await(model.mAdminListAddShoutsList, model.getApiError())
        model.adminListGetShoutsList("ls-2", 1, false)
        // This await uses the list call's own error LiveData; first() is the new comment, and
        // myShout 1 marks it as the caller's.
        val mine = (TestBackend.await(model.mAdminListGetShoutsList, model.mAdminListGetShoutsListError) as GetShoutsListResponse).data!!.first()
        assertEquals(1, mine.myShout)
        model.editComment("Great picks, really", mine.id!!, emptyList(), false)
        assertEquals("Great picks, really", (TestBackend.await(model.mAdminListEditShoutsList, model.getApiError()) as CommentAddShoutsResponse).data?.shout)

        val other = TrendingListDetailModel()
        // sh-1 belongs to another writer, so a delete through a fresh model is refused.
        other.adminListDeleteShoutsList("sh-1", false)
        assertEquals("You can't delete this comment.", TestBackend.await(other.mAdminListDeleteShoutsList, other.getApiError()))
        model.adminListDeleteShoutsList(mine.id!!, false)
        TestBackend.await(model.mAdminListDeleteShoutsList, model.getApiError())
        // Cleared so the await after reloading returns the new list, in which only sh-1 remains.
        model.mAdminListGetShoutsList.value = null
        model.adminListGetShoutsList("ls-2", 1, false)
        assertEquals(listOf("sh-1"), (TestBackend.await(model.mAdminListGetShoutsList) as GetShoutsListResponse).data!!.map { it.id })
    }

    @Test
    fun theTrendingListOfACategoryFollowsTheChosenLanguages() {
        // Returns the category's trending list name on success, or the error value otherwise.
        fun trending(type: Int): Any {
            val model = TrendingListDetailModel()
            model.trendingDetail(TrendingDetailsRequest(type = type), false, false)
            return TestBackend.await(model.mTrendingDetailsResponse, model.getApiError()).let { (it as? TrendingDetailsResponse)?.data?.listName ?: it }
        }
        // Category 5 has a trending list while category 4 has none.
        assertEquals("Slurp-worthy Noodles", trending(5))
        assertEquals("No trending list in this category.", trending(4))

        val languages = TrendingLanguageDialogModel()
        // After the chosen languages are changed, category 5 has no trending list, so the trending
        // lookup follows the language choice.
        languages.updateLanguages(UpdateTrendingLanguageRequest(languages = listOf(2)), false, false)
        TestBackend.await(languages.updateResponse, languages.getApiError())
        assertEquals("No trending list in this category.", trending(5))
    }

    @Test
    fun savingTheTrendingListOfACategoryBookmarksThatList() {
        Screens.signIn()
        val screen = Screens.open(112, Bundle().apply { putInt("category", 5) })
        // The list counts as loaded once the bookmark layout is visible; the tap then goes to
        // layout_saveBookmark_two.
        Screens.until("the list") { screen.findViewById<View>(R.id.layout_saveBookmark)!!.visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.layout_saveBookmark_two)!!.performClick()
        // Passes once a bookmark row links the signed-in user to ls-3, the list the category
        // screen showed.
        Screens.until("the list saved") { BackendServer.start().rows("list_bookmarks") { it.s("user_id") == "5f1a00000000000000000001" && it.s("list_id") == "ls-3" }.isNotEmpty() }
    }
}

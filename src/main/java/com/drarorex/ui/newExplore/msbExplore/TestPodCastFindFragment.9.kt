package com.drarorex.ui.newExplore.msbExplore

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.drarorex.activities.NavigationActivity
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.discover.LoadData
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.getInspiredBy.FindGetInspiredByDataItem
import com.drarorex.data.newExplore.latestList.FindLatestListDataItem
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingDataItem
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouDataItem
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselDataItem
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryData
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * Click handler for the Find carousels. Each carousel is identified by an integer code, and
 * openDetailsScreen uses that code to pick the backing list and the model type it casts to.
 */
class TestPodCastFindFragment : BaseFragment(), MSBClickHandler {

    /**
     * These lists hold untyped elements. Each one must contain only the model type its carousel
     * casts to in openDetailsScreen, or the cast throws ClassCastException. A null list also makes
     * that cast throw, because null is cast to a non-null type.
     */
    var mArrayListPickedForYouItems: List<Any?>? = ArrayList()
    var mArrayListNewToStreamingCarouselItems: List<Any?>? = ArrayList()
    var mArrayListFromFriends: List<Any?>? = ArrayList()
    var mArrayListBecauseYouLikeOne: List<Any?>? = ArrayList()
    var mArrayListBecauseYouLikeTwo: List<Any?>? = ArrayList()
    var mArrayListBecauseYouLoveOne: List<Any?>? = ArrayList()
    var mArrayListBecauseYouLoveTwo: List<Any?>? = ArrayList()
    var mArrayListPickedForYouTrending: List<Any?>? = ArrayList()
    var mArrayListLatestListItems: List<Any?>? = ArrayList()
    var mArrayListAllTimeGreatest: List<Any?>? = ArrayList()
    var mArrayListGetInspiredBy: List<Any?>? = ArrayList()
    var mArrayListTopCategoryRaters: List<Any?>? = ArrayList()
    var mArrayListRandomCarouselItems: List<Any?>? = ArrayList()
    private var mArrayListTrendingNow: List<Any?>? = emptyList()
    var mArrayListSavedList: List<Any?>? = ArrayList()
    private var mSelectedCategory: Int? = null
    var mRandomListCarouselTitle: String? = ""

    /**
     * When this is null, 0 is sent as the category in the bundle and in LoadData.
     */
    private var mCategory: Int? = null

    private val onProfileItemClicked: (TopRatersCategoryData) -> Unit = { }

    // Opens the screen for the tapped carousel item; category tells which carousel it came from.
    private fun openDetailsScreen(id: Int, category: Int) {
        // This is posted on EventBus for every code, including codes not handled below. Only the
        // item carousels set list, so list, person and rater carousels post it with list unset.
        val loadData = LoadData()
        loadData.category = mCategory ?: 0

        // comingValue carries the carousel code, while category carries the content category.
        loadData.comingValue = category
        mSelectedCategory = category
        val data = Bundle()
        var title: String?
        when (category) {
            9 -> {
                // id is a position in the carousel's list. A value outside 0 until size throws
                // IndexOutOfBoundsException.
                val model = mArrayListPickedForYouItems?.get(id) as FindPickedForYouDataItem
                title = model.name
                carouselItemClicked("list","List picked for you",title ?: "")
                // The analytics event above is sent even when the id is null or empty. In that
                // case nothing opens: these codes are excluded from the generic navigation at the
                // end.
                if (model.id != null && model.id!!.isNotEmpty()) {
                    data.putString("_id", model.id)
                    data.putString("detail_image", model.pic)
                    data.putInt("category", mCategory ?: 0)
                    data.putString("POST_NAME",model.name)
                    val intent = Intent(activity, NavigationActivity::class.java)
                    // List carousels open fragment type 142, keyed by "_id". Item carousels open
                    // 101, keyed by "referenceId".
                    intent.putExtra("fragment_type", 142)
                    intent.putExtra("data", data)
                    NavigationManager.showDetails(activity, intent)
                }
            }
            4 -> {
                val model = mArrayListNewToStreamingCarouselItems?.get(id) as FindNewToStreamingDataItem
                title = model.name
                carouselItemClicked("list","Monthly",title ?: "")
                if (model.id != null && model.id!!.isNotEmpty()) {
                    data.putString("_id", model.id)
                    data.putString("detail_image", model.pic)
                    data.putInt("category", mCategory ?: 0)
                    data.putString("POST_NAME",model.name)
                    val intent = Intent(activity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 142)
                    intent.putExtra("data", data)
                    NavigationManager.showDetails(activity, intent)
                }
            }
            12 -> {
                val model = mArrayListLatestListItems?.get(id) as FindLatestListDataItem
                title = model.name
                carouselItemClicked("list","Latest list",title ?: "")
                if (model.id != null && model.id!!.isNotEmpty()) {
                    data.putString("_id", model.id)
                    data.putString("detail_image", model.pic)
                    data.putInt("category", mCategory ?: 0)
                    data.putString("POST_NAME",model.name)
                    val intent = Intent(activity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 142)
                    intent.putExtra("data", data)
                    NavigationManager.showDetails(activity, intent)
                }
            }
            16 -> {
                val model = mArrayListRandomCarouselItems?.get(id) as FindRandomCarouselDataItem
                title = model.name
                // Lowercasing with Locale.ROOT keeps the analytics name independent of the device
                // locale. For example, a Turkish locale would otherwise turn "I" into a dotless
                // "ı".
                carouselItemClicked("list",MixPanelUtils.getRandomCarouselMixPanelName(mRandomListCarouselTitle?.toLowerCase(Locale.ROOT),mCategory),title?:"")
                if (model.id != null && model.id!!.isNotEmpty()) {
                    data.putString("_id", model.id)
                    data.putString("detail_image", model.pic)
                    data.putInt("category", mCategory ?: 0)
                    data.putString("POST_NAME",model.name)
                    val intent = Intent(activity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 142)
                    intent.putExtra("data", data)
                    NavigationManager.showDetails(activity, intent)
                }
            }
            13 -> {
                val model = mArrayListTopCategoryRaters?.get(id) as TopRatersCategoryData
                onProfileItemClicked(model)
            }
            8 -> {
                // This takes a shallow copy, so later changes to the fragment's list do not alter
                // the posted list. The elements themselves are shared.
                loadData.list  = mArrayListAllTimeGreatest?.let { ArrayList<Any?>(it) }
                val model = mArrayListAllTimeGreatest?.get(id) as ReviewDataItem
                title = model.title
                carouselItemClicked("item","All time greatest",title ?: "")
                val imgUrl = model.image
                // Only the first image is used. A null or empty image list, or a null first entry,
                // gives "".
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                // A null id is sent as "", so the details screen still opens, just with an empty
                // reference.
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            5 -> {
                loadData.list = mArrayListBecauseYouLikeOne?.let { ArrayList<Any?>(it) }
                val model = mArrayListBecauseYouLikeOne?.get(id) as FindNowDataItem
                title = model.title
                carouselItemClicked("item","Because you like genre",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            14 -> {
                loadData.list = mArrayListBecauseYouLikeTwo?.let { ArrayList<Any?>(it) }
                val model = mArrayListBecauseYouLikeTwo?.get(id) as FindNowDataItem
                title = model.title
                carouselItemClicked("item","Because you like genre 2",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            6 -> {
                loadData.list  = mArrayListBecauseYouLoveOne?.let { ArrayList<Any?>(it) }
                val model = mArrayListBecauseYouLoveOne?.get(id) as RecommendData
                title = model.title
                carouselItemClicked("item","Because you love item",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            11 -> {
                loadData.list  = mArrayListBecauseYouLoveTwo?.let { ArrayList<Any?>(it) }
                val model = mArrayListBecauseYouLoveTwo?.get(id) as RecommendData
                title = model.title
                carouselItemClicked("item","Because you love item 2",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            15 -> {
                loadData.list  = mArrayListTrendingNow?.let { ArrayList<Any?>(it) }
                val model = mArrayListSavedList?.get(id) as ReviewDataItem
                title = model.title
                carouselItemClicked("item","Your saved",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            3 -> {
                loadData.list  = mArrayListTrendingNow?.let { ArrayList<Any?>(it) }
                val model = mArrayListTrendingNow?.get(id) as TrendingNowData
                title = model.title
                carouselItemClicked("item","Trending now",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            18 -> {
                loadData.list  = mArrayListPickedForYouTrending?.let { ArrayList<Any?>(it) }
                val model = mArrayListPickedForYouTrending?.get(id) as PickedForYouTrendingDataItem
                title = model.title
                carouselItemClicked("item","Picked for you",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }

            10 -> {
                loadData.list  = mArrayListFromFriends?.let { ArrayList<Any?>(it) }
                val model = mArrayListFromFriends?.get(id) as FromFriendsData
                title = model.title
                carouselItemClicked("item","Latest from friends",title ?: "")
                val imgUrl = model.image
                val detailImage = if (imgUrl != null && imgUrl.isNotEmpty()) (imgUrl[0] ?: "") else ""
                data.putString("referenceId",model.id?:"")
                data.putString("detail_image",detailImage)
                data.putString("accesspoint","Find")
                data.putInt("category",mCategory?:0)
            }
            7 -> {
                val item2 = mArrayListGetInspiredBy?.get(id) as FindGetInspiredByDataItem
                val type = mCategory?.let { Utils.getCategory(it) }
                // The name is built as "first last", with missing parts replaced by "". For
                // example, "Ann" and null gives "Ann " with a trailing space.
                title = TextUtils.concat(item2.firstName?:"", " ",item2.lastName?:"").toString()
                carouselItemClicked("person","Inspired by friends",title)
                // When mCategory is null, toString() on the null result passes the text "null"
                // here, not an empty string.
                msbCollectionScreen(this.mCategory?.let { Utils.getCategory(it) }.toString(),item2.profilePic?:"",item2.firstName?:""
                    ,item2.id?:"")
            }
        }
        // This is posted before any details screen below is started.
        EventBus.getDefault().post(loadData)
        // List, person and rater carousels open their own screens above
        if (category != 12 && category != 4
            && category != 16 &&  category != 9 && category != 7 &&
            category != 13) {
            // Codes that no branch above handles also reach this point. They open type 101 with a
            // bundle that holds only is_from_find.
            val intent = Intent(activity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 101)
            data.putBoolean("is_from_find",true)
            intent.putExtra("data", data)
            NavigationManager.showDetails(activity, intent)
        }
    }

}

package com.drarorex.ui.categoryDetails

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.adapter.CategoryInfoDetailsAdapter
import com.drarorex.data.AboutText
import com.drarorex.data.Description
import com.drarorex.data.DetailLogoRating
import com.drarorex.data.StreamingServices
import com.drarorex.data.WaterMark
import com.drarorex.data.categorydetails.CastCrew
import com.drarorex.data.categorydetails.CastCrewData
import com.drarorex.data.categorydetails.CategoryDetailsResponse
import com.drarorex.data.categorydetails.FeaturedList
import com.drarorex.data.categorydetails.MovieProperty
import com.drarorex.data.categorydetails.SeasonData
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.data.streamingService.DataItem
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Category
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.AutofitTextView
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiHeavyTextView
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Details screen for one item. For podcasts, movies, books and series, it builds mInfoDataList as
 * the rows for CategoryInfoDetailsAdapter.
 */
class MSBDetailsFragment : BaseFragment() {

    var mReferenceId: String? = null
    var mCategoryDetailsResponse: CategoryDetailsResponse? = null
    var mCategory: Category? = null
    private var mTitle: String? = null
    private var mYoutubeTrailer: String? = null
    private var mPosterUrl: String? = null

    /**
     * The list holds mixed row objects, and the order they are added in is the order they are
     * displayed in.
     */
    private var mInfoDataList: MutableList<Any> = mutableListOf()
    private var mEveryOneRating: Float = 0f
    private var mTotalInEveryOneRating: Int = 0
    private var mInfoAdapter: CategoryInfoDetailsAdapter? = null
    private var mHasShoutData: Boolean? = null
    private var mHasReviewsData: Boolean? = null
    private var mUserRatingGiven: Int = 0
    var mIsBookMarked: Boolean? = null
    private var mStreamingList: List<DataItem>? = null
    private var mHaveStreaming: Boolean? = null
    private var mCommentCountOnOwnReview: Int = 0
    private var mPostShareLink: String? = null
    private var mRecommandationId: String? = null
    private var isBuzz: Boolean = false
    private var isCommented: Boolean = false
    private var mReviewMsg: String? = null
    private var mPrePosterUrl: String? = null
    /**
     * Both callbacks are lateinit and are read by every category branch of setValues, so they must
     * be assigned before setValues runs. Otherwise Kotlin throws
     * UninitializedPropertyAccessException when the branch reaches setRecommendationLoading.
     */
    private lateinit var onItemSelected: (recommData: RecommendData?) -> Unit
    private lateinit var executeRecommendationAPI: () -> Unit
    private var mUpdatedRating: Int = 0
    private var mFirstTime: Boolean = false
    private var mListOfLanguages: MutableList<String>? = null

    // Fills the details screen from the category details response.
    private fun setValues(categoryDetailsResponse: CategoryDetailsResponse) {
        // Every view lookup here uses requireView, so this must run only while the fragment has a
        // view, or it throws IllegalStateException. A null userRating is stored as 0 in
        // mUpdatedRating, but the two labels print userRating.toString() directly.
        mUpdatedRating = categoryDetailsResponse.data?.userRating ?: 0
        requireView().findViewById<SfuiBoldTextView>(R.id.txtEditCount).text = categoryDetailsResponse.data?.userRating.toString()
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_detail_edit_rating)?.text =
            categoryDetailsResponse.data?.userRating.toString()
        mCategoryDetailsResponse = categoryDetailsResponse
        mHasReviewsData = true
        // This is true only when the shouts list is present and empty. A null list gives false,
        // and so does a list with entries.
        mHasShoutData =
            categoryDetailsResponse.data?.shouts?.isEmpty() == true
        val link = categoryDetailsResponse.data?.postlink
        // An empty link is stored as null, so later code needs only a null check.
        mPostShareLink = if (!link.isNullOrEmpty()) link else null
        // The row list is rebuilt from scratch on every call. Without this clear, a second call
        // would add every row again.
        mInfoDataList.clear()
        requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_title)?.text =
            categoryDetailsResponse.data?.title ?: ""
        requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_title2)?.text =
            categoryDetailsResponse.data?.title ?: ""
        mTitle = categoryDetailsResponse.data?.title ?: ""
        mInfoAdapter?.setDetailsName(categoryDetailsResponse.data?.title ?: "")
        var txtMovieName: String? = categoryDetailsResponse.data?.genre?.joinToString()

        // Only the first image is used. A missing or empty image list leaves mPosterUrl as "",
        // never null.
        if (categoryDetailsResponse.data?.image?.isNotEmpty() == true)
            mPosterUrl = categoryDetailsResponse.data?.image?.get(0) ?: ""
        else
            mPosterUrl = ""
        // The poster is loaded here only when no earlier poster URL was set, so a poster that is
        // already showing is not replaced.
        if (mPrePosterUrl.isNullOrEmpty()){
            loadPostImage(mPosterUrl ?: "")
        }

        if (isUserLoggedIn()) {
            // The friends rating is rounded before the check. So 0.4 shows "-" and hides the icon,
            // while 0.5 rounds to 1 and is shown.
            if ((categoryDetailsResponse.data?.friendsRating?.roundToInt() ?: 0) > 0) {
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_friends)
                    .makeVisible()
                requireView().findViewById<SfuiBoldTextView>(R.id.friends_rating).text =
                    Utils.getFormattedRating(categoryDetailsResponse.data?.friendsRating ?: 0f)
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_friends).makeGone()
                requireView().findViewById<SfuiBoldTextView>(R.id.friends_rating).text = "-"
            }

            val friendCount = categoryDetailsResponse.data?.friendsCount ?: 0
            // The friend count text depends on the count. Zero shows only "friends" with no
            // number, one gives "1 friend", and anything else, including a negative count, gives
            // "N friends".
            val displayFriendString = when (friendCount) {
                0 -> resources.getString(R.string.friends).lowercase(Locale.getDefault())
                1 -> "${categoryDetailsResponse.data?.friendsCount} ${
                    resources.getString(
                        R.string.friend
                    ).lowercase(Locale.getDefault())
                }"
                else -> "${categoryDetailsResponse.data?.friendsCount} ${
                    resources.getString(
                        R.string.friends
                    ).lowercase(Locale.getDefault())
                }"
            }

            requireView().findViewById<AutofitTextView>(R.id.txt_rating_friends).text =
                displayFriendString

            val everyOne = categoryDetailsResponse.data?.everyoneCount ?: 0

            // The everyone count works the same way: zero shows the "total" caption alone, a
            // positive count is formatted with the "total" text after it, and a negative count
            // clears the label.
            if (everyOne == 0) {
                requireView().findViewById<AutofitTextView>(R.id.txt_rating_everyone_count).text =
                    getString(R.string.totalCaps)
            } else if (everyOne > 0) {
                requireView().findViewById<AutofitTextView>(R.id.txt_rating_everyone_count).text =
                    "${Utils.setConsitentReturnFormatForRating(everyOne)} ${getString(R.string.totalSmall)}"
            } else {
                requireView().findViewById<AutofitTextView>(R.id.txt_rating_everyone_count).text =
                    ""
            }
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.img_rating_friends).makeGone()
            requireView().findViewById<SfuiBoldTextView>(R.id.friends_rating).text = "-"
            requireView().findViewById<AutofitTextView>(R.id.txt_rating_friends).text =
                resources.getString(R.string.friends)
            requireView().findViewById<AutofitTextView>(R.id.txt_rating_everyone_count).text =
                getString(R.string.everyone)
        }
        // mEveryOneRating comes from drarorexRating, not from an everyone field. It has to be
        // set before setEveryoneRating runs near the end of this method.
        mEveryOneRating = categoryDetailsResponse.data?.drarorexRating ?: 0f
        mTotalInEveryOneRating = categoryDetailsResponse.data?.everyoneCount ?: 0

        mReviewMsg = categoryDetailsResponse.data?.userReview ?: ""
        mUserRatingGiven = categoryDetailsResponse.data?.userRating ?: 0

        // A rating of exactly 0 is treated the same as a missing one.
        if (categoryDetailsResponse.data?.rating != null &&
            categoryDetailsResponse.data?.rating != 0.0f
        ) {
            // Books show the rating out of five, e.g. "4.5/5". Other categories show the formatted
            // rating alone.
            if (mCategory == Category.BOOK) {
                requireView().findViewById<SfuiRegularTextView>(R.id.own_rating).text =
                    TextUtils.concat(
                        Utils.setSpannableWithRelativeSizeWithBold(
                            "${Utils.getFormattedRatingDetailsPage(categoryDetailsResponse.data?.rating)}",
                            getLifecycleActivity(),
                            1.35f,
                            "#FFFFFF"
                        ), "/5"
                    )

            } else {
                val formattedRating = Utils.getFormattedRatingDetailsPage(categoryDetailsResponse.data?.rating)
                Log.i("seerecievdvalue", formattedRating.toString())
                requireView().findViewById<SfuiRegularTextView>(R.id.own_rating)?.text =
                    formattedRating?.let {
                        Utils.setSpannableWithRelativeSizeWithBold(
                            it,
                            getLifecycleActivity(), 1.35f, "#FFFFFF"
                        )
                    }

            }
        } else {
            if (mCategory != Category.BOOK) {
                requireView().findViewById<SfuiRegularTextView>(R.id.own_rating)?.text =
                    Utils.setSpannableWithRelativeSizeWithBold(
                        "-",
                        getLifecycleActivity(),
                        1.35f,
                        "#FFFFFF"
                    )
            } else {
                // With no own rating, books fall back to the Google Books rating. It is shown as
                // its raw toString followed by "/5", for example "4.2/5". Other categories show
                // "-".
                if (categoryDetailsResponse.data?.googlebookRating != null && categoryDetailsResponse.data?.googlebookRating != 0.0f
                ) {
                    requireView().findViewById<SfuiRegularTextView>(R.id.own_rating)?.text =
                        TextUtils.concat(
                            Utils.setSpannableWithRelativeSizeWithBold(
                                "${categoryDetailsResponse.data?.googlebookRating.toString()}",
                                getLifecycleActivity(),
                                1.35f,
                                "#FFFFFF"
                            ), "/5"
                        )
                } else {
                    requireView().findViewById<SfuiRegularTextView>(R.id.own_rating)?.text =
                        Utils.setSpannableWithRelativeSizeWithBold(
                            "-",
                            getLifecycleActivity(),
                            1.35f,
                            "#FFFFFF"
                        )
                }
            }
        }
        // Non-book items label the vote count. Zero shows the IMDb caption, a positive count shows
        // the formatted count plus the "total" text, and a negative count shows nothing.
        if (mCategory != Category.BOOK) {
            val imdbCount = categoryDetailsResponse.data?.imdbVotes ?: 0
            val imdbVoted = when {
                imdbCount == 0 -> if (mCategory == Category.BOOK) getString(R.string.good_reads)
                else getString(R.string.imdb)

                imdbCount > 0 -> "${Utils.setConsitentReturnFormatForRating(imdbCount)} " +
                        getString(R.string.totalSmall)

                else -> ""
            }
            requireView().findViewById<AutofitTextView>(R.id.txt_rating_own).text = imdbVoted
        } else {
            // Books use the review count first. Only when it is zero do they fall back to
            // googlebookRatingcount, and a null fallback count leaves the label empty.
            val cCount = categoryDetailsResponse.data?.reviews ?: 0

            if (cCount == 0) {
                val gBCount = categoryDetailsResponse.data?.googlebookRatingcount
                val imdbVoted = when {
                    gBCount == 0 -> if (mCategory == Category.BOOK) getString(R.string.good_reads)
                    else getString(R.string.imdb)

                    gBCount != null && gBCount > 0 -> "${Utils.setConsitentReturnFormatForRating(gBCount)} " +
                            getString(R.string.totalSmall)

                    else -> ""
                }
                requireView().findViewById<AutofitTextView>(R.id.txt_rating_own).text = imdbVoted
            } else {
                val imdbVoted = when {
                    cCount == 0 -> getString(R.string.good_reads)
                    cCount > 0 -> "${Utils.setConsitentReturnFormatForRating(cCount)} " +
                            getString(R.string.totalSmall)

                    else -> ""
                }
                requireView().findViewById<AutofitTextView>(R.id.txt_rating_own).text = imdbVoted
            }
        }
        // mYoutubeTrailer is always a string, "" when there is no trailer, and the play button is
        // hidden in that case.
        val trailer: String? = categoryDetailsResponse.data?.trailer
        if (trailer.isNullOrEmpty()) {
            mYoutubeTrailer = ""
            requireView().findViewById<LinearLayout>(R.id.lnr_btn_play)?.makeGone()
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnr_btn_play)?.makeVisible()
            mYoutubeTrailer = categoryDetailsResponse.data?.trailer ?: ""
        }
        var message = ""

        when (mCategory) {
            Category.PODCAST -> {
                // Podcasts have no own-rating block, so that block and its divider are hidden.
                requireView().findViewById<LinearLayout>(R.id.layout_ownrating_rating)
                    .makeGoneIfVisible()
                requireView().findViewById<View>(R.id.divider3).makeGoneIfVisible()
                mInfoDataList.add(AboutText(getString(R.string.about_podcast)))
                if (categoryDetailsResponse.data?.description != null) {
                    mInfoDataList.add(Description(categoryDetailsResponse.data?.description ?: ""))
                }
                mInfoDataList.add(
                    DetailLogoRating(
                        R.drawable.ic_imdb,
                        rating = Utils.getFormattedRating(categoryDetailsResponse.data?.rating ?: 0f) ?: "0.0",
                            imdbLink = categoryDetailsResponse.data?.imdbLink ?: "",
                            mCategory,
                        R.drawable.ic_rot,
                        categoryDetailsResponse.data?.rotten_tomatoes ?: "",
                        categoryDetailsResponse.data?.rotten_link ?: "",
                        R.drawable.ic_metacritic,
                        categoryDetailsResponse.data?.metaCritic ?: "",
                        categoryDetailsResponse.data?.metaScoreLink ?: ""
                    )
                )

                mInfoDataList.add(
                    DetailLogoRating(
                        0, "", "", mCategory, 0, "", "", 0, "", ""
                    )
                )

                // This applies only to the podcast subtitle. An empty genre join becomes "NA", but
                // a null genre list stays null.
                if (txtMovieName?.isEmpty() == true) {
                    txtMovieName = "NA"
                }

                // The positive check on pagesDuration comes first, which is what guards the !! in
                // the same branch.
                message = when {

                    (categoryDetailsResponse.data?.pagesDuration ?: 0) > 0 ->
                        Utils.getDuration(categoryDetailsResponse.data?.pagesDuration!!)

                    else -> ""
                }
                // Podcast subtitle. Year 0 with a duration gives "genre · duration". A positive
                // year with no duration gives "year · genre". Every other case joins all three,
                // e.g. "2020 · Comedy, News · <duration>".
                message = if (categoryDetailsResponse.data?.year == 0 && message != "") {
                    "${txtMovieName} ${"\u00B7"} $message"
                } else if (((categoryDetailsResponse.data?.year ?: 0) > 0) && message == "") {
                    "${categoryDetailsResponse.data?.year} ${"\u00B7"} $txtMovieName"
                } else {
                    "${categoryDetailsResponse.data?.year} ${"\u00B7"} $txtMovieName ${"\u00B7"} $message"
                }
                addMovieProperTies(categoryDetailsResponse.data?.description, "")

                addMovieProperTies(
                    categoryDetailsResponse.data?.language?.joinToString(),
                    getString(R.string.lang_uage)
                )

                addMovieProperTies(
                    categoryDetailsResponse.data?.publisher,
                    getString(R.string.pub_lisher)
                )

                addMovieProperTies(
                    categoryDetailsResponse.data?.isbn,
                    getString(R.string.is_bn)
                )

                addMovieProperTies(
                    categoryDetailsResponse.data?.totalEpisodes.toString(),
                    getString(R.string.epi_sodes)
                )

                val publishDate = Utils.getDateFromUtc(
                    categoryDetailsResponse.data?.releaseDate,
                    "d MMMM yyyy"
                )
                addMovieProperTies(publishDate, getString(R.string.relea_se))

                mInfoDataList.add(MovieProperty())
                // This placeholder RecommendData row is added at the same point in every category:
                // after the MovieProperty row and before any featured lists.
                mInfoDataList.add(
                    RecommendData(
                        -2,
                        null,
                        null,
                        null,
                        null,
                        0.0,
                        0.0,
                        0.0,
                        null,
                        null,
                        null,
                        -2
                    )
                )
                // The featured header is added only for a non-empty listData. The total count is
                // passed separately and may differ from the list size.
                if ((categoryDetailsResponse.data?.listData?.size ?: 0) > 0) {
                    mInfoDataList.add(FeaturedList(true))
                    setFeatured(
                        categoryDetailsResponse.data?.listData,
                        categoryDetailsResponse.data?.totalListDataCount ?: 0
                    )
                }
                setRecommendationLoading(executeRecommendationAPI, onItemSelected)

                // Each category ends its list with its own WaterMark value: 1001 here, 1003 for
                // movies, 1002 for books and 1004 for series.
                mInfoDataList.add(WaterMark(1001))
            }
            Category.MOVIE -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_own)?.makeGoneIfVisible()
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_own_imdb)?.makeVisibleIfNot()
                requireView().findViewById<LinearLayout>(R.id.layout_ownrating_rating).makeVisibleIfNot()
                requireView().findViewById<View>(R.id.divider3).makeVisibleIfNot()
                message = when {
                    (categoryDetailsResponse.data?.pagesDuration ?: 0) > 0 ->
                        Utils.getDuration(categoryDetailsResponse.data?.pagesDuration!!)

                    else -> ""
                }
                // Movie subtitle, built from year, genre list and duration, where the first
                // matching case wins. Year 0 with genre "Drama" and no duration gives " Drama"
                // with a leading space. An empty genre with year 1999 and a duration gives "1999 ·
                // <duration>". With all three present, the text is "1999 · Drama · <duration>".
                message = when {
                    categoryDetailsResponse.data?.year == 0
                            && !txtMovieName.isNullOrEmpty() && message.isNotEmpty() -> {
                        "$txtMovieName ${"\u00B7"} $message"
                    }
                    txtMovieName?.isEmpty() == true
                            && (categoryDetailsResponse.data?.year != 0)
                            && message.isNotEmpty() -> {
                        "${categoryDetailsResponse.data?.year} ${"\u00B7"} $message"
                    }
                    message.isNotEmpty()
                            && categoryDetailsResponse.data?.year == 0 && txtMovieName?.isEmpty() == true -> message
                    message.isEmpty()
                            && ((categoryDetailsResponse.data?.year != 0) && !txtMovieName.isNullOrEmpty()) ->
                        "${categoryDetailsResponse.data?.year} ${"\u00B7"} $txtMovieName"
                    message.isEmpty()
                            && categoryDetailsResponse.data?.year == 0 && txtMovieName?.isEmpty() == true -> ""
                    message.isEmpty()
                            && categoryDetailsResponse.data?.year == 0 && !txtMovieName.isNullOrEmpty() ->
                        " $txtMovieName"
                    else -> "${categoryDetailsResponse.data?.year} ${"\u00B7"} $txtMovieName ${"\u00B7"} ${message}"
                }
                // Streaming rows depend on mHaveStreaming and mStreamingList, which setValues does
                // not set. If streaming is not known before this call, the rows are left out.
                if (mHaveStreaming == true) {
                    mInfoDataList.add(StreamingServices(true))
                    setStreaming(mStreamingList)
                }
                mInfoDataList.add(AboutText(getString(R.string.about_movie)))
                if (categoryDetailsResponse.data?.description != null) {
                    mInfoDataList.add(Description(categoryDetailsResponse.data?.description ?: ""))
                }

                mInfoDataList.add(
                    DetailLogoRating(
                        R.drawable.ic_imdb,
                        rating = Utils.getFormattedRating(categoryDetailsResponse.data?.rating ?: 0f) ?: "0.0",
                            imdbLink = categoryDetailsResponse.data?.imdbLink ?: "",
                            mCategory,
                        R.drawable.ic_rot,
                        categoryDetailsResponse.data?.rotten_tomatoes ?: "",
                        categoryDetailsResponse.data?.rotten_link ?: "",
                        R.drawable.ic_metacritic,
                        categoryDetailsResponse.data?.metaCritic ?: "",
                        categoryDetailsResponse.data?.metaScoreLink ?: ""
                    )
                )
                if (!categoryDetailsResponse.data?.rated.isNullOrEmpty()) {
                    addMovieProperTies(
                        categoryDetailsResponse.data?.rated,
                        getString(R.string.rat_ed)
                    )
                }
                addMovieProperTies(
                    categoryDetailsResponse.data?.language?.joinToString(),
                    getString(R.string.lang_uage)
                )
                val formattedDate = Utils.getDateFromUtc(categoryDetailsResponse.data?.releaseDate, "d MMMM yyyy")
                addMovieProperTies(formattedDate, getString(R.string.relea_se))

                addMovieProperTies(
                    categoryDetailsResponse.data?.originalTitle,
                    getString(R.string.orignal_title)
                )
                addMovieProperTies(
                    categoryDetailsResponse.data?.genre?.joinToString(),
                    getString(R.string.gen_res)
                )
                // The length row is added only for a positive duration.
                if ((categoryDetailsResponse.data?.pagesDuration ?: 0) > 0)
                    addMovieProperTies(
                        Utils.getDuration(categoryDetailsResponse.data?.pagesDuration ?: 0),
                        getString(R.string.leng_th)
                    )
                addMovieProperTies(
                    categoryDetailsResponse.data?.production?.trim(),
                    getString(R.string.prouduced_by)
                )
                // Budget and box office rows appear only for positive amounts and are prefixed
                // with the dollar1 string.
                if ((categoryDetailsResponse.data?.budget ?: 0L) > 0L) {
                    val budget =
                        "${getString(R.string.dollar1)}${Utils.getFormattedTextAccordingToRegion(
                            categoryDetailsResponse.data?.budget ?: 0L
                        )}"
                    addMovieProperTies(budget, getString(R.string.bud_get))
                }

                if ((categoryDetailsResponse.data?.revenue ?: 0L) > 0L) {
                    val boxOffice =
                        "${getString(R.string.dollar1)}${Utils.getFormattedTextAccordingToRegion(
                            categoryDetailsResponse.data?.revenue ?: 0L
                        )}"
                    addMovieProperTies(boxOffice, getString(R.string.box_office_sale))
                }
                addMovieProperTies(
                    categoryDetailsResponse.data?.awards,
                    getString(R.string.awa_rds)
                )
                mInfoDataList.add(MovieProperty())

                // Every cast entry is flagged castBoolean = true before it goes to the adapter.
                // This changes the objects inside the response itself. The CastCrew(true) header
                // row goes into the list before the adapter receives the cast.
                if (categoryDetailsResponse.data?.credits?.cast?.isNotEmpty() == true) {
                    mInfoDataList.add(CastCrew(true))
                    val list: MutableList<CastCrewData> = ArrayList()
                    for (cast in categoryDetailsResponse.data?.credits?.cast!!) {
                        cast.castBoolean = true
                        list.add(cast)
                    }
                    mInfoAdapter?.addDataToCastCrewList(list)
                }
                // The crew goes to the adapter first, and then the CastCrew(false) header row is
                // added. Both happen only for a non-empty crew.
                if (categoryDetailsResponse.data?.credits?.crew?.isNotEmpty() == true) {
                    categoryDetailsResponse.data?.credits?.crew?.let {
                        mInfoAdapter?.addCrewList(it)
                    }
                    mInfoDataList.add(CastCrew(false))
                }
                mInfoDataList.add(
                    RecommendData(
                        -2,
                        null,
                        null,
                        null,
                        null,
                        0.0,
                        0.0,
                        0.0,
                        null,
                        null,
                        null,
                        -2
                    )
                )
                if ((categoryDetailsResponse.data?.listData?.size ?: 0) > 0) {
                    mInfoDataList.add(FeaturedList(true))
                    setFeatured(
                        categoryDetailsResponse.data?.listData,
                        categoryDetailsResponse.data?.totalListDataCount ?: 0
                    )
                }
                setRecommendationLoading(executeRecommendationAPI, onItemSelected)

                mInfoDataList.add(WaterMark(1003))
            }
            Category.BOOK -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_own)
                    .setImageResource(R.drawable.ic_google_books)
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_own)
                    ?.makeVisibleIfNot()
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_own_imdb)
                    ?.makeGoneIfVisible()
                requireView().findViewById<LinearLayout>(R.id.layout_ownrating_rating)
                    .makeVisibleIfNot()
                requireView().findViewById<View>(R.id.divider3).makeVisibleIfNot()
                mInfoDataList.add(AboutText(getString(R.string.about_book)))
                if (categoryDetailsResponse.data?.description != null) {
                    mInfoDataList.add(Description(categoryDetailsResponse.data?.description ?: ""))
                }
                // The string form of book_genre has its square brackets stripped. For example,
                // "[Fiction, Mystery]" becomes "Fiction, Mystery". The result is never null, so
                // the !! checks below cannot throw.
                txtMovieName = "${categoryDetailsResponse.data?.book_genre}".replace("[", "").replace("]", "")
                // Book subtitle. With year 0, an empty genre and an author, only the author is
                // shown. Any other empty genre gives "year · author". With year 0 and a genre, the
                // text is "genre · author". When nothing else matches, all three are joined, e.g.
                // "2001 · Fiction · <author>".
                message = when {
                   categoryDetailsResponse.data?.year == 0 && txtMovieName!!.isEmpty() &&
                           !categoryDetailsResponse.data?.author.isNullOrEmpty() ->
                        categoryDetailsResponse.data?.author.toString()
                    txtMovieName!!.isEmpty() ->
                        "${categoryDetailsResponse.data?.year} ${"\u00B7"} ${categoryDetailsResponse.data?.author}"
                    categoryDetailsResponse.data?.year == 0 &&
                            !categoryDetailsResponse.data?.author.isNullOrEmpty() ->
                        "${txtMovieName} ${"\u00B7"} ${categoryDetailsResponse.data?.author}"
                    categoryDetailsResponse.data?.year == 0 &&
                            categoryDetailsResponse.data?.author?.isEmpty() == true -> ""
                    else ->
                        "${categoryDetailsResponse.data?.year} ${"\u00B7"} $txtMovieName ${"\u00B7"} " +
                                "${categoryDetailsResponse.data?.author}"
                }
                addMovieProperTies(categoryDetailsResponse.data?.description, "")

                // The year row is skipped when the year prints as "0".
                if (!categoryDetailsResponse.data?.year.toString().equals("0", true)) {
                    addMovieProperTies(
                        categoryDetailsResponse.data?.year.toString(),
                        getString(R.string.year_)
                    )
                }
                addMovieProperTies(
                    categoryDetailsResponse.data?.language?.joinToString(),
                    getString(R.string.lang_uage)
                )

                addMovieProperTies(
                    categoryDetailsResponse.data?.publisher,
                    getString(R.string.pub_lisher)
                )

                addMovieProperTies(
                    categoryDetailsResponse.data?.pagesDuration.toString(),
                    getString(R.string.pages_)
                )

                addMovieProperTies(
                    categoryDetailsResponse.data?.isbn,
                    getString(R.string.is_bn)
                )

                mInfoDataList.add(MovieProperty())

                mInfoDataList.add(
                    RecommendData(
                        -2,
                        null,
                        null,
                        null,
                        null,
                        0.0,
                        0.0,
                        0.0,
                        null,
                        null,
                        null,
                        -2
                    )
                )

                if ((categoryDetailsResponse.data?.listData?.size ?: 0) > 0) {
                    mInfoDataList.add(FeaturedList(true))
                    setFeatured(
                        categoryDetailsResponse.data?.listData,
                        categoryDetailsResponse.data?.totalListDataCount ?: 0
                    )
                }
                setRecommendationLoading(executeRecommendationAPI, onItemSelected)

                mInfoDataList.add(WaterMark(1002))
            }
            Category.SERIES -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_own)?.makeGoneIfVisible()
                requireView().findViewById<AppCompatImageView>(R.id.img_rating_own_imdb)?.makeVisibleIfNot()
                requireView().findViewById<LinearLayout>(R.id.layout_ownrating_rating).makeVisibleIfNot()
                requireView().findViewById<View>(R.id.divider3).makeVisibleIfNot()
                if (mHaveStreaming == true) {
                    mInfoDataList.add(StreamingServices(true))
                    setStreaming(mStreamingList)
                }
                mInfoDataList.add(AboutText(getString(R.string.about_series)))
                if (categoryDetailsResponse.data?.description != null) {
                    mInfoDataList.add(Description(categoryDetailsResponse.data?.description ?: ""))
                }
                mInfoDataList.add(
                    DetailLogoRating(
                        R.drawable.ic_imdb,
                        rating = Utils.getFormattedRating(categoryDetailsResponse.data?.rating ?: 0f) ?: "0.0",
                            imdbLink = categoryDetailsResponse.data?.imdbLink ?: "",
                            mCategory,
                        R.drawable.ic_rot,
                        categoryDetailsResponse.data?.rotten_tomatoes ?: "",
                        categoryDetailsResponse.data?.rotten_link ?: "",
                        R.drawable.ic_metacritic,
                        categoryDetailsResponse.data?.metaCritic ?: "",
                        categoryDetailsResponse.data?.metaScoreLink ?: ""
                    )
                )

               // A null or zero endYear becomes an empty string, so the range prints open-ended,
               // as "2015 - ".
               val endYear = if (categoryDetailsResponse.data?.endYear == null ||
                   categoryDetailsResponse.data?.endYear == 0) {
                    ""
                } else {
                    categoryDetailsResponse.data?.endYear.toString()
                }

                message = when {
                    (categoryDetailsResponse.data?.pagesDuration ?: 0) > 0 ->
                        Utils.getDuration(categoryDetailsResponse.data?.pagesDuration!!)

                    else -> ""
                }
                val startYear = categoryDetailsResponse.data?.startYear
                val endYears = categoryDetailsResponse.data?.endYear
                // The first matching case wins, so the order of these cases matters. When
                // startYear equals endYears the text is "start - · ..." with no end year. With
                // start 2010, end 0 (so endYear is ""), genre "Drama" and no duration, the text is
                // "2010 -  · Drama". With start 2010, end 2015 and the same genre, it is "2010 -
                // 2015 · Drama".
                message = when {
                    startYear == endYears && !txtMovieName.isNullOrBlank() && !message.isBlank()  -> {
                        "$startYear - ${"\u00B7"} $txtMovieName ${"\u00B7"} $message"
                    }
                    startYear == 0 && endYears == 0  && txtMovieName?.isEmpty() == true && message.isEmpty() -> {
                        " "
                    }
                    startYear == 0 && endYears == 0  && txtMovieName?.isEmpty() == true && !message.isBlank() -> {
                        " $message"
                    }
                    startYear == 0 && endYears == 0  && !txtMovieName.isNullOrBlank() && !message.isBlank() -> {
                        " $txtMovieName ${"\u00B7"} $message"
                    }
                    txtMovieName == "" && startYear == endYears && !message.isBlank() -> {
                        "$startYear - ${"\u00B7"} $message"
                    }
                    startYear == endYears && txtMovieName == "" && message == "" -> {
                        "$startYear -"
                    }
                    startYear == 0 && txtMovieName != "" && message == "" -> {
                        "$txtMovieName"
                    }
                    message.isBlank() && txtMovieName?.isBlank() == true -> {
                        "$startYear - $endYear"
                    }
                    txtMovieName?.isBlank() == true && !message.isBlank() -> {
                        "$startYear - $endYear ${"\u00B7"} $message"
                    }
                    !txtMovieName.isNullOrBlank() && message.isBlank() -> {
                        "$startYear - $endYear ${"\u00B7"} $txtMovieName"
                    }
                    else -> "$startYear - $endYear ${"\u00B7"} $txtMovieName ${"\u00B7"} $message"
                }

                addMovieProperTies(categoryDetailsResponse.data?.description, "")

                addMovieProperTies(
                    categoryDetailsResponse.data?.rated,
                    getString(R.string.rat_ed)
                )
                if (!categoryDetailsResponse.data?.originalLanguage.isNullOrEmpty()) {
                    var originalLanguage = "${
                        categoryDetailsResponse.data?.originalLanguage?.joinToString()
                    } ${
                        getString(R.string.orignal_)
                    }"

                    // Languages beyond the original ones are appended only when mListOfLanguages
                    // is non-null. It gets the full language list, and then every original
                    // language is removed from it. With originalLanguage ["English"] and language
                    // ["English", "French"], the row reads "English <orignal_>,French".
                    // mListOfLanguages is not cleared here, so entries from an earlier call stay
                    // in it.
                    categoryDetailsResponse.data?.originalLanguage?.let {
                        categoryDetailsResponse.data?.language?.let { it1 ->
                            mListOfLanguages?.addAll(
                                it1
                            )
                        }
                        mListOfLanguages?.removeAll(it)
                        if (mListOfLanguages != null && mListOfLanguages?.isNotEmpty() == true) {
                            originalLanguage = "$originalLanguage,${mListOfLanguages?.joinToString()}"
                            addMovieProperTies(originalLanguage, getString(R.string.lang_uage))
                        } else {
                            addMovieProperTies(originalLanguage, getString(R.string.lang_uage))
                        }
                    }

                } else {
                    addMovieProperTies(
                        categoryDetailsResponse.data?.language?.joinToString(),
                        getString(R.string.lang_uage)
                    )
                }

                // The release row is added only when releaseDate is present. The movie and podcast
                // branches add it without this check.
                if (categoryDetailsResponse.data?.releaseDate != null) {
                    val formattedDate = Utils.getDateFromUtc(categoryDetailsResponse.data?.releaseDate, "d MMMM yyyy")
                    addMovieProperTies(formattedDate, getString(R.string.relea_se))
                }

                if (categoryDetailsResponse.data?.title != null) {
                    addMovieProperTies(
                        categoryDetailsResponse.data?.title,
                        getString(R.string.orignal_title)
                    )
                }
                addMovieProperTies(
                    categoryDetailsResponse.data?.genre?.joinToString(),
                    getString(R.string.gen_res)
                )

                if ((categoryDetailsResponse.data?.pagesDuration ?: 0) > 0) {
                    addMovieProperTies(
                        Utils.getDuration(categoryDetailsResponse.data?.pagesDuration ?: 0).trim(),
                        getString(R.string.episode_length)
                    )
                }

                if (categoryDetailsResponse.data?.awards != null) {
                    addMovieProperTies(
                        categoryDetailsResponse.data?.awards,
                        getString(R.string.awa_rds)
                    )
                }
                mInfoDataList.add(MovieProperty())

                if (categoryDetailsResponse.data?.seasons?.isNotEmpty() == true) {
                    // A blank SeasonData row marks where the seasons section sits in the list. The
                    // seasons themselves go to the adapter separately.
                    mInfoDataList.add(SeasonData("", 0, "", 0, false))
                    categoryDetailsResponse.data?.seasons?.let {
                        mInfoAdapter?.addSeasons(it)
                    }
                }
                if (categoryDetailsResponse.data?.credits?.cast?.isNotEmpty() == true) {
                    mInfoDataList.add(CastCrew(true))
                    val list: MutableList<CastCrewData> = ArrayList()
                    for (cast in categoryDetailsResponse.data?.credits?.cast!!) {
                        cast.castBoolean = true
                        list.add(cast)
                    }
                    mInfoAdapter?.addDataToCastCrewList(list)
                }
                if (categoryDetailsResponse.data?.credits?.crew?.isNotEmpty() == true) {
                    categoryDetailsResponse.data?.credits?.crew?.let {
                        mInfoAdapter?.addCrewList(
                            it
                        )
                    }
                    mInfoDataList.add(CastCrew(false))
                }
                mInfoDataList.add(
                    RecommendData(
                        -2,
                        null,
                        null,
                        null,
                        null,
                        0.0,
                        0.0,
                        0.0,
                        null,
                        null,
                        null,
                        -2
                    )
                )
                if ((categoryDetailsResponse.data?.listData?.size ?: 0) > 0) {
                    mInfoDataList.add(FeaturedList(true))
                    setFeatured(
                        categoryDetailsResponse.data?.listData,
                        categoryDetailsResponse.data?.totalListDataCount ?: 0
                    )
                }
                setRecommendationLoading(executeRecommendationAPI, onItemSelected)

                mInfoDataList.add(WaterMark(1004))
            }
           else -> {}
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.text_movie_name).text = message
        requireView().findViewById<SfuiRegularTextView>(R.id.text_movie_name2).text = message

        // Header margins depend on how many lines the title and subtitle wrap to. Both wrapped
        // gives (35, 10), one wrapped gives (40, 20), and neither gives (50, 55). Before layout,
        // lineCount is 0, which counts as a single line.
        if ((requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_title)?.lineCount ?: 0) > 1
            && ((requireView().findViewById<SfuiRegularTextView>(R.id.text_movie_name)?.lineCount
                ?: 0) > 1)
        ) {
            setLayoutMargin(35, 10)
        } else {
            if ((requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_title)?.lineCount  ?: 0) > 1
                || ((requireView().findViewById<SfuiRegularTextView>(R.id.text_movie_name)?.lineCount
                    ?: 0) > 1)
            ) {
                setLayoutMargin(40, 20)
            } else {
                setLayoutMargin(50, 55)
            }
        }
        // The adapter gets the list only after every category row has been added.
        setData(mCategory, mInfoDataList, mReferenceId ?: "")
        hitApiFromBack()
        setRatingInfo(
            categoryDetailsResponse.data?.userRating ?: 0,
            categoryDetailsResponse.data?.userReview ?: "",
            categoryDetailsResponse.data?.userUpdatedAt ?: ""
        )
        setMShareText("Check out ${categoryDetailsResponse.data?.title} on Drarorex! ")
        manageBookMark(categoryDetailsResponse.data?.isBookmarked ?: false)
        mIsBookMarked = categoryDetailsResponse.data?.isBookmarked ?: false
        mCommentCountOnOwnReview = categoryDetailsResponse.data?.commentCountOfUserReview ?: 0
        mRecommandationId = categoryDetailsResponse.data?.userRecommendationId
        setEveryoneRating()
        // isCommented is one-shot. It is reset before the dialog is built, so a later refresh does
        // not open the dialog again. Both dialog variants call mCategory!!, so this path throws if
        // mCategory is null.
        if (isCommented) {
            isCommented = false
            val interactionable_id = arguments?.getString("recommendation_id")
            val comment_id = arguments?.getString("comment_id")
            // The buzz variant passes the extra "For_BUZZ" argument. Otherwise both variants take
            // the same ids from the fragment arguments, with missing ids falling back to empty
            // strings.
            val likeDialog: ReplyOnReviewDialog = if (isBuzz) {
                ReplyOnReviewDialog.newInstance(
                    interactionable_id ?: "",
                    comment_id ?: "",
                    mCategory?.name ?: "",
                    "",
                    "For_BUZZ",
                    LikeOnActivityType.Recom.type,
                    Utils.getCategoryInteger(mCategory!!)
                )
            } else {
                ReplyOnReviewDialog.newInstance(
                    interactionable_id ?: "",
                    comment_id ?: "",
                    mCategory?.name ?: "",
                    "",
                    LikeOnActivityType.Recom.type,
                    Utils.getCategoryInteger(mCategory!!)
                )
            }
            // The dialog is shown only while an activity is attached. Without one, nothing is
            // shown, but isCommented has already been cleared.
            getLifecycleActivity()?.supportFragmentManager?.let { likeDialog.show(it, ReplyOnReviewDialog::class.java.name) }
        }
        // This marks that the screen has been filled at least once.
        mFirstTime = true
        shareVisitingItemFireBaseEvent()
    }


}

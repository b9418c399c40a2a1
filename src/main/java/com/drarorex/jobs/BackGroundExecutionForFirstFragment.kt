/*
 * Runs as a WorkManager job that, for a logged-in user, prefetches genre filters for each category
 * id stored in preferences. doWork calls proceed, which checks the is_logged_in flag and the
 * stored categories JSON before handing off to executeGenre. executeGenre parses the list again
 * and calls getGenreFilters for each id in turn. Each response is published into a
 * companion-object LiveData chosen by the id's category, so observers anywhere in the process see
 * the latest one.
 */
package com.drarorex.jobs

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.drarorex.data.login.LoginResponse
import com.drarorex.data.newFilters.genreFilters.GenreFilterResponse
import com.drarorex.ui.newExplore.msbExplore.MSBExploreRepository
import com.drarorex.utils.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Preferences

open class BackGroundExecutionForFirstFragment(
    context: Context, params: WorkerParameters
) : Worker(context, params) {

    /**
     * Returns success as soon as proceed has launched its coroutine; the fetches run later on the
     * IO dispatcher, and their outcome never changes this result.
     */
    override fun doWork(): Result {

        proceed()
        return Result.success()
    }


    /**
     * Nullable because prefs may be absent; a null value is treated the same as not logged in.
     */
    var mIsLoggedIn: Boolean? = false
    private fun proceed() {
        Log.e("Thread BackGround", "Loading")
        CoroutineScope(Dispatchers.IO).launch {
            mIsLoggedIn = Preferences.prefs?.getBoolean("is_logged_in", false)

            if (mIsLoggedIn != null && mIsLoggedIn!!) {
                val categories = Preferences.prefs?.getString("categories", "");
                if (!categories.isNullOrEmpty()) {
                    val typeToken = object : TypeToken<List<Int>>() {}.type
                    // Categories are stored as a JSON array of ints; for example "[3,7]" parses to
                    // a list of size 2, which triggers executeGenre(0).
                    val interestListId: List<Int>? =
                        Gson().fromJson<List<Int>>(categories, typeToken)

                    Log.e("Thread BackGround", interestListId?.size.toString() + "Loading")
                    if (interestListId != null && interestListId.size > 0) {
                        executeGenre(0)
                    }

                }
            }
        }
    }

    /**
     * Each getGenreFilters call suspends, so ids are fetched one after another in stored order
     * rather than in parallel; initialPoint skips that many leading ids.
     */
    private fun executeGenre(initialPoint: Int) {

        CoroutineScope(Dispatchers.IO).launch {


            var categories = Preferences.prefs?.getString("categories", "");

            if (categories.isNullOrEmpty())

                return@launch

            val typeToken = object : TypeToken<List<Int>>() {}.type
            val interestListId: List<Int> = Gson().fromJson<List<Int>>(categories, typeToken)

            // The range includes size, and the break ends the loop there. With 4 ids and
            // initialPoint 0, i runs 0..4 and fetches the ids at 0, 1, 2 and 3. The stored id at
            // index i is what gets passed as categoryId.
            for (i in initialPoint..interestListId.size) {
                Log.e("executeGenre", i.toString())

                if (i < interestListId.size) {
                    getGenreFilters(interestListId[i])
                }

                if (i == interestListId.size)
                    break
            }
        }


    }

    /**
     * Returns null when the login_response preference is missing or empty, otherwise the
     * Gson-parsed LoginResponse.
     */
    fun getUserInfo(): LoginResponse? {
        val response = Preferences.prefs?.getString(
            "login_response", ""
        )

        if (response != null && response.length > 0) {
            return Gson().fromJson(response, LoginResponse::class.java)
        } else
            return null
    }


    /**
     * Routes a successful response by Utils.getCategory(categoryId); an id mapping to none of
     * movie, series, podcast or book is dropped, and failures are ignored.
     */
    suspend fun getGenreFilters(categoryId: Int) {
        withContext(Dispatchers.IO) {
            Log.e("Thread BackGround --$categoryId", Thread.currentThread().name)
            MSBExploreRepository.getGenreFilters(successHandler = {
                if (Utils.getCategory(categoryId) == com.drarorex.utils.Category.MOVIE)
                    responseGetGenreMovieFilters.value = it
                else if (Utils.getCategory(categoryId) == com.drarorex.utils.Category.SERIES) {
                    responseGetGenreSeriesFilters.value = it
                } else if (Utils.getCategory(categoryId) == com.drarorex.utils.Category.PODCAST) {
                    responseGetGenrePodCastFilters.value = it
                } else if (Utils.getCategory(categoryId) == com.drarorex.utils.Category.BOOK) {
                    responseGetGenreBooksFilters.value = it
                }

            }, failureHandler = {

            }, onFailure = { errorMessage ->

            }, categoryId)
        }

    }

    /**
     * Shared by every worker instance, and each new fetch for a category overwrites that
     * category's previous value.
     */
    companion object {
        var responseGetGenreMovieFilters = MutableLiveData<GenreFilterResponse>()

        var responseGetGenreSeriesFilters = MutableLiveData<GenreFilterResponse>()

        var responseGetGenreBooksFilters = MutableLiveData<GenreFilterResponse>()
        var responseGetGenrePodCastFilters = MutableLiveData<GenreFilterResponse>()
        var firstCategory: Int? = -1
    }


}

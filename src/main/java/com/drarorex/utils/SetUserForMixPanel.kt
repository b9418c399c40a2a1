/*
 * Copies the signed-in user's profile into Mixpanel people properties, and does so only in the
 * "aws" build flavor. The suspend function first reads the cached login response and user counts
 * from Utils, and country and city from unnamed.Preferences. It then identifies the profile, sets
 * an alias once, writes each property through Application.AppContext.instance.mixPanel and finally
 * calls Utils.flushMixPanel. Every Mixpanel call goes through a ?. chain, so it is skipped when
 * mixPanel or its people object is null. Properties that need the login response sit inside its
 * null check, and the count-based ones also need a non-null user-count result.
 */
package com.drarorex.utils

import android.app.Activity
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.drarorex.BuildConfig
import com.drarorex.application.Application
import com.drarorex.ui.DarkTheme

/**
 * The activity is used three times: to show any pending Mixpanel notification, to read the system
 * notification setting, and to ask DarkTheme whether dark mode is on.
 */
suspend fun setUserForMixPanel(activity: Activity) {

    // Both values are read once here, and every property below is built from these same objects,
    // so changes made to Utils during the call are not seen.
    val loginResponse = Utils.userInfo
    val userCount = Utils.getUserCount()

    // Country and city fall back to "" when the key is absent, but they are null when prefs itself
    // is null, and that null is then passed straight to set.
    val mCountry: String? =
        unnamed.Preferences.prefs?.getValue("country", "")
    val mCity: String? =
        unnamed.Preferences.prefs?.getValue("city_current", "")


    // In any other flavor the whole body is skipped, including the flush, so nothing is
    // identified, aliased or sent.
    if (BuildConfig.FLAVOR == "aws") {
        Log.e("setUserForMixPanel-", "BuildConfig.FLAVOR")

        // When there is no login response, no profile property is written; only the flush at the
        // end still runs for this flavor.
        loginResponse?.let {
            Log.e("setUserForMixPanel-", "loginResponse")


            // The profile is identified by the user's id before any property is set on it, so the
            // set calls below are meant for this user.
            Application.AppContext.instance.mixPanel?.people?.identify(
                loginResponse.data?.id
            )

            Application.AppContext.instance.mixPanel?.people?.showNotificationIfAvailable(activity)

            // Kotlin's toString on a null receiver returns the text "null", so a missing data or
            // id stores "null" rather than skipping the property.
            Application
                .AppContext
                .instance
                .mixPanel
                ?.people
                ?.set("android_devices", loginResponse.data?.id.toString())


            // The elvis operator turns a null prefs into false, which lets the alias block run.
            val mixpanelAliasTriggered: Boolean =
                unnamed.Preferences.prefs?.getBoolean(
                    "CREATE_ALIAS_TRIGGERED",
                    false
                ) ?: false
            // Saving the flag only after alias keeps the alias to one call per stored preference;
            // if prefs is null, the flag is never saved and the alias is attempted on every run.
            if (!mixpanelAliasTriggered) {

                // The login email is aliased to Utils.mUserId, and either value may be null when
                // it is passed in.
                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.alias(loginResponse.data?.email, Utils.mUserId)

                Log.e("mixpanelalias", loginResponse.data?.email.toString())
                unnamed.Preferences.prefs?.saveValue(
                    "CREATE_ALIAS_TRIGGERED",
                    true
                )
            }

            Application
                .AppContext
                .instance
                .mixPanel
                ?.people
                ?.set("user-id", loginResponse.data?.id.toString())


            // The notification setting is read from the system each time this runs and is stored
            // as the string "true" or "false".
            val areNotificationsEnabled: Boolean =
                NotificationManagerCompat.from(activity).areNotificationsEnabled()

            Application
                .AppContext
                .instance
                .mixPanel
                ?.people
                ?.set("Notifications on", areNotificationsEnabled.toString())

            // The push token comes from the "device_Token" preference and defaults to "" when the
            // key is absent.
            Application.AppContext.instance.mixPanel?.people?.setPushRegistrationId(
                unnamed.Preferences.prefs?.getValue("device_Token", "")
            )


            // The backslash escapes Kotlin's string template, so the key is the literal
            // $first_name, which Mixpanel treats as a reserved profile field; $last_name and
            // $email below work the same way.
            Application
                .AppContext
                .instance
                .mixPanel
                ?.people
                ?.set("\$first_name", loginResponse.data?.firstName)

            Application
                .AppContext
                .instance
                .mixPanel
                ?.people
                ?.set("\$last_name", loginResponse.data?.lastName)

            Application
                .AppContext
                .instance
                .mixPanel
                ?.people
                ?.set("locationCity", mCity)

            Application
                .AppContext
                .instance
                .mixPanel
                ?.people
                ?.set("locationCountry", mCountry)

            Application
                .AppContext
                .instance
                .mixPanel
                ?.people
                ?.set("OS", "Android")


            // The let already excludes a null email, and the count check also drops an empty one,
            // so $email is written only when there is at least one character.
            loginResponse.data?.email?.let {
                if (it.count() > 0) {
                    val email = loginResponse.data?.email
                    Application
                        .AppContext
                        .instance
                        .mixPanel
                        ?.people
                        ?.set("\$email", email)
                }
            }

            // When the user-count result is null, all age, social, per-category, total and
            // selection properties below are left unwritten; dark mode is still written because it
            // sits outside this block.
            userCount?.let {

                it.data?.dob?.let { dob ->

                    try {

                        // A blank dob or the literal "Not available" writes age "0" instead of
                        // computing it.
                        if (dob.count() > 0 && dob != "Not available") {
                            // The dob is reformatted to "yyyy MM dd" and split on spaces, so "1990
                            // 07 15" gives year 1990, month 7 and date 15, which are passed to
                            // Utils.getAge as integers.
                            val dobServer = Utils.getFormattedDob(dob, "yyyy MM dd")
                            val list: List<String>? = dobServer?.split(" ")
                            // If the formatted text has fewer than three parts, get throws; if a
                            // part is not numeric, toInt throws. Either exception lands in the
                            // catch, and no age is written.
                            val year = list?.get(0)
                            val month = list?.get(1)
                            val date = list?.get(2)
                            val currentAge =
                                Utils.getAge(
                                    year?.toInt(),
                                    month?.toInt(),
                                    date?.toInt()
                                )

                            Application
                                .AppContext
                                .instance
                                .mixPanel
                                ?.people
                                ?.set("age", currentAge)

                        } else {
                            // Age is stored here as the string "0", while the computed branch
                            // passes whatever type Utils.getAge returns.
                            Application
                                .AppContext
                                .instance
                                .mixPanel
                                ?.people
                                ?.set("age", "0")

                        }


                    } catch (e: Exception) {
                        // The try wraps only the age logic, so a parsing failure skips age alone
                        // and the properties after it are still written.
                        e.printStackTrace()
                        Log.e("PARSING", "EXCEPTION")
                    }

                }


                // This is let without ?., so a null fbLogin still enters the lambda, compares
                // unequal to 1 and stores "false".
                it.data?.fbLogin.let { fbLogin ->
                    if (fbLogin == 1) {
                        Application
                            .AppContext
                            .instance
                            .mixPanel
                            ?.people
                            ?.set("facebook_connected", "true")
                    } else {
                        Application
                            .AppContext
                            .instance
                            .mixPanel
                            ?.people
                            ?.set("facebook_connected", "false")
                    }
                }


                // Gender codes 1, 2 and 3 map to Male, Female and Other; any other value,
                // including null, stores "No selection".
                it.data?.gender.let { gender ->
                    when (gender) {
                        1 -> {
                            Application
                                .AppContext
                                .instance
                                .mixPanel
                                ?.people
                                ?.set("gender", "Male")
                        }
                        2 -> {
                            Application
                                .AppContext
                                .instance
                                .mixPanel
                                ?.people
                                ?.set("gender", "Female")
                        }
                        3 -> {
                            Application
                                .AppContext
                                .instance
                                .mixPanel
                                ?.people
                                ?.set("gender", "Other")
                        }
                        else -> {
                            Application
                                .AppContext
                                .instance
                                .mixPanel
                                ?.people
                                ?.set("gender", "No selection")
                        }

                    }
                }


                // Each count is sent as text, so a missing data object or field becomes "null"
                // rather than "0".
                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set("followers", it.data?.followerCount.toString())


                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set("following", it.data?.followingCount.toString())



                // Each per-category count uses the same chain, data then the category object then
                // its field, so a missing category object stores "null" for all three of its
                // properties.
                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Reviews For Movies",
                        it.data?.movies?.totalNumberOfRecommendations.toString()
                    )


                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Buzzes For Movies",
                        it.data?.movies?.totalNumberOfBuzzes.toString()
                    )




                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Saved For Movies",
                        it.data?.movies?.totalNumberOfBookmark.toString()
                    )



                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Reviews For Books",
                        it.data?.books?.totalNumberOfRecommendations.toString()
                    )



                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Buzzes For Books",
                        it.data?.books?.totalNumberOfBuzzes.toString()
                    )




                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Saved For Books",
                        it.data?.books?.totalNumberOfBookmark.toString()
                    )



                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Reviews For TV Shows",
                        it.data?.tv?.totalNumberOfRecommendations.toString()
                    )



                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Buzzes For TV Shows",
                        it.data?.tv?.totalNumberOfBuzzes.toString()
                    )




                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Saved For TV Shows",
                        it.data?.tv?.totalNumberOfBookmark.toString()
                    )



                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Reviews For Podcasts",
                        it.data?.podcast?.totalNumberOfRecommendations.toString()
                    )



                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Buzzes For Podcasts",
                        it.data?.podcast?.totalNumberOfBuzzes.toString()
                    )




                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Saved For Podcasts",
                        it.data?.podcast?.totalNumberOfBookmark.toString()
                    )



                // The restaurant keys contain the literal "category_img_restaurants", so any
                // report that reads these properties must use that exact spelling.
                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Reviews For category_img_restaurants",
                        it.data?.restaurant?.totalNumberOfRecommendations.toString()
                    )



                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Buzzes For category_img_restaurants",
                        it.data?.restaurant?.totalNumberOfBuzzes.toString()
                    )




                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Saved For category_img_restaurants",
                        it.data?.restaurant?.totalNumberOfBookmark.toString()
                    )



                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Reviews For Bars & Clubs",
                        it.data?.bar?.totalNumberOfRecommendations.toString()
                    )



                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Buzzes For Bars & Clubs",
                        it.data?.bar?.totalNumberOfBuzzes.toString()
                    )




                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set(
                        "Number of Saved For Bars & Clubs",
                        it.data?.bar?.totalNumberOfBookmark.toString()
                    )



                // The creation time is stored in whatever text form its own toString gives, with
                // no date formatting applied here.
                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set("created_at", it.data?.createdAt.toString())


                // These totals come from the top-level data object rather than from any single
                // category.
                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set("Total Buzz", it.data?.totalNumberOfBuzzes.toString())




                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set("Total Saved", it.data?.totalNumberOfBookmark.toString())




                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set("Total Review", it.data?.totalNumberOfRecommendations.toString())




                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set("Total Like", it.data?.totalNumberOfLikes.toString())



                // The elvis default turns a missing selection flag into "false", unlike the counts
                // above, which become "null".
                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set("Movies", (it.data?.isMovieSelected ?: false).toString())



                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set("TV shows", (it.data?.isSeriesSelected ?: false).toString())



                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set("Books", (it.data?.isBookSelected ?: false).toString())



                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set("Podcasts", (it.data?.isPodcastSelected ?: false).toString())



                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set("Eat & Drink", (it.data?.isEatDrinkSelected ?: false).toString())


                // Only the first entry of Utils.categoryList is converted and named; when the list
                // is empty, no Preferred Category is written.
                if (Utils.categoryList.isNotEmpty()) {
                    Application
                        .AppContext
                        .instance
                        .mixPanel
                        ?.people
                        ?.set("Preferred Category", Utils.getEventCategoryName(Utils.categoryList.first().toInt()))
                }


            }

            // Dark mode is checked against the activity each time this runs and is written
            // whenever a login response exists, even without user counts.
            if (DarkTheme.isEnabled(activity)) {
                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set("Dark mode", "true")
            } else {
                Application
                    .AppContext
                    .instance
                    .mixPanel
                    ?.people
                    ?.set("Dark mode", "false")
            }


        }

        // The flush sits outside the login check, so it runs on every call in the "aws" flavor,
        // including calls that queued no profile updates.
        Utils.flushMixPanel()
    }
}

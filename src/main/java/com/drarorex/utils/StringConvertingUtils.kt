/*
 * Turns nullable item data for movies, TV shows, books, podcasts, restaurants and bars into
 * display strings, and writes them onto card views. The description builders check each piece in
 * turn and drop it when it is null, zero, not positive or empty. The remaining pieces are joined
 * with a spaced middle dot, and the result is an empty string when nothing is left. The rating
 * setters put a styled number in front of a scale suffix chosen by category. The card setters also
 * switch the rating text and icon between shown and hidden, and load a logo for each category.
 * Category comes either as the Category enum or as an Int, and each Int is compared against
 * Utils.getCategoryInteger for every enum value it handles.
 */
package com.drarorex.utils

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.drarorex.R
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.views.SfuiBoldTextView

/**
 * Has no fields. Each function reads only its arguments and writes only to the views passed in, so
 * no call depends on an earlier one.
 */
object StringConvertingUtils {

    //region set Text methods

    fun setTextForTextViewBasedOnStringValue(textView: AppCompatTextView?, string: String?) {
        // A null or empty string hides the view but leaves its old text in place. Only a non-empty
        // string is written, and the view is made visible first. A null view turns every step into
        // a no-op.
        if (!string.isNullOrEmpty()) {
            textView?.makeVisibleIfNot()
            textView?.text = string
        } else {
            textView?.makeGoneIfVisible()
        }
    }

    /**
     * Follows the same rule as the single-view overload. The second view is shown or hidden
     * together with the first, but it never gets any text.
     */
    fun setTextForTextViewBasedOnStringValue(textView: AppCompatTextView?, textViewProperty: AppCompatTextView?, string: String?) {
        if (!string.isNullOrEmpty()) {
            textView?.makeVisibleIfNot()
            textViewProperty?.makeVisibleIfNot()
            textView?.text = string
        } else {
            textView?.makeGoneIfVisible()
            textViewProperty?.makeGoneIfVisible()
        }
    }

    /**
     * Builds a rating such as "7.5/10". The number goes through Utils.setSpannableBold with a
     * colour that depends on the theme, is trimmed, and is followed by a plain scale suffix.
     * SpannableStringBuilder keeps the spans, and BufferType.SPANNABLE makes the TextView store
     * the text as a Spannable.
     */
    fun setRatingSpanString(tvRating: TextView?, text: String, category: Category?, mContext: Context?) {
        val rating = SpannableStringBuilder()

        // With no context the colour argument is an empty string. Otherwise one of two fixed hex
        // colours is chosen, depending on whether DarkTheme.isEnabled reports the dark theme.
        val colourRating = when (mContext){
            null -> ""
            else -> if (DarkTheme.isEnabled(mContext)) "#FFFFFF" else "#02064C"
        }

        rating.append(Utils.setSpannableBold(text, mContext, colourRating).trim())
        // BOOK, RESTAURANT and BAR use "/5". Every other category, and a null category, falls back
        // to "/10". For example, the text "7.5" gives "7.5/10" for MOVIE and "7.5/5" for BOOK.
        val ratingRange = when(category){
            Category.BOOK -> "/5"
            Category.RESTAURANT -> "/5"
            Category.BAR -> "/5"
            else -> "/10"
        }
        rating.append(ratingRange)
        tvRating?.setText(rating, TextView.BufferType.SPANNABLE)
    }

    /**
     * Styled the same way as setRatingSpanString, but the suffix is "/100" for every category. For
     * example, "87" shows as "87/100".
     */
    fun setRottenRatingSpanString(tvRating: TextView?, text: String, category: Category?, mContext: Context?) {
        val ratingSB = SpannableStringBuilder()

        val colourRating = when (mContext){
            null -> ""
            else -> if (DarkTheme.isEnabled(mContext)) "#FFFFFF" else "#02064C"
        }
        ratingSB.append(Utils.setSpannableBold(text, mContext, colourRating).trim())

        category?.apply {
            when(this){
                else -> {}
            }
        }

        ratingSB.append("/100")
        tvRating?.setText(ratingSB, TextView.BufferType.SPANNABLE)
    }

    /**
     * Silences the deprecation warning for the one-argument Html.fromHtml, which runs only below
     * API 24.
     */
    @Suppress("DEPRECATION")
    fun parseHTMLBoldTagToString(inputString: String?): SpannableString {

        // A null input becomes an empty string, so the result is never null. An empty input gives
        // an empty SpannableString.
        val input = inputString ?: ""

        // From API 24 the overload with flags is used, with FROM_HTML_MODE_LEGACY. Every tag
        // Html.fromHtml supports is converted, not just bold, and the resulting spans are copied
        // into a new SpannableString.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SpannableString(Html.fromHtml(input, Html.FROM_HTML_MODE_LEGACY))
        } else {
            SpannableString(Html.fromHtml(input))
        }
    }

    /**
     * Compares the Int code with Utils.getCategoryInteger for each enum value, in order, and the
     * first match wins.
     */
    fun getDescriptionHeaderForUniversalCards(category: Int): String {
        val descriptionHeader = when{
            category == Utils.getCategoryInteger(Category.MOVIE) -> "About the movie:"
            category == Utils.getCategoryInteger(Category.SERIES) -> "About the TV show:"
            category == Utils.getCategoryInteger(Category.BOOK) -> "About the book:"
            category == Utils.getCategoryInteger(Category.PODCAST) -> "About the podcast:"
            // Restaurants and bars share one header. A code that matches none of the six listed
            // categories returns an empty string.
            category == Utils.getCategoryInteger(Category.RESTAURANT) || category == Utils.getCategoryInteger(Category.BAR) -> "About the Restaurant:"
            else -> ""
        }
        return descriptionHeader
    }

//Description on cards

    //MOVIES

    fun getMoviesDescription(genreList: List<String>?,
                             movieYear: Int?,
                             movieTimeDuration: Int?): String {

        // Builds "year · genres · runtime". The year is left out when it is null or not positive,
        // the genres when the list is null or empty, and the runtime when it is null or not
        // positive. For example, 2019, [Drama, Crime] and 125 give "2019 · Drama, Crime · "
        // followed by Utils.minutesToHours(125).
        when {
            // The elvis operator binds tighter than ">", so this reads (movieYear ?: 0) > 0, and a
            // null year counts as missing.
            movieYear ?: 0 > 0 -> {

                when {
                    genreList.isNullOrEmpty() -> {
                        // The duration is defaulted to 0 again inside the call even though this
                        // check proved it positive. The compiler does not smart-cast a nullable
                        // Int through an elvis comparison, so the call still needs a non-null
                        // value.
                        if (movieTimeDuration ?: 0 > 0) {
                            return TextUtils.concat(
                                movieYear.toString(),
                                " \u00B7 ",
                                Utils.minutesToHours(movieTimeDuration ?: 0)).toString()
                        } else {
                            return TextUtils.concat(
                                movieYear.toString()).toString()
                        }
                    }
                    else -> {
                        if (movieTimeDuration ?: 0 > 0) {
                            // joinToString uses its default ", " separator, so all genres form one
                            // piece between the dots rather than each getting its own dot.
                            return TextUtils.concat(
                                movieYear.toString(),
                                " \u00B7 ",
                                genreList.joinToString(),
                                " \u00B7 ",
                                Utils.minutesToHours(movieTimeDuration ?: 0)).toString()
                        } else {
                            return TextUtils.concat(
                                movieYear.toString(),
                                " \u00B7 ",
                                genreList.joinToString()).toString()
                        }
                    }
                }
            }
            else -> {
                // Without a year, the string starts directly with the genres or the runtime, so no
                // dot appears at the start.
                when {
                    genreList.isNullOrEmpty() -> {
                        if (movieTimeDuration ?: 0 > 0) {
                            return TextUtils.concat(
                                Utils.minutesToHours(movieTimeDuration ?: 0)).toString()
                        } else {
                            // Year, genres and runtime are all missing here, so the caller gets an
                            // empty string, not a lone separator.
                            return ""
                        }
                    }
                    else -> {
                        if (movieTimeDuration ?: 0 > 0) {
                            return TextUtils.concat(
                                genreList.joinToString(),
                                " \u00B7 ",
                                Utils.minutesToHours(movieTimeDuration ?: 0)).toString()
                        } else {
                            return TextUtils.concat(
                                genreList.joinToString()).toString()
                        }
                    }
                }
            }
        }
    }

    //TV SHOWS

    fun getTVShowsDescription(genreList: List<String>?,
                              seriesFirstYear: Int?,
                              seriesLastYear: Int?,
                              timeDuration: Int?): String {

        // The order is the first year or a year range, then genres, then runtime. The last year is
        // used only when the first year is positive, so a positive last year with a missing first
        // year is dropped.
        when {
            seriesFirstYear ?: 0 > 0 -> {

                when {
                    seriesLastYear ?: 0 > 0 -> {
                        when {
                            genreList.isNullOrEmpty() -> {
                                if (timeDuration ?: 0 > 0) {
                                    when {
                                        // Both sides default to 0 before the comparison, and equal
                                        // years collapse to one. For example, 2020 and 2020 show
                                        // "2020", not "2020 - 2020".
                                        seriesFirstYear ?: 0 == seriesLastYear ?: 0 -> {
                                            return TextUtils.concat(
                                                seriesFirstYear.toString(),
                                                " \u00B7 ",
                                                Utils.minutesToHours(timeDuration ?: 0)).toString()
                                        }
                                        else -> {
                                            // Different years are written as "first - last" with
                                            // spaces. For example, 2015 and 2019 give "2015 - 2019
                                            // · " plus the runtime. Both values are known to be
                                            // positive here, so the template never prints null.
                                            return TextUtils.concat(
                                                "$seriesFirstYear - $seriesLastYear",
                                                " \u00B7 ",
                                                Utils.minutesToHours(timeDuration ?: 0)).toString()
                                        }
                                    }
                                } else {
                                    when {
                                        seriesFirstYear ?: 0 == seriesLastYear ?: 0 -> {
                                            return TextUtils.concat(
                                                seriesFirstYear.toString()).toString()
                                        }
                                        else -> {
                                            return TextUtils.concat(
                                                "$seriesFirstYear - $seriesLastYear").toString()
                                        }
                                    }
                                }
                            }
                            else -> {
                                if (timeDuration ?: 0 > 0) {
                                    when {
                                        seriesFirstYear ?: 0 == seriesLastYear ?: 0 -> {
                                            // Same layout as the runtime-only case, with the
                                            // joined genres placed between the year and the
                                            // runtime.
                                            return TextUtils.concat(
                                                seriesFirstYear.toString(),
                                                " \u00B7 ",
                                                genreList.joinToString(),
                                                " \u00B7 ",
                                                Utils.minutesToHours(timeDuration ?: 0)).toString()
                                        }
                                        else -> {
                                            return TextUtils.concat(
                                                "$seriesFirstYear - $seriesLastYear",
                                                " \u00B7 ",
                                                genreList.joinToString(),
                                                " \u00B7 ",
                                                Utils.minutesToHours(timeDuration ?: 0)).toString()
                                        }
                                    }
                                } else {
                                    when {
                                        seriesFirstYear ?: 0 == seriesLastYear ?: 0 -> {
                                            return TextUtils.concat(
                                                seriesFirstYear.toString(),
                                                " \u00B7 ",
                                                genreList.joinToString()).toString()
                                        }
                                        else -> {
                                            return TextUtils.concat(
                                                "$seriesFirstYear - $seriesLastYear",
                                                " \u00B7 ",
                                                genreList.joinToString()).toString()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        // A last year that is null or not positive means no range is shown, only
                        // the first year.
                        when {
                            genreList.isNullOrEmpty() -> {
                                if (timeDuration ?: 0 > 0) {
                                    return TextUtils.concat(
                                        seriesFirstYear.toString(),
                                        " \u00B7 ",
                                        Utils.minutesToHours(timeDuration ?: 0)).toString()

                                } else {
                                    // With no last year, no genres and no runtime, the description
                                    // is just the first year, for example "2015".
                                    return TextUtils.concat(
                                        seriesFirstYear.toString()).toString()
                                }
                            }
                            else -> {
                                if (timeDuration ?: 0 > 0) {
                                    return TextUtils.concat(
                                        seriesFirstYear.toString(),
                                        " \u00B7 ",
                                        genreList.joinToString(),
                                        " \u00B7 ",
                                        Utils.minutesToHours(timeDuration ?: 0)).toString()
                                } else {
                                    return TextUtils.concat(
                                        seriesFirstYear.toString(),
                                        " \u00B7 ",
                                        genreList.joinToString()).toString()
                                }
                            }
                        }
                    }
                }
            }
            else -> {

                // Without a first year, the output matches the movie description without a year:
                // genres, then runtime, or an empty string when both are missing.
                when {
                    genreList.isNullOrEmpty() -> {

                        if (timeDuration ?: 0 > 0) {
                            return TextUtils.concat(
                                Utils.minutesToHours(timeDuration ?: 0)).toString()
                        } else {
                            return ""
                        }
                    }
                    else -> {

                        if (timeDuration ?: 0 > 0) {
                            return TextUtils.concat(
                                genreList.joinToString(),
                                " \u00B7 ",
                                Utils.minutesToHours(timeDuration ?: 0)).toString()
                        } else {
                            return TextUtils.concat(
                                genreList.joinToString()).toString()
                        }
                    }
                }
            }
        }
    }

    //BOOKS

    fun getBooksDescription(genreList: List<String>?,
                            bookYearOfPublication: Int?,
                            bookAuthor: String?): String {

        // The order is year, genres, author. The author is checked with isNullOrEmpty, so a
        // non-empty author made only of spaces is still appended after a separator.
        when {
            bookYearOfPublication ?: 0 > 0 -> {
                when {
                    genreList.isNullOrEmpty() -> {
                        if (bookAuthor.isNullOrEmpty()) {
                            return TextUtils.concat(
                                bookYearOfPublication.toString()).toString()
                        } else {
                            return TextUtils.concat(
                                bookYearOfPublication.toString(),
                                " \u00B7 ",
                                bookAuthor).toString()
                        }
                    }
                    else -> {
                        if (bookAuthor.isNullOrEmpty()) {
                            return TextUtils.concat(
                                bookYearOfPublication.toString(),
                                " \u00B7 ",
                                genreList.joinToString()).toString()
                        } else {
                            // All three pieces are present, so a year of 1949 with genres
                            // [Fiction, Classic] and an author gives "1949 · Fiction, Classic · "
                            // followed by the author.
                            return TextUtils.concat(
                                bookYearOfPublication.toString(),
                                " \u00B7 ",
                                genreList.joinToString(),
                                " \u00B7 ",
                                bookAuthor).toString()
                        }
                    }
                }
            }
            else -> {
                // Without a year, the author alone can be the whole description. With no year,
                // genres or author, the result is empty.
                when {
                    genreList.isNullOrEmpty() -> {
                        if (bookAuthor.isNullOrEmpty()) {
                            return ""
                        } else {
                            return TextUtils.concat(
                                bookAuthor).toString()
                        }
                    }
                    else -> {
                        if (bookAuthor.isNullOrEmpty()) {
                            return TextUtils.concat(
                                genreList.joinToString()).toString()
                        } else {
                            return TextUtils.concat(
                                genreList.joinToString(),
                                " \u00B7 ",
                                bookAuthor).toString()
                        }
                    }
                }
            }
        }
    }

    //RESTAURANTS && BARS

    fun getResBarDescription(distance: Double?,
                             city: String?,
                             priceTier: Int?,
                             cuisine: List<String>?): String {

        // Every branch starts with Utils.getDistanceFoodAndDrinks, so the distance is never left
        // out, and a null distance is passed as 0.0. The city, the cuisines and the price tier
        // follow in that order. Each is dropped when it is null or empty, or, for the price tier,
        // when it is not positive. A negative or NaN distance goes to the else branch, which
        // builds exactly the same strings as this one.
        when {
            distance ?: 0.0 >= 0.0 -> {
                when {
                city.isNullOrEmpty() -> {
                    when {
                        cuisine.isNullOrEmpty() -> {
                            when {
                                priceTier ?: 0 > 0 -> {
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0),
                                        " \u00B7 ",
                                        Utils.getPriceTierWithSymbol(priceTier ?: 0)).toString()
                                }
                                else -> {
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0)).toString()
                                }
                            }
                        }
                        else -> {
                            when {
                                priceTier ?: 0 > 0 -> {
                                    // For example, distance 1.2, no city, cuisines [Italian,
                                    // Pizza] and tier 2 give the formatted distance, then " ·
                                    // Italian, Pizza · ", then Utils.getPriceTierWithSymbol(2).
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0),
                                        " \u00B7 ",
                                        cuisine.joinToString(),
                                        " \u00B7 ",
                                        Utils.getPriceTierWithSymbol(priceTier ?: 0)).toString()
                                }
                                else -> {
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0),
                                        " \u00B7 ",
                                        cuisine.joinToString()).toString()
                                }
                            }
                        }
                    }
                }
                else -> {
                    when {
                        cuisine.isNullOrEmpty() -> {
                            when {
                                priceTier ?: 0 > 0 -> {
                                    // The city is non-empty in this branch, so getCity returns it
                                    // unchanged.
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0),
                                        " \u00B7 ",
                                        getCity(city),
                                        " \u00B7 ",
                                        Utils.getPriceTierWithSymbol(priceTier ?: 0)).toString()
                                }
                                else -> {
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0),
                                        " \u00B7 ",
                                        getCity(city)).toString()
                                }
                            }
                        }
                        else -> {
                            when {
                                priceTier ?: 0 > 0 -> {
                                    // This is the fullest form, with four pieces and three
                                    // separators: distance, city, cuisines, price tier.
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0),
                                        " \u00B7 ",
                                        getCity(city),
                                        " \u00B7 ",
                                        cuisine.joinToString(),
                                        " \u00B7 ",
                                        Utils.getPriceTierWithSymbol(priceTier ?: 0)).toString()
                                }
                                else -> {
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0),
                                        " \u00B7 ",
                                        getCity(city),
                                        " \u00B7 ",
                                        cuisine.joinToString()).toString()
                                }
                            }
                        }
                    }
                }
                }
            }else -> {
                when {
                city.isNullOrEmpty() -> {
                    when {
                        cuisine.isNullOrEmpty() -> {
                            when {
                                priceTier ?: 0 > 0 -> {
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0),
                                        " \u00B7 ",
                                        Utils.getPriceTierWithSymbol(priceTier ?: 0)).toString()
                                }
                                else -> {
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0)).toString()
                                }
                            }
                        }
                        else -> {
                            when {
                                priceTier ?: 0 > 0 -> {
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0),
                                        " \u00B7 ",
                                        cuisine.joinToString(),
                                        " \u00B7 ",
                                        Utils.getPriceTierWithSymbol(priceTier ?: 0)).toString()
                                }
                                else -> {
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0),
                                        " \u00B7 ",
                                        cuisine.joinToString()).toString()
                                }
                            }
                        }
                    }
                }
                else -> {
                    when {
                        cuisine.isNullOrEmpty() -> {
                            when {
                                priceTier ?: 0 > 0 -> {
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0),
                                        " \u00B7 ",
                                        getCity(city),
                                        " \u00B7 ",
                                        Utils.getPriceTierWithSymbol(priceTier ?: 0)).toString()
                                }
                                else -> {
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0),
                                        " \u00B7 ",
                                        getCity(city)).toString()
                                }
                            }
                        }
                        else -> {
                            when {
                                priceTier ?: 0 > 0 -> {
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0),
                                        " \u00B7 ",
                                        getCity(city),
                                        " \u00B7 ",
                                        cuisine.joinToString(),
                                        " \u00B7 ",
                                        Utils.getPriceTierWithSymbol(priceTier ?: 0)).toString()
                                }
                                else -> {
                                    return TextUtils.concat(
                                        Utils.getDistanceFoodAndDrinks(distance ?: 0.0),
                                        " \u00B7 ",
                                        getCity(city),
                                        " \u00B7 ",
                                        cuisine.joinToString()).toString()
                                }
                            }
                        }
                    }
                }
                }
            }
        }
    }

    /**
     * Returns the city when it has text and an empty string when it is null or empty.
     * isNullOrEmpty lets the compiler treat city as non-null in the else branch.
     */
    private fun getCity(city: String?): String {
        return when{
            city.isNullOrEmpty() -> ""
            else -> city
        }
    }
// Extra data on mainCards - draroRexRating

    fun setDraroRexRatingOnCards(draroRexRating: Double,
                                    textViewRating: SfuiBoldTextView?,
                                    imageDraroRexRating: AppCompatImageView?,
                                    spaceView: View?) {

        // A positive rating is narrowed from Double to Float and formatted by
        // Utils.getFormattedRating. Exactly 0.0 shows a dash. No branch hides any view, so when a
        // view from an earlier card is reused with a value that matches neither branch, its old
        // visibility and text stay.
        when{
            draroRexRating > 0.0 -> {
                textViewRating?.makeVisibleIfNot()
                imageDraroRexRating?.makeVisibleIfNot()
                // The spacer is made visible together with the text and the icon in both branches,
                // so all three appear as a group.
                spaceView?.makeVisibleIfNot()
                textViewRating?.text = Utils.getFormattedRating(draroRexRating.toFloat())
            }
            draroRexRating == 0.0 -> {
                textViewRating?.makeVisibleIfNot()
                imageDraroRexRating?.makeVisibleIfNot()
                spaceView?.makeVisibleIfNot()
                textViewRating?.text = "-"
            }
        }
    }

    /**
     * Sets the external rating text and visibility first, then picks a logo by category and loads
     * it into the image view. The category is an Int and is matched through
     * Utils.getCategoryInteger.
     */
    fun setExternalRatingOnCards(externalRating: Double,
                                 textViewExternalRating: SfuiBoldTextView?,
                                 imageViewExternalRating: AppCompatImageView?,
                                 category: Int,
                                 mContext: Context?) {

        // As with the DraroRex rating, a negative rating or NaN changes neither the views nor
        // their text. The logo is still loaded below.
        when{
            externalRating > 0.0 -> {
                textViewExternalRating?.makeVisibleIfNot()
                imageViewExternalRating?.makeVisibleIfNot()

                // Books get a "/5" suffix from Utils.setSpannableWithRelativeSizeWithoutBold, at a
                // relative size of 0.75 and in white. TextUtils.concat keeps the spans of any
                // Spanned piece, so the suffix stays styled in the combined text. For example, 4.3
                // shows the formatted 4.3 followed by a smaller "/5".
                if (category == Utils.getCategoryInteger(Category.BOOK)) {

                    val textViewRating: String
                    val textViewRatingScale: String

                    // toString turns the formatter's result into plain text, so only the suffix
                    // carries styling.
                    textViewRating = Utils.getFormattedRating(externalRating.toFloat()).toString()
                    textViewRatingScale = "/5"


                    textViewExternalRating?.text = TextUtils.concat(
                            textViewRating,
                            Utils.setSpannableWithRelativeSizeWithoutBold(textViewRatingScale, mContext, 0.75f, "#FFFFFF"))
                } else {
                    // Other categories show the formatted number with no scale suffix.
                    textViewExternalRating?.text = Utils.getFormattedRating(externalRating.toFloat())
                }
            }
            // Zero shows a dash for every category, books included, and adds no "/5" suffix.
            externalRating == 0.0 -> {
                textViewExternalRating?.makeVisibleIfNot()
                imageViewExternalRating?.makeVisibleIfNot()
                textViewExternalRating?.text = "-"
            }
        }

        val logo: Int
        when{
            // MOVIE and SERIES share one logo, and RESTAURANT and BAR share another.
            category == Utils.getCategoryInteger(Category.MOVIE) || category == Utils.getCategoryInteger(Category.SERIES) -> logo = R.drawable.ic_imdb_logo
            category == Utils.getCategoryInteger(Category.BOOK) -> logo = R.drawable.ic_google_books
            category == Utils.getCategoryInteger(Category.RESTAURANT) || category == Utils.getCategoryInteger(Category.BAR) -> logo = R.drawable.googleg_standard_color_18
            // This runs after the rating branch above, so for PODCAST both views end up hidden
            // even when a positive rating has just made them visible.
            category == Utils.getCategoryInteger(Category.PODCAST) -> {
                textViewExternalRating?.makeGoneIfVisible()
                imageViewExternalRating?.makeGoneIfVisible()
                logo = 0
            }
            else -> logo = 0
        }

        // Runs for every category. String() passes an empty string as the image argument, together
        // with the chosen drawable id, which is 0 for PODCAST and for codes that match nothing.
        ImageLoadingUtils.loadImageWithPlaceHolder(imageViewExternalRating, String(), logo)

    }
//endregion
}

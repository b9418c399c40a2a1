/*
 * Top-level extension helpers for views, image loading, text spans, system bars, the keyboard and
 * fragment transactions, compiled under the JVM class name set here so Java callers reach them as
 * static methods. Each image helper builds its own GlideApp request from a URL or resource id,
 * with its own placeholder, sizing and caching choices. The shimmer variants attach a listener
 * that hides and stops the passed ShimmerFrameLayout when the request ends, whether it succeeds or
 * fails. Text helpers build SpannableStrings: bold scores with a scale suffix, inline tick icons,
 * and tappable @mentions found by one shared pattern whose handle goes to a caller callback. The
 * functions share no state, and since they touch views and windows they belong on the main thread,
 * except Activity.toast, which moves there itself.
 */
@file:JvmName("ExtensionsKt")

package com.drarorex.utils

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Vibrator
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.createList.searchItem.SearchDataItem
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.collection.SnapOnScrollListener
import com.drarorex.utils.textdrawable.TextDrawable
import com.drarorex.utils.views.SeeMoreTextView
import com.google.android.material.tabs.TabLayout

import java.util.regex.Matcher
import java.util.regex.Pattern

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Passing this ViewGroup as root lets the inflated layout's own layout params be used even when
 * attachToRoot is false; with true, the returned view is this ViewGroup rather than the inflated
 * child.
 */
fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false) = LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

fun Context.showMessage(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/**
 * Sets a fixed browser package first; isLink is not read.
 */
fun Context.browse(url: String, isLink: Boolean) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // NEW_TASK lets this start from a non-Activity context such as the application context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.setPackage("com.android.chrome")
    try {
        ContextCompat.startActivity(this, intent, null)
    } catch (ex: ActivityNotFoundException) {
        // Chrome is probably not installed
        // Try with the default browser
        intent.setPackage(null)
        ContextCompat.startActivity(this, intent, null)
    }
}

/**
 * Returns the adapter position of the view the helper would snap to, or NO_POSITION when the
 * RecyclerView has no layout manager or the helper finds no snap view (for example, an empty
 * list).
 */
fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}

/**
 * Posts the function to this Handler's queue after delay milliseconds, 500 by default; it runs on
 * the Handler's looper thread, not the caller's.
 */
fun Handler.postDelayedExecute(function: () -> Unit, delay: Long = 500) {
    postDelayed({
        function.invoke()
    }, delay)
}

fun RecyclerView.attachSnapHelperWithListener(snapHelper: SnapHelper, onSnapPositionChangeListener: OnSnapPositionChangeListener, behavior: SnapOnScrollListener.Behavior = SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL) {
    // attachToRecyclerView throws IllegalStateException if another fling listener is already set,
    // so call this at most once per RecyclerView.
    snapHelper.attachToRecyclerView(this)
    // The listener is added after attaching so it reads snap positions from a helper already bound
    // to this RecyclerView.
    val snapOnScrollListener = SnapOnScrollListener(snapHelper, onSnapPositionChangeListener, behavior)
    addOnScrollListener(snapOnScrollListener)
}

fun ImageView.loadImg(url: String, activity: Context, @DrawableRes placeHolder: Int) {
    // Loads the URL scaled with fitCenter, showing placeHolder until it arrives; dontAnimate skips
    // the default fade-in.
    GlideApp.with(activity)
            .load(url)
            .placeholder(placeHolder)
            .dontAnimate()
            .fitCenter()
            .into(this)
}

fun ImageView.loadBlurryImg(url: String) {
    GlideApp.with(this)
            .load(url)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(10, 2)))
            .into(this)
}

/**
 * Shows a round drawable of the person's initials as the placeholder while the URL loads; nothing
 * happens when activity is null. h and w are pixel sizes, 100 by default.
 */
fun ImageView.loadImgProfile(h: Int = 100, w: Int = 100, fontSize: Int, first: String?, last: String?, url: String, activity: Context?) {
    activity?.let {
        val placeholder = ContextCompat.getDrawable(it, R.drawable.ic_placeholder_profile)
        // Initials cases: first "Anna", last "Lee" gives "AL" after the builder's toUpperCase.
        // last "" gives "A" if first is non-empty, otherwise "". first "" with a non-empty or null
        // last gives "". first "Sam" with last null, or first null with any non-empty last, falls
        // to null.
        val text = when {
            !first.isNullOrEmpty() && !last.isNullOrEmpty() -> "${first.first()}${last.first()}"
            last != null && last.isEmpty() -> if (!first.isNullOrEmpty()) first.first().toString() else ""
            first != null && first.isEmpty() -> ""
            else -> null
        }
        // The typeface is read from the app's assets on every call; a missing asset file makes
        // createFromAsset throw.
        val typeface = Typeface.createFromAsset(activity.assets, "fonts/KPSans-Bold.otf")
        val placeHolderBackgroundColor = activity.resources.getColor(R.color.purple_blue)
        val drawable1: TextDrawable = TextDrawable.builder()
                .beginConfig()
                .textColor(Color.WHITE)
                .width(w)  // width in px
                .height(h) // height in px
                .withBorder(0)
                .useFont(typeface)
                .fontSize(fontSize)
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound(text, placeHolderBackgroundColor)


        // Because of dontAnimate, the loaded image replaces the initials drawable without a fade.
        GlideApp.with(activity)
                .load(url)
                .placeholder(drawable1)
                .dontAnimate()
                .into(this)
    }

}

/**
 * Same request as the AppCompatImageView overload below: centerInside, no fade, and no
 * placeholder, so the old drawable stays until the new one loads. A null activity skips the load.
 */
fun ImageView.loadImageOnProfile(url: String, activity: Context?) {
    activity?.let {
        GlideApp.with(it)
                .load(url)
                .centerInside()
                .dontAnimate()
                .into(this)
    }

}

fun AppCompatImageView.loadImageOnProfile(url: String, activity: Context?) {
    activity?.let {
        GlideApp.with(it)
                .load(url)
                .centerInside()
                .dontAnimate()
                .into(this)
    }

}

/**
 * Like loadImageOnProfile but shows ic_user_info_image_new while the URL loads.
 */
fun AppCompatImageView.loadImageOnProfileOnBoarding(url: String, activity: Context?) {
    activity?.let {
        GlideApp.with(it)
                .load(url)
                .centerInside()
                .dontAnimate()
                .placeholder(R.drawable.ic_user_info_image_new)
                .into(this)
    }

}


/**
 * Sets an initials drawable right away with no network load. It builds one only when textColor,
 * fntSizePx and bgColor are all non-null; otherwise the ImageView keeps its current image. Once
 * those three are set, w and h must also be non-null, because the !! operators throw on null.
 */
fun ImageView.loadCharacterOnImageRound(h: Int?, w: Int?, first: String?,
                                        last: String?, bgColor: Int?, textColor: Int?,
                                        fntSizePx: Int?,
                                        typeface: Typeface?,
                                        activity: Context?) {
    activity?.let {
        val drawable = when {
            textColor != null && fntSizePx != null && bgColor != null -> {
                // Same initials rules as loadImgProfile: both names present give two letters, an
                // empty last gives at most the first letter, an empty first gives "", and other
                // null mixes give null.
                val text = when {
                    !first.isNullOrEmpty() && !last.isNullOrEmpty() -> "${first.first()}${last.first()}"
                    last != null && last.isEmpty() -> if (!first.isNullOrEmpty()) first.first().toString() else ""
                    first != null && first.isEmpty() -> ""
                    else -> null
                }
                // Unlike loadImgProfile, this draws a 1-pixel border and uses the caller's
                // typeface, which may be null.
                TextDrawable.builder()
                        .beginConfig()
                        .textColor(textColor)  // text color
                        .width(w!!)  // width in px
                        .height(h!!) // height in px
                        .withBorder(1)
                        .useFont(typeface)
                        .fontSize(fntSizePx)
                        .bold()
                        .toUpperCase()
                        .endConfig()
                        .buildRound(text, bgColor)
            }
            else -> {
                null
            }
        }
        if (drawable != null) {
            setImageDrawable(drawable)


        }
    }
}

/**
 * Cross-fades over 1000 ms from the light/dark placeholder to the loaded flag image.
 */
fun ImageView.loadFlagImg(url: String, activity: Context) {
    GlideApp.with(activity)
            .load(url)
            .placeholder(R.drawable.ic_place_holder_light_dark)
            .transition(DrawableTransitionOptions.withCrossFade(1000))
            .dontAnimate()
            .into(this)
}

/**
 * centerCrop fills the view and trims overflow; the generic placeholder shows until the load ends.
 */
fun ImageView.loadImgWithCenterCrop(url: String, activity: Context) {
    GlideApp.with(activity)
            .load(url)
            .centerCrop()
            .placeholder(R.drawable.placeholder)
            .dontAnimate()
            .into(this)
}

/**
 * override(200, 200) decodes the image at a 200 by 200 target size whatever the view's size, so
 * the memory used is the same for every feed cell.
 */
fun ImageView.feedbLoadImgWithFixedHeight(url: String, activity: Context) {
    GlideApp.with(activity)
            .load(url)
            .override(200, 200)
            .placeholder(R.drawable.placeholder)
            .dontAnimate()
            .into(this)
}

/**
 * Same 200 by 200 sizing as feedbLoadImgWithFixedHeight, but without dontAnimate, so the default
 * transition stays in effect.
 */
fun ImageView.loadProfileSectionRatingImage(url: String, activity: Context) {
    GlideApp.with(activity)
            .load(url)
            .override(200, 200)
            .placeholder(R.drawable.placeholder)
            .into(this)
}

/**
 * Loads a drawable resource id; the AUTOMATIC disk strategy lets Glide decide what to cache.
 * thumbnail(0.1f) first shows a copy at 10 percent size, then swaps in the full image. A null
 * activity skips the load.
 */
fun ImageView.loadImg(resoureId: Int, activity: Context?) {
    activity?.let {

        GlideApp.with(it)
                .load(resoureId)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .thumbnail(0.1f)
                .placeholder(R.drawable.ic_placeholder_profile)
                .dontAnimate()
                .into(this)

    }

}

/**
 * Maps a review item to a search item, replacing each null field with an empty list, an empty id
 * or title, or zero for type and year.
 */
fun ReviewDataItem.toSearchDataItem(): SearchDataItem {
    return SearchDataItem(
            image = image ?: arrayListOf(),
            id = id ?: "",
            title = title ?: "",
            type = type ?: 0,
            year = year ?: 0
    )
}


/**
 * Does not start the shimmer itself; the caller is expected to have shown and started it. The
 * request waits up to 60000 ms and shows the light/dark placeholder both while loading and on
 * error.
 */
fun ImageView.loadImageWithShimmer(url: String = "", shimmerLayout: ShimmerFrameLayout?) {

    // View.context is non-null on Android, so this let block always runs.
    context?.let {

        GlideApp.with(it)
                .load(url)
                .centerCrop()
                .timeout(60000)
                .dontAnimate()
                .error(R.drawable.ic_place_holder_light_dark)
                .placeholder(R.drawable.ic_place_holder_light_dark)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // Hides and stops the shimmer on failure too, so a broken URL does not
                        // leave it running over the error drawable.
                        shimmerLayout?.makeGone()
                        shimmerLayout?.stopShimmer()

                        // Returning false lets Glide still put the error drawable into the view;
                        // true would mean the listener had handled the target itself.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        shimmerLayout?.makeGone()
                        shimmerLayout?.stopShimmer()
                        // false lets Glide set the loaded drawable on the ImageView as usual.
                        return false
                    }

                })
                .into(this)

    }

}


/**
 * Same as loadImageWithShimmer except that the error drawable is the caller's placeHolder
 * resource, while the loading placeholder stays fixed.
 */
fun ImageView.loadImageWithShimmerWithCustomPlaceholder(url: String = "", shimmerLayout: ShimmerFrameLayout?, placeHolder: Int) {

    context?.let {

        GlideApp.with(it)
                .load(url)
                .centerCrop()
                .timeout(60000)
                .dontAnimate()
                .error(placeHolder)
                .placeholder(R.drawable.ic_place_holder_light_dark)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        shimmerLayout?.makeGone()
                        shimmerLayout?.stopShimmer()

                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        shimmerLayout?.makeGone()
                        shimmerLayout?.stopShimmer()
                        return false
                    }

                })
                .into(this)

    }

}

/**
 * Shows and starts the shimmer before the request so it covers the load time. No crop and no
 * loading placeholder are set, so the ImageView keeps its previous drawable until the result or
 * the error drawable arrives.
 */
fun ImageView.loadImageWithoutCenterCropShimmer(url: String = "", shimmerLayout: ShimmerFrameLayout?) {
    shimmerLayout?.makeVisible()
    shimmerLayout?.startShimmer()
    GlideApp.with(context).load(url)
            .timeout(60000)
            .error(R.drawable.ic_place_holder_light_dark)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    shimmerLayout?.makeGone()
                    shimmerLayout?.stopShimmer()
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    shimmerLayout?.makeGone()
                    shimmerLayout?.stopShimmer()
                    return false
                }

            })
            .into(this)
}

/**
 * Cancels any pending Glide request for this view and releases the resource it holds, so a
 * recycled view does not later receive an old image.
 */
fun ImageView.clearGlide() {
    Glide.with(this).clear(this)
}


/**
 * Starts the shimmer, then loads at a 200 by 200 target size through applied RequestOptions, with
 * the default timeout instead of 60000 ms.
 */
fun ImageView.feedLoadImageWithShimmer(url: String = "", shimmerLayout: ShimmerFrameLayout?) {
    shimmerLayout?.makeVisible()
    shimmerLayout?.startShimmer()
    GlideApp.with(context).load(url)
            .error(R.drawable.ic_place_holder_light_dark)
            .apply(RequestOptions()
                    .override(200, 200))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    shimmerLayout?.makeGone()
                    shimmerLayout?.stopShimmer()
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    shimmerLayout?.makeGone()
                    shimmerLayout?.stopShimmer()
                    return false
                }

            })
            .into(this)
}

/**
 * Hides the shimmer at once, since a local resource needs no loading indicator. The listener still
 * stops its animation when the load ends.
 */
fun ImageView.loadImageWithResourceShimmer(resoureId: Int, shimmerLayout: ShimmerFrameLayout?) {
    shimmerLayout?.makeGone()
    GlideApp.with(context).load(resoureId)
            .centerCrop()
            .error(R.drawable.ic_place_holder_light_dark)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    shimmerLayout?.makeGone()
                    shimmerLayout?.stopShimmer()
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    shimmerLayout?.makeGone()
                    shimmerLayout?.stopShimmer()
                    return false
                }

            })
            .into(this)
}

/**
 * Same flow as loadImageWithoutCenterCropShimmer, but with Glide's default timeout.
 */
fun ImageView.loadImageWithoutCropWithShimmer(url: String = "", shimmerLayout: ShimmerFrameLayout?) {
    shimmerLayout?.makeVisible()
    shimmerLayout?.startShimmer()
    GlideApp.with(context).load(url)
            .error(R.drawable.ic_place_holder_light_dark)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    shimmerLayout?.makeGone()
                    shimmerLayout?.stopShimmer()
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    shimmerLayout?.makeGone()
                    shimmerLayout?.stopShimmer()
                    return false
                }

            })
            .into(this)
}

/**
 * Shows a 10 percent thumbnail of the resource first, then the full image, without a fade.
 */
fun ImageView.loadImgTutorialImage(resoureId: Int, activity: Context) {
    GlideApp.with(activity)
            .load(resoureId)
            .thumbnail(0.1f)
            .dontAnimate()
            .into(this)
}

/**
 * Sets the positive button with "Okay" as the default label. The callback gets only the button id
 * (DialogInterface.BUTTON_POSITIVE) and not the dialog, and its return value is ignored.
 */
fun AlertDialog.Builder.positiveButton(name: String = "Okay", clickListener: (Int) -> Any? = {}) {
    this.setPositiveButton(name) { dialog, which ->
        clickListener.invoke(which)
    }
}

/**
 * Same as positiveButton, but for the negative button, labelled "Cancel" by default.
 */
fun AlertDialog.Builder.negativeButton(name: String = "Cancel", clickListener: (Int) -> Any? = {}) {
    this.setNegativeButton(name) { dialog, which ->
        clickListener.invoke(which)
    }
}


/**
 * Logs at error level, using the runtime class's simple name of whatever object it is called on as
 * the tag.
 */
fun Any.error(message: String) {
    Log.e(this::class.java.simpleName, message)
}

/**
 * Only a VISIBLE view becomes GONE; an INVISIBLE view stays INVISIBLE.
 */
fun View.makeGoneIfVisible() {
    if (visibility == View.VISIBLE) visibility = View.GONE
}

/**
 * Only a VISIBLE view becomes INVISIBLE; a GONE view stays GONE.
 */
fun View.makeInvisibleIfVisible() {
    if (visibility == View.VISIBLE) visibility = View.INVISIBLE
}

fun View.makeVisibleIfNot() {
    if (visibility == View.INVISIBLE || visibility == View.GONE) visibility = View.VISIBLE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * Short aliases for makeGone, makeVisible and makeInvisible, which set visibility without checking
 * the current state.
 */
fun View.gone() = makeGone()

fun View.visible() = makeVisible()

fun View.invisible() = makeInvisible()


fun Activity.toast(message: String) {
    // runOnUiThread lets this be called from a background thread. The application context keeps
    // the toast from holding this Activity.
    runOnUiThread {
        Toast.makeText(this.applicationContext, message, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Makes the dialog a bottom sheet 97 percent of the display height and full display width,
 * closable by tapping outside. For example, a 2000 by 1080 pixel display gives 1940 by 1080. When
 * the receiver is null, the display metrics are never filled.
 */
fun Activity?.setDialogHeightAndWidth(dialog: Dialog?) {
    dialog?.setCanceledOnTouchOutside(true)
    dialog?.window?.setGravity(Gravity.BOTTOM)
    val displayMetrics = DisplayMetrics()
    this?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
    val height = (displayMetrics.heightPixels * 0.97).toInt()
    val width = (displayMetrics.widthPixels * 1).toInt()
    dialog?.window?.setLayout(width, height)
}


fun View.getString(@StringRes stringResId: Int): String {
    return resources.getString(stringResId)
}

/**
 * Bolds the whole score text, then appends an unbolded scale suffix: " /5" for BOOK, RESTAURANT or
 * BAR, and " /10" for any other category, including null. For example, "4" with BOOK shows "4 /5"
 * with only "4" bold.
 */
fun TextView.setSpanString(text: String, mCategory: Category?) {
    val wordtoSpan = SpannableStringBuilder()
    val spannableResult = SpannableString(text)
    spannableResult.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    wordtoSpan.append(spannableResult)
    when (mCategory) {
        Category.BOOK, Category.RESTAURANT, Category.BAR -> wordtoSpan.append(" /5")
        else -> wordtoSpan.append(" /10")
    }

    // BufferType.SPANNABLE keeps the text as a Spannable so spans can be changed later without
    // setting the text again.
    this.setText(wordtoSpan, TextView.BufferType.SPANNABLE)
}

/**
 * Returns a new SpannableString of this text, bold over its whole length; the String itself is
 * unchanged.
 */
fun String.setBoldSpan(): SpannableString {
    val spannableResult = SpannableString(this)
    spannableResult.setSpan(StyleSpan(Typeface.BOLD), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableResult
}

/**
 * Appends two spaces and replaces the last one with the tick icon, leaving one space between the
 * name and the icon. The icon is drawn 10 pixels smaller in each dimension than its intrinsic
 * size, so 48 by 48 becomes 38 by 38.
 */
fun Context.setSpannable(nameOne: String): SpannableString {
    val dFrommedia = ContextCompat.getDrawable(this, R.drawable.ic_tick_new)
    val txt = SpannableString(nameOne + "  ")
    dFrommedia?.setBounds(0, 0, dFrommedia.intrinsicWidth - 10, dFrommedia.intrinsicHeight - 10)

    // getDrawable returns null only for a missing drawable, and the !! then throws.
    val image = ImageSpan(dFrommedia!!, ImageSpan.ALIGN_BASELINE)
    txt.setSpan(image, txt.length - 1, txt.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return txt
}

/**
 * Same as setSpannable, but with fixed icon bounds from (10, 5) to (35, 25): a 25 by 20 pixel icon
 * offset inside its slot.
 */
fun Context.setSpannableIcon(nameOne: String): SpannableString {
    val dFrommedia = ContextCompat.getDrawable(this, R.drawable.ic_tick_new_trial)
    val txt = SpannableString(nameOne + "  ")
    dFrommedia?.setBounds(10, 5, 35, 25)

    val image = ImageSpan(dFrommedia!!, ImageSpan.ALIGN_BASELINE)
    txt.setSpan(image, txt.length - 1, txt.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return txt
}


/**
 * Same steps as the TextView overload below, applied to a SeeMoreTextView.
 */
fun SeeMoreTextView.buildClickableSpan(txt: String, position: Int, onSpanClicked: (String, Int) -> Unit) {
    val spanText: SpannableString = SpannableString(txt)
    val pattern: Pattern = Pattern.compile("@\\s*(\\w+)-*(\\w*)")
    val matcher: Matcher = pattern.matcher(spanText)
    while (matcher.find()) {
        spanText.setSpan(ForegroundColorSpan(Color.parseColor("#007AFF")), matcher.start(), matcher.end(), 0)
        val tag: String = matcher.group(0)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onSpanClicked.invoke(tag.replace("@", ""), position)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        spanText.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(spanText)
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.buildClickableSpan(txt: String, position: Int, onSpanClicked: (String, Int) -> Unit) {
    val spanText: SpannableString = SpannableString(txt)
    val pattern: Pattern = Pattern.compile("@\\s*(\\w+)-*(\\w*)")
    val matcher: Matcher = pattern.matcher(spanText)
    while (matcher.find()) {
        spanText.setSpan(ForegroundColorSpan(Color.parseColor("#007AFF")), matcher.start(), matcher.end(), 0)
        // tag is a new val on each loop pass, so each span's click handler captures its own
        // mention and not the last one found.
        val tag: String = matcher.group(0)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onSpanClicked.invoke(tag.replace("@", ""), position)
            }

            // Turning off the underline keeps the mention looking like coloured text, not a
            // standard link.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        spanText.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(spanText)
    // Without LinkMovementMethod, a TextView does not send taps to ClickableSpans.
    movementMethod = LinkMovementMethod.getInstance()
}


/**
 * Runs only on API levels above LOLLIPOP, so level 21 itself is skipped, and only for a non-null
 * Activity. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the bar colours to apply. With both
 * bars transparent, the gradient window background shows behind them.
 */
fun Activity?.changeStatusBarColor() {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && this != null) {
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        window?.navigationBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        window?.setBackgroundDrawableResource(R.drawable.drawable_gradient_theme)
    }
}

/**
 * Same as setSpanString, but the suffix has a decimal: " /5.0" for BOOK, RESTAURANT or BAR,
 * otherwise " /10.0".
 */
fun TextView.setRatingSpanString(text: String, mCategory: Category?) {
    val wordtoSpan = SpannableStringBuilder()
    val spannableResult = SpannableString(text)
    spannableResult.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    wordtoSpan.append(spannableResult)
    when (mCategory) {
        Category.BOOK, Category.RESTAURANT, Category.BAR -> wordtoSpan.append(" /5.0")
        else -> wordtoSpan.append(" /10.0")
    }

    this.setText(wordtoSpan, TextView.BufferType.SPANNABLE)
}

/**
 * Bolds the text and always appends " /100", whatever the category.
 */
fun TextView.setRottenRatingSpanString(text: String, mCategory: Category?) {
    val wordtoSpan = SpannableStringBuilder()
    val spannableResult = SpannableString(text)
    spannableResult.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    wordtoSpan.append(spannableResult)
    wordtoSpan.append(" /100")

    this.setText(wordtoSpan, TextView.BufferType.SPANNABLE)
}

/**
 * Picks bar colours and icon tint from the API level, the dark theme and whether this is the
 * launcher. On O and above, both bars are set. On M through N, only the status bar is set, because
 * the light navigation bar flag exists only from O. Below M with changeStatusBar true, nothing
 * changes.
 */
fun Activity.makeStatusBarIconDark(changeStatusBar: Boolean, isLauncherActivity: Boolean) {
    val decor = window?.decorView
    if (changeStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // In dark theme, the launcher still gets white bars with dark icons, while other
            // screens get black bars with light icons.
            if (DarkTheme.isEnabled(this)) {
                if (isLauncherActivity) {
                    window?.statusBarColor = ContextCompat.getColor(this, R.color.white)
                    window?.navigationBarColor = ContextCompat
                            .getColor(this, R.color.white)
                    // We want dark font in light statusbar bg.
                    decor?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    window?.statusBarColor = ContextCompat
                            .getColor(this, R.color.black)
                    window?.navigationBarColor = ContextCompat
                            .getColor(this, R.color.black)
                    // Wanna light font in Dark statusBar as well.
                    decor?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
            } else {
                window?.statusBarColor = ContextCompat.getColor(this, R.color.white)
                window?.navigationBarColor = ContextCompat
                        .getColor(this, R.color.white)
                // We want dark font in light statusbar bg.
                decor?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (DarkTheme.isEnabled(this)) {
                if (isLauncherActivity) {
                    window?.statusBarColor = ContextCompat.getColor(this, R.color.white)
                    decor?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    window?.statusBarColor = ContextCompat
                            .getColor(this, R.color.black)
                    decor?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
            } else {
                window?.statusBarColor = ContextCompat.getColor(this, R.color.white)
                decor?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    } else {
        // With changeStatusBar false, the status bar takes text_heading_description_color on
        // LOLLIPOP and above, and the light flags are cleared on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.statusBarColor = ContextCompat.getColor(this, R.color.text_heading_description_color)
        }
        decor?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }
}

/**
 * Sets only the top margin and zeroes left, right and bottom. The layoutParams must be
 * MarginLayoutParams or the cast throws. Assigning them back makes the view request a new layout.
 */
fun View.setMarginTop(marginTop: Int) {
    val menuLayoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
    menuLayoutParams.setMargins(0, marginTop, 0, 0)
    this.layoutParams = menuLayoutParams


}

/**
 * Returns 0.0 instead of throwing when the text is not a number; for example, "3.5" gives 3.5 and
 * "abc" gives 0.0.
 */
fun String.getDoubleFromString(): Double {
    return try {
        this.toDouble()
    } catch (e: NumberFormatException) {
        0.0
    }
}

/**
 * Index of the last page: count minus 1. This is null when no adapter is set and -1 when the
 * adapter is empty.
 */
fun ViewPager.getLastItem() = adapter?.count?.minus(1);

fun Context.hideKeyboard(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

// Hides the keyboard, using the focused view or a new one.
fun Activity.hideKeyboard() {
    hideKeyboard(currentFocus ?: View(this))
}


fun TextView.buildClickableSpanForFeed(context: Context, name: String, txt: String, position: Int, feedComentPositin: Int, onSpanClicked: (String, Int, Int) -> Unit) {
    val spanText: SpannableString = SpannableString(name + txt)
    val pattern: Pattern = Pattern.compile("@\\s*(\\w+)-*(\\w*)")
    val matcher: Matcher = pattern.matcher(spanText)
    while (matcher.find()) {
        spanText.setSpan(ForegroundColorSpan(Color.parseColor("#007AFF")), matcher.start(), matcher.end(), 0)
        val tag: String = matcher.group(0)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onSpanClicked.invoke(tag.replace("@", ""), position, feedComentPositin)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        spanText.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    val typeface = Typeface.createFromAsset(context.assets, "fonts/KPSans-Bold.otf")

    // The name spans cover indexes 0 until name.length, which works only because name is placed
    // first in spanText.
    spanText.setSpan(CustomTypefaceSpan("", typeface), 0, name.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    if (DarkTheme.isEnabled(context)) spanText.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, name.length, 0) else
        spanText.setSpan(ForegroundColorSpan(Color.parseColor("#02064C")), 0, name.length, 0)
    spanText.setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    setText(spanText)
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Same mention linking as TextView.buildClickableSpan, kept as a separate entry point for reviews.
 */
fun TextView.buildClickableSpanForReview(txt: String, position: Int, onSpanClicked: (String, Int) -> Unit) {
    val spanText: SpannableString = SpannableString(txt)
    val pattern: Pattern = Pattern.compile("@\\s*(\\w+)-*(\\w*)")
    val matcher: Matcher = pattern.matcher(spanText)
    while (matcher.find()) {
        spanText.setSpan(ForegroundColorSpan(Color.parseColor("#007AFF")), matcher.start(), matcher.end(), 0)
        val tag: String = matcher.group(0)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onSpanClicked.invoke(tag.replace("@", ""), position)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        spanText.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(spanText)
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Resolves a colour resource against this Activity's theme.
 */
fun Activity.grabColor(@ColorRes colorRes: Int) = ContextCompat.getColor(this, colorRes)


fun Activity.grabDrawable(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(this, res)

/**
 * Estimates how many characters fit across the full screen width, using the width of "a" truncated
 * to whole pixels. For example, a 1080-pixel screen with "a" measuring 20.6 pixels gives 1080 / 20
 * = 54. It uses the screen width, not the TextView's width.
 */
fun TextView.getCharactersCountInTv(): Int {
    val c: Char = 'a'
    val paint: Paint = paint
    return resources.displayMetrics.widthPixels / paint.measureText(c.toString(), 0, 1).toInt()
}

/**
 * When shouldVibrate is true, the view is disabled for 150 ms to block repeat taps. It is
 * re-enabled only if it is still VISIBLE then, so a view hidden meanwhile stays disabled. The
 * no-argument Handler needs a Looper on the calling thread, normally the main thread.
 */
fun View?.performClickAnimation(shouldVibrate: Boolean = true) {
    this?.let {
        if (shouldVibrate) it.isEnabled = false

        Handler().postDelayed({
            if (it.visibility == View.VISIBLE) {
                it.isEnabled = true
            }
        }, 150)
        // The press animation starts at once, in parallel with the disabled window.
        it.startAnimation(R.anim.anim_button_click.getAnimation(it.context))
    }
}

/**
 * Same as performClickAnimation, but the window is 100 ms, it uses anim_button_click_2, and the
 * animation is loaded with the given context.
 */
fun View?.performClickAnimationShortDuration(shouldVibrate: Boolean = true, context: Context) {
    this?.let {
        if (shouldVibrate) it.isEnabled = false

        Handler().postDelayed({
            if (it.visibility == View.VISIBLE) {
                it.isEnabled = true
            }
        }, 100)
        it.startAnimation(R.anim.anim_button_click_2.getAnimation(context))
    }
}

private fun Context.vibrate(mills: Long) {
    @Suppress("DEPRECATION")
    (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(mills)
}

/**
 * The receiver must be an anim resource id; loadAnimation throws if it is not found.
 */
fun Int.getAnimation(context: Context): Animation {
    return AnimationUtils.loadAnimation(context, this)
}

/**
 * Returns the content frame that holds the Activity's layout, not the decor view.
 */
fun Activity.getRootView(): View {
    return findViewById<View>(android.R.id.content)
}

/**
 * Treats the keyboard as open when the root view's height minus the visible window frame's height
 * is over 50 dp. At density 3, the threshold is 150 pixels: a root of 2000 with a visible frame of
 * 1200 gives 800, so this is true. Before layout, the root height is 0 and this is false.
 */
fun Activity.isKeyboardOpen(): Boolean {

    val r = Rect()

    val rootView = getRootView()
    rootView.getWindowVisibleDisplayFrame(r)


    val screenHeight = rootView.height


    val keypadHeight = screenHeight - r.height()

    return keypadHeight > Math.round(convertDpToPx(50f))
}

/**
 * Converts using the display density; for example, 50 dp at density 3 gives 150 px.
 */
fun Context.convertDpToPx(dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.resources.displayMetrics)
}

fun Activity.isKeyboardClosed(): Boolean {
    return !this.isKeyboardOpen()
}


/**
 * Adds this fragment on top of R.id.container without removing what is there. The four animations
 * are enter, exit, pop-enter and pop-exit. The back stack entry is named after the fragment's
 * class. commitAllowingStateLoss lets this run after the Activity has saved its state, but then
 * the change may be lost on restore.
 */
fun Fragment.addFragmentExt(activity: FragmentActivity, addToBackStack: Boolean = false, disableAnimation: Boolean = false) {
    activity.supportFragmentManager.beginTransaction().apply {
        if (!disableAnimation) setCustomAnimations(R.anim.anim_in, R.anim.anim_out, R.anim.anim_in_reverse, R.anim.anim_out_reverse)
        add(R.id.container, this@addFragmentExt)
        if (addToBackStack) addToBackStack(this@addFragmentExt::class.java.simpleName)
        commitAllowingStateLoss()
    }
}
/**
 * Same as addFragmentExt, but the fragment goes into R.id.container_maps.
 */
fun Fragment.addFragmentExtFromMap(activity: FragmentActivity, addToBackStack: Boolean = false, disableAnimation: Boolean = false) {
    activity.supportFragmentManager.beginTransaction().apply {
        if (!disableAnimation) setCustomAnimations(R.anim.anim_in, R.anim.anim_out, R.anim.anim_in_reverse, R.anim.anim_out_reverse)
        add(R.id.container_maps, this@addFragmentExtFromMap)
        if (addToBackStack) addToBackStack(this@addFragmentExtFromMap::class.java.simpleName)
        commitAllowingStateLoss()
    }
}

/**
 * Multiplies px by the display density and rounds half up: 10 at density 2.75 gives (27.5 + 0.5) =
 * 28. A null px returns null, and a missing density makes the factor 0, so the result is 0.
 */
fun Context.convertPxToDp(px: Int?): Int? {
    val scale = resources?.displayMetrics?.density
    return px?.let { (it * (scale ?: 0f) + 0.5f).toInt() }
}
fun AppCompatActivity.makeItFullScreenStatusBarVisible(){
    // Hides the action bar. FLAG_LAYOUT_NO_LIMITS lets the window lay out past the screen edges
    // and behind the system bars, which stay shown.
    supportActionBar?.hide()
    window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    )
}
fun AppCompatActivity.makeItFullScreenStatusBarHidden(){
    // Hides the action bar. FLAG_FULLSCREEN also hides the status bar for as long as this window
    // has focus.
    supportActionBar?.hide()
    window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
}
/**
 * Draws the drawable at the start of the text as a square of the sizeRes dimension.
 * setCompoundDrawables uses the bounds as set, which is why they are set first. A null drawable
 * clears the left drawable.
 */
fun TextView.leftDrawable(id: Int = 0, sizeRes: Int) {
    val img =
            ContextCompat.getDrawable(context, id)
    val size = resources.getDimensionPixelSize(sizeRes)
    img?.setBounds(0, 0, size, size)
    setCompoundDrawables(img, null, null, null)
}
fun TabLayout.applyFont(typeface: Typeface) {
    val tabLayout = this
    // Assumes TabLayout's first child is the strip of tab views and that each tab is a ViewGroup;
    // otherwise the casts throw. Only tabs that exist at call time get the typeface.
    val vg = tabLayout.getChildAt(0) as ViewGroup
    val tabsCount = vg.childCount
    for (j in 0 until tabsCount) {
        val vgTab = vg.getChildAt(j) as ViewGroup
        val tabChildsCount = vgTab.childCount
        for (i in 0 until tabChildsCount) {
            val tabViewChild = vgTab.getChildAt(i)
            if (tabViewChild is TextView) {
                tabViewChild.typeface = typeface
            }
        }
    }
}
/**
 * getLocalVisibleRect overwrites scrollBounds with the view's own visible area and returns true if
 * any part of the view is on screen. So the result depends on the view's clipping, not on the hit
 * rect filled just before.
 */
fun View.isPartiallyOrFullyVisible(scrollView: NestedScrollView): Boolean {
    val scrollBounds = Rect()
    scrollView.getHitRect(scrollBounds)
    return getLocalVisibleRect(scrollBounds)
}


/**
 * The drawing rect is the scroll view's visible window in content coordinates, and y is the view's
 * top relative to its own parent. The view counts as fully visible only if it lies strictly
 * inside. For example, with a rect from 400 to 1400, a view at y 500 with height 300 ends at 800
 * and is fully visible, but one at y 400 is not.
 */
fun View.isFullyVisible(scrollView: NestedScrollView): Boolean {
    val rect = Rect()
    scrollView.getDrawingRect(rect)
    val top: Float = y
    val bottom= top + height
    if (rect.top < top && rect.bottom > bottom) {
        return true
    }
    return false
}

/**
 * True when some part of the view is visible but it is not strictly inside the scroll view's
 * visible rect, so a view clipped at either edge counts.
 */
fun View.isPartiallyVisible(scrollView: NestedScrollView): Boolean = isPartiallyOrFullyVisible(scrollView) && !isFullyVisible(scrollView)

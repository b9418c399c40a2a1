/*
 * Exposes extension functions of the utils package as plain top-level functions. Each takes the
 * receiver as its first parameter, passes every other argument on in the same order and returns
 * whatever the extension returns. The first four check for a null view themselves, while the rest
 * hand the receiver over as given. Alongside them, replaceFragmentsWithAnimations is a real
 * FragmentActivity extension. It runs a single replace transaction whose animations depend on the
 * transition code.
 */
package com.drarorex.utils

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.drarorex.ui.collection.SnapOnScrollListener
import com.drarorex.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson

// The helpers of ExtensionsKt.kt called with the receiver passed as the first argument, the form
// the app's screens write. They live in their own file: in ExtensionsKt each would clash with the
// JVM signature of the extension it calls.
fun makeGone(view: View?) {
    // In this wrapper and the next three, a null view returns without reaching the extension.
    view?.makeGone()
}
fun makeVisible(view: View?) {
    view?.makeVisible()
}
fun makeGoneIfVisible(view: View?) {
    view?.makeGoneIfVisible()
}
fun makeVisibleIfNot(view: View?) {
    view?.makeVisibleIfNot()
}
/**
 * This line and the next pass a possibly null view to the extension unchecked, so the extension
 * alone decides what null does.
 */
fun performClickAnimation(view: View?, shouldVibrate: Boolean) = view.performClickAnimation(shouldVibrate)
fun performClickAnimationShortDuration(view: View?, shouldVibrate: Boolean, context: Context) = view.performClickAnimationShortDuration(shouldVibrate, context)
fun toast(activity: Activity, message: String) = activity.toast(message)
fun browse(context: Context, url: String, isLink: Boolean) = context.browse(url, isLink)
fun makeStatusBarIconDark(activity: Activity, changeStatusBar: Boolean, isLauncherActivity: Boolean) = activity.makeStatusBarIconDark(changeStatusBar, isLauncherActivity)
fun getCharactersCountInTv(textView: TextView) = textView.getCharactersCountInTv()
fun getDoubleFromString(value: String) = value.getDoubleFromString()
fun convertPxToDp(context: Context, px: Int?) = context.convertPxToDp(px)
fun setSpannable(context: Context, nameOne: String) = context.setSpannable(nameOne)
fun setSpannableIcon(context: Context, nameOne: String) = context.setSpannableIcon(nameOne)
/**
 * The click callback is forwarded as is, not wrapped.
 */
fun buildClickableSpan(textView: TextView, txt: String, position: Int, onSpanClicked: (String, Int) -> Unit) = textView.buildClickableSpan(txt, position, onSpanClicked)
fun attachSnapHelperWithListener(recyclerView: RecyclerView, snapHelper: SnapHelper, listener: OnSnapPositionChangeListener, behavior: SnapOnScrollListener.Behavior) =
    recyclerView.attachSnapHelperWithListener(snapHelper, listener, behavior)
fun clearGlide(imageView: ImageView) = imageView.clearGlide()
fun loadImg(imageView: ImageView, resoureId: Int, activity: Context?) = imageView.loadImg(resoureId, activity)
fun loadImgWithCenterCrop(imageView: ImageView, url: String, activity: Context) = imageView.loadImgWithCenterCrop(url, activity)
fun loadFlagImg(imageView: ImageView, url: String, activity: Context) = imageView.loadFlagImg(url, activity)
fun feedbLoadImgWithFixedHeight(imageView: ImageView, url: String, activity: Context) = imageView.feedbLoadImgWithFixedHeight(url, activity)
fun loadImageOnProfile(imageView: ImageView, url: String, activity: Context?) = imageView.loadImageOnProfile(url, activity)
fun loadImageOnProfileOnBoarding(imageView: AppCompatImageView, url: String, activity: Context?) = imageView.loadImageOnProfileOnBoarding(url, activity)
/**
 * Only the two name parts may be null; the size, font size and url must be given.
 */
fun loadImgProfile(imageView: ImageView, h: Int, w: Int, fontSize: Int, first: String?, last: String?, url: String, activity: Context?) =
    imageView.loadImgProfile(h, w, fontSize, first, last, url, activity)
/**
 * Every parameter after the view is nullable and forwarded unchanged, with no defaults filled in
 * here.
 */
fun loadCharacterOnImageRound(imageView: ImageView, h: Int?, w: Int?, first: String?, last: String?, bgColor: Int?, textColor: Int?, fntSizePx: Int?, typeface: Typeface?, activity: Context?) =
    imageView.loadCharacterOnImageRound(h, w, first, last, bgColor, textColor, fntSizePx, typeface, activity)
/**
 * The shimmer layout may be null, here and in the next five wrappers.
 */
fun loadImageWithShimmer(imageView: ImageView, url: String, shimmerLayout: ShimmerFrameLayout?) = imageView.loadImageWithShimmer(url, shimmerLayout)
fun loadImageWithShimmerWithCustomPlaceholder(imageView: ImageView, url: String, shimmerLayout: ShimmerFrameLayout?, placeHolder: Int) =
    imageView.loadImageWithShimmerWithCustomPlaceholder(url, shimmerLayout, placeHolder)
fun loadImageWithoutCenterCropShimmer(imageView: ImageView, url: String, shimmerLayout: ShimmerFrameLayout?) = imageView.loadImageWithoutCenterCropShimmer(url, shimmerLayout)
fun loadImageWithoutCropWithShimmer(imageView: ImageView, url: String, shimmerLayout: ShimmerFrameLayout?) = imageView.loadImageWithoutCropWithShimmer(url, shimmerLayout)
fun feedLoadImageWithShimmer(imageView: ImageView, url: String, shimmerLayout: ShimmerFrameLayout?) = imageView.feedLoadImageWithShimmer(url, shimmerLayout)
fun loadImageWithResourceShimmer(imageView: ImageView, resoureId: Int, shimmerLayout: ShimmerFrameLayout?) = imageView.loadImageWithResourceShimmer(resoureId, shimmerLayout)

// Find tab
/** Replaces the fragment in containerId; MOVE_UP_TRANS slides it up over the screen and back down on pop. */
fun FragmentActivity.replaceFragmentsWithAnimations(fragment: Fragment, containerId: Int, addToBackStack: Boolean, tag: String, transition: Int, gson: Gson) {
    supportFragmentManager.beginTransaction().apply {
        // setCustomAnimations only applies to operations added after it, so it has to come before
        // replace. The new fragment slides up while the old one stays, and on pop the old one
        // stays while the new one slides down. Any other transition value sets no custom
        // animations.
        if (transition == Constants.MOVE_UP_TRANS) setCustomAnimations(R.anim.slide_in_up, R.anim.anim_stay, R.anim.anim_stay, R.anim.slide_out_down)
        replace(containerId, fragment, tag)
        // Naming the back stack entry with the tag lets a later pop find it by that name. Without
        // it the replaced fragment is gone for good, and back will not bring it or the slide-down
        // back.
        if (addToBackStack) addToBackStack(tag)
        // Unlike commit, this does not throw once the activity has saved its state, but the change
        // may then be lost when that state is restored.
        commitAllowingStateLoss()
    }
}
// item details (details part)
fun setMarginTop(view: View, marginTop: Int) = view.setMarginTop(marginTop)

/*
 * Wraps Glide requests for the app's image views, with each function fixing its own mix of crop,
 * blur, placeholder, cross-fade and timeout. Several functions take an optional
 * ShimmerFrameLayout, which a RequestListener hides and stops once the load succeeds or fails. The
 * listeners return false, so Glide still sets the loaded image or the error drawable itself. The
 * carousel loaders also hide a gradient overlay before loading and show it again after a
 * successful load. loadImagesOnUniversalCard sends one URL to both a blurred background and a
 * sharp poster, and loadImgProfile shows a round initials drawable while a photo loads or after it
 * fails.
 */
package com.drarorex.utils

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.utils.textdrawable.TextDrawable

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Holds no state: each call starts a separate Glide request bound to the given view, and a later
 * call on the same view replaces that view's pending request.
 */
object ImageLoadingUtils {

    /**
     * Loads url center-cropped and blurred, with a 60-second timeout and a 1.6-second cross-fade.
     * The shimmer is only stopped here and never started. The loading placeholder is always the
     * general one, so placeHolder affects only the error image.
     */
    fun loadImageWithCustomPlaceholderAndBlur(imageView: AppCompatImageView, url: String = "",
                                               shimmerLayout: ShimmerFrameLayout?,
                                               placeHolder: Int) {
        // A placeHolder of 0 means no resource was chosen, so the error image falls back to the
        // general placeholder.
        var imagePlaceHolder = placeHolder
        if (imagePlaceHolder == 0)
            imagePlaceHolder = R.drawable.ic_place_holder_light_dark // defaults to general placeholder image

        GlideApp.with(imageView)
                .load(url)
                .centerCrop()
                .timeout(60000)
                .transition(DrawableTransitionOptions.withCrossFade(1600))
                .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), BlurTransformation(10, 2))))
                .error(imagePlaceHolder)
                .placeholder(R.drawable.ic_place_holder_light_dark)

                .listener(object: RequestListener<Drawable>{

                    // Returning false leaves Glide to show the error drawable. The null check lets
                    // callers without a shimmer use the same path.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        if (shimmerLayout != null) {
                            shimmerLayout.makeGone()
                            shimmerLayout.stopShimmer()
                        }
                        return false
                    }

                    // Returning false lets Glide put the resource into imageView with the
                    // cross-fade.
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?,
                                                 isFirstResource: Boolean
                    ): Boolean {
                        if (shimmerLayout != null) {
                            shimmerLayout.makeGone()
                            shimmerLayout.stopShimmer()
                        }
                        return false
                    }
                })
                .into(imageView)
    }

    /**
     * Follows the same flow as loadImageWithCustomPlaceholderAndBlur but without blurring. A null
     * imageView makes the whole call do nothing, which leaves any shimmer running as it was.
     */
    fun loadImageWithCustomPlaceholderAndShimmerWithNoBlur(imageView: AppCompatImageView?, url: String = "", shimmerLayout: ShimmerFrameLayout?, placeHolder: Int) {
        var imagePlaceHolder = placeHolder
        if (imagePlaceHolder == 0)
            imagePlaceHolder = R.drawable.ic_place_holder_light_dark

        if (imageView != null) {
            GlideApp.with(imageView)
                    .load(url)
                    .centerCrop()
                    .timeout(60000)
                    .transition(DrawableTransitionOptions.withCrossFade(1600))
                    .error(imagePlaceHolder)
                    .placeholder(R.drawable.ic_place_holder_light_dark)
                    .listener(object: RequestListener<Drawable>{

                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            if (shimmerLayout != null) {
                                shimmerLayout.makeGone()
                                shimmerLayout.stopShimmer()
                            }
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?,
                                                     isFirstResource: Boolean
                        ): Boolean {
                            if (shimmerLayout != null) {
                                shimmerLayout.makeGone()
                                shimmerLayout.stopShimmer()
                            }
                            return false
                        }
                    })
                    .into(imageView)
        }
    }

    /**
     * Runs the blurred load with no listener, so no one is told when it finishes. Only the blur is
     * passed as a bitmap transform, with no separate CenterCrop before it.
     */
    fun loadImageWithCustomPlaceholderAndBlurWithNoShimmer(imageView: AppCompatImageView, url: String = "",
                                              placeHolder: Int) {
        val imagePlaceHolder = if (placeHolder != 0) placeHolder
        else R.drawable.ic_place_holder_light_dark // defaults to general placeholder image

        GlideApp.with(imageView)
                .load(url)
                .centerCrop()
                .timeout(60000)
                .transition(DrawableTransitionOptions.withCrossFade(1600))
                .apply(RequestOptions.bitmapTransform(BlurTransformation(10, 2)))
                .error(imagePlaceHolder)
                .placeholder(R.drawable.ic_place_holder_light_dark)
                .into(imageView)
    }

    /**
     * Fits the image inside the view instead of cropping it and shows placeHolder while loading.
     * No error drawable is set, and dontAnimate skips any transition.
     */
    fun loadImageWithPlaceHolder(imageView: AppCompatImageView?, url: String, placeHolder: Int) {
        if (imageView != null) {
            GlideApp.with(imageView)
                .load(url)
                .placeholder(placeHolder)
                .dontAnimate()
                .fitCenter()
                .into(imageView)
        }
    }

    /**
     * Actor photos use the same drawable while loading and after a failure, and are center-cropped
     * and shown without animation.
     */
    fun loadActorImage(url: String, imageView: AppCompatImageView?) {
        if (imageView != null) {
            GlideApp.with(imageView)
                    .load(url)
                    .error(R.drawable.ic_actor_image_placeholder)
                    .placeholder(R.drawable.ic_actor_image_placeholder)
                    .centerCrop()
                    .dontAnimate()
                    .into(imageView)
        }
    }

    /**
     * Sets no placeholder or error image, so the view shows nothing new until the blurred bitmap
     * arrives.
     */
    fun loadBlurryImageOnProfile(url: String, imageView: AppCompatImageView?) {
        if (imageView != null) {
            GlideApp.with(imageView)
                    .load(url)
                    .centerCrop()
                    .dontAnimate()
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(10, 2)))
                    .into(imageView)
        }
    }

    /**
     * Shows no loading placeholder and always uses the flag image on error.
     */
    fun loadImageBigCarouselBackground(imageView: AppCompatImageView, url: String = "", shimmerLayout: ShimmerFrameLayout?,
                                       gradientImageView: AppCompatImageView?) {
        // Hiding the gradient and starting the shimmer before the request keeps the shimmer on
        // screen while the image loads.
        gradientImageView?.makeGone()
        shimmerLayout?.makeVisible()
        shimmerLayout?.startShimmer()

        GlideApp.with(imageView)
                .load(url)
                .timeout(60000)
                .transition(DrawableTransitionOptions.withCrossFade(1600))
                .error(R.drawable.flag_placeholder)

                .listener(object: RequestListener<Drawable>{

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        shimmerLayout?.makeGone()
                        shimmerLayout?.stopShimmer()
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?,
                                                 isFirstResource: Boolean
                    ): Boolean {
                        shimmerLayout?.makeGone()
                        shimmerLayout?.stopShimmer()
                        // The gradient comes back only on success, so after a failure the error
                        // image shows without it.
                        gradientImageView?.makeVisible()
                        return false
                    }
                })
                .into(imageView)
    }

    /**
     * Works like loadImageBigCarouselBackground but blurs the image, and a placeHolder of 0 falls
     * back to the general placeholder for the error image only.
     */
    fun loadBlurryImageBigCarouselBackground(imageView: AppCompatImageView, url: String = "", shimmerLayout: ShimmerFrameLayout?,
                                             gradientImageView: AppCompatImageView?, placeHolder: Int) {

        var imagePlaceHolder = placeHolder
        if (imagePlaceHolder == 0)
            imagePlaceHolder = R.drawable.ic_place_holder_light_dark // defaults to general placeholder image

        gradientImageView?.makeGone()
        shimmerLayout?.makeVisible()
        shimmerLayout?.startShimmer()

        GlideApp.with(imageView)
                .load(url)
                .timeout(60000)
                .transition(DrawableTransitionOptions.withCrossFade(1600))
                .apply(RequestOptions.bitmapTransform(BlurTransformation(10, 2))) // Blur image
                .error(imagePlaceHolder)

                .listener(object: RequestListener<Drawable>{

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        shimmerLayout?.makeGone()
                        shimmerLayout?.stopShimmer()
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?,
                                                 isFirstResource: Boolean
                    ): Boolean {
                        shimmerLayout?.makeGone()
                        shimmerLayout?.stopShimmer()
                        gradientImageView?.makeVisible()
                        return false
                    }
                })
                .into(imageView)
    }

    /**
     * Loads url into imageView, with a round initials badge as both placeholder and error image. A
     * null imageView skips everything.
     */
    fun loadImgProfile(width: Int? = 100, height: Int? = 100, first: String?, last: String?, bgColor: Int?, fontSize: Int?, typeface: Typeface?,
                       url: String?, imageView: ImageView?) {
        if (imageView != null) {

            var params : String? = null
            // Builds the initials text: "Ann" and "Lee" give "AL", a "Ann" with an empty last
            // gives "A", and an empty first gives "". A null first or last with no other branch
            // matching leaves params null.
            when {
                first != null && first.isNotEmpty() && last != null && last.isNotEmpty() -> params = first.first().toString() + "" + last.first().toString()
                last != null && last.isEmpty() -> params = if (first != null && first.isEmpty()) ""
                else first?.first()?.toString()
                first != null && first.isEmpty() -> params = ""
            }

            // When bgColor is null, no drawable is built and null is passed as both placeholder
            // and error. A null width, height or fontSize becomes 0, and toUpperCase makes "al"
            // show as "AL".
            val textDrawable = bgColor?.let {
                TextDrawable.builder()
                        .beginConfig()
                            .textColor(Color.WHITE)
                            .width(width ?: 0)
                            .height(height ?: 0)
                            .withBorder(0)
                            .useFont(typeface)
                            .fontSize(fontSize ?: 0)
                            .bold()
                            .toUpperCase()
                        .endConfig()
                .buildRound(params, it)
            }

            // url may be null; either way the initials drawable covers both the wait and a failed
            // load.
            val requestBuilder = GlideApp.with(imageView)
                .load(url)

            requestBuilder
                .placeholder(textDrawable)
                .error(textDrawable)
                .dontAnimate()
                .into(imageView)
        }
    }

    /**
     * A null or empty string hides the view and any other value shows it; a null imageView is
     * ignored.
     */
    fun hideShowImageViewBasedOnStringValue(imageView: AppCompatImageView?, string: String?) {
        if (string == null || string.isEmpty()) imageView?.makeGoneIfVisible()
        else imageView?.makeVisibleIfNot()
    }

    /**
     * Loads one URL into two views: a blurred background and a poster that ends the shimmer.
     */
    fun loadImagesOnUniversalCard(imageViewPoster: AppCompatImageView?, imageViewBackground: AppCompatImageView,
                                  imageURL: List<String>?, category: Int, shimmerLayout: ShimmerFrameLayout?) {
        // Only the first URL is used, and a null or empty list gives an empty string.
        val selectedURL = imageURL?.firstOrNull() ?: ""
        // Picks a placeholder by category. A category matching none of the four gives 0, which
        // both callees then replace with the general placeholder.
        val placeHolderDrawable =
                when (category) {
                    Utils.getCategoryInteger(Category.MOVIE) -> R.drawable.ic_movie_placeholder
                    Utils.getCategoryInteger(Category.SERIES) -> R.drawable.ic_tv_placeholder
                    Utils.getCategoryInteger(Category.BOOK) -> R.drawable.ic_book_placeholder
                    Utils.getCategoryInteger(Category.PODCAST) -> R.drawable.ic_podcast_placeholder
                    else -> 0
                }

        // The background call takes a non-null view and has no shimmer; the poster call ignores a
        // null view and stops the shimmer when done.
        loadImageWithCustomPlaceholderAndBlurWithNoShimmer(imageViewBackground, selectedURL, placeHolderDrawable)
        loadImageWithCustomPlaceholderAndShimmerWithNoBlur(imageViewPoster, selectedURL, shimmerLayout, placeHolderDrawable)
    }
}

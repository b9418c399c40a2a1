/*
 * Shared helpers for fragments built on Google Maps. They store current, redo and custom
 * coordinates, move the camera to the stored point, apply a raw-resource map style and reposition
 * a view inside the map fragment's layout. updateLatLng should run before setMapToCurrentLatLong,
 * because the camera reads the coordinates it stores, and null inputs become 0.0. An empty-state
 * message is also built here, with a middle phrase that is clickable, colored and bold and shows a
 * thank-you toast when tapped.
 */
package com.drarorex.ui.baseFragments

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import com.drarorex.R
import com.drarorex.utils.CustomTypefaceSpan
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions

open class BaseMapFragment : BaseFragment() {


    /**
     * Returns a two-element list, latitude then longitude, with each null replaced by 0.0, so
     * callers can read indices 0 and 1 without checks.
     */
    protected fun getLatLng(latitude: Double?, longitude: Double?): ArrayList<Double> {
        val latLng: ArrayList<Double> = ArrayList()
        latLng.add(if (latitude != null) latitude else 0.0)
        latLng.add(if (longitude != null) longitude else 0.0)
        return latLng
    }

    /**
     * Writes the same value to both the current and the redo coordinates; a null becomes 0.0,
     * which the camera would then center on.
     */
    fun updateLatLng(latitude: Double?, longitude: Double?) {
        mLat = latitude ?: 0.0
        mLong = longitude ?: 0.0
        mRedoLat = latitude ?: 0.0
        mRedoLng = longitude ?: 0.0
    }

    /**
     * Custom coordinates are kept apart from the current ones and are not read by
     * setMapToCurrentLatLong.
     */
    fun updateCustomLatLng(latitude: Double?, longitude: Double?) {
        mCustomLatitude = latitude ?: 0.0
        mCustomLongitude = longitude ?: 0.0
    }

    fun updateCustomLocVariable(mcustomLocation: Boolean) {
        mCustomLocation = mcustomLocation
    }

    /**
     * Moves without animation to the stored point at zoom level 10, then turns off the toolbar,
     * zoom buttons and compass; a null map makes every step a no-op.
     */
    fun setMapToCurrentLatLong(mGoogleMap: GoogleMap?) {
        val currentLatLong = LatLng(mLat, mLong)
        val cameraPosition = CameraPosition.Builder().target(currentLatLong).zoom(10f).build()
        mGoogleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        mGoogleMap?.getUiSettings()?.setMapToolbarEnabled(false)
        mGoogleMap?.getUiSettings()?.setZoomControlsEnabled(false)
        mGoogleMap?.uiSettings?.isCompassEnabled = false
    }


    /**
     * Sets the left/right, bottom and top margins of the view, given in dp.
     */
    public fun setMargin(inDpLeftRight: Int, inDpBottom: Int, inDPTOP: Int, view: View) {
        // Each dp value goes through getInDp before it is set, and left and right share one value.
        val margin = getInDp(inDpLeftRight)
        // The cast throws if the view's layout params are not margin params.
        val mlp = view.layoutParams as ViewGroup.MarginLayoutParams
        mlp.rightMargin = margin

        mlp.leftMargin = margin
        mlp.bottomMargin = getInDp(inDpBottom)
        mlp.topMargin = getInDp(inDPTOP)
        // Needed so the new margins take effect on the next layout pass.
        view.requestLayout()
    }

    public fun setStyleToMap(mGoogleMap: GoogleMap?) {
        try {
            mGoogleMap?.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            getLifecycleActivity(), R.raw.style))
        } catch (e: Resources.NotFoundException) {
            // Style resource missing: the map keeps its default style
        }
    }


    /** setExploreEmptyText below, called on the text view. */
    @JvmName("setExploreEmptyTextOn")
    fun SfuiRegularTextView?.setExploreEmptyText(locationName: String) = setExploreEmptyText(this, locationName)

    fun setExploreEmptyText(txtView: SfuiRegularTextView?, locationName: String) {
        var tosterFragment: Toast ?
        val clickableSpan = object : ClickableSpan() {
            // Each click builds and shows a new long toast with the feedback thank-you text.
            override fun onClick(textView: View) {
                tosterFragment = Toast.makeText(context, getString(R.string.thankyou_feedback), Toast.LENGTH_LONG)
                tosterFragment?.show()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the link color from the span but drops the underline the base
                // ClickableSpan draws.
                ds.isUnderlineText = false

            }
        }
        val spannableString = SpannableString(" Click right here, ")
        val regularFont = Typeface.createFromAsset(lifecycleActivity?.assets, "fonts/KPSans-Bold.otf")
        // The clickable span covers indices 0 to 19, which is the whole 19-character phrase
        // including its leading and trailing spaces.
        spannableString.setSpan(clickableSpan, 0, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#6439FF")), 0, spannableString.length, 0)
        // Color, custom font and bold cover only this phrase; the text joined around it stays
        // plain.
        spannableString.setSpan(CustomTypefaceSpan("", regularFont), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val valueText = "Dang it \uD83D\uDE29 There’s no lists available in\n" + locationName + " yet."
        // The clickable phrase sits between the location message and the closing request, and
        // concat keeps its spans.
        txtView?.text = TextUtils.concat(valueText, spannableString, "if you’d like us to add lists in this wonderful city!")

        // Without LinkMovementMethod the text view would not pass taps on to the ClickableSpan.
        txtView?.movementMethod = LinkMovementMethod.getInstance()
    }

    protected fun adjustMyLocationButtonPostion(mSupportMapFragment: SupportMapFragment?) {
        // Finds the view with id 1 in the map fragment's view, then the view with id 2 inside that
        // view's parent; the !! calls throw if the fragment has no view or the first lookup finds
        // nothing.
        val locationButton = (mSupportMapFragment?.getView()!!.findViewById<View>(Integer.parseInt("1"))!!
                .parent as View).findViewById<View>(Integer.parseInt("2"))
        val rlp = locationButton.layoutParams as RelativeLayout.LayoutParams
        // position at the top of the parent
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
        // Passing 0 clears the rule and TRUE then sets it, so the view ends up aligned to the
        // parent's top.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        // setMargins takes pixels, so the 120 top and 30 right margins are not scaled by screen
        // density; the params object is changed in place.
        rlp.setMargins(0, 120, 30, 0)
    }

}

/*
 * Shows each DetailLogoRating as one card with a logo image and a rating text, and opens a web
 * link when the card is tapped. The binding code and the click handler choose the same source in
 * the same fixed order: logo with rating, then rtLogo with rtRating, then metaIcon with metaScore.
 * A source is chosen when its icon is not 0 and its text is not "". When no source matches, both
 * views are hidden and a tap does nothing. The text colour used by the rtRating branch is worked
 * out once, in the constructor, from the theme.
 */
package com.drarorex.adapter.detailsSectionAdapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.data.DetailLogoRating
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.getDoubleFromString
import com.drarorex.utils.makeGone
import com.drarorex.utils.StringConvertingUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularTextView

class LogoServicesAdapter(private val mContext: Context?, private val detailLogoRating: List<DetailLogoRating>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Rating text colour follows the current theme
    private var mColor: String? = null
    /**
     * mColor is set only here, so a theme change after the adapter is built is not reflected. With
     * a null context it stays null, and the bind code passes "" instead.
     */
    init {
        if(mContext!=null){
            mColor = if(DarkTheme.isEnabled(mContext)){
                "#FFFFFF"
            }else{
                "#02064C"
            }
        }
    }
     /**
      * There is a single view type, so every row inflates item_logo_view.
      */
     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val mView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_logo_view, parent, false)
        return ViewHolderItemBlock(mView)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // onCreateViewHolder only ever returns ViewHolderItemBlock, so this check always passes.
        if (viewHolder is ViewHolderItemBlock) {
            viewHolder.bindItems(detailLogoRating[position])
        }
    }
    override fun getItemCount(): Int {
       return detailLogoRating.size
    }

    inner class ViewHolderItemBlock(itemView: View) :
        RecyclerView.ViewHolder(itemView) {



        /**
         * The listener is attached once per holder and reads bindingAdapterPosition at click time,
         * so a recycled holder opens the link for the item it currently shows.
         */
        init {
            itemView.findViewById<CardView>(R.id.linear_logo_layout).setOnClickListener {
                // NO_POSITION means the holder is no longer bound to an adapter position, and
                // indexing the list with it would throw.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                var link = ""
                // This mirrors the order in bindItems so the link matches the logo on screen. For
                // example, if logo is non-zero but rating is "", and rtRating is "85%" with a
                // non-zero rtLogo, then rottenLink is opened.
                if (detailLogoRating[bindingAdapterPosition].logo != 0 && detailLogoRating[bindingAdapterPosition].rating != "") {
                    link = detailLogoRating[bindingAdapterPosition].imdbLink
                } else if (detailLogoRating[bindingAdapterPosition].rtLogo != 0 && detailLogoRating[bindingAdapterPosition].rtRating != "") {
                    link = detailLogoRating[bindingAdapterPosition].rottenLink
                } else if (detailLogoRating[bindingAdapterPosition].metaIcon != 0 && detailLogoRating[bindingAdapterPosition].metaScore != "") {
                    link = detailLogoRating[bindingAdapterPosition].metaLink
                }

                // A link left as "" (no source matched, or the chosen link is itself empty) starts
                // nothing.
                if (link.isEmpty()) return@setOnClickListener
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(link)
                // With a null context the tap is silently ignored.
                mContext?.startActivity(intent)
            }
        }

        fun bindItems(detailLogoRating: DetailLogoRating) {
            // Both views are made visible first, because an earlier bind of this recycled holder
            // may have hidden them.
            itemView.findViewById<AppCompatImageView>(R.id.img_logo)?.visibility = View.VISIBLE
            itemView.findViewById<SfuiRegularTextView>(R.id.text_rating)?.visibility = View.VISIBLE

            if (detailLogoRating.logo != 0 && detailLogoRating.rating != "") {
                itemView.findViewById<AppCompatImageView>(R.id.img_logo)
                    ?.setImageResource(detailLogoRating.logo!!)
                // A rating that converts to 0.0, such as "0.0", hides both the logo and the text.
                // A null rating makes the let return null, which is not equal to 0.0, so it takes
                // the else branch.
                if (detailLogoRating.rating?.let { getDoubleFromString(it) } == 0.0) {
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_rating)
                        ?.setText("-")
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_rating)?.makeGone()
                    itemView.findViewById<AppCompatImageView>(R.id.img_logo)?.makeGone()
                } else {

                    StringConvertingUtils.setRatingSpanString(
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_rating),
                        detailLogoRating.rating, detailLogoRating.category, mContext
                    )
                }
            }else if (detailLogoRating.rtLogo != 0 && detailLogoRating.rtRating != "") {
                itemView.findViewById<AppCompatImageView>(R.id.img_logo)?.setImageResource(detailLogoRating.rtLogo!!)

                // This branch is reached when rtRating is non-empty or null, since null != ""
                // holds. A null value falls to the else branch and shows a bold "-".
                if (!detailLogoRating.rtRating.isNullOrEmpty()) {

                    itemView.findViewById<SfuiRegularTextView>(R.id.text_rating)?.text = detailLogoRating.rtRating?.let {
                        Utils.setSpannableBold(
                            it, mContext, mColor ?: ""
                        )
                    }
                }
                else{

                    itemView.findViewById<SfuiRegularTextView>(R.id.text_rating)?.text = Utils.setSpannableBold("-", mContext, mColor ?: "")
                }
            }else if (detailLogoRating.metaIcon != 0 && detailLogoRating.metaScore != "") {
                itemView.findViewById<AppCompatImageView>(R.id.img_logo)?.setImageResource(detailLogoRating.metaIcon!!)

                if (!detailLogoRating.metaScore.isNullOrEmpty()) {
                    // Percent signs are stripped before the span helper is called, so "74%"
                    // becomes "74".
                    val score = detailLogoRating.metaScore?.replace("%", "")
                    StringConvertingUtils.setRottenRatingSpanString(
                        itemView.findViewById<SfuiRegularTextView>(R.id.text_rating),
                        score!!, detailLogoRating.category, mContext
                    )
                } else {
                    // Unlike the rtRating branch, this placeholder is plain text with no bold span
                    // or colour.
                    itemView.findViewById<SfuiRegularTextView>(R.id.text_rating)?.text = "-"
                }
            }
            else{
                // No source passed its icon-and-text test, so the card shows nothing.
                itemView.findViewById<AppCompatImageView>(R.id.img_logo)?.makeGone()
                itemView.findViewById<SfuiRegularTextView>(R.id.text_rating)?.makeGone()
            }
        }
    }
}

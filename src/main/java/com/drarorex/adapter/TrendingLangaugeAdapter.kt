/*
 * Shows language tiles with a name and image. Each tile is styled as selected or unselected
 * depending on whether its language id is in listSelected. The adapter only reads listSelected
 * when binding. On a click it passes the item, its position, that same list and the row's views to
 * onItemSelected. The caller can then change the list and restyle the row straight away. Styling
 * is worked out again on every bind, so recycled rows never keep the previous item's look.
 */
package com.drarorex.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drarorex.R
import com.drarorex.data.onBoarding.getPostList.SaveOnBoardingLanguage
import com.drarorex.data.selectLanguage.UserLanguagesItem
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView

/**
 * listSelected is the caller's own list object and holds language ids, not positions.
 */
class TrendingLangaugeAdapter(
    private val mDataList: ArrayList<UserLanguagesItem>?,
    val onItemSelected: (UserLanguagesItem, Int, ArrayList<Int>, CircleImageView, ConstraintLayout, SfuiBoldTextView, CircleImageView) -> Unit,
    private val mContext: Context,
    private val listSelected: ArrayList<Int>,
    var saveOnBoard : SaveOnBoardingLanguage
) : RecyclerView.Adapter<TrendingLangaugeAdapter.ViewHolderItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trending_language_list, parent, false)
        return ViewHolderItem(view)
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {

        holder.bindItems(mDataList?.get(position), listSelected)
    }

    override fun getItemCount(): Int {
        // mDataList must be non-null here; a null list throws NullPointerException as soon as the
        // count is asked for.
        return mDataList?.size!!
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {

            itemView.setOnClickListener {
            }

        }

        fun bindItems(dataItem: UserLanguagesItem?, listSelected: ArrayList<Int>) {


            itemView.findViewById<SfuiBoldTextView>(R.id.txt_language).text=dataItem?.name

            // Only position 0 is disabled. A disabled view does not run its click listener on
            // taps, so that tile cannot be toggled, while position 1 and beyond can.
            itemView.findViewById<ConstraintLayout>(R.id.layout_language_english).isEnabled =
                bindingAdapterPosition != 0

            // When there is no image the view is cleared, so a recycled holder does not keep
            // showing the previous row's picture.
            if (dataItem!= null && !dataItem?.image.isNullOrEmpty()) {
                Glide.with(mContext).load(dataItem.image).into(itemView.findViewById<CircleImageView>(R.id.img_english))
            } else {
                Glide.with(mContext).clear(itemView.findViewById<CircleImageView>(R.id.img_english))
            }

            // Selection is tracked by language id
            if (listSelected.contains(dataItem?.id)) {
                // Selected tiles get a white tint, a purple tick and black text. The else branch
                // sets a disabled-layer tint, a black-stroke circle and grey text. Both branches
                // are needed because either state may be left over on a recycled row.
                Utils.setChecked(itemView.findViewById(R.id.img_english))
                itemView.findViewById<ConstraintLayout>(R.id.layout_language_english).apply {
                    handleBackground(
                        this,
                        R.color.white,
                        itemView.findViewById(R.id.img_selected_state),
                        R.drawable.ic_tick_purple,
                        itemView.findViewById(R.id.txt_language),
                        R.color.black
                    )
                }
            } else {
                Utils.setUnChecked(itemView.findViewById(R.id.img_english))

                itemView.findViewById<ConstraintLayout>(R.id.layout_language_english).apply {
                    handleBackground(
                        this,
                        R.color.disable_layor_color,
                        itemView.findViewById(R.id.img_selected_state),
                        R.drawable.background_black_stroke_circular,
                        itemView.findViewById(R.id.txt_language), R.color.grey)
                }
            }

            // The listener is replaced on every bind and reads bindingAdapterPosition when the tap
            // happens, so it reports the row's current position, not the one at bind time.
            itemView.findViewById<ConstraintLayout>(R.id.layout_language_english).setOnClickListener {
                dataItem?.let {
                  onItemSelected.invoke(
                      it,
                      bindingAdapterPosition,
                      listSelected,
                      itemView.findViewById<CircleImageView>(R.id.img_selected_state),
                      itemView.findViewById<ConstraintLayout>(R.id.layout_language_english),
                      itemView.findViewById<SfuiBoldTextView>(R.id.txt_language),
                      itemView.findViewById<CircleImageView>(R.id.img_english))
                }

            }
        }

        /**
         * Restyles one tile from resource ids, which are resolved through mContext. The indicator
         * image is skipped when imageView is null.
         */
        private fun handleBackground(
            view: ConstraintLayout,
            color: Int,
            imageView: CircleImageView?,
            drawable: Int,
            textView: SfuiBoldTextView,
            textColor: Int
        ) {

            view.apply {
                // The tint is built with ColorStateList.valueOf, which gives one colour for every
                // view state, so pressed or disabled states show no different tint.
                backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(mContext, color))
            }
            textView.setTextColor(ContextCompat.getColor(mContext, textColor))
            imageView?.setImageDrawable(ContextCompat.getDrawable(mContext, drawable))
        }
    }

}

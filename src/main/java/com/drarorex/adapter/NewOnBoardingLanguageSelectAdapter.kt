/*
 * Shows language items as cards in a RecyclerView, each with a name and a Glide-loaded image. Each
 * card is styled as selected or unselected by whether the item's id is in the shared listSelected.
 * A dark or light colour set is chosen from a theme flag read once, when the adapter is built. A
 * tap does not change the selection here: it passes the item, its position, the shared id list and
 * the card's views to onItemSelected, which can restyle them directly.
 */
package com.drarorex.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drarorex.R
import com.drarorex.data.selectLanguage.UserLanguagesItem
import com.drarorex.ui.DarkTheme
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView

/**
 * listSelected is held by reference and handed to the callback on each tap, so ids the callback
 * adds or removes decide the styling on later binds; a null mDataList shows no rows.
 */
class NewOnBoardingLanguageSelectAdapter(
    private val mDataList: ArrayList<UserLanguagesItem>?,
    val onItemSelected: (data: UserLanguagesItem?, position: Int, languageList: ArrayList<Int>, imgSelectedState: CircleImageView, cardLanguage: CardView, txtLanguage: SfuiBoldTextView, imgEnglish: CircleImageView) -> Unit,
    private val mContext: Context,
    private val listSelected: ArrayList<Int>
) : RecyclerView.Adapter<NewOnBoardingLanguageSelectAdapter.ViewHolderItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        return ViewHolderItem(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_onboarding_language_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        holder.bindItems(mDataList?.get(position), listSelected)
    }

    override fun getItemCount() = mDataList?.size ?: 0

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {   }
        }


        fun bindItems(
            dataItem: UserLanguagesItem?,
            listSelected: ArrayList<Int>
        ) {
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_language).text = dataItem?.name
            // A disabled card does not react to taps, so the first row cannot be chosen; other
            // rows are re-enabled explicitly because a recycled holder may arrive disabled from
            // position 0.
            if (bindingAdapterPosition == 0) {
                itemView.findViewById<CardView>(R.id.card_language).isEnabled = false
            } else {
                itemView.findViewById<CardView>(R.id.card_language).isEnabled = true
            }
            // Clearing the view when there is no image stops a recycled holder from keeping the
            // previous item's picture or receiving an older pending load.
            if (dataItem?.image.isNullOrEmpty().not()) {
                Glide.with(mContext)
                    .load(dataItem?.image)
                    .into(itemView.findViewById<CircleImageView>(R.id.img_english))
            } else {
                Glide.with(mContext).clear(itemView.findViewById<CircleImageView>(R.id.img_english))
            }
            // A null id is never found in listSelected, so such a row is drawn unselected.
            val data = dataItem?.id

            // Every branch sets the card tint, tick image and text colour, so no style is left
            // over from a recycled holder's earlier item.
            if (isDarkMode) {
                if (listSelected.contains(data)) {
                    Utils.setChecked(itemView.findViewById(R.id.img_english))
                    handleBackground(
                        itemView.findViewById(R.id.card_language),
                        R.color.dark_mode_common_color,
                        itemView.findViewById(R.id.img_selected_state),
                        R.drawable.ic_circular_tick_purple_color,
                        itemView.findViewById(R.id.txt_language),
                        R.color.white
                    )
                } else {
                    Utils.setUnCheckedUsingMatrix(itemView.findViewById(R.id.img_english))
                    // In the unselected case a colour resource is passed as the drawable, which
                    // ContextCompat.getDrawable resolves to a plain colour, so the tick slot takes
                    // the card colour.
                    handleBackground(
                        itemView.findViewById(R.id.card_language),
                        R.color.dark_mode_common_color,
                        itemView.findViewById(R.id.img_selected_state),
                        R.color.dark_mode_common_color,
                        itemView.findViewById(R.id.txt_language),
                        R.color.genre_unselected
                    )
                }
            } else {
                if (listSelected.contains(data)) {
                    Utils.setChecked(itemView.findViewById(R.id.img_english))
                    handleBackground(
                        itemView.findViewById(R.id.card_language),
                        R.color.white,
                        itemView.findViewById(R.id.img_selected_state),
                        R.drawable.ic_circular_tick_purple_color,
                        itemView.findViewById(R.id.txt_language),
                        R.color.night_blue
                    )
                } else {
                    Utils.setUnCheckedUsingMatrix(itemView.findViewById(R.id.img_english))
                    handleBackground(
                        itemView.findViewById(R.id.card_language),
                        R.color.white,
                        itemView.findViewById(R.id.img_selected_state),
                        R.color.white,
                        itemView.findViewById(R.id.txt_language),
                        R.color.genre_unselected
                    )
                }
            }

            // The listener is set again on each bind so it captures this bind's dataItem;
            // bindingAdapterPosition is read at tap time and is RecyclerView.NO_POSITION if the
            // holder no longer maps to an item.
            itemView.findViewById<CardView>(R.id.card_language).setOnClickListener {
                if (dataItem != null){
                    onItemSelected.invoke(
                        dataItem,
                        bindingAdapterPosition,
                        listSelected,
                        itemView.findViewById(R.id.img_selected_state),
                        itemView.findViewById(R.id.card_language),
                        itemView.findViewById(R.id.txt_language),
                        itemView.findViewById(R.id.img_english)
                    )
                }

            }

        }

        /**
         * Resolves each resource id through mContext; a null imageView leaves the image untouched
         * while the tint and text colour still apply.
         */
        private fun handleBackground(
            view: CardView,
            color: Int,
            imageView: CircleImageView?,
            drawable: Int,
            textView: SfuiBoldTextView,
            textColor: Int
        ) {
            view.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(mContext, color))
            textView.setTextColor(ContextCompat.getColor(mContext, textColor))
            imageView?.setImageDrawable(ContextCompat.getDrawable(mContext, drawable))
        }
    }

    /**
     * Initialised during construction, so a theme change after that restyles nothing until a new
     * adapter is created.
     */
    private var isDarkMode = DarkTheme.isEnabled(mContext)

}

/*
 * Binds carousel entries from a shared list into item_viewpager_explore cards and passes taps on
 * to an MSBClickHandler. Each position is cast to ForYouFeedDataItem. bindData uses the item's
 * selectedRule to choose which image views show: rule 8 shows a person with name, profile picture
 * and tick, and the listed other rules show artwork. Images load through ImageLoadingUtils. The
 * category given at construction picks the fallback background drawable when a rule-8 item has no
 * picture. After appending one item to the shared list, callers call setListItem so the new last
 * row is announced.
 */
package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.forYouFeed.ForYouFeedDataItem
import com.drarorex.ui.AspectRatioImageView
import com.drarorex.utils.Category
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.loadCharacterOnImageRound
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible

/**
 * mDataList is the caller's list, read at bind and tap time. Every entry must be a non-null
 * ForYouFeedDataItem, or the casts below throw. mCategory is compared against
 * Utils.getCategoryInteger values.
 */
class TopCarouselPodCastAdapter(
        private val mContext: FragmentActivity,
        private val mDataList: MutableList<Any?>,
        val msbClickHandler: MSBClickHandler,
        private var mCategory: Int
):RecyclerView.Adapter<TopCarouselPodCastAdapter.ViewHolder>() {
    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the returned view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mInflaterSercice =
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = mInflaterSercice.inflate(
                R.layout.item_viewpager_explore,
                parent,
                false
        )
        return ViewHolder(view)    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * A null entry or an entry of another type makes this cast throw before anything is bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dataItem = mDataList[position] as ForYouFeedDataItem
        Log.e("carousel item", dataItem.toString())
        holder.bindData(dataItem)
    }
    /**
     * Announces only the last index as inserted. It fits one item appended to the end before the
     * call, so call it once per appended item.
     */
    fun setListItem() {
        notifyItemInserted(mDataList.size - 1)
    }
    /**
     * Click listeners are set once per holder. They read bindingAdapterPosition at tap time, so a
     * tap reports the item bound now and not the one bound at creation.
     */
    inner class ViewHolder : RecyclerView.ViewHolder {

        constructor(itemView: View) : super(itemView) {

            itemView.findViewById<FrameLayout?>(R.id.frame_image_movie)?.setOnClickListener {
                // bindingAdapterPosition is -1 while the holder is unbound, and the list may have
                // shrunk, so taps outside 0 until size are ignored.
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList!!.size) {
                    val currentData: ForYouFeedDataItem = mDataList!![bindingAdapterPosition] as ForYouFeedDataItem

                    var ruleType = currentData.selectedRule
                    // Only rule 8 sends true as the third argument. Example: selectedRule 8 gives
                    // onTopCarouselClick(pos, 8, true), and a null or 3 rule sends false.
                    if(ruleType!=null && ruleType== 8){
                        msbClickHandler?.onTopCarouselClick(bindingAdapterPosition,ruleType,true)
                    }else{

                        msbClickHandler?.onTopCarouselClick(bindingAdapterPosition,ruleType,false)
                    }


                }
            }

            // Tapping the description always reports false, even for a rule-8 item.
            itemView.findViewById<SfuiRegularTextView?>(R.id.txt_genes)?.setOnClickListener {
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < mDataList!!.size) {
                    val currentData = mDataList!![bindingAdapterPosition] as ForYouFeedDataItem
                    var ruletype = currentData.selectedRule
                    msbClickHandler?.onTopCarouselClick(bindingAdapterPosition,ruletype,false)
                }
            }
        }



        fun bindData(dataItem: ForYouFeedDataItem?) {

            // Only the first image URL is used. A null list, an empty list or a null first entry
            // all give an empty string.
            val list_img = dataItem?.image
            val image = if (list_img != null && list_img.size > 0) {
                (list_img[0]) ?: ""
            } else {
                ""
            }

            val ruletype = dataItem?.selectedRule
            // Rule-8 items skip artwork loading, because loadProfilePic fills imageView and
            // imageView1 for them.
            if(ruletype==null || ruletype !=8) {
                itemView.findViewById<AspectRatioImageView>(R.id.imageView)?.let {
                    // post queues the load on the view's handler, so it runs after this bind
                    // returns.
                    it.post(Runnable {
                        if(image.length>0) {
                            ImageLoadingUtils.loadImageBigCarouselBackground(
                                    it,
                                    image,   itemView.findViewById(R.id.shimmer_layout),
                                    itemView.findViewById(R.id.imageView1)
                            )
                            // The same URL also goes into img_list, so rules 6, 7 and 14, which
                            // show img_list, have their image.
                            ImageLoadingUtils.loadImageBigCarouselBackground(
                                itemView.findViewById(R.id.img_list),image,
                                itemView.findViewById(R.id.shimmer_layout),  itemView.findViewById(R.id.imageView1)
                            )
                            // shimmer_layout_two is hidden only when a URL exists. With an empty
                            // URL this runnable changes nothing.
                            makeGone(itemView.findViewById(R.id.shimmer_layout_two))
                        }
                    })
                }
            }

            // title is replaced by the person's name in the rule-8 branch below.
            var title = dataItem?.title

            // The description is written when it is non-empty, and cleared otherwise.
            if(dataItem!=null && dataItem.description!=null && dataItem.description?.length!! > 0)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_genes).text = dataItem?.description
            else itemView.findViewById<SfuiRegularTextView>(R.id.txt_genes).text = ""

            // The tick is hidden first so a recycled holder that last showed an influencer does
            // not keep it for other rules.
            makeGone(itemView.findViewById(R.id.img_tick))
            // Rules outside all three groups, including null, change no visibility here, so they
            // keep whatever a previous bind of this holder set.
            if(ruletype==1 || ruletype==2|| ruletype==3 || ruletype==4 || ruletype==5 || ruletype==15 ||ruletype==16 || ruletype==17) {
                makeVisible(itemView.findViewById<AspectRatioImageView>(R.id.imageView))
                makeGone(itemView.findViewById(R.id.img_poster))
                makeGone(itemView.findViewById(R.id.img_list))
            }else if(ruletype==6 ||ruletype==7 || ruletype==14){
                makeGone(itemView.findViewById(R.id.img_poster))
                makeGone(itemView.findViewById<AspectRatioImageView>(R.id.imageView))
                makeVisible(itemView.findViewById<AppCompatImageView>(R.id.img_list))
                // No other branch resets the scale type, so CENTER_CROP stays on this holder's
                // imageView for later binds.
                itemView.findViewById<AspectRatioImageView>(R.id.imageView).scaleType = ImageView.ScaleType.CENTER_CROP

            }else if(ruletype==8){
                makeVisible(itemView.findViewById<CircleImageView>(R.id.img_poster))
                makeGone(itemView.findViewById(R.id.img_list))
                makeVisible(itemView.findViewById<AspectRatioImageView>(R.id.imageView))

                // Missing parts become empty strings. Example: firstName "Ann" with lastName null
                // gives "Ann " with a trailing space.
                title = (dataItem?.firstName ?: "") + " " + (dataItem?.lastName ?: "")


                loadProfilePic(dataItem?.profilePic ?: "",dataItem?.firstName ?: "",dataItem?.lastName ?: "",itemView.findViewById(
                    R.id.img_poster),mContext!!,itemView.findViewById(R.id.imageView),itemView.findViewById(R.id.imageView1))

                // A null isInfluncer is not equal to 0, so the tick shows for null as well as for
                // any non-zero value.
                if(dataItem?.isInfluncer !=0){
                    makeVisible(itemView.findViewById(R.id.img_tick))
                }else{
                    makeGone(itemView.findViewById(R.id.img_tick))
                }


            }

            val ruleTitle = dataItem?.ruleTitle ?: ""

              // The tint is set on every bind, so recycled holders always get purple_blue.
              itemView.findViewById<SfuiRegularTextView>(R.id.txt_featured).backgroundTintList =  ContextCompat.getColorStateList(mContext,R.color.purple_blue)

            // The bold title shows ruleTitle, while txt_featured below shows the item title or the
            // person's name.
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_title).text = ruleTitle
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_featured).text = title
        }
    }

    /**
     * Appends the category's recommendation string after interest. If mCategory matches none of
     * the four categories, the text is left unchanged.
     */
    private fun setCategory(item: TextView, interest: String?) {
        if (mCategory == Utils.getCategoryInteger(Category.MOVIE)) {
            item.text = TextUtils.concat(interest, " ", mContext.getString(R.string.movie_rec))

        } else if (mCategory == Utils.getCategoryInteger(Category.BOOK)) {
            item.text = TextUtils.concat(interest, " ", mContext.getString(R.string.books_rec))
        } else if (mCategory == Utils.getCategoryInteger(Category.PODCAST)) {
            item.text = TextUtils.concat(interest, " ", mContext.getString(R.string.pod_rec))
        } else if (mCategory == Utils.getCategoryInteger(Category.SERIES)) {
            item.text = TextUtils.concat(interest, " ", mContext.getString(R.string.tvShows_rec))
        }
    }
    /**
     * Takes one of two paths. With no URL it draws initials and sets a category background. With a
     * URL it loads the profile image and a blurred copy as the background.
     */
    private fun loadProfilePic(
        url: String?,
        fName: String?,
        lName: String?,
        item: ImageView,
        activity: Activity,
        img_bg: AppCompatImageView,
        img_bg_rounded: AppCompatImageView
    ) {
        // An empty string counts the same as null, so initials are drawn.
        if (url.isNullOrEmpty()) {

            makeVisible(img_bg_rounded)

            // The typeface is read from assets on every call, once per rule-8 bind.
            val face = Typeface.createFromAsset(
                activity.getAssets(),
                "fonts/KPSans-Bold.otf"
            )
            // Width and height both use _86ssp and the text size uses _36sdp. The initials are
            // drawn in white on colorPrimary.
            loadCharacterOnImageRound(
                item,
                activity.resources?.getDimensionPixelSize(R.dimen._86ssp),
                activity.resources?.getDimensionPixelSize(R.dimen._86ssp),
                fName,
                lName,
                ContextCompat.getColor(activity, R.color.colorPrimary),
                ContextCompat.getColor(activity, R.color.white),
                activity.resources?.getDimensionPixelSize(R.dimen._36sdp), face,
                activity
            )


            // If mCategory matches none of these categories, img_bg keeps whatever drawable it
            // already had.
            if (mCategory == Utils.getCategoryInteger(Category.MOVIE)) {
                img_bg.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.movies_bgcrousel_background
                    )
                )
            } else if (mCategory == Utils.getCategoryInteger(Category.BOOK)) {
                img_bg.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.books_background
                    )
                )

            } else if (mCategory == Utils.getCategoryInteger(Category.PODCAST)) {
                img_bg.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.podcasts_bgcrousel_background
                    )
                )
            } else if (mCategory == Utils.getCategoryInteger(Category.SERIES)) {
                img_bg.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.tv_bg_crosel
                    )
                )
            }

        } else {

            makeVisible(img_bg_rounded)
            // Clears the old image first, so a recycled holder does not show the previous person
            // while the new picture loads.
            item.setImageResource(0)

            val face = Typeface.createFromAsset(
                mContext?.getAssets(),
                "fonts/KPSans-Bold.otf"
            )
            ImageLoadingUtils.loadImgProfile(
                mContext!!.resources?.getDimensionPixelSize(R.dimen._86ssp),
                mContext!!.resources?.getDimensionPixelSize(R.dimen._86ssp),
                fName,
                lName,
                ContextCompat.getColor(mContext!!, R.color.colorPrimary),
                mContext!!!!.resources?.getDimensionPixelSize(R.dimen._36sdp),
                face,
                url,
                item
            )
            // The same URL is loaded blurred into img_bg, which acts as the card's background.
            ImageLoadingUtils.loadBlurryImageOnProfile(url,img_bg)
        }

    }

}

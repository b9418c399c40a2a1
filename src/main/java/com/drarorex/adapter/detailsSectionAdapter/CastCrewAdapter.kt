/*
 * Shows a list of cast or crew entries in a RecyclerView, with each person's picture, name and
 * either department or character, and passes row taps to a callback supplied by the caller.
 * onCreateViewHolder inflates each row, ViewHolderItemBlock.bindItems fills it, and the click
 * listener finds the entry in mStreamingList when the tap happens. Separately,
 * setMixpanelEventOnScroll adds a scroll listener that sends a swipe analytics event on a
 * background coroutine scope each time the user starts dragging the list.
 */
package com.drarorex.adapter.detailsSectionAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.categorydetails.CastCrewData
import com.drarorex.utils.ImageLoadingUtils
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CastCrewAdapter(
    val mStreamingList: ArrayList<CastCrewData>,
    val onCastCrewClick: (CastCrewData) -> Unit,
    val itemName: String,
    private val typeCastCrew: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var mContext: Context
    /**
     * getItemViewType returns this value for every position, so onCreateViewHolder inflates every
     * row as a ViewHolderItemBlock.
     */
    private val DATA = 1
    private val ioJob = Job()
    /**
     * Analytics calls launched here run on the IO dispatcher with ioJob as their parent, so
     * cancelling ioJob cancels all of them.
     */
    val ioScope = CoroutineScope(Dispatchers.IO + ioJob)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        this.mContext = parent.context
        val viewHolder : RecyclerView.ViewHolder
        if (viewType == DATA) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_cast_crew_adapter_item, parent, false)
            viewHolder = ViewHolderItemBlock(view)
        } else {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            viewHolder = ViewHolderLoader(view)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItemBlock) {
            holder.bindItems(mStreamingList[position])
        }
    }

    override fun getItemCount(): Int {
        return mStreamingList.size
    }
    override fun getItemViewType(position: Int): Int {

        return DATA
    }

    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class ViewHolderItemBlock(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(dataItem: CastCrewData?) {
            // A null entry or a missing picture passes an empty string to the image loader.
            ImageLoadingUtils.loadActorImage(dataItem?.profilePicture ?: "", itemView.findViewById<AppCompatImageView>(R.id.img_cast_crew))
            itemView.findViewById<SfuiBoldTextView>(R.id.txt_name).text = dataItem?.name
            // A castBoolean of false shows the department. True, null or a null entry falls to the
            // else branch and shows the character. For example, a crew entry with castBoolean
            // false and department "Directing" shows "Directing".
            if(dataItem?.castBoolean == false) {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_role).text = dataItem.department
            }
            else{
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_role).text = dataItem?.character

            }

        }

        init {
            val constraintOpenProfile = itemView.findViewById<ConstraintLayout>(R.id.constraint_open_profile)
            constraintOpenProfile?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // bindingAdapterPosition is -1 (NO_POSITION) while a row is removed or
                    // unbound. The bounds check makes those taps do nothing instead of throwing an
                    // index exception.
                    if (bindingAdapterPosition < 0 || bindingAdapterPosition >= mStreamingList.size) {
                        // No item at this position
                    } else {
                        // The entry is read when the tap happens, so the callback gets whatever is
                        // at that position now.
                        val clickedItem: CastCrewData = mStreamingList[bindingAdapterPosition]
                        onCastCrewClick.invoke(clickedItem)
                    }
                }
            })
        }


    }

    /**
     * Use this method to enable mixpanel events for this horizontal list
     */
    fun setMixpanelEventOnScroll(recyclerView: RecyclerView?) {
        // Set scroll listener for mixpanel's carousel swipe analytic event
        if (recyclerView != null) {
            // Each call adds another listener, so calling this twice on one RecyclerView sends two
            // events per drag.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only the start of a drag counts, so flings and settling do not send extra
                    // events.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // A typeCastCrew of 0 sends the label "Cast" and 1 sends "Crew". Any other
                        // value sends no event.
                        when (typeCastCrew) {
                            0 -> {ioScope.launch {
                                MixPanelUtils.detailCarouselSwipe(itemName, "Cast")

                            }
                            }
                            1 -> {
                                ioScope.launch{MixPanelUtils.detailCarouselSwipe(itemName, "Crew")

                                }
                            }
                        }
                    }
                }
            })
        }
    }

}

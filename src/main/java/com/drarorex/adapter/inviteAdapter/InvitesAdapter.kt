/*
 * Shows a list of invite contacts in a RecyclerView and filters it by a typed query. Entries that
 * are InviteContacts or PendingInvites get the contact row, and any other entry gets a load-more
 * row. The caller fills mDataList and then calls setUnFilteredList to snapshot its InviteContacts.
 * getFilter matches against that snapshot and writes the matches back into mDataList, so the
 * snapshot must be taken before the first search. mComingFromInvite picks one of two ways to draw
 * each row, both of a row's buttons report its position through onItemSelected, and
 * searchFromPending is called when a search leaves no rows.
 */
package com.drarorex.adapter.inviteAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.InviteContacts
import com.drarorex.data.PendingInvites
import com.drarorex.utils.CircleImageView
import com.drarorex.utils.Constants
import com.drarorex.utils.loadImgProfile
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.utils.views.SfuiRegularTextView
import java.util.Locale

/**
 * The adapter clears and refills mDataList in place during filtering, so any other holder of this
 * list sees the filtered contents. A null list shows no rows, and every list operation here is
 * skipped.
 */
class InvitesAdapter(
    private val mDataList: MutableList<Any>?,
    private val onItemSelected: (Int) -> Unit,
    val mComingFromInvite: Boolean,
    private val searchFromPending: () -> Any,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Filterable {

    /**
     * View type for both contact and pending-invite entries; LOADER is used for every other entry
     * in mDataList.
     */
    private val DATA = 1
    private val LOADER = 2
    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView runs before binding that
     * holder. The holders then use it for strings, drawables, colors and the avatar load.
     */
    private var mContext: Context? = null
    /**
     * Result of the latest performFiltering. For an empty query it is the same list object as
     * unfilteredList, not a copy.
     */
    var photosListFiltered: ArrayList<InviteContacts>? = ArrayList<InviteContacts>()
    /**
     * Snapshot of the InviteContacts in mDataList, filled only by setUnFilteredList. Every search
     * matches against it, never against mDataList, which filtering overwrites.
     */
    var unfilteredList: ArrayList<InviteContacts>? = ArrayList<InviteContacts>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        var holder: RecyclerView.ViewHolder
        if (viewType == DATA) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_contacts_list, parent, false)
            holder = ViewHolderItem(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_loadmore, parent, false)
            holder = ViewHolderLoader(view)
        }
        return holder
    }

    /**
     * Only DATA rows are bound; a loader row has nothing to fill.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == DATA) {
            val viewUserProfile = holder as ViewHolderItem
            // A PendingInvites entry also gets the DATA layout and binds as an empty contact, so
            // a recycled row keeps nothing of an earlier contact.
            if (mDataList?.get(position) is InviteContacts) {
                viewUserProfile.bindItems(mDataList?.get(position))
            } else viewUserProfile.bindItems(null)
        }
    }

    /**
     * Zero when mDataList is null, so RecyclerView never asks for a position in a missing list.
     */
    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }


    /**
     * A PendingInvites entry shares the contact layout, and an object of any other type gets the
     * load-more row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDataList?.get(position) is InviteContacts) {
            DATA
        } else if (mDataList?.get(position) is PendingInvites) {
            DATA
        } else LOADER
    }


    /**
     * Empties the shown list and redraws. unfilteredList is left as it was, so an empty query
     * afterwards brings the snapshot back.
     */
    fun clearList() {
        mDataList?.clear()
        notifyDataSetChanged()
    }

    /**
     * Replaces the snapshot with the InviteContacts now in mDataList, keeping their order.
     * PendingInvites and loader entries are dropped, so they are absent from mDataList after any
     * search.
     */
    fun setUnFilteredList() {
        var list = ArrayList<InviteContacts>()
        unfilteredList?.clear()
        mDataList?.map {
            if (it is InviteContacts) {
                list.add(it)
            }
        }
        unfilteredList?.addAll(list)
    }


    /**
     * Filter runs performFiltering and then publishResults, and the results replace the contents
     * of mDataList.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // Emptiness is checked on the raw query, but matching uses the trimmed one. A
                // query of only spaces trims to an empty string, which every phone number string
                // contains, so it keeps every contact.
                val charString: String = constraint?.toString() ?: ""
                photosListFiltered = if (charString.isEmpty()) {
                    unfilteredList
                } else {
                    val filteredList = ArrayList<InviteContacts>()
                    unfilteredList?.let {
                        // A contact matches if its display name contains the trimmed query
                        // ignoring case in the default locale, or if its phone number text
                        // contains the trimmed query as a plain substring. Example: " jo" matches
                        // "John" because JOHN contains JO, and "98" matches "+91 98765".
                        it.filter { photo: InviteContacts ->

                            (photo.displayName?.uppercase(Locale.getDefault())?.contains(
                                constraint.toString().trim().uppercase(Locale.getDefault())
                            ) == true) || (photo.phoneNumber.toString().trim()
                                .contains(constraint.toString().trim()))


                        }.toCollection(
                            filteredList
                        )
                    }
                    filteredList

                }
                // The same list is stored in the field and passed on as the result values.
                return FilterResults().apply { values = photosListFiltered }
            }

            /**
             * With no values, the contacts in mDataList are appended to photosListFiltered, and
             * mDataList and the shown rows stay as they were.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                if (results?.values == null) {
                    mDataList?.map {
                        if (it is InviteContacts) {
                            photosListFiltered?.add(it)
                        }
                    }
                } else {
                    // performFiltering only ever hands over unfilteredList or a new ArrayList of
                    // InviteContacts, so the cast matches what it stored.
                    photosListFiltered = results.values as ArrayList<InviteContacts>
                    updateList()
                }
            }

            /**
             * Clears mDataList before copying, so the shown rows are exactly the matches, or the
             * whole snapshot for an empty query. searchFromPending runs after
             * notifyDataSetChanged, and its return value is ignored.
             */
            fun updateList() {
                mDataList?.clear()
                photosListFiltered?.let {
                    mDataList?.addAll(it)
                }
                notifyDataSetChanged()
                // Example: a query of "zz" that matches no name or number leaves mDataList empty,
                // so searchFromPending is called. A query with any match skips it.
                if (mDataList != null && mDataList.isEmpty()) {
                    searchFromPending()
                }
            }
        }
    }


    /**
     * Holder for the DATA layout. The two tappable status views are wired once here and reused
     * across binds.
     */
    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // bindingAdapterPosition is read at click time, so after a search it points at the
            // row's current place in mDataList. RecyclerView gives NO_POSITION (-1) while a row is
            // being removed or is not yet laid out. Both views send the same callback, so the
            // caller tells them apart only by the entry at that position.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status).setOnClickListener {
                onItemSelected(bindingAdapterPosition)
            }
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_send_reminder).setOnClickListener {
                onItemSelected(bindingAdapterPosition)
            }

        }

        /**
         * A non-null value of any type other than InviteContacts changes nothing in the row.
         * mComingFromInvite picks between the invite-status layout and the reminder-only layout.
         */
        fun bindItems(dataUserProfile: Any?) {
            if (dataUserProfile == null || dataUserProfile is InviteContacts) {
                if (mComingFromInvite) {
                    val contacts = dataUserProfile as InviteContacts?

                    val name = contacts?.displayName ?: ""
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_name).text = name

                    // inviteCheck drives the status views: INVITE and JOINED show the status label
                    // and hide the reminder, and PENDING does the reverse. A value matching none
                    // of the three constants leaves both views and their texts unchanged.
                    when (contacts?.inviteCheck) {
                        Constants.INVITE -> {
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status).text =
                                mContext?.resources?.getString(R.string.in_vite)
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status)
                                .setBackground(mContext?.getDrawable(R.drawable.bg_btn))

                            mContext?.let {
                                itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            it, R.color.white
                                        )
                                    )
                            }
                            makeGoneIfVisible(itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_send_reminder))
                            makeVisibleIfNot(itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status))
                        }
                        // JOINED uses the curved-corner background and the heading-description
                        // text color instead of the filled button with white text.
                        Constants.JOINED -> {
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status).text =
                                mContext?.resources?.getString(R.string.joined)
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status)
                                .setBackground(
                                    mContext?.getDrawable(R.drawable.background_button_curved_corners)
                                )
                            mContext?.let {
                                itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            it, R.color.text_heading_description_color
                                        )
                                    )
                            }
                            makeGoneIfVisible(itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_send_reminder))
                            makeVisibleIfNot(itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status))
                        }
                        // The status label gets the reminder text as well, although it is hidden
                        // in this state; only the reminder view is shown.
                        Constants.PENDING -> {
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status).text =
                                mContext?.resources?.getString(R.string.sendReminder)
                            itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status)
                                .setBackground(mContext?.getDrawable(R.drawable.bg_btn))

                            mContext?.let {
                                itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            it, R.color.white
                                        )
                                    )
                            }

                            makeVisibleIfNot(itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_send_reminder))
                            makeGoneIfVisible(itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status))
                        }
                    }

                    val firstNameTxt = contacts?.firstName?.trim()?.trim()
                    val lastNameTxt = contacts?.lastName?.trim()?.trim()
                    // The avatar is loaded only when both the context and img_poster are present.
                    // The font size comes from the _11sdp dimension, and missing first or last
                    // names are passed as empty strings. The url is profile's toString(), which
                    // gives the text "null" for a null profile or contact.
                    mContext?.resources?.getDimensionPixelSize(R.dimen._11sdp)?.let { it1 ->
                        itemView.findViewById<CircleImageView>(R.id.img_poster)?.let { it2 ->
                            it2.loadImgProfile(
                                w = 100,
                                h = 100,
                                fontSize = it1,
                                first = firstNameTxt ?: "",
                                last = lastNameTxt ?: "",
                                url = contacts?.profile.toString(),
                                activity = mContext
                            )
                        }
                    }
                } else {
                    // In this layout every row shows the reminder view, whatever inviteCheck
                    // holds.
                    val contacts = dataUserProfile as InviteContacts?

                    if (contacts?.firstName == null && contacts?.lastName == null) {
                        // hide image view
                        makeGoneIfVisible(itemView.findViewById<CircleImageView>(R.id.img_poster))
                        // When both first and last name are null, including for a null contact,
                        // the plain chat icon replaces the circle avatar and the phone number is
                        // shown as the name.
                        makeVisibleIfNot(itemView.findViewById<AppCompatImageView>(R.id.img_poster_chat))
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_name).text =
                            contacts?.phoneNumber
                    } else {
                        // With either name present, the display name is shown and the circle
                        // avatar is loaded the same way as in the invite layout.
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_name).text =
                            contacts?.displayName
                        makeVisibleIfNot(itemView.findViewById<CircleImageView>(R.id.img_poster))
                        makeGoneIfVisible(itemView.findViewById<AppCompatImageView>(R.id.img_poster_chat))
                        val firstNameTxt = contacts?.firstName?.trim()?.trim()
                        val lastNameTxt = contacts?.lastName?.trim()?.trim()
                        mContext?.resources?.getDimensionPixelSize(R.dimen._11sdp)?.let { it1 ->
                            itemView.findViewById<CircleImageView>(R.id.img_poster)?.let { it2 ->
                                it2.loadImgProfile(
                                    w = 100,
                                    h = 100,
                                    fontSize = it1,
                                    first = firstNameTxt ?: "",
                                    last = lastNameTxt ?: "",
                                    url = contacts?.profile.toString(),
                                    activity = mContext
                                )
                            }
                        }
                    }
// make visible reminder text and make invite text gone
                    makeVisibleIfNot(itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_send_reminder))
                    makeGoneIfVisible(itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status))

                    // The status label, hidden just above, still gets the reminder text, filled
                    // background and white text.
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status).text =
                        mContext?.resources?.getString(R.string.sendReminder)
                    itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status)
                        .setBackground(mContext?.getDrawable(R.drawable.bg_btn))

                    mContext?.let {
                        itemView.findViewById<SfuiRegularTextView>(R.id.txt_invite_status)
                            .setTextColor(
                                ContextCompat.getColor(
                                    it, R.color.white
                                )
                            )
                    }

                }

            }
        }
    }

    /**
     * Holder for the load-more row, which has no views to bind.
     */
    inner class ViewHolderLoader(itemView: View) : RecyclerView.ViewHolder(itemView)
}

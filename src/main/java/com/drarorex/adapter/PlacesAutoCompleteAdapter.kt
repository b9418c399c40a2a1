/*
 * Searches run on the Filter's worker thread and block there until results arrive; publishResults
 * then swaps in the new list on the UI thread and redraws. Binding and taps read only that list. A
 * tap starts an asynchronous place fetch, and the result reaches the listener set through
 * setClickListener.
 */
package com.drarorex.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import java.util.concurrent.TimeUnit

/**
 * Place suggestions for the text typed in the location dialog. Filtering asks the Places client
 * for predictions; a tapped row is looked up as a Place (id, name, coordinates) and handed to the
 * ClickListener. Places must be initialized before this adapter is made.
 */
class PlacesAutoCompleteAdapter(mContext: Context) :
    RecyclerView.Adapter<PlacesAutoCompleteAdapter.PredictionHolder>(), Filterable {

    /**
     * A separate client is made for each adapter from the given context.
     */
    private val placesClient = Places.createClient(mContext)

    // One session covers the searches of this dialog and the place picked from them.
    private val sessionToken = AutocompleteSessionToken.newInstance()
    /**
     * Written only in publishResults; it stays empty until the first filter pass.
     */
    private var mResultList: List<AutocompletePrediction> = emptyList()
    /**
     * While unset, fetched places are dropped.
     */
    private var clickListener: ClickListener? = null

    interface ClickListener {
        fun click(place: Place?)
    }

    fun setClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    override fun getFilter(): Filter = object : Filter() {
        // Runs on the filter's worker thread, so the search is awaited here.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            // A null constraint leaves values null and count 0, which publishResults turns into an
            // empty list.
            if (constraint != null) {
                val predictions = getPredictions(constraint.toString())
                results.values = predictions
                results.count = predictions.size
            }
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Null or non-list values fall back to an empty list.
            mResultList = results?.values as? List<AutocompletePrediction> ?: emptyList()
            notifyDataSetChanged()
        }
    }

    private fun getPredictions(query: String): List<AutocompletePrediction> {
        val request = FindAutocompletePredictionsRequest.builder()
            .setSessionToken(sessionToken)
            .setQuery(query)
            .build()
        return try {
            // Waits at most 60 seconds; a timeout throws and is caught below like any other
            // failure.
            Tasks.await(placesClient.findAutocompletePredictions(request), 60, TimeUnit.SECONDS)
                .autocompletePredictions
        } catch (e: Exception) {
            // A failed search shows no suggestions.
            Log.e("places", e.toString())
            emptyList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PredictionHolder =
        PredictionHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_place_autocomplete, parent, false)
        )

    override fun getItemCount(): Int = mResultList.size

    override fun onBindViewHolder(holder: PredictionHolder, position: Int) {
        holder.bind(mResultList[position])
    }

    inner class PredictionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // Rejects -1 and positions left stale after the list shrank.
                if (bindingAdapterPosition in mResultList.indices) {
                    val request = FetchPlaceRequest.newInstance(
                        mResultList[bindingAdapterPosition].placeId,
                        listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
                    )
                    // Without an executor, these task listeners run on the main thread.
                    placesClient.fetchPlace(request)
                        .addOnSuccessListener { clickListener?.click(it.place) }
                        .addOnFailureListener { Log.e("places", it.toString()) }
                }
            }
        }

        fun bind(prediction: AutocompletePrediction) {
            // Passing null as the style gives plain text with no highlighted match.
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_place_name).text = prediction.getPrimaryText(null)
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_place_address).text = prediction.getSecondaryText(null)
        }
    }
}

/*
 * Lists previously searched locations, each with its name and its distance from the current
 * position, rounded up to two decimals and shown in kilometres. The current latitude and longitude
 * are held in public fields and read each time a row is bound. Changing them only affects rows
 * that are bound afterwards. A row click forwards its adapter position to onItemSelected.
 */
package com.drarorex.adapter

import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.data.SearchedLocation
import com.drarorex.utils.views.SfuiRegularTextView
import java.math.RoundingMode
import java.text.DecimalFormat

class LatestSearchedLocationAdapter(
    context: Context,
    dataList: ArrayList<SearchedLocation>?,
    currentLat: Double?,
    currentLong: Double?,
    internal val onItemSelected: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The empty default is replaced at once by dataList in init. If that list is null, the adapter
     * shows no rows.
     */
    private var mSearchedList: List<SearchedLocation>? = ArrayList()
    var  mContext: Context = context
    /**
     * These values are read on every bind, but assigning them does not rebind rows that are
     * already on screen.
     */
    var mCurrentLat: Double? = currentLat
    var mCurrentLong: Double? = currentLong

    init {
        mSearchedList = dataList
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_location_search_list, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mSearchedList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates ViewHolder, so this check matches every holder.
        if (holder is ViewHolder) {
            val searchedLocation = mSearchedList?.get(position)
            holder.bind(searchedLocation)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(object :
                    View.OnClickListener {
                override fun onClick(p0: View?) {
                    onItemSelected(bindingAdapterPosition)
                }
            })
        }

        fun bind(searchedLocation: SearchedLocation?) {
            itemView.findViewById<SfuiRegularTextView>(R.id.txt_LocationName).text = searchedLocation?.locationName
            val lat = searchedLocation?.lat
            val long = searchedLocation?.long

            // The distance text is only shown when both coordinates of the searched location are
            // present; otherwise it is cleared.
            if(lat != null && long != null){
                val distance = getKmFromLatLong(mCurrentLat,mCurrentLong,lat,long)
                // The pattern has at most two fractional digits and drops trailing zeros. With
                // CEILING rounding, 3.141 becomes "3.15" and 2.0 becomes "2". The decimal
                // separator follows the default locale.
                val df = DecimalFormat("0.##")
                df.setRoundingMode(RoundingMode.CEILING)
                val distanceFinal = df.format(distance).toString()+" km"
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_LocationDistance).text = distanceFinal
            } else {
                itemView.findViewById<SfuiRegularTextView>(R.id.txt_LocationDistance).text = ""
            }
        }

        /**
         * If either current coordinate is null, 0.0 is used in its place, so the distance is
         * measured from latitude 0, longitude 0 on that axis.
         */
        private fun getKmFromLatLong(latOne: Double?, longOne: Double?, latTwo: Double, longTwo: Double) : Float {
            val locationOne = Location("")
            locationOne.latitude = (latOne ?: 0.0)
            locationOne.longitude = (longOne ?: 0.0)

            val locationTwo = Location("")
            locationTwo.latitude = latTwo
            locationTwo.longitude = longTwo

            // distanceTo returns metres as a Float, and dividing by 1000 gives kilometres. For
            // example, 1534 m becomes 1.534, which is shown as "1.54 km".
            return locationOne.distanceTo(locationTwo) / 1000
        }
    }



}

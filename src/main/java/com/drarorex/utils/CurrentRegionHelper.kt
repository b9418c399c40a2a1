/*
 * Finds a country code string by trying sources in order. It first uses a cached
 * Utils.COUNTRTY_CODE, then the SIM's country ISO when the SIM is ready. Next it looks up the
 * country name saved in Preferences in the bundled countries.json asset, and finally falls back to
 * Utils.countryCode. readJson feeds getCountriesList, and both serve getCountryCodeByDevice.
 * getCurrentRegion calls that method in every case except a cached code or a ready SIM.
 */
package com.drarorex.utils

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log

import com.drarorex.dialog.CounteriesData.Counteries
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.io.InputStream
import java.util.ArrayList

import kotlin.text.Charsets

import unnamed.Preferences

object CurrentRegionHelper {
    /**
     * Returns the asset's text decoded as UTF-8, or null after printing the stack trace when
     * opening or reading throws IOException.
     */
    private fun readJson(context: Context): String? {
        var json: String? = null
        try {
            val open: InputStream = context.assets.open("countries.json")
            val size = open.available()
            val bArr = ByteArray(size)
            open.read(bArr)
            open.close()
            json = String(bArr, Charsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return json
    }

    /**
     * A Gson TypeToken keeps the generic list type, which is erased at runtime; a null JSON string
     * makes Gson return null.
     */
    private fun getCountriesList(countries: String?): ArrayList<Counteries?>? {
        val type = object : TypeToken<ArrayList<Counteries?>?>() {
        }.type
        return Gson().fromJson<ArrayList<Counteries?>?>(countries, type)
    }

    fun getCurrentRegion(context: Context?): String? {
        try {
            // A non-null cached code is returned at once; it is uppercased only in the log, and
            // the returned value keeps its stored case.
            Utils.COUNTRTY_CODE?.let {
                Log.e("countryCode->", it.uppercase())
                return Utils.COUNTRTY_CODE
            } ?: kotlin.run {
                println("null code")
            }
            // With a null context the cast throws, and the catch below falls back to the device
            // lookup.
            val telephonyManager: TelephonyManager = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // NETWORK_LOCKED, UNKNOWN and any unlisted SIM state fall through to the device lookup
            // after the when.
            when (telephonyManager.simState) {
                TelephonyManager.SIM_STATE_ABSENT -> {
                    return getCountryCodeByDevice(context)
                }
                TelephonyManager.SIM_STATE_NETWORK_LOCKED -> {
                }
                TelephonyManager.SIM_STATE_READY -> {
                    // A ready SIM yields simCountryIso in upper case, so "us" becomes "US".
                    val countryCode = telephonyManager.simCountryIso.uppercase()
                    Log.e("countryCode-->", countryCode)
                    val provider = telephonyManager.simCountryIso.uppercase()
                    return provider
                }
                TelephonyManager.SIM_STATE_UNKNOWN -> {
                }
            }
            return getCountryCodeByDevice(context)
        } catch (e: Exception) {
            e.printStackTrace()
            return getCountryCodeByDevice(context)
        }
        return Utils.countryCode
    }

    fun getCountryCodeByDevice(context: Context?): String? {
        val countriesList: ArrayList<Counteries?>? = getCountriesList(context?.let { readJson(it) })
        // The name stored under "country" is compared case-sensitively with each entry's name, and
        // the first match wins.
        val countryName = Preferences.prefs?.getString("country", "")
        countryName?.let {
            Log.e("countryName->", it)
        }
        var object_country: Counteries? = null
        if (countriesList != null) {
            for (object_country2 in countriesList) {
                if (object_country2?.name?.equals(countryName) == true) {
                    object_country = object_country2
                    break
                }
            }
        }
        // No match, or a match with an empty code, falls back to Utils.countryCode; a match whose
        // code is null returns null.
        return if (object_country == null || object_country.code?.isEmpty() == true) {
            Utils.countryCode
        } else {
            object_country.code
        }
    }
}

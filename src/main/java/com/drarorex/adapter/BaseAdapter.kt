/*
 * Abstract RecyclerView adapter base that takes a LayoutInflater when it is constructed.
 */
package com.drarorex.adapter

import android.view.LayoutInflater

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter (private val inflator: LayoutInflater) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

}

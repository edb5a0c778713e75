/*
 * Supplies a RecyclerView adapter that inflates one shared row layout for every item and counts
 * items from the list it is given. Subclasses fill each row in onBindViewHolder.
 */
package com.syvilor.carlink.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldadex.carlink.R

/**
 * 简易万能 Adapter
 */
abstract class CommonAdapter<E>(private val list: List<E>) :
    RecyclerView.Adapter<CommonAdapter.CHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false)
        return CHolder(view)
    }

    override fun getItemCount(): Int {
        // Read live from the list passed in, so new entries show once the owner notifies the
        // adapter.
        return list.size
    }

    class CHolder(view: View) : RecyclerView.ViewHolder(view) {
        var itemText: TextView = view.findViewById(R.id.item_text)
    }

}

/*
 * Feeds a list of Serving objects to an Android spinner, showing each one's portion name in a row
 * inflated from spinner_layout_item_serving. getCount and getItem read the same list by position,
 * and getView reuses recycled rows through an ItemHolder kept in each row's tag.
 */
package com.zenrarel.adapters.spinner

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zenrarel.R
import com.zenrarel.models.Serving

class SpinnerAdapterPortion(
    val context: Context,
    private var listServing: ArrayList<Serving>
) :
    BaseAdapter() {
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    @SuppressLint("ViewHolder", "SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val itemHolder: ItemHolder
        // Only new rows are inflated and searched for their TextView; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.spinner_layout_item_serving, parent, false)
            itemHolder = ItemHolder(view)
            view.tag = itemHolder
        } else {
            view = convertView
            itemHolder = view.tag as ItemHolder
        }
        // toString() turns a null portionName into the text "null" rather than a blank row.
        itemHolder.tvPortionName.text = listServing[position].portionName.toString()
        return view
    }

    override fun getItem(position: Int): Any {
        return listServing[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so it shifts whenever the list order changes.
        return position.toLong()
    }

    override fun getCount(): Int {
        return listServing.size
    }

    private class ItemHolder(row: View?) {
        /**
         * Throws if the row has no view with id tvPortionName.
         */
        val tvPortionName: TextView = row?.findViewById(R.id.tvPortionName)!!
    }
}

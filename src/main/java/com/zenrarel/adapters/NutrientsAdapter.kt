/*
 * Shows a list of Nutrients in a RecyclerView with alternating row shades, one name and amount
 * pair per row, and sends row clicks to the listener passed to the constructor. getItemViewType
 * returns TYPE_NORMAL for every position, so onCreateViewHolder takes its first branch and
 * onBindViewHolder binds through DefaultViewHOlder. updateList swaps in a new list and redraws.
 */
package com.zenrarel.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrarel.R
import com.zenrarel.models.Nutrients
import com.zenrarel.utils.changeBgColor

class NutrientsAdapter(
    var listNutrients: ArrayList<Nutrients>,
    val mContext: Context,
    val listener: (Nutrients, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_LOADING = 2
        const val TYPE_MESSAGE = 3
    }

    /**
     * Every position gets TYPE_NORMAL, so the loading branch below is never reached through this
     * adapter.
     */
    override fun getItemViewType(position: Int): Int = TYPE_NORMAL

    /**
     * Any view type other than TYPE_NORMAL inflates loading_layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_NORMAL) {
            val adapterItemNutrients =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item_nutrients, parent, false)
            DefaultViewHOlder(adapterItemNutrients)
        } else {
            val adapterItemNutrients =
                LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
            return LoadingLayout(adapterItemNutrients)
        }
    }

    override fun getItemCount(): Int = listNutrients.size

    /**
     * Dispatches on the holder's class, because each holder's bind takes different arguments; only
     * the default holder needs the position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadingLayout) {
            holder.bind(listNutrients[position], mContext, listener)
        } else if (holder is DefaultViewHOlder) {
            holder.bind(listNutrients[position], position, mContext, listener)
        }
    }

    /**
     * Keeps the given list by reference, without copying it, and notifyDataSetChanged rebinds
     * every visible row.
     */
    fun updateList(list: ArrayList<Nutrients>) {
        listNutrients = list
        notifyDataSetChanged()
    }

    inner class DefaultViewHOlder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            nutrients: Nutrients,
            position: Int,
            mContext: Context,
            listener: (Nutrients, Int) -> Unit,
        ) {
            with(itemView) {
                // Position parity picks the shade, so rows 0, 2, 4 get shade 01 and rows 1, 3, 5
                // get shade 02.
                if (position % 2 == 0) {
                    itemView.changeBgColor(R.color.color_list_shade_01, mContext)
                } else {
                    itemView.changeBgColor(R.color.color_list_shade_02, mContext)
                }
                findViewById<TextView>(R.id.tvNutrient).text = nutrients.name
                findViewById<TextView>(R.id.tvNutriValue).text = nutrients.amount
                // Passes 0 as the second argument rather than the row position, so the listener
                // cannot tell rows apart by that value.
                setOnClickListener { listener.invoke(nutrients, 0) }
            }
        }
    }

    inner class LoadingLayout(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            chat: Nutrients,
            mContext: Context,
            listener: (Nutrients, Int) -> Unit,
        ) {
            with(itemView) {
            }
        }
    }

    fun showLoading(stat: Boolean) {
    }
}

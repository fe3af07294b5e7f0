/*
 * Shows TestModel items in a RecyclerView, where each item's viewType string picks either a text
 * row or a loading row. showLoading appends or removes a marker item whose viewType is "2", and
 * getItemViewType maps that string to TYPE_LOADING, so onCreateViewHolder inflates loading_layout
 * for it. Text rows send clicks to the constructor's listener. updateList and showLoading both end
 * with a full notifyDataSetChanged.
 */
package com.zenrarel.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrarel.R
import com.zenrarel.models.TestModel

class TestListAdapter(
    var listDummyData: ArrayList<TestModel>,
    val mContext: Context,
    val listener: (TestModel, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_LOADING = 2
        const val TYPE_MESSAGE = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_NORMAL) {
            val adapterItemNutrients =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item, parent, false)
            DefaultViewHOlder(adapterItemNutrients)
        } else {
            val adapterItemNutrients =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.loading_layout, parent, false)
            return LoadingLayout(adapterItemNutrients)
        }
    }

    override fun getItemCount(): Int = listDummyData.size

    /**
     * Only the exact string "2" selects the loading row; null, empty or any other value falls back
     * to TYPE_NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        return if (listDummyData[position].viewType == "2") {
            TYPE_LOADING
        } else {
            TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadingLayout) {
            holder.bind(listDummyData[position], mContext, listener)
        } else if (holder is DefaultViewHOlder) {
            holder.bind(listDummyData[position], mContext, listener)
        }
    }

    /**
     * The list is stored by reference, so later showLoading calls add to or remove from the
     * caller's own list.
     */
    fun updateList(list: ArrayList<TestModel>) {
        listDummyData = list
        notifyDataSetChanged()
    }

    inner class DefaultViewHOlder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            testModel: TestModel,
            mContext: Context,
            listener: (TestModel, Int) -> Unit,
        ) {
            with(itemView) {
                findViewById<TextView>(R.id.tvItem1).text = testModel.data
                // The click reports 0 as the second argument for every row.
                setOnClickListener { listener.invoke(testModel, 0) }
            }
        }
    }

    inner class LoadingLayout(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            chat: TestModel,
            mContext: Context,
            listener: (TestModel, Int) -> Unit,
        ) {
            with(itemView) {
            }
        }
    }

    fun showLoading(stat: Boolean) {
        val testModel = TestModel()
        // TYPE_LOADING.toString() gives "2", which is the value getItemViewType checks for.
        testModel.viewType = TYPE_LOADING.toString()
        if (stat) {
            // The marker goes at the end of the list, so the loading row appears below the
            // existing items.
            this.listDummyData.add(testModel)
            notifyDataSetChanged()
        } else {
            // ArrayList.remove drops the first element equal to this new marker, judged by
            // TestModel's equals.
            this.listDummyData.remove(testModel)
            notifyDataSetChanged()
        }
    }
}

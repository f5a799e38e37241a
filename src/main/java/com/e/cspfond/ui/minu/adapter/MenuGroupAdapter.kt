/*
 * Shows a list of strings as item_manu rows, and a tap on a label sends its position to the
 * listener lambda. Both view fields resolve the same R.id.lable view, so the click is set on the
 * label itself.
 */
package com.e.cspfond.ui.minu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import beta.framework.android.ui.adapters.RecyclerViewAdapterWithLoader

import com.e.cspfond.R

import java.util.ArrayList

class MenuGroupAdapter(
    val context: Context,
    val collection: ArrayList<String>,
    val listener: (Int) -> (Unit)
) : RecyclerViewAdapterWithLoader(context) {

    private var selectPosition : Int? = null


    override fun mOnCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder = ViewHolder(inflater.inflate(R.layout.item_manu, parent, false))

    override fun mGetItemCount(): Int = collection.size

    open inner class ViewHolder(view: View) : RecyclerViewAdapterWithLoader.ViewHolder(view) {

        val lable: TextView = view.findViewById(R.id.lable)
        val wrap: TextView = view.findViewById(R.id.lable)

        override fun bind(position: Int) {
            // Position collection.size is one past the last string, so no item is read for it.
            // That row shows a fixed arrow text and still passes this position to the listener,
            // which must handle index collection.size.
            if(position == collection.size){
                lable.text = "----->>>"

                wrap.setOnClickListener {
                    listener(position)
                }

                return
            }

            val item = collection[position]

            lable.text = item

            wrap.setOnClickListener {
                listener(position)
            }

        }
    }
}

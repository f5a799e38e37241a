/*
 * Shows each LengModel as an icon, title and subtitle and marks one row as selected. Until a row
 * is tapped, selectPosition is null and the row whose code matches the saved SPManager.lenguage is
 * marked. A tap stores the position here and then calls listener, which in FragmentLangChoise
 * rebinds the list so only the tapped row stays marked.
 */
package com.e.cspfond.ui.leng.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import beta.framework.android.ui.adapters.RecyclerViewAdapterWithLoader
import beta.framework.android.util.GeneralUtils

import com.e.cspfond.App
import com.e.cspfond.R
import com.e.cspfond.db.SPManager
import com.e.cspfond.models.LengModel

class LangRvAdapter(
    val context: Context,
    val collection: ArrayList<LengModel>,
    val listener: (Int) -> Unit
) : RecyclerViewAdapterWithLoader(context) {


    override fun mGetItemCount(): Int = collection.size

    override fun mOnCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = inflater.inflate(R.layout.item_lang, parent, false)
        return ViewHolder(view)
    }

    // Holds the views of one language item
    open inner class ViewHolder(itemView: View) :
        RecyclerViewAdapterWithLoader.ViewHolder(itemView) {

        var icon: ImageView = itemView.findViewById(R.id.icon)
        var title: TextView = itemView.findViewById(R.id.title)
        var subtitle: TextView = itemView.findViewById(R.id.subtitle)
        var root: ConstraintLayout = itemView.findViewById(R.id.root)
        var select: FrameLayout = itemView.findViewById(R.id.select)

        override fun bind(position: Int) {
            val model = collection[position]
            icon.setImageResource(model.drawable)
            // model.title and model.subtitle are string resource ids, resolved through
            // App.context.
            title.text = App.context.getString(model.title)
            subtitle.text = App.context.getString(model.subtitle)
            // Reset first because holders are recycled; otherwise a marker from an earlier bind
            // could stay visible.
            select.visibility = View.GONE
            if (selectPosition!=null&& selectPosition!!  == position) select.visibility =View.VISIBLE
            if (selectPosition == null && GeneralUtils.compareStrings(
                    SPManager.lenguage, model.code
                )){
                select.visibility =View.VISIBLE
            }
            root.setOnClickListener {
                // Stored before listener runs, so the rebind it triggers already sees the new
                // position.
                selectPosition = position
                listener(position)
            }
        }
    }

    /**
     * Null only until the first tap; after that the saved language no longer decides which row is
     * marked.
     */
    internal var selectPosition: Int? =null



}

/*
 * Binds a list of GalleryMadal items into item_gallery rows. Each row shows the item's abbr and
 * loads its img into an ImageView with Glide. A tap on the row sends the bound position to the
 * listener lambda. Item count is read live from collection, so a change to it shows only after the
 * adapter is notified.
 */
package com.e.cspfond.ui.minu.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import beta.framework.android.ui.adapters.RecyclerViewAdapterWithLoader

import com.bumptech.glide.Glide
import com.e.cspfond.App
import com.e.cspfond.R
import com.e.cspfond.models.GalleryMadal

import java.io.File
import java.util.ArrayList

class GalleryRvAdapter(
    val context: Context,
    val collection: ArrayList<GalleryMadal>,
    val listener: (Int) -> (Unit)
) : RecyclerViewAdapterWithLoader(context) {

    private var selectPosition : Int? = null


    override fun mOnCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder = ViewHolder(inflater.inflate(R.layout.item_gallery, parent, false))

    override fun mGetItemCount(): Int = collection.size

    open inner class ViewHolder(view: View) : RecyclerViewAdapterWithLoader.ViewHolder(view) {

        var img: ImageView = view.findViewById(R.id.img)
        var root: ConstraintLayout = view.findViewById(R.id.root)
        var lable: TextView = view.findViewById(R.id.lable)

        override fun bind(position: Int) {
            val item = collection[position]

            lable.text = item.abbr

            // A save value of 1 treats img as a local file path wrapped in a file Uri. Any other
            // value passes img to Glide unchanged. In both branches a null img throws.
            if(item.save == 1){
                // saved images are stored as local file paths
                Glide.with(App.context).load(Uri.fromFile(File(item.img!!.toString()))).into(img)
            } else {
                Glide.with(App.context).load(item.img!!).into(img)
            }

            // The lambda captures the position at bind time, so the listener gets the index into
            // collection as it was when this row was bound.
            root.setOnClickListener {
                listener(position)
            }

        }
    }
}

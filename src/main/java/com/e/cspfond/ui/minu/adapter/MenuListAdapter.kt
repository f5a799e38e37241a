/*
 * Renders ScpItem rows with abbr, name and indicators for favourite, save and eye. The rows come
 * from either the full collection or the search collection. toogleCollectionToSearch picks which
 * list the count and bind use, so positions sent through OnScpClickListener index whichever list
 * was active at bind time. Pending favourite and save work is read from App.getNewDm() on every
 * bind and shown as a progress spinner in place of the button.
 */
package com.e.cspfond.ui.minu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import beta.framework.android.ui.adapters.RecyclerViewAdapterWithLoader

import com.e.cspfond.App
import com.e.cspfond.R
import com.e.cspfond.models.ScpItem
import com.e.cspfond.utils.getResourseByAttr

import java.util.ArrayList

class MenuListAdapter(
    val context: Context,
    val collection: ArrayList<ScpItem>,
    val collectionSearch: ArrayList<ScpItem>,
    val listener: OnScpClickListener
) : RecyclerViewAdapterWithLoader(context) {

    /**
     * False by default, so the full collection is shown until toogleCollectionToSearch(true) is
     * called.
     */
    private var showSerach : Boolean = false

    /**
     * Calling it with no argument returns to the full collection. notifyDataSetChanged rebinds
     * every row because both the item count and the contents change.
     */
    fun toogleCollectionToSearch(search : Boolean = false){
        showSerach = search
        notifyDataSetChanged()
    }

    fun isSearch() = showSerach

    /**
     * Every callback receives a position, not an item, so the receiver must look it up in the list
     * that was active when the row was bound; isSearch() tells which.
     */
    interface OnScpClickListener {
        fun onFavScp(position : Int)
        fun onSaveScp(position : Int)
        fun onOpenScpScreen(position : Int)
    }

    override fun mOnCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder = ViewHolder(inflater.inflate(R.layout.item_manu_one, parent, false))

    override fun mGetItemCount(): Int = if(showSerach) collectionSearch.size else collection.size

    open inner class ViewHolder(view: View) : RecyclerViewAdapterWithLoader.ViewHolder(view) {

        val wrap: ConstraintLayout = view.findViewById(R.id.wrap)
        val circle: View = view.findViewById(R.id.circle)
        val lable: TextView = view.findViewById(R.id.lable)
        val name: TextView = view.findViewById(R.id.name)

        val favProgress : ProgressBar = view.findViewById(R.id.favProgress)
        val favButton : ImageView = view.findViewById(R.id.favButton)
        val favButtonWrap : FrameLayout = view.findViewById(R.id.favButtonWrap)

        val saveProgress : ProgressBar = view.findViewById(R.id.saveProgress)
        val saveButton : ImageView = view.findViewById(R.id.saveButton)
        val saveButtonWrap : FrameLayout = view.findViewById(R.id.saveButtonWrap)

        val eyeButton : ImageView = view.findViewById(R.id.eyeButton)


        override fun bind(position: Int) {
            val item = if(showSerach) collectionSearch[position] else collection[position]

            lable.text = item.abbr

            name.text = item.name

            // A save value of 0 shows the themed download icon, and any other value shows the
            // themed delete icon. Favourite works the same way: a themed heart for 0, otherwise
            // the fixed heart_gg drawable.
            saveButton.setImageResource(getResourseByAttr(if(item.save == 0) R.attr.download_icon else R.attr.delete_icon_))

            favButton.setImageResource(if(item.fav == 0) getResourseByAttr(R.attr.heart) else R.drawable.heart_gg)

            // INVISIBLE rather than GONE keeps the eye icon's space, so the row layout does not
            // shift between items.
            eyeButton.visibility = if(item.eye == 0) View.INVISIBLE else View.VISIBLE

            // Rows are recycled, so visibility is reset to the idle state first. Otherwise a
            // spinner left from a previous item would stay on this row.
            favButton.visibility = View.VISIBLE
            favProgress.visibility = View.GONE

            if(App.getNewDm().isConteinsFav(item)){
                //анимация, пока элемент в обработке избранного
                favButton.visibility = View.GONE
                favProgress.visibility = View.VISIBLE
            }

            saveButton.visibility = View.VISIBLE
            saveProgress.visibility = View.GONE

            if(App.getNewDm().isConteinsSave(item)){
                //анимация пока загрузка файла
                saveButton.visibility = View.GONE
                saveProgress.visibility = View.VISIBLE
            }

            // A visible spinner means a request is already pending, so further taps are ignored.
            // The spinner is shown before the listener is called, so a quick second tap is dropped
            // too.
            favButtonWrap.setOnClickListener {
                if(favProgress.visibility != View.VISIBLE) {
                    favButton.visibility = View.GONE
                    favProgress.visibility = View.VISIBLE
                    listener.onFavScp(position)
                }
            }

            // Same guard as the favourite button, keyed on saveProgress.
            saveButtonWrap.setOnClickListener {
                if(saveProgress.visibility != View.VISIBLE) {
                    saveButton.visibility = View.GONE
                    saveProgress.visibility = View.VISIBLE
                    listener.onSaveScp(position)
                }
            }

            val drawable = ContextCompat.getDrawable(App.context, R.drawable.circle)
            circle.background = drawable

            wrap.setOnClickListener {
                listener.onOpenScpScreen(position)
            }

        }
    }
}

/*
 * Runs favourite and save toggles on ScpItems one at a time. A caller queues an item with its list
 * position. A single AsyncWorker then flips the matching flag on the item, stores it through the
 * shared repositories from App, reports the position and the kind of job to the listener, and
 * starts the next queued entry. Favourite and save requests wait in separate pairs of queues, and
 * a waiting favourite is always taken before a waiting save. currentItem, currentPosition and
 * flagState describe the job in flight, and the isConteins checks read them so that pending items
 * can be shown as such.
 */
package com.e.cspfond.db

import beta.framework.android.util.GeneralUtils
import beta.framework.android.util.async.AsyncWorker
import com.e.cspfond.App
import com.e.cspfond.models.ScpItem
import java.util.LinkedList
import java.util.Queue

class DownloadManaget {

    /**
     * next() resets this to empty, then sets it to FAV or SAVE for the job it takes.
     */
    private lateinit var flagState: String

    /**
     * Called from the worker's done callback once a job has been stored.
     */
    var listener: DownloadListener? = null
    fun setDownloadListener(listener: DownloadListener) {
        this.listener = listener
    }

    fun clearListener(){
        listener = null
    }

    interface DownloadListener {
        fun downloadDone(position: Int, flag: String)
    }

    object CONST_FLOAG {
        val FAV = "fav"
        val SAVE = "save"
    }

    private var aw: AsyncWorker<*>? = null
    private var currentItem: ScpItem? = null
    private var currentPosition: Int? = null
    /**
     * Each item queue has a position queue filled in the same order, so the heads of the two
     * match; a position may be null.
     */
    private val mListFav: Queue<ScpItem> = LinkedList()
    private val pListFav: Queue<Int?> = LinkedList()
    private val mListSave: Queue<ScpItem> = LinkedList()
    private val pListSave: Queue<Int?> = LinkedList()

    fun isConteinsFav(item: ScpItem): Boolean {
        if(mListFav == null) return false
        // The item in flight counts as pending only if the running job is of the same kind.
        if(currentItem != null && item.equals(currentItem)){
            if(GeneralUtils.compareStrings(flagState, CONST_FLOAG.FAV)) return true
        }
        if(mListFav.contains(item)) return true

        return false
    }

    fun isConteinsSave(item: ScpItem): Boolean {
        if(mListSave == null) return false
        if(currentItem != null && item.equals(currentItem)){
            if(GeneralUtils.compareStrings(flagState, CONST_FLOAG.SAVE)) return true
        }
        if(mListSave.contains(item)) return true

        return false
    }

    /**
     * If a worker is busy, the entry just waits; that worker's done callback will pick it up.
     */
    fun addTaskFav(model: ScpItem, position: Int?) {
        mListFav.add(model)
        pListFav.add(position)
        // The worker counts as idle when none exists yet or when the last one was cancelled in
        // done.
        if (aw == null || aw!!.isCanceled) {
            next()
        }
    }

    fun addTaskSave(model: ScpItem, position: Int?) {
        mListSave.add(model)
        pListSave.add(position)
        if (aw == null || aw!!.isCanceled) {
            next()
        }
    }

    /**
     * Returns true if either queue still holds entries, and moves the head of each queue into
     * currentItem and currentPosition.
     */
    fun chekFav(): Boolean{
        // Because adds push to both queues, the two lengths stay equal; this returns false only
        // when nothing is waiting.
        if(mListFav.size == 0 && pListFav.size == 0) return false
        currentItem = mListFav.poll()
        currentPosition = pListFav.poll()
        return true
    }

    fun chekSave(): Boolean{
        if(mListSave.size == 0 && pListSave.size == 0) return false
        currentItem = mListSave.poll()
        currentPosition = pListSave.poll()
        return true
    }

    private fun next() {
        if (aw == null || aw!!.isCanceled) {
            flagState = ""
            // Favourites are checked first, so a save is taken only when no favourite is waiting.
            // For example, if save B and then favourite C are queued while A runs, C starts before
            // B.
            if(GeneralUtils.compareStrings(flagState,"") && chekFav()) flagState = CONST_FLOAG.FAV
            if(GeneralUtils.compareStrings(flagState,"") && chekSave()) flagState = CONST_FLOAG.SAVE
            // A job starts only when both the item and its position are set.
            if (currentItem != null && currentPosition != null) {
                aw = AsyncWorker.createAndPost(object : AsyncWorker.Task<Void?> {
                    override fun run(): Void? {
                        if(flagState == CONST_FLOAG.FAV) {
                            // The in-memory flag is flipped before persisting, so the repository
                            // receives the new state.
                            currentItem!!.toggleFav()
                            App.getRep().toggleFav(currentItem!!)
                        } else if(flagState == CONST_FLOAG.SAVE) {
                            currentItem!!.toggleSave()
                            App.getNewRep().saveScp(currentItem!!)
                        }
                        return null
                    }
                }, object : AsyncWorker.Callback<Void?> {
                    // currentItem and currentPosition are cleared and aw is cancelled before
                    // next(), so next() sees the worker as idle and starts the following item.
                    override fun done(v: Void?) {
                        if (listener != null) {
                            // The position and the kind of job are reported before they are
                            // cleared below.
                            listener!!.downloadDone(currentPosition!!,flagState)
                        }
                        currentItem = null
                        currentPosition = null
                        aw!!.cancel()
                        next()
                    }
                })
            }
        }
    }
}

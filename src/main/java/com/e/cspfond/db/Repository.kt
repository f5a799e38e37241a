/*
 * Joins RemoteRepository downloads with LocaleRepository storage through the shared localRep and
 * remoteRep instances. The loadAndSave methods block on the network themselves. first,
 * migration_1_2, getFreeUrlGson and saveScp instead wrap their work in AsyncWorker tasks and
 * deliver results to callbacks. The paging, search and lookup methods forward to localRep and
 * return the worker it produces. first does the full refresh: the catalog, then the css and js
 * files listed in the files JSON.
 */
package com.e.cspfond.db

import beta.framework.android.util.async.AsyncWorker
import com.e.cspfond.models.FreeModel
import com.e.cspfond.models.GalleryMadal
import com.e.cspfond.models.GalleryMadalResult
import com.e.cspfond.models.ScpItem

/**
 * Each construction replaces the shared localRep and remoteRep instances. Both throw until a
 * Repository has been created.
 */
class Repository {
    companion object {
        private var locale: LocaleRepository? = null
        val localRep get() = locale!!

        private var remote: RemoteRepository? = null
        val remoteRep get() = remote!!
    }

    init {
        locale = LocaleRepository()
        remote = RemoteRepository()
    }

    /**
     * Empties the stored list in the background with an empty callback. Nothing refills it until
     * loadAndSaveScpList runs, for example through first.
     */
    fun migration_1_2() {
        AsyncWorker.createAndPost(AsyncWorker.Task {
            localRep.clearScpList()
            ""
        }, AsyncWorker.Callback {

        })
    }


    /**
     * Both loads run in order in one task, so colback fires only after the css and js are stored.
     * The task returns "" only because the worker is typed String.
     */
    fun first(colback: () -> Unit): AsyncWorker<String> {
        return AsyncWorker.createAndPost(AsyncWorker.Task {
            loadAndSaveScpList()
            loadAndSaveFiles()
            ""
        }, AsyncWorker.Callback {
            colback()
        })
    }

    fun loadAndSaveScpList() {
        // The list is fetched before clearing. A failed fetch returns an empty list, and the stored
        // list is then kept.
        val scps = remoteRep.getScpGson()

        if (scps.isEmpty()) return
        localRep.clearScpList()
        localRep.saveScpList(scps)
    }

    /**
     * colback still runs when the fetch fails, and then receives the default FreeModel() from
     * remoteRep.
     */
    fun getFreeUrlGson(colback: (FreeModel) -> Unit): AsyncWorker<FreeModel> {
        return AsyncWorker.createAndPost(AsyncWorker.Task {
            remoteRep.getFreeUrlGson()
        }, AsyncWorker.Callback {
            colback(it)
        })
    }

    /**
     * Each listed name is downloaded and stored under that same name. A failed single download
     * still passes "" to localRep, because loadTextFile returns "" on failure.
     */
    fun loadAndSaveFiles() {
        val files = remoteRep.getFilesGson()

        files.css!!.let {
            for (url in it) {
                loadAndSaveCss(url)
            }
        }

        files.js!!.let {
            for (url in it) {
                loadAndSaveJs(url)
            }
        }
    }

    fun loadAndSaveCss(fName: String) {
        localRep.saveCss(remoteRep.loadCss(fName), fName)
    }

    fun loadAndSaveJs(fName: String) {
        localRep.saveJs(remoteRep.loadJs(fName), fName)
    }

    /**
     * Unlike css, js and html, images are written to disk by remoteRep directly, not through
     * localRep.
     */
    fun loadAndSaveImg(fName: String) {
        remoteRep.saveImage(fName)
    }

    fun loadAndSaveHtml(fName: String) {
        localRep.saveHtml(remoteRep.loadHtml(fName), fName)
    }

    /**
     * This method and the ones down to loadSaveCat only forward to localRep, passing colback
     * through and returning its worker as is.
     */
    fun getGalleryItemsPagin(page: Int, colback: (totalResult: Int, result: ArrayList<GalleryMadal>) -> Unit):
            AsyncWorker<GalleryMadalResult> {
        return localRep.getPaginScp(page, colback)
    }

    fun loadCatList(colback: (cats: List<String>) -> Unit): AsyncWorker<List<String>> {
        return localRep.loadCatList(colback)
    }

    fun loadCatPagen(argCat: String, page: Int, colback: (scps: List<ScpItem>) -> Unit): AsyncWorker<List<ScpItem>> {
        return localRep.loadCatPagen(argCat, page, colback)
    }

    fun loadPagenSearch(page: Int, searchBody: String, colback: (scps: List<ScpItem>) -> Unit): AsyncWorker<List<ScpItem>> {
        return localRep.loadCatPagenSearch(page, searchBody, colback)
    }

    fun loadSavePagenSearch(page: Int, searchBody: String, colback: (scps: List<ScpItem>) -> Unit): AsyncWorker<List<ScpItem>> {
        return localRep.loadSavePagenSearch(page, searchBody, colback)
    }

    fun loadFavPagenSearch(page: Int, searchBody: String, colback: (scps: List<ScpItem>) -> Unit): AsyncWorker<List<ScpItem>> {
        return localRep.loadFavPagenSearch(page, searchBody, colback)
    }

    fun nextScp(argScpId: Int, colback: (scp: ScpItem?) -> Unit): AsyncWorker<ScpItem?> {
        return localRep.nextScp(argScpId, colback)
    }

    fun scpRand(colback: (scp: ScpItem?) -> Unit): AsyncWorker<ScpItem?> {
        return localRep.scpRand(colback)
    }

    fun scp(scpId: Int, colback: (scp: ScpItem?) -> Unit): AsyncWorker<ScpItem?> {
        return localRep.scp(scpId, colback)
    }

    fun loadAdd(): AsyncWorker<Unit> {
        return localRep.loadAdd()
    }

    fun loadFavCat(page: Int, colback: (gallery: List<ScpItem>) -> Unit): AsyncWorker<List<ScpItem>> {
        return localRep.loadFavCat(page, colback)
    }

    fun loadSaveCat(page: Int, colback: (gallery: List<ScpItem>) -> Unit): AsyncWorker<List<ScpItem>> {
        return localRep.loadSaveCat(page, colback)
    }

    /**
     * The toggle happens before any download. The callback is empty, so the caller is not told
     * when the html and images finish.
     */
    fun saveScp(item: ScpItem): AsyncWorker<Unit> {
        return AsyncWorker.createAndPost(AsyncWorker.Task {
            localRep.toggleSave(item)
            loadAndSaveHtml(item.file)
            for (url in item.images) {
                loadAndSaveImg(url)
            }
        }, AsyncWorker.Callback {
        })
    }

    /**
     * Blocks the calling thread through all the downloads. Unlike saveScp, the downloads come
     * first, and item.saveOn() runs before toggleSave.
     */
    fun saveScpSync(item: ScpItem) {
        loadAndSaveHtml(item.file)
        for (url in item.images) {
            loadAndSaveImg(url)
        }
        item.saveOn()
        localRep.toggleSave(item)
    }
}

/*
 * Stores SCP items in a Room database, writes downloaded CSS, JS and HTML text into folders on
 * disk, and reads items back page by page for lists, search, navigation and a gallery. Most
 * readers wrap one DAO call in AsyncWorker.createAndPost: run() does the query and done() passes
 * its result to the caller's colback lambda. The caller gets the worker back as the return value.
 * Clearing, inserting, toggling and getAllScpToSave call the DAO directly in the calling thread.
 * Every paged query gets its bounds from the shared LIMIT and the page number.
 */
package com.e.cspfond.db

import android.net.Uri

import androidx.room.Room

import beta.framework.android.util.async.AsyncWorker

import com.e.cspfond.App
import com.e.cspfond.models.GalleryMadal
import com.e.cspfond.models.GalleryMadalResult
import com.e.cspfond.models.ScpItem
import com.e.cspfond.utils.getAbsolutImageFolder
import com.e.cspfond.utils.getCssFolder
import com.e.cspfond.utils.getHtmlFolder
import com.e.cspfond.utils.isOnline
import com.e.cspfond.utils.getJsFolder

import java.io.FileOutputStream
import java.io.IOException

class LocaleRepository {
    /**
     * Page size for every paged query; page n passes LIMIT*n and LIMIT, so page 3 sends 300 and
     * 100.
     */
    val LIMIT = 100
    /**
     * Each LocaleRepository builds its own Room handle on the file named "database", with
     * MIGRATION_1_2 registered for upgrading a version 1 file.
     */
    private var database: AppDatabase = Room
            .databaseBuilder(App.context, AppDatabase::class.java, "database")
            .addMigrations(MIGRATION_1_2)
            .build()

    /**
     * Runs in the calling thread, like saveScpList, so the caller picks the thread.
     */
    fun clearScpList() {
        database.scpItemDao().clearScpList()
    }

    fun saveScpList(collection: ArrayList<ScpItem>){
        database.scpItemDao().insertAll(collection)
    }

    /**
     * Replaces the file at fPath with the bytes of data, using the platform's default charset. An
     * IOException is caught and dropped, so the method returns normally either way.
     */
    fun writeToFile(data: String, fPath: String) {

        try {

            // use closes the stream even when write throws.
            FileOutputStream(fPath).use { fOut ->
                fOut.write(data.toByteArray())
            }

        } catch (e: IOException) {

        }

    }

    fun saveCss(content: String, fName: String) {
        // The folder path is joined to fName with no separator added, so the folder string has to
        // end with one.
        writeToFile(content, getCssFolder() + fName)
    }

    fun saveJs(content: String, fName: String) {
        writeToFile(content, getJsFolder() + fName)
    }

    fun saveHtml(content: String, fName: String) {
        writeToFile(content, getHtmlFolder() + fName)
    }

    //запрос на таблицу категорий
    fun loadCatList(colback: (catList: List<String>) -> Unit): AsyncWorker<List<String>> {
        // run() does the query and done() hands its result to colback, the same pattern as the
        // other loaders below.
        return AsyncWorker.createAndPost(object : AsyncWorker.Task<List<String>> {
            override fun run(): List<String> {
                return database.scpItemDao().loadCatList()
            }
        }, object : AsyncWorker.Callback<List<String>> {
            override fun done(result: List<String>) {
                colback(result)
            }
        })
    }

    //запрос страницы
    fun loadCatPagen(argCat: String, page: Int, colback: (List<ScpItem>) -> Unit): AsyncWorker<List<ScpItem>> {
        return AsyncWorker.createAndPost(object : AsyncWorker.Task<List<ScpItem>> {
            override fun run(): List<ScpItem> {
                // The category goes first, then LIMIT*page and LIMIT; for example page 0 sends 0
                // and 100.
                return database.scpItemDao().loadCatPagen(argCat, LIMIT*page, LIMIT)
            }
        }, object : AsyncWorker.Callback<List<ScpItem>> {
            override fun done(result: List<ScpItem>) {
                colback(result)
            }
        })
    }

    //поиск по текстовой строке
    fun loadCatPagenSearch(page: Int, searchBody: String, colback: (List<ScpItem>) -> Unit): AsyncWorker<List<ScpItem>> {
        return AsyncWorker.createAndPost(object : AsyncWorker.Task<List<ScpItem>> {
            override fun run(): List<ScpItem> {
                // The search text is wrapped in percent signs, so "cat" is sent as "%cat%". This
                // matches the text anywhere when the DAO uses it in a LIKE clause.
                return database.scpItemDao()
                        .loadCatPagenSearch(LIMIT*page, LIMIT, "%$searchBody%")
            }
        }, object : AsyncWorker.Callback<List<ScpItem>> {

            override fun done(result: List<ScpItem>) {
                colback(result)
            }
        })
    }

    //поиск по текстовой строке для сохраненых
    fun loadSavePagenSearch(page: Int, searchBody: String, colback: (List<ScpItem>) -> Unit): AsyncWorker<List<ScpItem>> {
        return AsyncWorker.createAndPost(object : AsyncWorker.Task<List<ScpItem>> {
            override fun run(): List<ScpItem> {
                return database.scpItemDao()
                        .loadSavePagenSearch(LIMIT*page, LIMIT, "%$searchBody%")
            }
        }, object : AsyncWorker.Callback<List<ScpItem>> {

            override fun done(result: List<ScpItem>) {
                colback(result)
            }
        })
    }

    //поиск по текстовой строке для избранных
    fun loadFavPagenSearch(page: Int, searchBody: String, colback: (List<ScpItem>) -> Unit): AsyncWorker<List<ScpItem>> {
        return AsyncWorker.createAndPost(object : AsyncWorker.Task<List<ScpItem>>{
            override fun run(): List<ScpItem> {
                return database.scpItemDao()
                        .loadFavPagenSearch(LIMIT*page, LIMIT, "%$searchBody%")
            }
        }, object : AsyncWorker.Callback<List<ScpItem>>{

            override fun done(result: List<ScpItem>) {
                colback(result)
            }
        })
    }

    //следующий SCP
    fun nextScp(argScpId: Int, colback: (nextScp: ScpItem?) -> Unit): AsyncWorker<ScpItem?> {
        return AsyncWorker.createAndPost(object : AsyncWorker.Task<ScpItem?> {

            override fun run(): ScpItem? {
                // The result may be null, for example when nextScp finds no row after argScpId,
                // and colback then gets null.
                return database.scpItemDao().nextScp(argScpId)
            }
        }, object : AsyncWorker.Callback<ScpItem?> {
            override fun done(result: ScpItem?) {
                colback(result)
            }
        })
    }

    //рандомный SCP
    fun scpRand(colback: (scp: ScpItem?) -> Unit): AsyncWorker<ScpItem?> {
        return AsyncWorker.createAndPost(object : AsyncWorker.Task<ScpItem?>{
            override fun run(): ScpItem? {
                // Offline it uses scpRandSave, online scpRand, so the choice depends on the
                // network state when run() executes.
                return if(!isOnline()) {
                    database.scpItemDao().scpRandSave()
                } else {
                    database.scpItemDao().scpRand()
                }
            }
        } , object : AsyncWorker.Callback<ScpItem?> {
            override fun done(result: ScpItem?) {
                colback(result)
            }
        })
    }

    //возврат SCP по его ID
    fun scp(scpId: Int, colback: (scp: ScpItem?) -> Unit): AsyncWorker<ScpItem?> {
        return AsyncWorker.createAndPost(object : AsyncWorker.Task<ScpItem?>{
            override fun run(): ScpItem? {
                return database.scpItemDao().scp(scpId)
            }
        }, object : AsyncWorker.Callback<ScpItem?>{
            override fun done(result: ScpItem?) {
                colback(result)
            }
        })
    }

    //переключает favorite в т.ч. изменяет SQLite
    fun toggleFav(item: ScpItem) {
        // Runs in the calling thread. The item is passed as it is and the DAO applies the change.
        database.scpItemDao().favScpItem(item)
    }

    //переключает saved в т.ч. изменяет SQLite
    fun toggleSave(item: ScpItem) {
        database.scpItemDao().seeScpItem(item)
    }

    //добавляет все SCP в список на  загрузку
    fun loadAdd(): AsyncWorker<Unit> {
        return AsyncWorker.createAndPost(object : AsyncWorker.Task<Unit>{

            override fun run() {
                // Every item from getAllScp is queued with addTaskSave, always with 0 as the
                // second argument.
                for (item in database.scpItemDao().getAllScp()) {
                    App.getNewDm().addTaskSave(item, 0)
                }
            }
        }, object : AsyncWorker.Callback<Unit>{

            // There is nothing to report, so the caller learns of completion only through the
            // returned worker.
            override fun done(result: Unit) {}
        })

    }

    //список всех SCP
    fun getAllScpToSave(): List<ScpItem> {
        // Runs synchronously in the calling thread, unlike the paged loaders.
        return database.scpItemDao().getAllScpToSave()
    }

    //возвращает избранные с пагинацией
    fun loadFavCat(page: Int, colback: (List<ScpItem>) -> Unit): AsyncWorker<List<ScpItem>> {
        return AsyncWorker.createAndPost(object : AsyncWorker.Task<List<ScpItem>>{
            override fun run(): List<ScpItem> {
                // Passes 1 after the page bounds; the same call shape is used in loadSaveCat.
                return database.scpItemDao().loadFavCat(LIMIT*page, LIMIT, 1)
            }
        }, object : AsyncWorker.Callback<List<ScpItem>>{

            override fun done(result: List<ScpItem>) {
                colback(result)
            }

        })
    }

    //возвращает сохраненые с пагинацией
    fun loadSaveCat(page: Int, colback: (List<ScpItem>) -> Unit): AsyncWorker<List<ScpItem>> {
        return AsyncWorker.createAndPost(object : AsyncWorker.Task<List<ScpItem>>{
            override fun run(): List<ScpItem> {
                // Saved items carry save == 1 elsewhere in this class, which matches the 1 passed
                // here.
                return database.scpItemDao().loadSaveCat(LIMIT*page, LIMIT, 1)
            }
        }, object : AsyncWorker.Callback<List<ScpItem>>{

            override fun done(result: List<ScpItem>) {
                colback(result)
            }

        })
    }

    //возвращает список GalleryMadal
    fun getPaginScp(page: Int, colback: (Int, ArrayList<GalleryMadal>) -> Unit): AsyncWorker<GalleryMadalResult> {
        return AsyncWorker.createAndPost(object : AsyncWorker.Task<GalleryMadalResult>{
            override fun run(): GalleryMadalResult {
                // One page of items, fetched with the same LIMIT*page and LIMIT bounds as the
                // other loaders.
                val scpArray: List<ScpItem> = database.scpItemDao().getPaginScp(LIMIT * page, LIMIT)
                val imgArray = ArrayList<GalleryMadal>()
                for(scpItem in scpArray) {
                    for (img in scpItem.images) {
                        // Saved items point to the local image folder, joined with "/". Unsaved
                        // ones use imgUrl only when online and are skipped when offline.
                        if (scpItem.save == 1) {
                            imgArray.add(GalleryMadal(Uri.parse(getAbsolutImageFolder() + "/" + img),
                                    scpItem.id, scpItem.abbr, scpItem.save))
                        } else if (isOnline()) {
                            // isOnline is checked again for each image of an unsaved item, so the
                            // result can change in the middle of a page.
                            imgArray.add(GalleryMadal(Uri.parse(imgUrl + img),
                                    scpItem.id, scpItem.abbr, scpItem.save))
                        }
                    }
                }
                // count is the number of items, not images. For example, two unsaved items with
                // three images each, fetched offline, give an empty list and a count of 2.
                return GalleryMadalResult(imgArray, scpArray.size)
            }
        }, object : AsyncWorker.Callback<GalleryMadalResult> {
            override fun done(result: GalleryMadalResult) {
                colback(result.count, result.list)
            }
        })
    }

}

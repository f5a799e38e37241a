package com.e.cspfond

import android.app.NotificationManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.e.cspfond.db.DownloadManaget
import com.e.cspfond.models.ScpItem
import com.e.cspfond.services.ForegroundService
import com.e.cspfond.ui.MainActivity
import com.e.cspfond.ui.minu.adapter.GalleryRvAdapter
import com.e.cspfond.utils.getAbsolutHtmlFolder
import com.e.cspfond.utils.getHtmlFolder
import com.e.cspfond.utils.getImgFolder
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 6, 7, 12 and 15: favourites, saving for offline, the gallery and "download all". */
@RunWith(RobolectricTestRunner::class)
class KeepItemsTest {
    @get:Rule
    val content = Content(101)

    private val app = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Suppress("UNCHECKED_CAST")
    private val owned = BillingClient::class.java.getDeclaredField("owned").apply { isAccessible = true }.get(null) as MutableList<Purchase>

    @After
    fun unpay() = owned.clear()

    /** Series I lists ITEM-1, ITEM-3, ... */
    private fun seriesOne(): MainActivity = launch().get().also {
        chooseEnglish(it)
        tap(it, 0, R.id.lable)
    }

    /**
     * With wait = false the looper is not run, so a button's in-progress state can be seen before
     * its work finishes.
     */
    private fun tap(a: MainActivity, i: Int, id: Int, wait: Boolean = true) {
        row(a, i).findViewById<View>(id).performClick()
        if (wait) settle()
    }

    private fun shown(a: MainActivity, i: Int, id: Int) = row(a, i).findViewById<View>(id).isShown

    private fun labels(a: MainActivity) =
        views(a.findViewById(R.id.rootWrap)).filter { it.id == R.id.lable && it.isShown }.map { (it as TextView).text.toString() }

    /**
     * Returns null when no notification with that id exists; "android.text" is the key behind
     * Notification.EXTRA_TEXT.
     */
    private fun text(id: Int) = notifications.getNotification(id)?.extras?.getCharSequence("android.text")?.toString()

    @Test
    fun heartMarksFavourites() {
        val a = seriesOne()
        // The first tap is not settled, so its spinner is still showing. The settle after the
        // second tap finishes both taps.
        tap(a, 0, R.id.favButtonWrap, wait = false)
        assertTrue(shown(a, 0, R.id.favProgress))
        tap(a, 1, R.id.favButtonWrap)
        assertFalse(shown(a, 0, R.id.favProgress))
        drawer(a, R.id.fav)
        assertEquals(app.getString(R.string.title_fav), a.title)
        assertEquals(listOf("ITEM-1", "ITEM-3"), labels(a))
        // Within favourites, the search "1" keeps ITEM-1 and drops ITEM-3.
        search(a, "1")
        assertEquals(listOf("ITEM-1"), labels(a))
    }

    @Test
    fun savedItemsOpenOffline() {
        val a = seriesOne()
        tap(a, 0, R.id.saveButtonWrap, wait = false)
        assertTrue(shown(a, 0, R.id.saveProgress))
        tap(a, 1, R.id.saveButtonWrap)
        // Saving copies the served image into the img folder and the page into the html folder.
        assertEquals("image 1", File(getImgFolder() + "img-1.png").readText())
        assertTrue(File(getHtmlFolder() + "item-3.html").readText().contains("Text of item 3"))
        drawer(a, R.id.save)
        assertEquals(app.getString(R.string.title_save), a.title)
        assertEquals(listOf("ITEM-1", "ITEM-3"), labels(a))
        search(a, "1")
        assertEquals(listOf("ITEM-1"), labels(a))
        // Offline, the saved item opens from its local file URL, and the stored page has been
        // restyled with the typeAppScpTheme block.
        offline()
        tap(a, 0, R.id.wrap)
        assertEquals("ITEM-1", a.title)
        assertEquals("file://${getAbsolutHtmlFolder()}/item-1.html", shadowOf(a.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(File(getHtmlFolder() + "item-1.html").readText().contains("typeAppScpTheme"))
    }

    @Test
    fun galleryShowsItemImages() {
        val a = seriesOne()
        tap(a, 0, R.id.saveButtonWrap)
        drawer(a, R.id.gallery)
        assertEquals(app.getString(R.string.drower_menu_10), a.title)
        // The gallery is a three-column grid whose first page holds 100 cells from both series.
        assertEquals(3, (list(a).layoutManager as GridLayoutManager).spanCount)
        val cells = (list(a).adapter as GalleryRvAdapter).collection
        assertEquals(100, cells.size)
        // ITEM-1 was saved, so its cell holds a local file path; ITEM-2 was not, so its cell still
        // points at the server.
        assertEquals(listOf(File(getImgFolder(), "img-1.png").absolutePath, "http://content-host.example/scpall/En/img/img-2.png"),
            cells.take(2).map { it.img.toString() })
        // Gallery row 1 is ITEM-2, and tapping it opens that item.
        tap(a, 1, R.id.root)
        assertEquals("ITEM-2", a.title)
    }

    @Test
    fun loadButtonDownloadsAllOncePaid() {
        owned += Purchase()
        val a = launch().get()
        chooseEnglish(a)
        drawer(a, R.id.coffee)
        a.findViewById<Button>(R.id.load).apply { assertTrue(isShown) }.performClick()
        // Robolectric only records started services, so the recorded intent is run through a
        // service controller by hand.
        val service = Robolectric.buildService(ForegroundService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        assertFalse(shadowOf(service).isStoppedBySelf)
        // Waits up to a minute for the final text and for the service to stop itself. The title
        // then names the last file, item-101.html, and 101 html files exist.
        waitUntil(60_000) { text(2) == app.getString(R.string.downloadFInal) && shadowOf(service).isStoppedBySelf }
        assertEquals("item-101.html", notifications.getNotification(2).extras.getCharSequence("android.title"))
        assertEquals(101, File(getHtmlFolder()).list()!!.size)
        drawer(a, R.id.save)
        assertEquals("ITEM-1", labels(a).first())
    }

    @Test
    fun favouritesGoBeforeQueuedSaves() {
        val dm = App.getNewDm()
        val done = mutableListOf<String>()
        dm.setDownloadListener(object : DownloadManaget.DownloadListener {
            // Each entry is the flag followed by the position, e.g. "save" and 1 give "save1".
            override fun downloadDone(position: Int, flag: String) { done += flag + position }
        })
        val item = { id: Int -> ScpItem(id, "", "", "", "", "") }
        // The first save is already under way when the favourite is queued, but the favourite
        // overtakes the second save, giving save1, fav3, save2.
        dm.addTaskSave(item(1), 1)
        dm.addTaskSave(item(2), 2)
        dm.addTaskFav(item(3), 3)
        waitUntil { done.size == 3 }
        assertEquals(listOf("save1", "fav3", "save2"), done)
    }

    @Test
    fun secondTapTakesBack() {
        val a = seriesOne()
        // One favourite tap, then two save taps: the second save tap undoes the first, so the
        // saved list is empty while the favourite remains.
        tap(a, 0, R.id.favButtonWrap)
        tap(a, 0, R.id.saveButtonWrap)
        tap(a, 0, R.id.saveButtonWrap)
        drawer(a, R.id.save)
        assertEquals(emptyList<String>(), labels(a))
        drawer(a, R.id.fav)
        search(a, "ITEM-1")
        // Tapping the heart again inside the favourites search removes the item, and the
        // favourites list ends up empty.
        tap(a, 0, R.id.favButtonWrap)
        assertFalse(shown(a, 0, R.id.favProgress))
        drawer(a, R.id.fav)
        assertEquals(emptyList<String>(), labels(a))
    }

    @Test
    fun offlineOnlySavedItemsOpen() {
        val a = seriesOne()
        tap(a, 0, R.id.saveButtonWrap)
        offline()
        // Offline, tapping the unsaved ITEM-3 leads to the saved list with a no-internet toast,
        // and only ITEM-1 is listed.
        tap(a, 1, R.id.wrap)
        assertEquals(app.getString(R.string.title_save), a.title)
        assertEquals(app.getString(R.string.no_internet_err), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("ITEM-1"), labels(a))
        // While offline, the favourites entry also lands on the saved screen.
        drawer(a, R.id.fav)
        assertEquals(app.getString(R.string.title_save), a.title)
        drawer(a, R.id.gallery)
        assertEquals(listOf("ITEM-1"), (list(a).adapter as GalleryRvAdapter).collection.map { it.abbr })
        // A bulk download started offline ends with the error title and the no-internet text, and
        // nothing is written beyond item-1.html.
        Robolectric.buildService(ForegroundService::class.java).create().startCommand(0, 1)
        waitUntil { text(2) == app.getString(R.string.no_internet_err) }
        assertEquals(app.getString(R.string.error), notifications.getNotification(2).extras.getCharSequence("android.title"))
        assertEquals(listOf("item-1.html"), File(getHtmlFolder()).list()!!.toList())
    }

    @Test
    fun galleryStopsAfterTheLastPage() {
        val a = launch().get()
        chooseEnglish(a)
        drawer(a, R.id.gallery)
        val cells = (list(a).adapter as GalleryRvAdapter).collection
        repeat(2) {
            // The first scroll loads the single remaining item and the second finds nothing more,
            // so exactly 101 cells remain.
            list(a).scrollToPosition(cells.size - 1)
            settle()
        }
        assertEquals(101, cells.size)
        assertEquals("ITEM-101", cells.last().abbr)
        // Row 100 is ITEM-101. Opening it and going back must not reload the gallery or add
        // duplicates.
        tap(a, 100, R.id.root)
        a.onBackPressed()
        settle()
        assertEquals(101, (list(a).adapter as GalleryRvAdapter).collection.size)
    }

    @Test
    fun leavingTheGalleryWhileItLoadsAndComingBackLoadsItOnce() {
        val a = launch().get()
        chooseEnglish(a)
        // The gallery is selected without settling and then left for settings while it still
        // loads. Coming back must show exactly the first 100 cells, not a doubled list.
        a.onNavigationItemSelected(a.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.gallery))
        drawer(a, R.id.settings)
        a.onBackPressed()
        settle()
        assertEquals(100, (list(a).adapter as GalleryRvAdapter).collection.size)
    }
}

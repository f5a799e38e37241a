/*
 * Robolectric tests of the first run and the catalogue screens, driven through the real
 * MainActivity against a Content rule that serves 210 items. Each test launches the activity,
 * picks a language through the private answer helper or chooseEnglish, then taps, scrolls and
 * searches through the shared helpers, which settle the main looper and the background worker
 * before anything is asserted. Results are checked both on screen (titles, row texts, adapter
 * counts) and in the stored state, read directly from SPManager, the item repository and the asset
 * folders.
 */
package com.e.cspfond

import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import com.e.cspfond.constants.STORAGE_PERMISSIONS
import com.e.cspfond.db.SPManager
import com.e.cspfond.ui.MainActivity
import com.e.cspfond.ui.leng.FragmentLangChoise
import com.e.cspfond.ui.minu.MenuFragment
import com.e.cspfond.ui.minu.SaveMenuFragment
import com.e.cspfond.utils.getCssFolder
import com.e.cspfond.utils.getHtmlFolder
import com.e.cspfond.utils.getImgFolder
import com.e.cspfond.utils.getJsFolder
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    @get:Rule
    val content = Content(210)

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Taps select, checks which permissions were requested, and passes the result back as the
     * system would. Granting in the shadow first makes later permission checks agree with the
     * result that is reported.
     */
    private fun answer(activity: MainActivity, result: Int) {
        views(activity.findViewById(R.id.rootWrap)).first { it is Button && it.id == R.id.select }.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(STORAGE_PERMISSIONS.toList(), request.requestedPermissions.toList())
        if (result == PERMISSION_GRANTED) shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { result })
        settle()
    }

    @Test
    fun languageChoiceAsksForStorageThenStoresTheCatalogue() {
        val activity = launch().get()
        val rows = list(activity)
        // Finds the rows whose select view is visible by going from each select view up to its
        // row. A one-element list shows that the choice is exclusive.
        fun marked() = views(rows).filter { it.id == R.id.select && it.isShown }.map { rows.getChildAdapterPosition(it.parent as View) }
        tap(row(activity, 1).findViewById(R.id.root))
        assertEquals(listOf(1), marked())
        // Tapping row 1 and then row 0 shows that the mark moves rather than adding a second one.
        tap(row(activity, 0).findViewById(R.id.root))
        assertEquals(listOf(0), marked())

        answer(activity, PERMISSION_GRANTED)
        assertEquals("En", SPManager.lenguage)
        assertEquals("http://www.scp-wiki.net/", SPManager.baseUrl)
        // isFirstOpen turns to 1 only after a granted choice; the denied test expects it to stay
        // 0.
        assertEquals(1, SPManager.isFirstOpen)
        assertTrue(File(getImgFolder()).isDirectory && File(getHtmlFolder()).isDirectory)
        assertEquals("body { margin: 0; }", File(getCssFolder(), "style.css").readText())
        assertEquals("// main\nvar loaded = true;", File(getJsFolder(), "main.js").readText())
        var stored = listOf<String>()
        // The join makes sure stored has been assigned before the assertion reads it.
        thread { stored = App.getRep().getAllScpToSave().map { it.abbr } }.join()
        // Sorting by the number after "ITEM-" makes the check independent of storage order; a
        // plain string sort would put ITEM-10 before ITEM-2.
        assertEquals((1..210).map { "ITEM-$it" }, stored.sortedBy { it.substring(5).toInt() })
        assertEquals("SCP", activity.title)
        assertEquals(listOf("Series I", "Series II"), screenTexts(activity))

        // Deleting the served catalogue before choosing English again shows that the second choice
        // still lists both categories without that file.
        File(content.folder, "scpall/En/json/catalog.json").delete()
        drawer(activity, R.id.leng)
        chooseEnglish(activity)
        assertEquals(listOf("Series I", "Series II"), screenTexts(activity))
    }

    @Test
    fun deniedStorageStoresNothing() {
        val activity = launch().get()
        answer(activity, PERMISSION_DENIED)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There is no access to memory"))
        assertTrue(screen(activity) is FragmentLangChoise)
        assertEquals(0, SPManager.isFirstOpen)
    }

    @Test
    fun categoryMenuOpensItsListOrSendsElsewhere() {
        SPManager.isFirstOpen = 1
        val activity = launch().get()
        assertTrue(screen(activity) is FragmentLangChoise)

        chooseEnglish(activity)
        // Category row 1 is Series II, whose first item is the even ITEM-2.
        open(activity, 1)
        assertEquals("Series II", activity.title)
        assertEquals(listOf("ITEM-2", "ITEM-2 - Name 2"), texts(row(activity, 0)))

        // Offline, the main drawer entry leads to the saved-items menu and shows a toast instead
        // of the online list.
        offline()
        drawer(activity, R.id.main)
        assertTrue(screen(activity) is SaveMenuFragment)
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun itemListShowsRowsPageByPageAndOpensAnItem() {
        val activity = launch().get()
        chooseEnglish(activity)
        open(activity, 0)
        val first = row(activity, 0)
        assertEquals(listOf("ITEM-1", "ITEM-1 - Name 1"), texts(first))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.INVISIBLE),
            listOf(R.id.favButton, R.id.saveButton, R.id.eyeButton).map { first.findViewById<View>(it).visibility })
        assertEquals(100, list(activity).adapter!!.itemCount)
        scrollToEnd(activity)
        assertEquals(105, list(activity).adapter!!.itemCount)
        assertEquals(-1, (screen(activity) as MenuFragment).page)
        scrollToEnd(activity)
        assertEquals(105, list(activity).adapter!!.itemCount)

        // Row 104 is the 105th odd id, so its title is ITEM-209.
        tap(row(activity, 104).findViewById(R.id.wrap))
        assertEquals("ITEM-209", activity.title)
    }

    @Test
    fun searchListsMatchesPageByPageAndClosingRestoresTheList() {
        val activity = launch().get()
        chooseEnglish(activity)
        open(activity, 0)
        val view = search(activity, "Name 7")
        // The search runs over the whole catalogue, not just Series I. "Name 7" matches Name 7 and
        // Name 70 to 79, 11 rows, with ITEM-7 first.
        assertEquals(11, list(activity).adapter!!.itemCount)
        assertEquals(listOf("ITEM-7", "ITEM-7 - Name 7", "ITEM-70", "ITEM-70 - Name 70"), texts(row(activity, 0)) + texts(row(activity, 1)))
        val close = view.findViewById<View>(androidx.appcompat.R.id.search_close_btn)
        // In SearchView, a close tap with text in the field clears it, and a close tap on an empty
        // field collapses the view. The collapse is what restores the full list.
        tap(close)
        tap(close)
        assertEquals(100, list(activity).adapter!!.itemCount)
        assertEquals(listOf("ITEM-1", "ITEM-1 - Name 1"), texts(row(activity, 0)))

        search(activity, "nothing")
        assertEquals(0, list(activity).adapter!!.itemCount)
        tap(close)
        tap(close)
        assertEquals(100, list(activity).adapter!!.itemCount)

        search(activity, "ITEM-1")
        // "ITEM-1" matches 111 items across both series (1, 10 to 19, 100 to 199). That is 100 on
        // the first page and 11 after one scroll, with ITEM-199 last at row 110.
        assertEquals(100, list(activity).adapter!!.itemCount)
        scrollToEnd(activity)
        assertEquals(111, list(activity).adapter!!.itemCount)
        scrollToEnd(activity)
        assertEquals(111, list(activity).adapter!!.itemCount)
        tap(row(activity, 110).findViewById(R.id.wrap))
        assertEquals("ITEM-199", activity.title)
    }

    @Test
    fun backFromASearchRestoresTheListOnce() {
        val activity = launch().get()
        chooseEnglish(activity)
        open(activity, 0)
        search(activity, "ITEM-1")
        scrollToEnd(activity)
        // A back press made of key down and key up during a paged search returns to Series I.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        settle()
        assertEquals("Series I", activity.title)
        assertEquals(100, list(activity).adapter!!.itemCount)
        assertEquals(listOf("ITEM-1", "ITEM-1 - Name 1"), texts(row(activity, 0)))
        // The next scroll again loads exactly the 5 remaining items, so paging restarted for the
        // plain list.
        scrollToEnd(activity)
        assertEquals(105, list(activity).adapter!!.itemCount)
    }
}

/*
 * Drives the item reader through MainActivity under Robolectric. It opens items from the English
 * catalog, checks the HTML and base URL that each web view is given, steps with next, follows
 * links into wiki pages, and checks theme styling and the offline path. Each step can put a new
 * fragment on screen, so every check reads the web view of the current screen. It waits until that
 * view has been given HTML before reading it.
 */
package com.e.cspfond

import android.content.Intent
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.e.cspfond.db.SPManager
import com.e.cspfond.ui.MainActivity
import com.e.cspfond.ui.item.FragmentWebSCP
import com.e.cspfond.ui.minu.GalleryMenuFragment
import com.e.cspfond.ui.minu.SaveMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class ReadingTest {
    /**
     * The tests below expect this content to hold items ITEM-1 to ITEM-3 under scpall/En.
     */
    @get:Rule
    val content = Content(3)

    /**
     * Looked up anew on each call because next, a link or the drawer can put a different fragment,
     * with its own web view, on screen.
     */
    private fun web(activity: MainActivity) = activity.findViewById<WebView>(R.id.webView)

    /** What the web view of the current screen was last given, once it has been given something. */
    private fun shown(activity: MainActivity): ShadowWebView.LoadDataWithBaseURL {
        // The HTML can be loaded after the tap returns, so reading lastLoadDataWithBaseURL at once
        // could see null.
        waitUntil { shadowOf(web(activity)).lastLoadDataWithBaseURL != null }
        return shadowOf(web(activity)).lastLoadDataWithBaseURL
    }

    private fun next(activity: MainActivity) = tap(activity.findViewById(R.id.next))

    /**
     * The night theme's style. The reader puts it right after <html> and before <head>, with the
     * default text size of 16px.
     */
    private val nightStyle = "<style data-value=\"typeAppScpTheme\" type=\"text/css\">.rimg, .limg, blockquote, " +
        ".scp-image-caption, th, div, body{font-size:16px; !important;background-color: #323232 !important;color: #A9B7C6 !important;</style>"

    @Test
    fun readsAnItemAndTheNextOnes() {
        val activity = launch().get()
        chooseEnglish(activity)
        open(activity, 0, 0)
        assertEquals("ITEM-1", activity.title)
        val page = shown(activity)
        // The base URL is the language's html folder on the content host. A relative src such as
        // ../img/img-1.png therefore resolves to scpall/En/img/img-1.png there.
        assertEquals("http://content-host.example/scpall/En/html/", page.baseUrl)
        assertEquals("<html>" + nightStyle + "<head></head><body><p>Text of item 1</p><a href=\"http://www.scp-wiki.net/item-1\">" +
            "link</a><img src=\"../img/img-1.png\"></body></html>", page.data)

        next(activity)
        assertEquals("ITEM-2", activity.title)
        assertTrue(shown(activity).data.contains("<p>Text of item 2</p>"))

        // The source action opens the current item's wiki URL, here item 2's, in an outside
        // browser.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.source, 0)
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("http://www.scp-wiki.net/item-2", browser.dataString)

        next(activity)
        assertEquals("ITEM-3", activity.title)
        // Next on the last of the three items leaves the reader for the gallery menu.
        next(activity)
        assertTrue(screen(activity) is GalleryMenuFragment)
    }

    @Test
    fun randomItemAndAnotherOnNext() {
        val activity = launch().get()
        chooseEnglish(activity)
        drawer(activity, R.id.rand)
        val first = activity.title.toString()
        assertTrue(first in listOf("ITEM-1", "ITEM-2", "ITEM-3"))
        // substring(5) cuts "ITEM-" off the title, so "ITEM-2" gives "2".
        assertTrue(shown(activity).data.contains("<p>Text of item ${first.substring(5)}</p>"))
        val seen = mutableSetOf(first)
        // Taps next until a second title turns up, at most 30 times. The size check stops tapping
        // once it has.
        repeat(30) { if (seen.size == 1) { next(activity); seen += activity.title.toString() } }
        assertEquals(2, seen.size)
        assertTrue(shown(activity).data.contains("<p>Text of item ${activity.title.substring(5)}</p>"))
    }

    @Test
    fun aLinkOpensTheWebPageAndItsLinksFurtherPages() {
        val activity = launch().get()
        chooseEnglish(activity)
        open(activity, 0, 0)
        val item = web(activity)
        // On an item screen the client handles the link itself, returning true, and opens it in a
        // FragmentWebSCP.
        assertTrue(shadowOf(item).webViewClient.shouldOverrideUrlLoading(item, "http://www.scp-wiki.net/item-1"))
        settle()
        assertTrue(screen(activity) is FragmentWebSCP)
        val page = shown(activity)
        assertEquals("http://www.scp-wiki.net/item-1", page.baseUrl)
        assertTrue(page.data.contains("<p>Wiki page of item 1</p>"))
        // The wiki page's Header is left out and its main content gets a zero margin. The night
        // style is added as it is on items.
        assertFalse(page.data.contains("Header"))
        assertTrue(page.data.contains("<style type=\"text/css\">#main-content{margin: 0 !important;}</style>"))
        assertTrue(page.data.contains("font-size:16px; !important;background-color: #323232"))

        val first = screen(activity)
        val client = shadowOf(web(activity)).webViewClient
        // On a wiki page the client lets the link load, returning false. The new page is caught in
        // onPageStarted, which puts a new FragmentWebSCP on screen rather than reusing this one.
        assertFalse(client.shouldOverrideUrlLoading(web(activity), "http://www.scp-wiki.net/item-2"))
        client.onPageStarted(web(activity), "http://www.scp-wiki.net/item-2", null)
        settle()
        assertTrue(screen(activity) is FragmentWebSCP && screen(activity) !== first)
        assertEquals("http://www.scp-wiki.net/item-2", shown(activity).baseUrl)
    }

    @Test
    fun aRelativeLinkInAnUnsavedItemOpensItOnTheLanguageSite() {
        val activity = launch().get()
        chooseEnglish(activity)
        open(activity, 0, 0)
        val item = web(activity)
        // The web view resolves href="/page" against htmlUrl, on the content host.
        assertTrue(shadowOf(item).webViewClient.shouldOverrideUrlLoading(item, SPManager.DEF_URL + "page"))
        settle()
        // The path after the content host is moved onto the language's wiki site,
        // SPManager.baseUrl.
        assertEquals(SPManager.baseUrl + "/page", (screen(activity) as FragmentWebSCP).scpUrl)
    }

    @Test
    fun dayThemeAndTextSizeStyleTheItem() {
        // Set before launch so the first item is styled with them. The day style keeps only the
        // font size, 22px here, with no colours.
        SPManager.themeType = false
        SPManager.textSize = 22
        val activity = launch().get()
        chooseEnglish(activity)
        open(activity, 0, 0)
        assertTrue(shown(activity).data.startsWith("<html><style data-value=\"typeAppScpTheme\" type=\"text/css\">.rimg, .limg, " +
            "blockquote, .scp-image-caption, th, div, body{font-size:22px; !important;</style><head>"))
    }

    @Test
    fun aMissingPageShowsTheFailureTextAndOfflineSendsToTheSavedList() {
        // With the item's file gone, the title still comes from the catalog, while the web view
        // gets the failUrl text filled with "<br>".
        content.folder.resolve("scpall/En/html/item-1.html").delete()
        val activity = launch().get()
        chooseEnglish(activity)
        open(activity, 0, 0)
        assertEquals("ITEM-1", activity.title)
        assertEquals(activity.getString(R.string.failUrl, "<br>"), shown(activity).data)

        // Without a connection, next sends the reader to the saved list and shows a toast.
        offline()
        next(activity)
        assertTrue(screen(activity) is SaveMenuFragment)
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
    }
}

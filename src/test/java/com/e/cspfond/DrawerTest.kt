/*
 * Robolectric tests of the drawer entries settings, about, share, mail and exit, and of the page
 * styling helpers. Settings effects are read from the HTML last passed to the preview WebView. The
 * exit test installs a SecurityManager that records the System.exit status and throws, so the JVM
 * keeps running, and the manager is removed again in a finally block.
 */
package com.e.cspfond

import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.webkit.WebView
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import com.e.cspfond.controller.Screen
import com.e.cspfond.db.SPManager
import com.e.cspfond.ui.MainActivity
import com.e.cspfond.utils.pageStyling
import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    @get:Rule
    val content = Content()

    /**
     * Returns the HTML passed in the last loadDataWithBaseURL call on the webView.
     */
    private fun MainActivity.preview() = shadowOf(findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data

    @Test
    fun settingsSwitchTheThemeAndSetTheTextSizeOfTheNextItem() {
        val controller = launch()
        var activity = controller.get()
        chooseEnglish(activity)
        drawer(activity, R.id.settings)
        val switch = activity.findViewById<Switch>(R.id.switch1)
        // Defaults before any change: night theme on and text size 16.
        assertEquals(listOf("Night theme", "Text size: 16"), screenTexts(activity))
        assertTrue(switch.isChecked)
        // Setting progress directly, with no drag, must update both the label and the preview
        // HTML.
        activity.findViewById<SeekBar>(R.id.seekBar).progress = 20
        assertEquals("Text size: 20", activity.findViewById<TextView>(R.id.textView2).text)
        assertTrue(activity.preview().contains("font-size: 20px"))

        switch.performClick()
        settle()
        // The activity is read again from the controller, since the theme switch may have replaced
        // the instance.
        activity = controller.get()
        // The heart attribute resolving to heart_day shows that the day theme now applies.
        val heart = TypedValue().also { activity.theme.resolveAttribute(R.attr.heart, it, true) }
        assertEquals(R.drawable.heart_day, heart.resourceId)
        assertFalse(activity.findViewById<Switch>(R.id.switch1).isChecked)
        activity.loadScreen(Screen.SCP_ITEM, Screen.SCP_ITEM.createBundleArgs(1))
        settle()
        val item = activity.preview()
        // The item page uses the size set earlier (20) and lacks the night background color
        // #323232.
        assertTrue(item.contains("font-size:20px") && !item.contains("#323232"))
    }

    @Test
    fun stylesFollowThemeAndSizeAndARestyledPageKeepsOneStyle() {
        val page = "<html><head></head><body><div>x</div></body></html>"
        // With default settings, night and 16, addStyle inserts both the 16px size and #323232.
        val night = App.getMCP().addStyle(page)
        assertTrue(night.contains("font-size:16px") && night.contains("#323232"))
        assertTrue(pageStyling(page).contains("background-color: #323232"))
        SPManager.themeType = false
        SPManager.textSize = 30
        // Restyling HTML that is already styled must replace the typeAppScpTheme block, not add a
        // second one. The marker appears once and carries the day values at 30px.
        val day = App.getMCP().addLocaleStylingFile(night)
        assertEquals(1, Regex("typeAppScpTheme").findAll(day).count())
        assertTrue(day.contains("font-size:30px") && !day.contains("#323232"))
        // The body style attribute is compared exactly as pageStyling writes it.
        assertEquals("font-size: 30px; !important; ", Jsoup.parse(pageStyling(page)).body().attr("style"))
    }

    @Test
    fun aboutShowsTheSupportLinkAndBackReturnsToTheCategoriesNotThePreviousScreen() {
        val activity = launch().get()
        chooseEnglish(activity)
        activity.loadScreen(Screen.MENU_LIST, Screen.MENU_LIST.createBundleArgs("Series I"))
        settle()
        drawer(activity, R.id.about)
        assertEquals("About", activity.title)
        activity.findViewById<View>(R.id.patrion).performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://support-page.example/app", browser.dataString)
        activity.onBackPressed()
        settle()
        assertEquals("SCP", activity.title)
        assertEquals(listOf("Series I", "Series II"), screenTexts(activity))
    }

    @Test
    fun drawerSharesSendsMailAndExits() {
        val activity = launch().get()
        // Share goes through a system chooser titled "Share" that wraps an ACTION_SEND intent with
        // the shared text.
        drawer(activity, R.id.chared)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(activity.getString(R.string.shared), share.getStringExtra(Intent.EXTRA_TEXT))

        drawer(activity, R.id.send)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@example.com", mail.dataString)
        assertEquals(activity.getString(R.string.gmail_title), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Hello,", mail.getStringExtra(Intent.EXTRA_TEXT))

        val exits = mutableListOf<Int>()
        @Suppress("DEPRECATION", "removal")
        System.setSecurityManager(object : SecurityManager() {
            // checkPermission is overridden to do nothing, so other permission checks pass while
            // this manager is installed.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exits += status
                throw SecurityException()
            }
        })
        try {
            // The SecurityException thrown from checkExit comes back out of drawer, and
            // assertThrows expects exactly that.
            assertThrows(SecurityException::class.java) { drawer(activity, R.id.exit) }
        } finally {
            // Removing the manager in finally keeps it from blocking exit for later tests in the
            // same JVM.
            @Suppress("DEPRECATION", "removal")
            System.setSecurityManager(null)
        }
        // A single recorded status of 0 means exit was requested once, with success.
        assertEquals(listOf(0), exits)
    }
}

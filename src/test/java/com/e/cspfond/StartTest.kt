/*
 * Checks the first screens. A first launch lands on the language choice, with the toolbar, a
 * drawer of 12 entries and a list of 14 languages. Choosing English then opens a category list
 * titled SCP with two series.
 */
package com.e.cspfond

import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstOpenLeadsToTheLanguageChoice() {
        val activity = launch().get()
        assertNotNull(activity.findViewById<Toolbar>(R.id.toolbar))
        assertNotNull(activity.findViewById<DrawerLayout>(R.id.drawer_layout))
        assertEquals(12, activity.findViewById<NavigationView>(R.id.nav_view).menu.size())
        assertEquals(activity.getString(R.string.lang), activity.title)
        assertEquals(LENGUAGE_COUNT, activity.findViewById<RecyclerView>(R.id.rvList).adapter!!.itemCount)
    }

    /**
     * This is a property, so it is set when the class is built, before either test runs, even
     * though it is written after the first test.
     */
    private val LENGUAGE_COUNT = 14

    /**
     * The rule applies to both tests wherever it stands in the class.
     */
    @get:Rule
    val content = Content()

    @Test
    fun choosingEnglishOpensTheCategories() {
        val activity = launch().get()
        chooseEnglish(activity)
        assertEquals("SCP", activity.title)
        assertEquals(listOf("Series I", "Series II"), screenTexts(activity))
    }
}

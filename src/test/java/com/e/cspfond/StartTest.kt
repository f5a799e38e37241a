package com.e.cspfond

import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.e.cspfond.ui.MainActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstOpenShowsLanguageChoice() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.findViewById<Toolbar>(R.id.toolbar))
        assertNotNull(activity.findViewById<DrawerLayout>(R.id.drawer_layout))
        assertEquals(12, activity.findViewById<NavigationView>(R.id.nav_view).menu.size())
        assertEquals(activity.getString(R.string.lang), activity.title)
        assertEquals(14, activity.findViewById<RecyclerView>(R.id.rvList).adapter!!.itemCount)
    }
}

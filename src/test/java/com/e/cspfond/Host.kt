package com.e.cspfond

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import beta.framework.android.util.async.AsyncWorker
import com.e.cspfond.ui.MainActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the launcher activity that the manifest names, as Android does. */
fun launch(): ActivityController<MainActivity> {
    val context = RuntimeEnvironment.getApplication()
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<MainActivity>
    return Robolectric.buildActivity(type, intent).setup().also { settle() }
}

/** Runs the main looper and the background worker until neither has anything left to do. */
fun settle() {
    repeat(3) {
        var done = false
        AsyncWorker.createAndPost({ Unit }, { done = true })
        waitUntil { done }
    }
}

fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** The view and all views below it. */
fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/** The texts a user sees in the view tree, in layout order. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun screenTexts(activity: Activity) = texts(activity.findViewById(R.id.rootWrap))

fun screen(activity: MainActivity): Fragment = activity.supportFragmentManager.findFragmentById(R.id.rootWrap)!!

fun list(activity: MainActivity): RecyclerView = activity.findViewById(R.id.rvList)

fun row(activity: MainActivity, position: Int): View = list(activity).findViewHolderForAdapterPosition(position)!!.itemView

/** Taps a category of the category menu, then [position] in its item list. */
fun open(activity: MainActivity, category: Int, position: Int? = null) {
    tap(row(activity, category).findViewById(R.id.lable))
    if (position != null) tap(row(activity, position).findViewById(R.id.wrap))
}

fun tap(view: View) {
    assertTrue(view.isShown)
    view.performClick()
    settle()
}

fun drawer(activity: MainActivity, id: Int) {
    activity.onNavigationItemSelected(activity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(id))
    settle()
}

fun offline() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

/** Scrolls the list down as far as it goes, as a fling to its end would. */
fun scrollToEnd(activity: MainActivity) {
    list(activity).scrollBy(0, 1_000_000)
    settle()
}

/** Taps the search shown in the toolbar and types [text]. */
fun search(activity: MainActivity, text: String): SearchView {
    val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
    tap(views(toolbar).first { it.isShown && (it.id == androidx.appcompat.R.id.search_button || it is ActionMenuItemView) })
    return (toolbar.menu.findItem(R.id.app_bar_search).actionView as SearchView).apply {
        setQuery(text, false)
        settle()
    }
}

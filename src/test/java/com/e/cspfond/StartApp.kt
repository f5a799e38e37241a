package com.e.cspfond

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ContentServer
import java.io.File

/**
 * Starts the app in its host, Robolectric, against the content server stand-in over
 * stubs/content/sample (or the folder given with -Dcontent=...), and prints what the first screen
 * shows. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = ContentServer(File(System.getProperty("content", "stubs/content/sample")), 0)
        server.useAsProxy()
        val activity = launch().get()
        println("Title: " + activity.title)
        screenTexts(activity).forEach { println("  " + it) }
        server.stop()
    }
}

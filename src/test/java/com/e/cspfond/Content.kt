package com.e.cspfond

import android.Manifest
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.e.cspfond.ui.MainActivity
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.io.File
import java.nio.file.Files

/**
 * What the tests serve through the content server stand-in, under scpall/En/: [count] items, odd
 * ids in "Series I" and even ids in "Series II", each page linking to the wiki site and showing one
 * image, one css and one js file; and the wiki page "item-1" with a #main-content.
 */
class Content(private val count: Int = 3) : ExternalResource() {
    val folder: File = Files.createTempDirectory("content").toFile()
    private lateinit var server: ContentServer

    fun write(path: String, text: String) = File(folder, path).apply { parentFile.mkdirs(); writeText(text) }

    override fun before() {
        write("scpall/En/json/catalog.json", (1..count).joinToString(",", "[", "]") {
            """{"id":$it,"abbr":"ITEM-$it","name":"ITEM-$it - Name $it","cat":"Series ${if (it % 2 == 1) "I" else "II"}",""" +
                """"url":"http://www.scp-wiki.net/item-$it","file":"item-$it.html","images":["img-$it.png"]}"""
        })
        write("scpall/En/json/files.json", """{"css":["style.css"],"js":["main.js"]}""")
        write("scpall/En/css/style.css", "body { margin: 0; }")
        write("scpall/En/js/main.js", "// main\nvar loaded = true;")
        for (it in 1..count) {
            write("scpall/En/html/item-$it.html", "<html><head></head><body><p>Text of item $it</p>" +
                "<a href=\"http://www.scp-wiki.net/item-1\">link</a><img src=\"../img/img-$it.png\"></body></html>")
            write("scpall/En/img/img-$it.png", "image $it")
        }
        write("item-1", "<html><head></head><body><div id=\"header\">Header</div><div id=\"content-wrap\">" +
            "<div id=\"main-content\"><p>Wiki page of item 1</p></div></div></body></html>")
        server = ContentServer(folder, 0)
        server.useAsProxy()
    }

    override fun after() {
        server.stop()
        folder.deleteRecursively()
    }
}

/** Job 2 through the screens, storage permissions already granted: English, select, catalogue. */
fun chooseEnglish(activity: MainActivity) = chooseLanguage(activity, 0)

fun chooseLanguage(activity: MainActivity, position: Int) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val languages = activity.findViewById<RecyclerView>(R.id.rvList)
    languages.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.view.View>(R.id.root).performClick()
    views(activity.findViewById(R.id.rootWrap)).first { it is Button && it.id == R.id.select }.performClick()
    settle()
}

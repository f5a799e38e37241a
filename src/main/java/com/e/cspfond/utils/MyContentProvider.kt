/*
 * Produces HTML for the reader, either fetched from the site or read from stored files, with a
 * style tag for the current theme and text size inserted before the head tag. getContent and
 * getRemoteContent run the loading in an AsyncWorker task and hand the string to a callback.
 * addStyle and addLocaleStylingFile build that tag from SPManager.themeType and textSize, and
 * loadRemoteBody also cleans the page with modifPageStyling and keeps only #main-content. The
 * network and re-styling paths return the failUrl text instead of throwing.
 */
package com.e.cspfond.utils

import beta.framework.android.util.async.AsyncWorker
import com.e.cspfond.App
import com.e.cspfond.R
import com.e.cspfond.db.Repository
import com.e.cspfond.db.SPManager
import com.e.cspfond.db.htmlUrl
import com.e.cspfond.models.ScpItem
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * Holds no state; each call builds its own client or parser.
 */
class MyContentProvider {

    /**
     * An item with save == 0 is fetched from the site. Otherwise the stored copy is read, restyled
     * with the current theme and size, and written back through Repository.localRep. The callback
     * gets whichever HTML was produced.
     */
    fun getContent(item: ScpItem, colback: (result: String) -> Unit): AsyncWorker<String> {
        return AsyncWorker.createAndPost(object : AsyncWorker.Task<String> {
            @Throws(Exception::class)
            override fun run(): String {
                val html: String
                // Both branches use item.file as a path relative to the remote base and the local
                // html folder; only the stored branch writes back.
                if (item.save == 0) {
                    html = loadMyRemoteBody(htmlUrl + item.file)
                } else {
                    html = addLocaleStylingFile(loadMyLocalBody(getHtmlFolder() + item.file))
                    // The copy saved is the one already re-styled, so the next read starts from
                    // the current theme and size.
                    Repository.localRep.saveHtml(html, item.file)
                }
                return html
            }
        }, object : AsyncWorker.Callback<String> {
            override fun done(result: String) {
                colback(result)
            }
        })
    }

    fun loadMyRemoteBody(url: String): String {
        // A new client is made for each request.
        val client = OkHttpClient()
        var inputLine: String?
        try {
            // execute blocks until the response arrives, and the status code is not checked, so an
            // error page body is styled like any other.
            val response = client.newCall(
                Request.Builder().url(url)
                    .addHeader("X-CSRFToken", "")
                    .addHeader("Content-Type", "application/json")
                    .build()
            ).execute()
            // Lines keep the line breaks between them. An empty body makes the first readLine null,
            // so the !! throws and the failure text is returned instead.
            val inputStream = response.body()!!.byteStream()
            val reader = BufferedReader(InputStreamReader(inputStream))
            inputLine = reader.readLine()!!
            var html = ""
            // For the lines "a" and "b" the result is "a\nb", with no trailing break, unlike
            // readLocalFile.
            while (inputLine != null) {
                html += inputLine
                inputLine = reader.readLine()
                if (inputLine != null) html += "\n"
            }
            response.body()!!.close()
            return addStyle(html)
        } catch (e: Exception) {
            // "<br>" is passed as the format argument of the failUrl string.
            return App.context.resources.getString(R.string.failUrl, "<br>")
        }
    }

    fun loadMyLocalBody(url: String): String {
        return addStyle(readLocalFile(url))
    }

    private fun readLocalFile(filePath: String): String {
        // On an IOException the trace is printed and whatever was read so far is returned; a
        // missing file gives an empty string.
        val builder = StringBuilder()
        var line: String?

        try {
            // use closes the reader even when reading fails.
            BufferedReader(FileReader(filePath)).use { reader ->
                line = reader.readLine()
                while (line != null) {
                    builder.append(line)
                    builder.append("\n")
                    line = reader.readLine()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return builder.toString()
    }

    /**
     * With themeType true and textSize 18 the tag sets font-size 18px plus a dark background and
     * light text colour; with false only the size is set.
     */
    fun addStyle(content: String): String {
        var styleTag: String
        if (SPManager.themeType) {
            styleTag =
                "<style data-value=\"typeAppScpTheme\" type=\"text/css\">.rimg, .limg," + " blockquote, .scp-image-caption, th, div, body{font-size:" + SPManager.textSize + "px; !important;" +
                        "background-color: #323232 !important;color: #A9B7C6 !important;</style>"
        } else {
            styleTag =
                "<style data-value=\"typeAppScpTheme\" type=\"text/css\">.rimg, .limg," + " blockquote, .scp-image-caption, th, div, body{font-size:" + SPManager.textSize + "px; !important;</style>"

        }
        val metaHead = "<head>"
        // The match is exact and case-sensitive, so content without a literal "<head>" is returned
        // unchanged. The tag is placed just before "<head>", outside it.
        val headIndex = content.indexOf(metaHead)
        if (headIndex != -1) {
            return content.substring(0, headIndex) + styleTag + content.substring(
                headIndex,
                content.length
            )
        } else {
            return content
        }
    }

    /**
     * Re-styling for stored pages: earlier theme tags are dropped and a tag for the current
     * settings is added. Any exception gives the failUrl text.
     */
    fun addLocaleStylingFile(content: String): String {
        try {

            var styleTag: String
            if (SPManager.themeType) {
                styleTag =
                    "<style data-value=\"typeAppScpTheme\" type=\"text/css\">.rimg, .limg, blockquote, .scp-image-caption, th, div, body{font-size:" + SPManager.textSize + "px; !important;" +
                            "background-color: #323232 !important;color: #A9B7C6 !important;</style>"
            } else {
                styleTag =
                    "<style data-value=\"typeAppScpTheme\" type=\"text/css\">.rimg, .limg, blockquote, .scp-image-caption, th, div, body{font-size:" + SPManager.textSize + "px; !important;</style>"
            }
            val doc = Jsoup.parse(content)
            // Only typeAppScpTheme tags that the parser places inside html head are matched, and
            // all of them are removed.
            val items = doc.select("html head style[data-value=\"typeAppScpTheme\"]")
            for (element in items) {
                element.remove()
            }
            // The document is written out again by Jsoup, so the result is re-serialised rather
            // than the input text.
            var html = doc.html()


            val metaHead = "<head>"
            val headIndex = html.indexOf(metaHead)
            if (headIndex != -1) {
                html = html.substring(0, headIndex) + styleTag + html.substring(headIndex, html.length)
                return html
            } else {
                return html
            }
        } catch (e: Exception) {
            return App.context.resources.getString(R.string.failUrl, "<br>")
        }

    }


    /**
     * Changes the document in place: removes page furniture such as rating, print and licence
     * blocks and gives image blocks, the body, blockquotes and the main containers fixed inline
     * layout styles.
     */
    fun modifPageStyling(doc: Document) {
        var items = doc.select("#print-options, #print-head, #license-area, .creditRate, #page-info, .page-rate-widget-box, .footer-wikiwalk-nav, .heritage-rating-module")
        for (element in items) {
            element.remove()
        }
        items = doc.select("div.rimg, div.limg, div.block-right, div.block-left, .image-container, .scp-image-block")
        val elementStyle = "width: auto  !important; margin: 0 !important; float: none !important; max-width: none  !important;"
        val imgStyle = "width: 100%  !important; margin: 0 !important; float: none !important; max-width: none   !important;"
        for (element in items) {
            // attr replaces the whole style attribute, so any inline style the element had is
            // lost.
            element.attr("style", elementStyle)
            val imgItems = element.select("img, .scp-image-caption")
            for (elementImg in imgItems) {
                elementImg.attr("style", imgStyle)
            }
        }
        doc.select("body").attr("style", "margin-left: 10px !important; margin-right: 10px !important;")
        items = doc.select("blockquote")
        for (element in items) {
            element.attr("style", "margin-inline-start: 0px; margin-inline-end: 0px;")
        }
        items = doc.select("#main-content, #page-content, #content-wrap")
        for (element in items) {
            element.attr("style", "width: auto !important; margin: 0 !important; float: none !important; max-width: none  !important;" +
                    "display: block !important;    height: auto !important;  min-height: auto !important;" +
                    "padding: 0px !important;")
        }

    }

    /**
     * Same callback pattern as getContent, but always loads from the given url.
     */
    fun getRemoteContent(url: String, colback: (result: String) -> Unit): AsyncWorker<String> {
        return AsyncWorker.createAndPost(object : AsyncWorker.Task<String> {

            @Throws(Exception::class)
            override fun run(): String {
                return loadRemoteBody(url)
            }
        }, object : AsyncWorker.Callback<String> {
            override fun done(result: String) {
                colback(result)
            }
        })
    }

    // Загружает страницу по url и оставляет в теле только #main-content
    fun loadRemoteBody(url: String): String {
        try {
            // In Jsoup a timeout of 0 means no time limit, and ignoreHttpErrors parses error pages
            // instead of throwing.
            val doc = Jsoup.connect(url).timeout(0).ignoreHttpErrors(true).get()
            modifPageStyling(doc)
            // Selected before the body is emptied, since selecting afterwards would find nothing;
            // if the page has no #main-content, the body ends up empty.
            val items = doc.select("#main-content")
            doc.body().empty()
            doc.body().insertChildren(0, items)
            // Runs after the content is put back, so only copies inside the kept content or the
            // head are removed.
            val pageOptions = doc.select("#page-options-container")
            for (element in pageOptions) {
                element.remove()
            }
            var html = doc.html()
            val metaHead = "<head>"
            val headIndex = html.indexOf(metaHead)
            if (headIndex != -1) {
                val style = "<style type=\"text/css\">" +
                        "#main-content{" +
                        "margin: 0 !important;" +
                        "}" +
                        "</style>"
                // This tag goes before "<head>"; addStyle then inserts its own tag at the same
                // spot, after this one.
                html =
                    html.substring(0, headIndex) + style + html.substring(headIndex, html.length)
            }
            return removeAds(addStyle(html))
        } catch (e: Exception) {
            return App.context.resources.getString(R.string.failUrl, "<br>")
        }

    }

    fun removeAds(html: String): String {
        // Replaces every case-sensitive occurrence of "pubads" anywhere in the page, including
        // plain text and attribute values.
        return html.replace("pubads", "LOL")
    }


}

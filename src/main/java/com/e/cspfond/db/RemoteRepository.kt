/*
 * Downloads the app's JSON catalogs, text assets and images over plain URL streams, using the
 * addresses built in RemoteUrls. Each JSON getter reads the whole response line by line into a
 * string and hands it to a private Gson parser. Any exception becomes an empty list or a
 * default-built model, so callers cannot tell a failed fetch from an empty one. Text assets go
 * through loadTextFile with a folder prefix, while saveImage writes to disk only after
 * isInsideFolder confirms the target stays in the image folder.
 */
package com.e.cspfond.db

import com.e.cspfond.models.FilesModel
import com.e.cspfond.models.FreeModel
import com.e.cspfond.models.ScpItem
import com.e.cspfond.utils.getImgFolder
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.MalformedURLException
import java.net.URL

class RemoteRepository {
    /**
     * Lines are joined with no separator. JSON allows line breaks only as whitespace between
     * tokens, so dropping them does not change what Gson parses. The last catch also turns parse
     * errors into an empty list.
     */
    fun getScpGson(): ArrayList<ScpItem> {
        var gsonText = ""

        try {
            val catScpUrl = URL(scpGsonUrl)
            val bufferedReader = BufferedReader(InputStreamReader(catScpUrl.openStream()))
            var line = bufferedReader.readLine()

            while (line != null) {
                gsonText += line

                line = bufferedReader.readLine()
            }

            bufferedReader.close()

            return parseGsonScp(gsonText)
        } catch (e: MalformedURLException) {
            return arrayListOf()
        } catch (e: IOException) {
            return arrayListOf()
        } catch (e: Exception) {
            return arrayListOf()
        }
    }

    private fun parseGsonScp(gsonText: String): ArrayList<ScpItem> {
        val res: ArrayList<ScpItem> = arrayListOf()
        // Copies Gson's array into the mutable ArrayList that callers receive.
        res.addAll(Gson().fromJson(gsonText, Array<ScpItem>::class.java).toList())
        return res
    }

    /**
     * Uses the same read-and-parse path as getScpGson. On any failure the caller gets a default
     * FreeModel().
     */
    fun getFreeUrlGson(): FreeModel {
        var gsonText = ""

        try {
            val freeUrl = URL(freeUrlGsonUrl)
            val bufferedReader = BufferedReader(InputStreamReader(freeUrl.openStream()))
            var line = bufferedReader.readLine()

            while (line != null) {
                gsonText += line

                line = bufferedReader.readLine()
            }

            bufferedReader.close()

            return parseGsonFreeUrls(gsonText)
        } catch (e: MalformedURLException) {
            return FreeModel()
        } catch (e: IOException) {
            return FreeModel()
        } catch (e: Exception) {
            return FreeModel()
        }
    }

    fun getFilesGson(): FilesModel {
        var gsonText = ""

        try {
            val filesUrl = URL(filesGsonUrl)
            val bufferedReader = BufferedReader(InputStreamReader(filesUrl.openStream()))
            var line = bufferedReader.readLine()

            while (line != null) {
                gsonText += line

                line = bufferedReader.readLine()
            }

            bufferedReader.close()

            return parseGsonFiles(gsonText)
        } catch (e: MalformedURLException) {
            return FilesModel()
        } catch (e: IOException) {
            return FilesModel()
        } catch (e: Exception) {
            return FilesModel()
        }
    }

    private fun parseGsonFreeUrls(gsonText: String): FreeModel {
        return Gson().fromJson(gsonText, FreeModel::class.java)
    }

    private fun parseGsonFiles(gsonText: String): FilesModel {
        return Gson().fromJson(gsonText, FilesModel::class.java)
    }

    /**
     * Keeps the line breaks between lines. Any failure, also one partway through, gives "".
     */
    fun loadTextFile(url: String): String {
        var res = ""

        try {
            val fileUrl = URL(url)
            val bufferedReader = BufferedReader(InputStreamReader(fileUrl.openStream()))

            var line = bufferedReader.readLine()

            while (line != null) {
                res += line

                line = bufferedReader.readLine()
                // The break is added only when another line follows, so there is no trailing one:
                // a body "a\nb\n" reads as "a" and "b" and yields "a\nb".
                if (line != null) res += "\n"
            }

            bufferedReader.close()
        } catch (e: Exception) {
            res = ""
        }

        return res
    }

    /**
     * A failed download gives "", which callers receive just like an empty file.
     */
    fun loadCss(fName: String): String { return (loadTextFile(cssUrl + fName)) }

    fun loadJs(fName: String): String { return (loadTextFile(jsUrl + fName)) }

    fun loadHtml(fName: String): String { return (loadTextFile(htmlUrl + fName)) }

    fun saveImage(fName: String) {
        try {
            // Names that resolve outside the image folder, such as "../x.png", are skipped
            // silently. The same concatenated path is then opened for writing.
            if (!isInsideFolder(getImgFolder(), getImgFolder() + fName)) {
                return
            }

            val imageURL = URL(imgUrl + fName)
            val imageStream = imageURL.openStream()
            val fileStream = FileOutputStream(getImgFolder() + fName)

            // Only the count returned by read is written, because the last chunk is usually
            // partial. A count of -1 marks the end of the stream.
            val buffer = ByteArray(2048)
            var read = imageStream.read(buffer)

            while (read != -1) {
                fileStream.write(buffer, 0, read)
                read = imageStream.read(buffer)
            }

            imageStream.close()
            fileStream.close()
        } catch (e: Exception) {
        }
    }

    /**
     * Canonicalizes both paths, resolving ".." and symlinks, then walks up from the target's
     * parent looking for the base. With folder /d/img, /d/img/a/x.png passes. /d/img/../x.png
     * becomes /d/x.png and fails, and /d/img itself fails because only its ancestors are compared.
     */
    private fun isInsideFolder(folder: String, path: String): Boolean {
        val base = File(folder).canonicalFile
        var parent: File? = File(path).canonicalFile.parentFile
        while (parent != null) {
            if (parent == base) return true
            parent = parent.parentFile
        }
        return false
    }
}

/*
 * Builds the folder paths for stored material on external storage as root, then mSecMaterials/,
 * then scpall/, then a language segment, then a type folder such as img/ or html/. The String
 * getters end in "/" so segments join by plain concatenation, and each File getter wraps the
 * matching String getter. The language is read on each call, so paths follow the current setting.
 * initFolders creates whichever of these folders are missing.
 */
package com.e.cspfond.utils

import android.os.Environment
import com.e.cspfond.db.SPManager
import java.io.File

val ROOT_FOLDER = "scpall/"
val MY_FOLDER = "mSecMaterials/"
val FOLDER_IMG = "img/"
val FOLDER_JS = "js/"
val FOLDER_CSS = "css/"
val FOLDER_HTML = "html/"
val FOLDER_MUSIC = "music/"

fun getExternalRoot(): String {
    // Every path below starts from this value; the added slash lets the next segment be appended
    // directly.
    return Environment.getExternalStorageDirectory().path + "/"
}

fun getMyFolder(): String {
    return getExternalRoot() + MY_FOLDER
}

fun getRootFolder(): String {
    return getMyFolder() + ROOT_FOLDER
}

fun getLangFolder(): String {
    // Uses SPManager.lenguage directly, while the type folders below take their language segment
    // from getLeng().
    return getRootFolder() + SPManager.lenguage + "/"
}

fun getImgFolder(): String {
    // For example, with root R and getLeng() returning "en", this gives R +
    // "mSecMaterials/scpall/en/img/".
    return getRootFolder() + getLeng() + "/" + FOLDER_IMG
}

fun getJsFolder(): String {
    return getRootFolder() + getLeng() + "/" + FOLDER_JS
}

fun getCssFolder(): String {
    return getRootFolder() + getLeng() + "/" + FOLDER_CSS
}

fun getHtmlFolder(): String {
    return getRootFolder() + getLeng() + "/" + FOLDER_HTML
}

fun getMusicFolder(): String {
    return getRootFolder() + getLeng() + "/" + FOLDER_MUSIC
}

fun getAbsolutHtmlFolder(): String {
    // File normalises its path, so the absolute path has no trailing slash, unlike getHtmlFolder.
    return getHtmlPath().absolutePath
}

fun getAbsolutImageFolder(): String {
    return getImgPath().absolutePath
}

fun getMyPath(): File {
    return File(getMyFolder())
}

fun getRootPath(): File {
    return File(getRootFolder())
}

fun getLangPath(): File {
    return File(getLangFolder())
}

fun getImgPath(): File {
    return File(getImgFolder())
}

fun getJsPath(): File {
    return File(getJsFolder())
}

fun getCssPath(): File {
    return File(getCssFolder())
}

fun getHtmlPath(): File {
    return File(getHtmlFolder())
}

fun getMusicPath(): File {
    return File(getMusicFolder())
}

/**
 * Each folder is created only when it does not exist; mkdirs also creates any missing parents, so
 * each call does not depend on the ones before it.
 */
fun initFolders() {
    if (!getMyPath().exists()) {
        getMyPath().mkdirs()
    }
    if (!getRootPath().exists()) {
        getRootPath().mkdirs()
    }
    if (!getLangPath().exists()) {
        getLangPath().mkdirs()
    }
    if (!getImgPath().exists()) {
        getImgPath().mkdirs()
    }
    if (!getJsPath().exists()) {
        getJsPath().mkdirs()
    }
    if (!getCssPath().exists()) {
        getCssPath().mkdirs()
    }
    if (!getHtmlPath().exists()) {
        getHtmlPath().mkdirs()
    }
    if (!getMusicPath().exists()) {
        getMusicPath().mkdirs()
    }
}

/*
 * Builds every remote address from a base read once from SPManager.baseUrl when these properties
 * are initialized, plus SPManager.lenguage. The getters re-read SPManager.lenguage on each access,
 * so a language change applies to the next request.
 */
package com.e.cspfond.db

private var BASE = SPManager.baseUrl
var BASE_URL = BASE + "scpall/"

private var GSON_SUB_URL = "json/catalog.json"
private var GSON_FILE_URL = "json/files.json"

private var GSON_FREE_URL_1 = "json/"
private var GSON_FREE_URL_2 = "_free.json"

private var CSS_FILE_URL = "css/"
private var JS_FILE_URL = "js/"
private var IMG_FILE_URL = "img/"
private var HTML_FILE_URL = "html/"

private var BASE_FOR_WEB = "html"

val base                 get() = BASE
val baseUrl              get() = BASE_URL + SPManager.lenguage + "/"

val scpGsonUrl           get() = baseUrl + GSON_SUB_URL
val filesGsonUrl         get() = baseUrl + GSON_FILE_URL
/**
 * With base B and language "en" this gives B + "scpall/en/json/en_free.json".
 */
val freeUrlGsonUrl       get() = baseUrl + GSON_FREE_URL_1 + SPManager.lenguage + GSON_FREE_URL_2

val cssUrl               get() = baseUrl + CSS_FILE_URL
val jsUrl                get() = baseUrl + JS_FILE_URL
val imgUrl               get() = baseUrl + IMG_FILE_URL
val htmlUrl              get() = baseUrl + HTML_FILE_URL
val baseUrlHtml          get() = baseUrl + BASE_FOR_WEB

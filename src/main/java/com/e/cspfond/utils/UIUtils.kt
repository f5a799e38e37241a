/*
 * Shared UI helpers. They include scroll callbacks that hide and show floating buttons, theme and
 * type-colour lookups, a network check, name trimming and a review prompt counted in SPManager.
 * Most read settings from SPManager and resources through App.context, so the application context
 * must be ready before they run. pageStyling combines the theme and text-size settings with
 * isOnline to rewrite page HTML before display.
 */
package com.e.cspfond.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.LayoutInflater
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.e.cspfond.App
import com.e.cspfond.R
import com.e.cspfond.db.SPManager
import com.e.cspfond.views.NestedWebView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.jsoup.Jsoup

/**
 * Colour resources indexed by getColorOfType: 0 for na and unknown types, 1 safe, 2 euclid, 3
 * keter, 4 thaumiel and 5 nonstandard.
 */
private val typeColors = intArrayOf(R.color.type1,
    R.color.type2,
    R.color.type3,
    R.color.type4,
    R.color.type5,
    R.color.type6)

/**
 * Scrolling down while below the top hides both buttons, and scrolling up shows them. An unchanged
 * position leaves them as they are.
 */
fun scrollWebViewListener(view: FloatingActionButton, view2: FloatingActionButton): NestedWebView.OnScrollChangedCallback {
    return object: NestedWebView.OnScrollChangedCallback {
        override fun onScrollChange(webView: WebView?, scrollX: Int, newScroll: Int, oldScrollX: Int, oldScroll: Int) {
            if (newScroll > oldScroll && newScroll > 0) {
                view.hide();view2.hide()
            }
            if (newScroll < oldScroll) {
                view.show();view2.show()
            }
        }
    }
}

/**
 * Same rule as the two-button version, for a single button.
 */
fun scrollWebViewListener(view: FloatingActionButton): NestedWebView.OnScrollChangedCallback {
    return object: NestedWebView.OnScrollChangedCallback {
        override fun onScrollChange(webView: WebView?, scrollX: Int, newScroll: Int, oldScrollX: Int, oldScroll: Int) {
            if (newScroll > oldScroll && newScroll > 0) {
                view.hide()
            }
            if (newScroll < oldScroll) {
                view.show()
            }
        }
    }
}

fun getResourseByAttr(attr: Int): Int {
    val attrs = intArrayOf(attr)
    // The attribute is resolved against the night or day style picked by SPManager.themeType, not
    // the current theme. The typed array is recycled before the id is returned, and the id is 0
    // when the attribute holds no resource.
    val typedArray = App.context.theme.obtainStyledAttributes(if (SPManager.themeType) R.style.AppThemeNight else R.style.AppThemeDay, attrs)
    val resourseId = typedArray.getResourceId(0, 0)
    typedArray.recycle()
    return resourseId
}

fun intentToSourse(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    context.startActivity(intent)
}

fun getTypeColors(): IntArray {
    // Returns the shared array itself, so writing to it changes the colours getColorOfType uses.
    return typeColors
}

/**
 * Matching is exact and case-sensitive. Each type also accepts a "1" or "(1)" suffix, and anything
 * unrecognised gets the same colour as "na".
 */
fun getColorOfType(type: String): Int {
    when (type) {
        "thaumiel" -> return ContextCompat.getColor(App.context, typeColors[4])
        "thaumiel(1)" -> return ContextCompat.getColor(App.context, typeColors[4])
        "safe" -> return ContextCompat.getColor(App.context, typeColors[1])
        "safe(1)" -> return ContextCompat.getColor(App.context, typeColors[1])
        "safe1" -> return ContextCompat.getColor(App.context, typeColors[1])
        "euclid" -> return ContextCompat.getColor(App.context, typeColors[2])
        "euclid(1)" -> return ContextCompat.getColor(App.context, typeColors[2])
        "euclid1" -> return ContextCompat.getColor(App.context, typeColors[2])
        "keter" -> return ContextCompat.getColor(App.context, typeColors[3])
        "keter(1)" -> return ContextCompat.getColor(App.context, typeColors[3])
        "keter1" -> return ContextCompat.getColor(App.context, typeColors[3])
        "thaumiel1" -> return ContextCompat.getColor(App.context, typeColors[4])
        "nonstandard" -> return ContextCompat.getColor(App.context, typeColors[5])
        "nonstandard(1)" -> return ContextCompat.getColor(App.context, typeColors[5])
        "nonstandard1" -> return ContextCompat.getColor(App.context, typeColors[5])
        "na" -> return ContextCompat.getColor(App.context, typeColors[0])
        "na1" -> return ContextCompat.getColor(App.context, typeColors[0])
        "na(1)" -> return ContextCompat.getColor(App.context, typeColors[0])
        else -> return ContextCompat.getColor(App.context, typeColors[0])
    }
}

fun isOnline(): Boolean {
    val connectivityManager = App.context
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val netInfo = connectivityManager.activeNetworkInfo
    // True whenever ConnectivityManager reports an active network.
    return netInfo != null
}

/**
 * The saved language, which both speech classes read when they set their locale.
 */
fun getLeng(): String = SPManager.lenguage
fun setLeng(leng: String) {SPManager.lenguage = leng}
/**
 * Drops a short prefix that ends in a dash. The hyphen is used when it sits within the first five
 * characters; otherwise the em dash is tried under the same limit, and the dash and one following
 * character are skipped. For "AB - Title" the hyphen is at index 3, so the result is "Title".
 * Names with no such dash, or shorter than three characters, come back unchanged.
 */
fun trimNameString(name: String): String {
    var startName = name.indexOf("-")
    if (startName == -1 || startName > 4 || name.length < 3) {
        startName = name.indexOf("—")
    }
    return if (startName != -1 && startName <= 4 && name.length >= 3) {
        name.substring(startName + 2, name.length)
    } else {
        name
    }
}
fun showDialogReview(context: Context, inflater: LayoutInflater) {
    // The counter is compared before it is incremented, so the dialog appears on the call that
    // finds 5. By then the counter already holds 6, so a dismissed dialog does not return. Cancel
    // sets -5, so ten more calls bring the counter back to 5 and the eleventh shows the dialog
    // again. OK sets 6 and opens the store page.
    if (SPManager.isReview++ == 5) {
        val mBuilder = AlertDialog.Builder(context)
        val mView = inflater.inflate(R.layout.dialog_review, null)
        mBuilder.setView(mView)
        mBuilder.setPositiveButton(R.string.ok) { dialogInterface, i ->
            SPManager.isReview = 6
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.e.cspall")
            context.startActivity(intent)
        }
        mBuilder.setNegativeButton(R.string.cancel) { dialogInterface, i ->
            SPManager.isReview = -5
        }
        mBuilder.create().show()
    }
}

/**
 * Rewrites page HTML for display. The body always gets the saved font size, and the night theme
 * also gives the body and the listed elements a dark background and light text. When offline,
 * links are unwrapped. Any exception replaces the whole page with the failUrl message.
 */
fun pageStyling(html: String): String {
    var body = html
    try {
        val size = SPManager.textSize
        // The size is in CSS pixels, taken from SPManager.textSize.
        var style = "font-size: " + size + "px; !important; "

        if (SPManager.themeType) {
            style += "background-color: #323232 !important; "
            style += "color: #A9B7C6 !important; "

            val doc = Jsoup.parse(body)
            // attr replaces the body's existing inline style instead of adding to it.
            doc.select("body").attr("style", style)

            val list = doc.select(".rimg, .limg, blockquote, .scp-image-caption, th, div")

            for (element in list) {
                val ownStyle = element.attr("style")
                // The theme style is appended after the element's own inline style, so its colours
                // come later and take precedence. A ";" closes an own style that lacks one.
                element.attr("style", if (ownStyle.isEmpty() || ownStyle.endsWith(";")) ownStyle + style else "$ownStyle;$style")
            }
            body = doc.toString()
        } else {
            val doc = Jsoup.parse(body)
            doc.select("body").attr("style", style)
            body = doc.toString()
        }

        // Without a connection links are removed, keeping their text
        if (!isOnline()) {
            val doc = Jsoup.parse(body)

            val elements = doc.select("body a")
            for (e in elements) {
                // unwrap removes the link tag but keeps its children in place.
                e.unwrap()
            }
            body = doc.html()
        }
        return body
    } catch (e: Exception) {
        // "<br>" fills the format argument of the failUrl string.
        return App.context.resources.getString(R.string.failUrl, "<br>")
    }

}

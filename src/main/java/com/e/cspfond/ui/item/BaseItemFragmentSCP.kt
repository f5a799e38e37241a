/*
 * Shows one item as HTML in a WebView, with a floating next button, a text-to-speech play/pause
 * button and pull-to-refresh. onViewCreated wires the views, turns on the progress state and calls
 * the subclass's onStartLoading. The subclass fetches an ScpItem and hands it to loadData, which
 * requests the content and passes it to onLoadContent to display. The two AsyncWorker fields hold
 * the pending item and content requests, so a new request or onDestroyView can cancel the old one.
 * Speech goes through the shared App.getTTS() object and is cancelled on pause, next and view
 * destruction.
 */
package com.e.cspfond.ui.item

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import beta.framework.android.ui.base.BaseFragment
import beta.framework.android.util.GeneralUtils
import beta.framework.android.util.async.AsyncWorker

import com.e.cspfond.App
import com.e.cspfond.R
import com.e.cspfond.controller.Screen
import com.e.cspfond.db.SPManager
import com.e.cspfond.db.htmlUrl
import com.e.cspfond.models.ScpItem
import com.e.cspfond.utils.getAbsolutHtmlFolder
import com.e.cspfond.utils.intentToSourse
import com.e.cspfond.utils.isOnline
import com.e.cspfond.utils.scrollWebViewListener
import com.e.cspfond.views.NestedWebView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

abstract class BaseItemFragmentSCP<T : BaseFragment.ViewHolder> : BaseFragment<T>() {

    /**
     * Set by subclasses when they request an item, and cancelled here in onDestroyView.
     */
    var awScpItem: AsyncWorker<ScpItem?>? = null
    var awScpContent: AsyncWorker<String>? = null

    override fun unpackArguments(args: Bundle) {}

    /**
     * Holds the inflated menu from onCreateOptionsMenu; it is null until then.
     */
    var optMenu: Menu? = null
    abstract fun onNextClicked()
    abstract fun onStartLoading()
    var scp: ScpItem? = null

    abstract fun onOptionsMenuClicked(itemId: Int)

    fun onSourceClicked() {
        intentToSourse(
            context!!,
            scp!!.url
        )
    }

    /**
     * The content always becomes the speech body. When save is 0 the string is rendered with
     * htmlUrl as its base, so relative links resolve against it. Otherwise the saved file in the
     * local html folder is loaded, and the string is used only for speech.
     */
    fun onLoadContent(content: String) {
        setUpdating(false)
        App.getTTS().setBody(content)
        App.getTTS().setListener(this::onTTSEvent)
        if (scp!!.save == 0) {
            requireView().findViewById<NestedWebView>(R.id.webView).loadDataWithBaseURL(
                htmlUrl, content, "text/html", "utf-8", null
            )
        }
        else
            requireView().findViewById<NestedWebView>(R.id.webView).loadUrl(
                "file://${getAbsolutHtmlFolder()}/${scp!!.file}"
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        requireView().findViewById<NestedWebView>(R.id.webView).setOnScrollChangedCallback(
            scrollWebViewListener(
                requireView().findViewById(R.id.next),
                requireView().findViewById(R.id.noise)
            )
        )
        // Speech is stopped and the icon reset to play before the subclass starts loading the next
        // item.
        requireView().findViewById<FloatingActionButton>(R.id.next).setOnClickListener {
            App.addAdsEvent()
            App.getTTS().cancel()
            setDesignNoiseArrow(true)
            this.onNextClicked()
        }
        requireView().findViewById<FloatingActionButton>(R.id.noise)
            .setOnClickListener { onNoiseClicked() }
        setDesignNoiseArrow(true)
        initWeb()
        // Returning true reports that the WebView can still scroll up, which blocks the refresh
        // gesture. Pull-to-refresh therefore works only within 10 px of the top.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefrashLayout)
            .setOnChildScrollUpCallback { _, _ ->
                requireView().findViewById<NestedWebView>(R.id.webView).scrollY > 10
            }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefrashLayout)
            .setOnRefreshListener {
                onRefreshListener()
                // The spinner is cleared at once; any loading indicator comes from setUpdating
                // instead.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefrashLayout)
                    .isRefreshing = false
            }
        // The progress bar stays up until onLoadContent calls setUpdating(false).
        setUpdating(true)
        onStartLoading()
    }

    abstract fun onRefreshListener()

    /**
     * A null item sends the user to the gallery screen instead.
     */
    fun loadData(item: ScpItem?) {
        if (item == null) {
            loadScreen(Screen.MENU_GALLERY, null)
            return
        }
        scp = item
        // Without a connection only saved items can be shown
        if (noInternet() && scp!!.save == 0) {
            loadScreen(Screen.MENU_SAVE, null)
            return
        }
        setTetle(scp!!.abbr)
        // The previous content request is cancelled so that a late result for an earlier item
        // cannot replace this one.
        if (awScpContent != null)
            awScpContent!!.cancel()
        awScpContent = App.getMCP().getContent(scp!!) { onLoadContent(it) }
    }

    var b: Boolean = true

    protected fun onTTSEvent(idle: Boolean) {
        setDesignNoiseArrow(idle)
    }

    private fun initWeb() {
        requireView().findViewById<NestedWebView>(R.id.webView).settings.javaScriptEnabled = true
        requireView().findViewById<NestedWebView>(R.id.webView).settings.defaultTextEncodingName =
            "utf-8"
        requireView().findViewById<NestedWebView>(R.id.webView).settings.domStorageEnabled = true
        requireView().findViewById<NestedWebView>(R.id.webView).settings.allowFileAccess = true
        requireView().findViewById<NestedWebView>(R.id.webView).settings.setAppCacheEnabled(true)
        requireView().findViewById<NestedWebView>(R.id.webView).settings.setLoadsImagesAutomatically(
            true
        )
        // The app cache is placed in the application's cache directory.
        val cachePrefixPath = context!!.applicationContext.cacheDir
        requireView().findViewById<NestedWebView>(R.id.webView).settings.setAppCachePath(
            cachePrefixPath.absolutePath
        )
        // Nearly transparent background
        requireView().findViewById<NestedWebView>(R.id.webView).setBackgroundColor(
            Color.argb(1, 0, 0, 0)
        )
        requireView().findViewById<NestedWebView>(R.id.webView).webChromeClient = WebChromeClient()
        requireView().findViewById<NestedWebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Links are opened in a separate web screen, rebased onto the configured base url
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // When offline, a toast is shown and the link is dropped. Because true is still
                // returned, the WebView never navigates in place.
                if (!com.e.cspfond.utils.isOnline())
                    GeneralUtils.showToast(R.string.no_internet_err)
                else
                    if (url.contains("file:///")) {
                        val link = url.replace("file:///", SPManager.baseUrl)
                        view.stopLoading()
                        loadScreen(
                            Screen.SCP_WEB,
                            Screen.SCP_WEB.createBundleArgs(link)
                        )
                    }
                    else {
                        // The DEF_URL host, without its trailing slash, is swapped for
                        // SPManager.baseUrl; URLs without it pass through unchanged.
                        val link = url.replace(SPManager.DEF_URL.removeSuffix("/"), SPManager.baseUrl)
                        view.stopLoading()
                        loadScreen(
                            Screen.SCP_WEB,
                            Screen.SCP_WEB.createBundleArgs(link)
                        )
                    }
                return true
            }

            // Only the local html folder and the html base url may be loaded in place
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Null, empty and the base64 data URL are let through. Any other URL outside the
                // local html folder that is not htmlUrl has its load stopped.
                if (!GeneralUtils.isNullOrEmpty(url) && !GeneralUtils.compareStrings(url, "data:text/html;charset=utf-8;base64,")
                ) {
                    if (!url!!.contains("file://${getAbsolutHtmlFolder()}") && !GeneralUtils.compareStrings(url, htmlUrl))
                        if (view != null)
                            view.stopLoading()
                }
            }
        }
    }

    /**
     * Has a side effect: when offline it shows the no-internet toast before returning true.
     */
    private fun noInternet(): Boolean {
        if (!isOnline()) {
            GeneralUtils.showToast(R.string.no_internet_err)
            return true
        }
        return false
    }

    /**
     * The progress bar and the content views (WebView and both buttons) are always shown
     * exclusively of each other.
     */
    fun setUpdating(isUpdationg: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
            if (isUpdationg) View.VISIBLE else View.GONE
        requireView().findViewById<NestedWebView>(R.id.webView).visibility =
            if (!isUpdationg) View.VISIBLE else View.GONE
        requireView().findViewById<FloatingActionButton>(R.id.noise).visibility =
            if (!isUpdationg) View.VISIBLE else View.GONE
        requireView().findViewById<FloatingActionButton>(R.id.next).visibility =
            if (isUpdationg) View.GONE else View.VISIBLE
    }

    /**
     * A null title leaves the activity title unchanged.
     */
    fun setTetle(title: String?) {
        if (title == null)
            return
        activity?.title = title
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.item_menu, menu)
        optMenu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The item is handled here first, and then the superclass result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        this.onOptionsItemClicked(item.itemId)
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only R.id.source is handled in this class; every other id goes to the subclass.
     */
    fun onOptionsItemClicked(itemId: Int) {
        when (itemId) {
            R.id.source -> {
                onSourceClicked()
            }
            else -> onOptionsMenuClicked(itemId)
        }
    }

    fun setDesignNextArrow(nextIcon: Int) {
        requireView().findViewById<FloatingActionButton>(R.id.next).setImageResource(nextIcon)
    }

    /**
     * True shows the play icon, meaning speech is idle; false shows pause. onTTSEvent passes the
     * idle flag straight through.
     */
    fun setDesignNoiseArrow(isPlaing: Boolean) {
        if (isPlaing)
            requireView().findViewById<FloatingActionButton>(R.id.noise)
                .setImageResource(R.drawable.play)
        else
            requireView().findViewById<FloatingActionButton>(R.id.noise)
                .setImageResource(R.drawable.pause)
    }

    /**
     * Both pending requests are cancelled before the view goes, because their callbacks call
     * requireView(), which throws once the view is destroyed.
     */
    override fun onDestroyView() {
        if (awScpItem != null)
            awScpItem!!.cancel()
        if (awScpContent != null)
            awScpContent!!.cancel()
        App.getTTS().clearListeners()
        App.getTTS().cancel()
        super.onDestroyView()
    }

    override fun onPause() {
        App.getTTS().cancel()
        super.onPause()
    }

    /**
     * Toggles speech, with the icon showing the action available next.
     */
    fun onNoiseClicked() {
        if (App.getTTS().isSpeaking()) {
            App.getTTS().cancel()
            setDesignNoiseArrow(true)
        }
        else {
            App.getTTS().speak()
            setDesignNoiseArrow(false)
        }
    }

    /**
     * Formatting in UTC keeps the local offset out of the result, so 75000 ms gives "01:15". Hours
     * are dropped, so 3661000 ms gives "01:01".
     */
    @SuppressLint("SimpleDateFormat")
    fun msToTimeFormat(ms: Int): String {
        val date = Date(ms.toLong())
        val simpleDateFormat = SimpleDateFormat("mm:ss")
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return simpleDateFormat.format(date)
    }

    open class ViewHolder(view: View) : BaseFragment.ViewHolder(view)
}

/*
 * Shows one item page in a web view, using a URL from the screen arguments, with text-to-speech
 * and pull-to-refresh. onViewCreated sets up the web view and then requests the remote HTML.
 * onLoadContent gives that HTML to the shared TTS engine and renders it, with the item URL as
 * base. A link to any other URL is stopped in onPageStarted and opened as a new screen instead. A
 * TTS listener keeps the noise button icon in step with playback, and speech stops on pause and on
 * view destruction.
 */
package com.e.cspfond.ui.item

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import beta.framework.android.annotations.Container
import beta.framework.android.ui.base.BaseFragment
import beta.framework.android.util.GeneralUtils
import beta.framework.android.util.async.AsyncWorker

import com.e.cspfond.App
import com.e.cspfond.R
import com.e.cspfond.controller.Screen
import com.e.cspfond.utils.intentToSourse
import com.e.cspfond.utils.isOnline
import com.e.cspfond.utils.scrollWebViewListener
import com.e.cspfond.views.NestedWebView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.net.URL

@Container(layout = R.layout.fragment_scp)
class FragmentWebSCP: BaseFragment<FragmentWebSCP.ViewHolder>() {
    /**
     * Pending content request, kept so it can be cancelled before a new request starts and in
     * onDestroyView.
     */
    var awScpItem: AsyncWorker<String>? = null
    class ViewHolder(view: View): BaseFragment.ViewHolder(view)
    override fun onCreateViewHolder(view: View?) = ViewHolder(view!!)
    /**
     * onViewCreated needs scpUrl to be non-null, and onPageStarted compares navigations against
     * it.
     */
    override fun unpackArguments(args: Bundle) {
        scpUrl = args.getString(Screen.ARGKEY.ARGS_SCP_URL)
    }
    var optMenu: Menu? = null
    var scpUrl: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        setTetle("SCP")
        // true shows only the progress bar and hides the web view and the noise button.
        setUpdating(true)
        view.findViewById<FloatingActionButton>(R.id.noise).apply {
            setOnClickListener { onNoiseClicked() }
        }
        initWeb()
        setDesignNoiseArrow(true)
        awScpItem?.cancel()
        // Requires the ARGS_SCP_URL argument; a missing URL throws here. The web view is set up
        // before this call because onLoadContent writes into it.
        awScpItem = App.getMCP().getRemoteContent(scpUrl!!){ onLoadContent(it) }
        setUpdating(false)
    }

    protected fun onTTSEvent(idle: Boolean) {
        setDesignNoiseArrow(idle)
    }

    /**
     * true shows the play icon and false the pause icon. onTTSEvent passes the engine's idle flag,
     * and onNoiseClicked passes the state it has just entered.
     */
    fun setDesignNoiseArrow(isPlaing: Boolean) {
        if (isPlaing) {
            view!!.findViewById<FloatingActionButton>(R.id.noise)
                    .setImageResource(R.drawable.play)
        } else {
            view!!.findViewById<FloatingActionButton>(R.id.noise)
                    .setImageResource(R.drawable.pause)
        }
    }

    /**
     * The same HTML becomes the speech body. The listener is registered here so that the icon
     * follows playback from now on. Using scpUrl as the base lets relative links resolve against
     * the item page.
     */
    fun onLoadContent(content: String) {
        setUpdating(false)
        App.getTTS().setBody(content)
        App.getTTS().setListener { idle ->
            onTTSEvent(idle)
        }
        URL(scpUrl).host
        view!!.findViewById<NestedWebView>(R.id.webView).apply {
            loadDataWithBaseURL(scpUrl, content, "text/html", "utf-8", null)
        }
    }

    private fun initWeb() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefrashLayout).apply {
            // Reports that the child can still scroll up once the page is more than 10 px down. At
            // scrollY 8 the swipe refreshes, and at 40 it scrolls the page instead.
            setOnChildScrollUpCallback { parent, child ->
                view!!.findViewById<NestedWebView>(R.id.webView).scrollY > 10
            }
            // The spinner is cleared as soon as onRefreshListener returns, with no asynchronous
            // reload to wait on.
            setOnRefreshListener {
                onRefreshListener()
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefrashLayout)
                        .isRefreshing = false
            }
        }
        // Hides the shared layout's next arrow, because this screen shows a single URL.
        view!!.findViewById<FloatingActionButton>(R.id.next).hide()
        val webView = view!!.findViewById<NestedWebView>(R.id.webView)
        val noiseButton = view!!.findViewById<FloatingActionButton>(R.id.noise)
        webView.setOnScrollChangedCallback(scrollWebViewListener(noiseButton))
        webView.settings.apply {
            javaScriptEnabled = true
            defaultTextEncodingName = "utf-8"
            domStorageEnabled = true
        }
        // Alpha 1 of 255 makes the background nearly transparent.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0))
        webView.webViewClient = object : WebViewClient() {
            // When offline, a toast is shown and true blocks the navigation. Otherwise false lets
            // the web view proceed, which then reaches onPageStarted.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (noInternet()) {
                    return true
                }
                return false
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Only the item's own URL loads in place. Any other URL is stopped and opened as a
                // new SCP_WEB screen with that URL as its argument.
                if (GeneralUtils.compareStrings(url, scpUrl)) {
                    return
                }
                view?.stopLoading()
                loadScreen(Screen.SCP_WEB, Screen.SCP_WEB.createBundleArgs(url))
            }
        }
    }

    private fun noInternet(): Boolean {
        if (!isOnline()) {
            GeneralUtils.showToast(R.string.no_internet_err)
            return true
        }
        return false
    }

    /**
     * Switches between loading and content. true shows the progress bar alone, and false shows the
     * web view and noise button without it.
     */
    fun setUpdating(isUpdationg: Boolean) {
        view!!.findViewById<ProgressBar>(R.id.progressBar).apply {
            visibility = if (isUpdationg) View.VISIBLE else View.GONE
        }
        view!!.findViewById<NestedWebView>(R.id.webView).apply {
            visibility = if (!isUpdationg) View.VISIBLE else View.GONE
        }
        view!!.findViewById<FloatingActionButton>(R.id.noise).apply {
            visibility = if (isUpdationg) View.GONE else View.VISIBLE
        }
    }

    /**
     * Sets the icon directly from the engine's current state, without waiting for the listener.
     */
    fun onNoiseClicked() {
        if (App.getTTS().isSpeaking()) {
            App.getTTS().cancel()
            setDesignNoiseArrow(true)
        } else {
            App.getTTS().speak()
            setDesignNoiseArrow(false)
        }
    }

    /**
     * Listeners are cleared before the view goes away, because onTTSEvent dereferences view.
     */
    override fun onDestroyView() {
        awScpItem?.cancel()
        App.getTTS().clearListeners()
        App.getTTS().cancel()
        super.onDestroyView()
    }

    /**
     * Speech stops whenever the fragment pauses, not only when its view is destroyed.
     */
    override fun onPause() {
        App.getTTS().cancel()
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.item_menu, menu)
        optMenu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item is handled here, and the base implementation still decides the return value.
        onOptionsItemClicked(item.itemId)
        return super.onOptionsItemSelected(item)
    }

    fun onOptionsItemClicked(itemId: Int) {
        when (itemId) {
            R.id.source -> onSourceClicked()
        }
    }

    /**
     * Does nothing when no URL was given.
     */
    fun onSourceClicked() {
        scpUrl?.let {
            intentToSourse(context!!, it)
        }
    }

    fun setTetle(newTitle: String?) {
        // A null title leaves the activity title unchanged.
        newTitle ?: return
        activity?.title = newTitle
    }

    fun onRefreshListener() {
    }
}

/*
 * Hosts the navigation drawer and the fragment screens, and picks its theme and layout from stored
 * preferences. onCreate sets up folders, the toolbar, the drawer and, for users without a
 * purchase, a banner plus an interstitial driven by the shared ad-event counter, then runs the
 * review dialog. Drawer selections go through loadScreen, but each one first loads the
 * language-choice screen when the first-open flag is 0. Text-to-speech is cancelled on destroy and
 * on uncaught exceptions.
 */
package com.e.cspfond.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer

import beta.framework.android.ui.base.BaseActivity

import com.e.cspfond.App
import com.e.cspfond.GoogleAdMob
import com.e.cspfond.R
import com.e.cspfond.controller.Screen
import com.e.cspfond.db.SPManager
import com.e.cspfond.utils.initFolders
import com.e.cspfond.utils.showDialogReview
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.navigation.NavigationView

class MainActivity : BaseActivity<MainActivity.ViewHolder>(),
        NavigationView.OnNavigationItemSelectedListener, Thread.UncaughtExceptionHandler {
    /**
     * The interstitial is shown when the event count is a multiple of this, e.g. at 9, 18 and 27.
     */
    private val ADS_COUNT_EVENT = 9

    /**
     * One interstitial serves the whole activity; it is reloaded after closing and after each show
     * so a later trigger finds it loaded.
     */
    private val mInterstitialAd: InterstitialAd = InterstitialAd(this)

    /**
     * When installed as an uncaught-exception handler, this only stops speech and drops its
     * listeners; the throwable itself is not handled here.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        App.getTTS().clearListeners()
        App.getTTS().cancel()
    }

    override fun onSetContentView(): Int {
        // A true themeType selects the night theme and false the day theme; the theme is set here,
        // before the layout id is returned.
        setTheme(if (SPManager.themeType) R.style.AppThemeNight else R.style.AppThemeDay)
        // A purchase selects activity_main_free, and onCreate skips all ad setup in the same case.
        return if (SPManager.isBuy)
            R.layout.activity_main_free
        else
            R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFolders()
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        initNavDrower()
        if (!SPManager.isBuy) {
            GoogleAdMob.initAdMob(this, R.id.adView)
            mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
            mInterstitialAd.loadAd(AdRequest.Builder().build())
            // Reloading on close keeps an ad ready for the next multiple of ADS_COUNT_EVENT.
            mInterstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    mInterstitialAd.loadAd(AdRequest.Builder().build())
                }
            }
            // Show an interstitial every ADS_COUNT_EVENT counted events
            App.adsEvents.observe(this, object : Observer<Int> {
                override fun onChanged(count: Int?) {
                    // Zero is skipped because 0 % 9 == 0 would show an ad before any event. At
                    // count 18, 18 % 9 == 0, so the ad shows if loaded; if it isn't loaded, that
                    // trigger is lost and the next chance is 27.
                    if (count != 0) {
                        if (count!! % ADS_COUNT_EVENT == 0)
                            if (mInterstitialAd.isLoaded) {
                                mInterstitialAd.show()
                                mInterstitialAd.loadAd(AdRequest.Builder().build())
                            }
                    }
                }

            })

        }
        // Runs on every onCreate, for purchased and non-purchased users alike.
        showDialogReview(this, layoutInflater)

    }


    override fun onCreateViewHolder(activity: Activity?): ViewHolder {
        return ViewHolder(activity!!)
    }

    /**
     * If the first-open flag is 0, the language screen is loaded before the category menu.
     */
    override fun loadFirstFragment() {
        toLengScreen()
        loadScreen(Screen.MENU_CAT, Screen.MENU_CAT.createBundleArgs(false))
    }

    private fun initNavDrower() {
        val layout = findViewById<DrawerLayout>(R.id.drawer_layout)
        // The toggle ties the drawer to the toolbar's menu icon; syncState matches the icon to the
        // drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(this, layout, findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        layout.addDrawerListener(toggle)
        toggle.syncState()

        val nav = findViewById<NavigationView>(R.id.nav_view)
        nav.setNavigationItemSelectedListener(this)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Runs before every item, so on first open the language screen is loaded ahead of the
        // chosen screen.
        toLengScreen()
        when (item.itemId) {
            R.id.rand -> {
                loadScreen(Screen.SCP_RAND, null)
            }
            R.id.leng -> {
                loadScreen(Screen.LENG_CHOISE, null)
            }
            R.id.fav -> {
                loadScreen(Screen.MENU_FAVORITES, null)
            }
            R.id.save -> {
                loadScreen(Screen.MENU_SAVE, null)
            }
            R.id.settings -> {
                loadScreen(Screen.F_SETTINGS, null)
            }
            R.id.coffee -> {
                loadScreen(Screen.F_COFFEE, null)
            }
            R.id.gallery -> {
                loadScreen(Screen.MENU_GALLERY, null)
            }
            R.id.chared -> {
                chared()
            }
            R.id.send -> {
                sendGmail()
            }
            R.id.main -> {
                loadScreen(Screen.MENU_CAT, Screen.MENU_CAT.createBundleArgs(false))
            }
            R.id.about -> {
                loadScreen(Screen.F_ABOUT, null)
            }
            R.id.exit -> {
                // Ends the process at once, so onDestroy and its speech cancel do not run.
                System.exit(0)
            }

        }
        // The drawer closes after every item, including those that start other activities;
        // returning true marks the item as selected.
        val view = findViewById<DrawerLayout>(R.id.drawer_layout)
        view.closeDrawer(GravityCompat.START)
        return true
    }


    fun sendGmail() {
        // Intent.setData clears a type set earlier, so the intent that is sent carries only the
        // URI from gmail_addres.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.type = "text/plain"
        emailIntent.data = Uri.parse(getString(R.string.gmail_addres))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.gmail_title))
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.gmail_msg))
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(emailIntent)
    }

    fun chared() {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shared))
        shareIntent.type = "text/plain"
        // The chooser makes the user pick a target app each time instead of using a saved default.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.sharedTitle)))
    }

    override fun onDestroy() {
        App.getTTS().cancel()
        super.onDestroy()
    }

    /**
     * Returns true without inflating anything, so this activity adds no menu items.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }


    class ViewHolder(activity: Activity) : BaseActivity.ViewHolder(activity) {


        /**
         * Fragments loaded through loadScreen are placed in rootWrap.
         */
        override fun onCreateFragmentContainer(): Int {
            return R.id.rootWrap
        }
    }

    fun toLengScreen() {
        // A stored value of 0 means first open, so the language choice is shown.
        if (SPManager.isFirstOpen == 0)
            loadScreen(Screen.LENG_CHOISE, null)
    }
}

/*
 * Lists the app's navigation destinations for the framework's screen controller. On each constant,
 * @ScreenHolder names the fragment class to show. Where @BundleArgs is present, it declares the
 * argument keys the fragment expects and the type of each. ARGKEY holds those key strings, so
 * callers and fragments use the same names.
 */
package com.e.cspfond.controller

import beta.framework.android.controls.screencontrols.BundleArgs
import beta.framework.android.controls.screencontrols.ScreenHolder
import beta.framework.android.controls.screencontrols.ScreenI
import com.e.cspfond.ui.about.FragmentAbout
import com.e.cspfond.ui.coffee.FragmentCoffee
import com.e.cspfond.ui.item.FragmentItemSCP
import com.e.cspfond.ui.item.FragmentRandomSCP
import com.e.cspfond.ui.item.FragmentWebSCP
import com.e.cspfond.ui.leng.FragmentLangChoise
import com.e.cspfond.ui.minu.CategoryMenuFragment
import com.e.cspfond.ui.minu.FavMenuFragment
import com.e.cspfond.ui.minu.GalleryMenuFragment
import com.e.cspfond.ui.minu.MenuFragment
import com.e.cspfond.ui.minu.SaveMenuFragment
import com.e.cspfond.ui.settings.FragmentSettings

enum class Screen : ScreenI {
    @ScreenHolder(FragmentAbout::class) F_ABOUT,
    @ScreenHolder(FragmentSettings::class) F_SETTINGS,
    @ScreenHolder(FragmentCoffee::class) F_COFFEE,
    @ScreenHolder(FragmentLangChoise::class) LENG_CHOISE,

    /**
     * The save, favourites and category menus are the only screens marked to clean the back stack
     * when shown.
     */
    @ScreenHolder(value = SaveMenuFragment::class, shouldCleanBackStack = true) MENU_SAVE,

    @ScreenHolder(value = FavMenuFragment::class, shouldCleanBackStack = true) MENU_FAVORITES,
    /**
     * The keys and types arrays pair up by position: ARGS_FREE_URL carries a Boolean.
     */
    @ScreenHolder(value = CategoryMenuFragment::class, shouldCleanBackStack = true) @BundleArgs(keys = [ARGKEY.ARGS_FREE_URL], types = [Boolean::class]) MENU_CAT,

    @ScreenHolder(GalleryMenuFragment::class) MENU_GALLERY,

    /**
     * The category is passed as a String under ARGS_CAT.
     */
    @ScreenHolder(MenuFragment::class) @BundleArgs(keys = [ARGKEY.ARGS_CAT], types = [String::class]) MENU_LIST,

    @ScreenHolder(FragmentWebSCP::class) @BundleArgs(keys = [ARGKEY.ARGS_SCP_URL], types = [String::class]) SCP_WEB,

    /**
     * The item is identified by an Int under ARGS_SCP_ID, while SCP_WEB takes a String URL
     * instead.
     */
    @ScreenHolder(FragmentItemSCP::class) @BundleArgs(keys = [ARGKEY.ARGS_SCP_ID], types = [Int::class]) SCP_ITEM,
    @ScreenHolder(FragmentRandomSCP::class) SCP_RAND;

    object ARGKEY {
        const val ARGS_CAT = "args_cat"
        const val ARGS_SCP_ID = "args_scp_id"
        const val ARGS_SCP_URL = "args_scp_url"
        const val ARGS_FREE_URL = "args_free_url"
    }

}

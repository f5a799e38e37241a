/*
 * Favorites variant of BaseMenuFragment that supplies a plain paged loader and a search loader
 * using the base class's page counters and search text. A page value of -1 stops loading. Both
 * loaders share awCatList, and each hands its results to the base class callbacks.
 */
package com.e.cspfond.ui.minu

import android.os.Bundle
import android.view.View

import beta.framework.android.annotations.Container
import beta.framework.android.util.GeneralUtils

import com.e.cspfond.App
import com.e.cspfond.R
import com.e.cspfond.controller.Screen
import com.e.cspfond.utils.isOnline

@Container(layout = R.layout.fragment_menu_cat)
class FavMenuFragment : BaseMenuFragment<BaseMenuFragment.ViewHolder>(){

    override fun onCreateViewHolder(view: View?): BaseMenuFragment.ViewHolder {
        return BaseMenuFragment.ViewHolder(view!!)
    }

    override fun loadList() {
        // A page of -1 returns here, before the adapter is flagged as updating.
        if (page == -1) return
        adapter?.setUpdating(true)
        awCatList?.cancel()
        awCatList = App.getNewRep().loadFavCat(page) { onLoadedList(it) }

    }

    override fun loadListSearch() {
        if (pageSearch == -1) return
        adapter?.setUpdating(true)
        // Reuses awCatList, so starting a search cancels a pending plain load and the reverse.
        awCatList?.cancel()
        awCatList = App.getNewRep().loadFavPagenSearch(pageSearch,searchValue) { onLoadedListSearch(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)  {
        if (!isOnline()) {
            loadScreen(Screen.MENU_SAVE, null)
            GeneralUtils.showToast("No internet connection")
        }
        // Connectivity check and title run before the base class setup in super.onViewCreated.
        setTetle(getString(R.string.title_fav))
        super.onViewCreated(view, savedInstanceState)
    }
}

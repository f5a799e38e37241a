/*
 * Lists the items of one category, named by the ARGS_CAT argument, through the paging and search
 * flow of BaseMenuFragment. That base class supplies page, pageSearch, searchValue, adapter and
 * the awCatList request handle. Each load method stops when its page counter is -1, marks the
 * adapter as updating, cancels any pending request and stores the new one. Its result goes to
 * onLoadedList or onLoadedListSearch.
 */
package com.e.cspfond.ui.minu

import android.os.Bundle
import android.view.View

import beta.framework.android.annotations.Container
import beta.framework.android.ui.base.BaseFragment

import com.e.cspfond.App
import com.e.cspfond.R
import com.e.cspfond.controller.Screen
import com.e.cspfond.db.DownloadManaget
import com.e.cspfond.ui.minu.adapter.MenuListAdapter

// Menu:  Category | LoadScpBar - ScpList
@Container(layout = R.layout.fragment_menu_cat)
class MenuFragment : BaseMenuFragment<BaseFragment.ViewHolder>() ,
    MenuListAdapter.OnScpClickListener, DownloadManaget.DownloadListener {

    var argCat:String?=null

    override fun onCreateViewHolder(view: View?): BaseMenuFragment.ViewHolder {
        return BaseMenuFragment.ViewHolder(view!!)
    }

    override fun loadList() {
        if(page==-1) return
        if(adapter!=null) {
            adapter!!.setUpdating(true)
        }
        if(awCatList!=null){
            awCatList!!.cancel()
        }
        // Set by unpackArguments from ARGS_CAT; onViewCreated returns early when it is null.
        awCatList = App.getNewRep().loadCatPagen(
            argCat!!,
            page,
            ::onLoadedList
        )
    }

    override fun loadListSearch() {
        if(pageSearch==-1) return
        if(adapter!=null) {
            adapter!!.setUpdating(true)
        }
        if(awCatList!=null){
            awCatList!!.cancel()
        }
        // Searches share the awCatList handle with category loads, so starting a search cancels a
        // pending category page, and the reverse.
        awCatList = App.getNewRep().loadPagenSearch(
            pageSearch,
            searchValue,
            ::onLoadedListSearch
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a category the base onViewCreated is never called.
        if(argCat==null) return
        setTetle(argCat)
        super.onViewCreated(view, savedInstanceState)
    }


    override fun unpackArguments(args: Bundle) {
        argCat = args.getString(Screen.ARGKEY.ARGS_CAT)
    }
}

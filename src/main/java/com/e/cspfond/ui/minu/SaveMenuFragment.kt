/*
 * Lists saved items through the paging and search flow of BaseMenuFragment. It differs from the
 * category list only in its repository calls and its fixed title.
 */
package com.e.cspfond.ui.minu

import android.os.Bundle
import android.view.View

import beta.framework.android.annotations.Container
import beta.framework.android.ui.base.BaseFragment

import com.e.cspfond.App
import com.e.cspfond.R

// Save: LoadScp - ScpList;
@Container(layout = R.layout.fragment_menu_cat)
class SaveMenuFragment : BaseMenuFragment<BaseFragment.ViewHolder>() {

    override fun onCreateViewHolder(view: View?): BaseMenuFragment.ViewHolder {
        return BaseMenuFragment.ViewHolder(view!!)
    }


    override fun loadList() {
        if(page==-1) return
        if(adapter!=null){
            adapter!!.setUpdating(true)
        }
        if(awCatList!=null){
            awCatList!!.cancel()
        }
        // Saved items need no category argument, so only the page number is passed, and results go
        // to onLoadedList.
        awCatList = App.getNewRep().loadSaveCat(page, ::onLoadedList)
    }

    override fun loadListSearch() {
        if(pageSearch==-1) return
        if(adapter!=null) {
            adapter!!.setUpdating(true)
        }
        if(awCatList!=null){
            awCatList!!.cancel()
        }
        // This shares awCatList with loadList, so a search cancels a pending page load, and the
        // reverse.
        awCatList = App.getNewRep().loadSavePagenSearch(pageSearch, searchValue, ::onLoadedListSearch)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title is set before the base setup runs.
        setTetle(getString(R.string.title_save))
        super.onViewCreated(view, savedInstanceState)
    }


}

/*
 * Shows a paged list of ScpItem in a RecyclerView, plus a second paged list for search results,
 * and switches between them through the adapter's search flag. Subclasses supply loadList and
 * loadListSearch. The results come back through onLoadedList and onLoadedListSearch, which append
 * to the matching collection and advance its page counter. Click and download callbacks pick their
 * item from whichever collection the adapter currently shows. Typing a query switches to search
 * mode and resets both lists; closing the search or pressing back switches back and reloads the
 * normal list.
 */
package com.e.cspfond.ui.minu

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import beta.framework.android.ui.base.BaseFragment
import beta.framework.android.util.GeneralUtils
import beta.framework.android.util.RecyclerViewUtils
import beta.framework.android.util.async.AsyncWorker
import com.e.cspfond.App
import com.e.cspfond.R
import com.e.cspfond.controller.Screen
import com.e.cspfond.db.DownloadManaget
import com.e.cspfond.models.ScpItem
import com.e.cspfond.ui.MBaseFragment
import com.e.cspfond.ui.minu.adapter.MenuListAdapter

abstract class BaseMenuFragment<T : BaseFragment.ViewHolder> : MBaseFragment<T>(),
    MenuListAdapter.OnScpClickListener, DownloadManaget.DownloadListener {

    /**
     * While this is non-null the scroll listener starts no new load; each loaded callback cancels
     * it and sets it to null.
     */
    var awCatList: AsyncWorker<List<ScpItem>>? = null

    lateinit var adapter: MenuListAdapter
    /**
     * Next page of the normal list to request; -1 means a short page arrived and nothing more is
     * loaded on scroll.
     */
    var page: Int = 0
    var pageSearch: Int = 0
    protected lateinit var searchView: SearchView
    var collection = ArrayList<ScpItem>()
    var collectionSearch = ArrayList<ScpItem>()
    /**
     * Last non-empty query, put back into the search view whenever the options menu is rebuilt.
     */
    var searchValue = ""


    /**
     * Called for the first load, when scrolling reaches the end outside search mode, and after
     * leaving search.
     */
    abstract fun loadList()

    abstract fun loadListSearch()

    /**
     * A null list is ignored and leaves both the page counter and the worker untouched. With LIMIT
     * 20, a page of 20 items moves page from 0 to 1, while a page of 7 sets page to -1.
     */
    fun onLoadedList(list: List<ScpItem>?) {
        if (list == null) return
        awCatList?.cancel()
        awCatList = null
        ++page
        // A short page means there is nothing more to load
        if (list.size < App.getRep().LIMIT)
            page = -1

        adapter.updating = false
        collection.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Works like onLoadedList, but for the search list and its own counter.
     */
    fun onLoadedListSearch(list: List<ScpItem>?) {
        if (list == null) return
        awCatList?.cancel()
        awCatList = null
        ++pageSearch
        if (list.size < App.getRep().LIMIT)
            pageSearch = -1

        adapter.updating = false
        collectionSearch.addAll(list)
        adapter.notifyDataSetChanged()
    }


    /**
     * The item comes from the list the adapter shows, and any exception, such as a stale position,
     * is swallowed.
     */
    override fun onSaveScp(xPosition: Int) {
        try {
            App.addAdsEvent()
            App.getNewDm().addTaskSave(if (adapter.isSearch()) collectionSearch[xPosition] else collection[xPosition], xPosition)
        } catch (e: Exception) {
        }

    }

    override fun onFavScp(xPosition: Int) {
        try {
            App.getNewDm().addTaskFav(if (adapter.isSearch()) collectionSearch[xPosition] else collection[xPosition], xPosition)
        } catch (e: Exception) {
        }
    }

    /**
     * If the item cannot be resolved, an error toast is shown instead of opening the screen.
     */
    override fun onOpenScpScreen(xPosition: Int) {
        try {
            loadScreen(
                Screen.SCP_ITEM,
                Screen.SCP_ITEM.createBundleArgs(
                    (if (adapter.isSearch()) collectionSearch[xPosition] else collection[xPosition]).id
                )
            )
        } catch (e: Exception) {
            GeneralUtils.showToast(App.context.getString(R.string.toastError))
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment so that finished save and favourite tasks report back through
        // downloadDone.
        App.getNewDm().setDownloadListener(this)

        initRw()
        loadList()
    }

    fun initRw() {
        val rv = requireView().findViewById<RecyclerView>(R.id.rvList)
        rv.layoutManager = LinearLayoutManager(context)
        // The adapter gets the same list objects, so addAll and clear on them change what it shows
        // once it is notified.
        adapter = MenuListAdapter(context!!, collection, collectionSearch, this)

        // If search results survive a rebuilt view, the adapter starts in search mode.
        if (collectionSearch.size != 0)
            adapter.toogleCollectionToSearch(true)

        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.rvList).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The next page loads only at the list end, while scrolling down or not at all,
                // with no load running and neither counter at -1. An exhausted search list
                // therefore also stops paging of the normal list until pageSearch is reset.
                if (RecyclerViewUtils.isInTheEnd(recyclerView.layoutManager as LinearLayoutManager) && page != -1 && pageSearch != -1 && dy >= 0 && awCatList == null) {
                    if (adapter.isSearch()) {
                        loadListSearch()
                    } else
                        loadList()
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)

        val item = menu.findItem(R.id.app_bar_search)
        searchView = item.actionView as SearchView

        // The query listener is attached only after this, so restoring the text does not start a
        // new search.
        if (!searchValue.isNullOrEmpty())
            searchView.setQuery(searchValue, false)

        searchView.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                // Leaves search mode, drops the search results and reloads the normal list from
                // the current page counter.
                adapter.toogleCollectionToSearch(false)

                collectionSearch.clear()
                pageSearch = 0
                loadList()
                return false
            }
        })

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Empty text keeps the current results on screen.
                if (newText.isNullOrEmpty()) return false
                searchValue = newText

                // Both lists and both counters are reset, so the search starts at page 0 and the
                // normal list reloads from scratch after search ends.
                collection.clear()
                collectionSearch.clear()
                pageSearch = 0
                page = 0

                adapter.toogleCollectionToSearch(true)
                loadListSearch()
                return false

            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun handleBackPressed(): Boolean {
        // With a query present, back closes the search, reloads the normal list and consumes the
        // press; otherwise the default handling runs.
        if (searchView.query.length > 0) {
            awCatList?.cancel()
            awCatList = null

            pageSearch = 0
            collectionSearch.clear()
            searchView.setIconified(true)
            searchView.onActionViewCollapsed()

            adapter.toogleCollectionToSearch(false)

            loadList()
            return true
        }

        return super.handleBackPressed()
    }

    override fun downloadDone(position: Int, flag: String) {
        // Here position refers to the list the adapter currently shows.
        val collection = if (adapter.isSearch()) collectionSearch else collection
        if (collection.size < position)
            return

        // An IndexOutOfBoundsException from a position past the end of the list is caught, and
        // nothing is updated.
        try {
            if (flag == DownloadManaget.CONST_FLOAG.FAV)
                collection[position].fav = collection[position].fav
            else if (flag == DownloadManaget.CONST_FLOAG.SAVE)
                collection[position].save = collection[position].save

            adapter.notifyItemChanged(position)
        } catch (e: IndexOutOfBoundsException) {
        }

    }

    override fun onDestroyView() {
        awCatList?.cancel()
        super.onDestroyView()
    }

    open class ViewHolder(view: View) : BaseFragment.ViewHolder(view)

}

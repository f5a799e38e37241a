/*
 * Shows category names in a RecyclerView, loaded from one of two sources chosen by the boolean
 * argument read in unpackArguments. onViewCreated builds the adapter over the shared `collection`
 * list, marks it as updating, then starts one async load. That load's callback refills
 * `collection` in place and notifies the adapter. Tapping a row opens MENU_LIST with that row's
 * name, except in free mode, and onDestroyView cancels whichever workers were started.
 */
package com.e.cspfond.ui.minu

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beta.framework.android.annotations.Container
import beta.framework.android.ui.base.BaseFragment
import beta.framework.android.util.GeneralUtils
import beta.framework.android.util.async.AsyncWorker

import com.e.cspfond.App
import com.e.cspfond.R
import com.e.cspfond.controller.Screen
import com.e.cspfond.models.FreeModel
import com.e.cspfond.models.FreeUrlModel
import com.e.cspfond.ui.minu.adapter.MenuGroupAdapter
import com.e.cspfond.utils.isOnline

import java.util.ArrayList

@Container(layout = R.layout.fragment_menu_cat)
class CategoryMenuFragment : BaseFragment<CategoryMenuFragment.ViewHolder>() {

    open class ViewHolder(view: View) : BaseFragment.ViewHolder(view)

    override fun onCreateViewHolder(view: View?): ViewHolder {
        return ViewHolder(view!!)
    }

    var adapter: MenuGroupAdapter? = null
    var awCatList: AsyncWorker<List<String>>? = null
    /**
     * The adapter is built over this same list instance, so loaders clear and refill it rather
     * than assigning a new list.
     */
    var collection = ArrayList<String>()
    var collectionFree = ArrayList<FreeUrlModel>()
    var awFreeList: AsyncWorker<FreeModel>? = null
    /**
     * Set from ARGKEY.ARGS_FREE_URL in unpackArguments; it picks the loader in onViewCreated and
     * turns row taps into no-ops.
     */
    var isFree = false


    override fun unpackArguments(args: Bundle) {
         isFree =args.getBoolean(Screen.ARGKEY.ARGS_FREE_URL)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When offline this navigates to MENU_SAVE and shows a toast, and the setup below
        // continues regardless.
        if (!isOnline()) {
            loadScreen(Screen.MENU_SAVE, null)
            GeneralUtils.showToast("No internet connection")
        }
        setTetle("SCP")
        // Must run before setUpdating, because adapter stays null until initRw creates it.
        initRw()
        adapter?.setUpdating(true)

        if(isFree) {
            // Cancels any earlier worker before replacing it, so only the newest request's
            // callback refills the list.
            awFreeList?.cancel()
            awFreeList = App.getNewRep().getFreeUrlGson { loadListFree(it) }
        }else {
            awCatList?.cancel()
            awCatList = App.getNewRep().loadCatList { loadList(it) }
        }
    }

    private fun loadList(list: List<String>?) {
        // An empty list navigates to LENG_CHOISE; the steps below still run and show the list
        // empty.
        if(list!!.size==0){loadScreen(Screen.LENG_CHOISE,null)}
        adapter?.setUpdating(false)
        collection.clear()
        collection.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    private fun loadListFree(list: FreeModel?) {
        collection.clear()
        // Display names go into collection and full models into collectionFree in the same order,
        // so index i in both refers to the same item.
        list!!.item!!.forEach { collection.add(it.name) }
        adapter?.setUpdating(false)
        collectionFree.clear()
        collectionFree.addAll(list.item!!)
        adapter?.notifyDataSetChanged()
    }

    fun initRw() {
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context)

        adapter = MenuGroupAdapter(
            context!!,
            collection
        ) { onClickCat(it)  }
        requireView().findViewById<RecyclerView>(R.id.rvList).apply {
            adapter = this@CategoryMenuFragment.adapter
        }
    }

    /**
     * xPosition indexes into collection; any exception here, such as an out-of-range index, shows
     * the generic error toast instead.
     */
    private fun onClickCat(xPosition: Int) {
        try {
            if (isFree) {
                return
            }
            loadScreen(
                Screen.MENU_LIST, Screen.MENU_LIST.createBundleArgs(
                    collection[xPosition]
                )
            )
        } catch (e: Exception) {
            GeneralUtils.showToast(App.context.getString(R.string.toastError))
        }
    }


    override fun onDestroyView() {
        awFreeList?.cancel()
        awCatList?.cancel()
        super.onDestroyView()
    }

    private fun setTetle(title: String) {
        activity?.title = title
    }
}

/*
 * Shows gallery items in a three-column grid and loads them page by page from the repository. page
 * is the next page to request and becomes -1 once a short page arrives. awGallery holds the
 * running request and is null when none is running. onViewCreated builds the grid and asks for the
 * current page, each onLoadItems callback appends to collection and advances page, and scrolling
 * down to the end of the grid asks for the next page. collection belongs to the fragment, so a
 * rebuilt view gets a new adapter over the items already loaded.
 */
package com.e.cspfond.ui.minu

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beta.framework.android.annotations.Container
import beta.framework.android.ui.base.BaseFragment
import beta.framework.android.util.GeneralUtils
import beta.framework.android.util.RecyclerViewUtils
import beta.framework.android.util.async.AsyncWorker

import com.e.cspfond.App
import com.e.cspfond.R
import com.e.cspfond.controller.Screen
import com.e.cspfond.models.GalleryMadal
import com.e.cspfond.models.GalleryMadalResult
import com.e.cspfond.ui.minu.adapter.GalleryRvAdapter

// Gallery LoadScp - ScpList;
@Container(layout = R.layout.fragment_gallery_item)
class GalleryMenuFragment : BaseFragment<GalleryMenuFragment.ViewHolder>() {

    var page:Int=0
    var awGallery: AsyncWorker<GalleryMadalResult>? = null
    var collection: ArrayList<GalleryMadal> = ArrayList()
    var adapter: GalleryRvAdapter? = null

    override fun onCreateViewHolder(view: View?): ViewHolder {
        return ViewHolder(view!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTetle(getString(R.string.drower_menu_10))
        initRv()
        setLoader(true)
        if(awGallery!=null){
            awGallery!!.cancel()
        }
        // A view rebuilt after the last page shows the kept items and loads nothing.
        if(page==-1) setLoader(false) else awGallery = App.getNewRep().getGalleryItemsPagin(page, ::onLoadItems)
    }

    private fun initRv() {
        val rvList: RecyclerView = requireView().findViewById(R.id.rvList)
        rvList.layoutManager = GridLayoutManager(App.context, 3)
        adapter = GalleryRvAdapter(context!!, collection, ::onCLickImg)
        rvList.adapter = adapter

        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // GridLayoutManager extends LinearLayoutManager, so this cast holds. dy >= 0
                // ignores upward scrolls, and awGallery == null keeps a second request from
                // starting while one is pending.
                if (page!=-1 && dy >= 0 && RecyclerViewUtils.isInTheEnd(recyclerView.layoutManager as LinearLayoutManager) && awGallery == null) {
                    if(awGallery!=null){
                        awGallery!!.cancel()
                    }
                    awGallery = App.getNewRep().getGalleryItemsPagin(page, ::onLoadItems)
                }
            }
        })
    }

    /**
     * Cancel any pending load before the view is torn down; onViewCreated asks for the same page
     * again.
     */
    override fun onDestroyView() {
        if(awGallery!=null){
            awGallery!!.cancel()
        }
        super.onDestroyView()
    }


    fun onLoadItems(count:Int, result: ArrayList<GalleryMadal>){
        if(awGallery!=null){
            awGallery!!.cancel()
        }
        // Clearing the handle is what lets the scroll listener start the next request.
        awGallery=null
        page++
        if(count<App.getRep().LIMIT){
            page=-1
        }
        setLoader(false)
        collection.addAll(result)
        adapter?.notifyDataSetChanged()
    }

    private fun onCLickImg(xPosition: Int) {
        try {
            // A position outside collection throws here and ends in the error toast instead of a
            // crash.
            val scp:GalleryMadal=collection.get(xPosition)
            loadScreen(Screen.SCP_ITEM,Screen.SCP_ITEM.createBundleArgs(scp.id))
        }catch (e: Exception){
            GeneralUtils.showToast(App.context.getString(R.string.toastError))
        }
    }

    fun setLoader(show: Boolean) {
        // requireView throws if the view is gone. The progress bar and the list are shown in turn,
        // never together.
        val progressBar: ProgressBar=requireView().findViewById(R.id.progressBar)
        progressBar.setVisibility(if(show) View.VISIBLE else View.GONE)
        val rvList: RecyclerView=requireView().findViewById(R.id.rvList)
        rvList.setVisibility(if(show) View.GONE else View.VISIBLE)
    }

    fun setTetle(title: String?) {
        // A null title falls back to the main title string.
        if (title == null) activity!!.title =
            getString(R.string.main_titile) else activity!!.title = title
    }

    class ViewHolder(view: View) : BaseFragment.ViewHolder(view) {}

}

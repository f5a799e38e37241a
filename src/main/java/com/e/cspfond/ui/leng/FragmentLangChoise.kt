/*
 * Lets the user pick a language and, after storage permissions are granted, stores the choice and
 * opens the category menu. List taps reach langSets, which records the position. The select button
 * requests STORAGE_PERMISSIONS, and the result goes to onPermissionsRequestSuccess or
 * onPermissionsRequestFailure. Success writes the language code, base URL and first-open flag to
 * SPManager and starts a repository load in awGson whose callback opens Screen.MENU_CAT. awGson is
 * cancelled with the view and also governs back presses.
 */
package com.e.cspfond.ui.leng

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager

import beta.framework.android.annotations.Container
import beta.framework.android.ui.base.BaseFragment
import beta.framework.android.util.GeneralUtils
import beta.framework.android.util.async.AsyncWorker

import com.e.cspfond.App
import com.e.cspfond.R
import com.e.cspfond.constants.LENGUAGE
import com.e.cspfond.constants.REQUEST_GET_IMAGE_PERMISSION
import com.e.cspfond.constants.STORAGE_PERMISSIONS
import com.e.cspfond.controller.Screen
import com.e.cspfond.db.SPManager
import com.e.cspfond.ui.MBaseFragment
import com.e.cspfond.ui.leng.adapter.LangRvAdapter
import com.e.cspfond.utils.initFolders

import kotlinx.android.synthetic.main.fragment_lang_choise.*

@Container(layout = R.layout.fragment_lang_choise)
class FragmentLangChoise : MBaseFragment<FragmentLangChoise.ViewHolder>() {

    open class ViewHolder(view: View) : BaseFragment.ViewHolder(view) {

    }

    override fun onCreateViewHolder(view: View?): ViewHolder {
        return ViewHolder(view!!)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTetle(getString(R.string.lang))
        setProgress(false)
        view.findViewById<Button>(R.id.select).setOnClickListener {
            mCheckAndRequestPermissions(
                STORAGE_PERMISSIONS,
                REQUEST_GET_IMAGE_PERMISSION
            )
        }
        initRv()
    }

    private lateinit var langRvAdapter: LangRvAdapter
    // Index into LENGUAGE that is applied on success; it stays 0 until an item is tapped, so the
    // first entry is used if the user confirms without tapping.
    private var selestPosition = 0
    private fun initRv() {
        langRvAdapter = LangRvAdapter(context!!, LENGUAGE) {
            langSets(it)
        }
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = langRvAdapter
    }

    private fun langSets(xPosition: Int) {
        // Rebinds every row so the marker moves to the tapped item, whose index the adapter has
        // already stored in its own selectPosition.
        langRvAdapter.notifyDataSetChanged()
        selestPosition = xPosition

    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // All requested permissions need to be granted.
        var allowed = false
        // An empty grantResults array leaves allowed false, so the request is treated as a
        // failure.
        if (grantResults.isNotEmpty()) {
            allowed = true
            for (res in grantResults) {
                // any denied permission fails the request
                if (res != PackageManager.PERMISSION_GRANTED) {
                    allowed = false
                    GeneralUtils.showToast("There is no access to memory, the application cannot work. Grant permission to the application")
                    break
                }
            }
        }
        if (allowed) {
            onPermissionsRequestSuccess(requestCode)
        } else {
            onPermissionsRequestFailure(requestCode)
        }
    }

    override fun onPermissionsRequestSuccess(requestCode: Int) {
        if (requestCode == REQUEST_GET_IMAGE_PERMISSION) {
            setProgress(true)
            val model = LENGUAGE[selestPosition]
            SPManager.lenguage = model.code
            initFolders()
            SPManager.baseUrl = model.baseUrl
            SPManager.isFirstOpen = 1
            // Any earlier load is cancelled before a new one replaces it, so repeated
            // confirmations do not leave two loads running.
            awGson?.cancel()
            awGson = App.getNewRep().first { loadScreen(Screen.MENU_CAT, null) }
        }
    }

    private var awGson: AsyncWorker<String>? = null

    override  fun onPermissionsRequestFailure(requestCode: Int) {
        if (requestCode == REQUEST_GET_IMAGE_PERMISSION) {
            GeneralUtils.showToast("There is no access to memory, the application cannot work. Grant permission to the application")

        }
    }


    override fun onDestroyView() {
        // Stops any load still pending from onPermissionsRequestSuccess before the view is torn
        // down.
        awGson?.cancel()
        super.onDestroyView()
    }

    private fun setProgress(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun handleBackPressed(): Boolean {
        // nothing has been started yet: the back press is consumed
        awGson?.isCanceled ?: return true
        // Once a load has been started, even if it was later cancelled, the press goes to the base
        // handling.
        return super.handleBackPressed()
    }

}

/*
 * Shows the item whose id comes in the arguments. onStartLoading fetches that item, and
 * onNextClicked fetches the one after the current item's id. Both results go through loadData in
 * the base class. Refresh and extra menu items do nothing.
 */
package com.e.cspfond.ui.item

import android.os.Bundle
import android.view.View

import beta.framework.android.annotations.Container

import com.e.cspfond.App
import com.e.cspfond.R
import com.e.cspfond.controller.Screen

@Container (
    layout = R.layout.fragment_scp)

/**
 * Shows the item whose id comes in ARGS_SCP_ID. Next loads the item after the current one.
 */
class FragmentItemSCP : BaseItemFragmentSCP<BaseItemFragmentSCP.ViewHolder>() {
    var scpId: Int? = null
    override fun unpackArguments(args: Bundle) {
        // Bundle.getInt returns 0 when the key is missing.
        scpId = args.getInt(Screen.ARGKEY.ARGS_SCP_ID)
    }

    override fun onCreateViewHolder(view: View?): ViewHolder {
        return ViewHolder(view!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDesignNextArrow(R.drawable.rr_arrow)
    }

    override fun onStartLoading() {
        if (awScpItem != null)
            awScpItem!!.cancel()
        // Relies on unpackArguments having set scpId; otherwise the !! throws.
        awScpItem = App.getNewRep().scp(scpId!!) { loadData(it) }
    }

    override fun onNextClicked() {
        // Shows the progress state and drops any pending item request before asking for the next
        // item.
        setUpdating(true)
        if(awScpItem != null)
            awScpItem!!.cancel()
        awScpItem = App.getNewRep().nextScp(scp!!.id) { loadData(it) }
    }

    override fun onRefreshListener() {}

    override fun onOptionsMenuClicked(itemId: Int) {}

    public class ViewHolder(view: View) : BaseItemFragmentSCP.ViewHolder(view) {}
}

/*
 * Shows a random item on the shared item layout: the first load and each press of the next arrow
 * both cancel any pending request. Each then asks the repository for a random item and passes it
 * to loadData.
 */
package com.e.cspfond.ui.item

import android.os.Bundle
import android.view.View

import beta.framework.android.annotations.Container

import com.e.cspfond.App
import com.e.cspfond.R

@Container(layout = R.layout.fragment_scp)
class FragmentRandomSCP: BaseItemFragmentSCP<BaseItemFragmentSCP.ViewHolder>() {
    class ViewHolder(view: View): BaseItemFragmentSCP.ViewHolder(view)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /**
         * Sets the random icon on the next arrow, because pressing it fetches another random item.
         */
        setDesignNextArrow(R.drawable.random_w)
    }
    override fun onCreateViewHolder(view: View?) = ViewHolder(view!!)
    override fun onOptionsMenuClicked(itemId: Int) { }
    override fun onStartLoading() {
        awScpItem?.cancel()
        awScpItem = App.getNewRep().scpRand { item ->
            loadData(item)
        }
    }
    override fun onNextClicked() {
        awScpItem?.cancel()
        awScpItem = App.getNewRep().scpRand { item ->
            loadData(item)
        }
    }
    override fun onRefreshListener() { }
}

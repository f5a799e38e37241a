/*
 * Base fragment that sets the activity title (empty for null) and turns on the options menu once
 * its view is created.
 */
package com.e.cspfond.ui

import android.os.Bundle
import android.view.View

import beta.framework.android.ui.base.BaseFragment

abstract class MBaseFragment<T> : BaseFragment<BaseFragment.ViewHolder>() {

    fun setTetle(title: String?) {
        activity?.title = title ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        setHasOptionsMenu(true)
    }

}

/*
 * Shows the about screen: it sets the activity title, opens an external support page in the
 * browser when the button is tapped, and sends back presses to the category menu.
 */
package com.e.cspfond.ui.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button

import beta.framework.android.annotations.Container
import beta.framework.android.ui.base.BaseFragment

import com.e.cspfond.R
import com.e.cspfond.controller.Screen

@Container(layout = R.layout.fragment_about)
class FragmentAbout : BaseFragment<FragmentAbout.ViewHolder>() {

    override fun onCreateViewHolder(view: View?): FragmentAbout.ViewHolder {
        return FragmentAbout.ViewHolder(view!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        setTetle(getString(R.string.about_titile))
        requireView().findViewById<Button>(R.id.patrion).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse("https://support-page.example/app"))
                startActivity(intent)
            }
        })
    }

    fun setTetle(title: String) {
        // activity!! throws if the fragment is detached, so call this only while attached.
        activity!!.title = title
    }




    /**
     * Back loads the category menu with the same createBundleArgs(false) that MainActivity uses,
     * and returning true marks the press as handled.
     */
    override fun handleBackPressed(): Boolean {
        loadScreen(Screen.MENU_CAT, Screen.MENU_CAT.createBundleArgs(false));
        return true
    }

    class ViewHolder(view: View) : BaseFragment.ViewHolder(view)
}

/*
 * A purchase screen: three buttons start billing for three SKUs through GooglePlayBuy, and this
 * fragment receives its BuyListener callbacks. onInfoLoad writes store prices onto the matching
 * buttons, onBuy starts ForegroundService, and onUpdate refreshes the load button. The load button
 * is visible only while SPManager.isBuy is true, and it starts the same service again.
 */
package com.e.cspfond.ui.coffee

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat

import beta.framework.android.annotations.Container
import beta.framework.android.ui.base.BaseFragment
import beta.framework.android.util.GeneralUtils

import com.android.billingclient.api.SkuDetails
import com.e.cspfond.App
import com.e.cspfond.GooglePlayBuy
import com.e.cspfond.R
import com.e.cspfond.db.SPManager
import com.e.cspfond.services.ForegroundService

@Container(layout = R.layout.fragment_coffee)
class FragmentCoffee : BaseFragment<FragmentCoffee.ViewHolder>(), GooglePlayBuy.BuyListener {


    /**
     * Applies the same visibility rule as the end of onViewCreated whenever GooglePlayBuy reports
     * an update.
     */
    override fun onUpdate() {
        val load = requireView().findViewById<Button>(R.id.load)

        load.visibility = if (SPManager.isBuy) View.VISIBLE else View.GONE
    }

    /**
     * A null list leaves the labels unchanged, and unknown SKUs are ignored. For an item with sku
     * "all_file_max" priced at "$2.99", the loadAllMax button text becomes "$2.99".
     */
    override fun onInfoLoad(skuDetailsList: List<SkuDetails>?) {
        skuDetailsList?.let {
            for (item in skuDetailsList) {
                if (GeneralUtils.compareStrings(item.sku, "all_file"))
                    requireView().findViewById<Button>(R.id.loadAll).text = item.price
                if (GeneralUtils.compareStrings(item.sku, "all_file_max")){
                    requireView().findViewById<Button>(R.id.loadAllMax).text = item.price
                }

                if (GeneralUtils.compareStrings(item.sku, "all_file_max_wow"))
                    requireView().findViewById<Button>(R.id.loadAllMaxWOW).text = item.price


            }
        }
    }

    override fun onCreateViewHolder(view: View?): ViewHolder {
        return ViewHolder(view!!)
    }

    /**
     * A successful purchase shows a toast and then starts the foreground service.
     */
    override fun onBuy() {
        GeneralUtils.showToast("Loading")
        startService()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        setTetle(getString(R.string.title_coffee))

        // A new billing helper is created on each view creation, with this fragment as its
        // listener.
        val buy = GooglePlayBuy(context, this)

        requireView().findViewById<Button>(R.id.loadAll).setOnClickListener {
            buy.launchBilling(activity, "all_file")
        }
        requireView().findViewById<Button>(R.id.loadAllMax).setOnClickListener {
            buy.launchBilling(activity, "all_file_max")
        }
        requireView().findViewById<Button>(R.id.loadAllMaxWOW).setOnClickListener {
            buy.launchBilling(activity, "all_file_max_wow")
        }
        requireView().findViewById<Button>(R.id.patrion).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse("https://support-page.example/app"))
            startActivity(intent)
        }
        requireView().findViewById<Button>(R.id.load).setOnClickListener {
            startService()
        }
        val load = requireView().findViewById<Button>(R.id.load)

        load.visibility = if (SPManager.isBuy) View.VISIBLE else View.GONE
    }


    class ViewHolder(view: View) : BaseFragment.ViewHolder(view)

    /**
     * On Android 8+ ContextCompat uses startForegroundService, which requires the service to call
     * startForeground soon after starting.
     */
    fun startService() {
        val intent = Intent(context, ForegroundService::class.java)
        intent.putExtra("inputExtra", "Foreground Service Example in Android");
        ContextCompat.startForegroundService(App.context, intent);
    }

    /**
     * The call goes through the activity, so nothing happens while the fragment is detached.
     */
    fun stopService() {
        val serviceIntent = Intent(App.context, ForegroundService::class.java)
        activity?.stopService(serviceIntent)
    }

    fun setTetle(title: String?) {
        // A null title falls back to the main_titile string.
        title?.let {

            activity!!.title = title
        } ?: run { activity!!.title = getString(R.string.main_titile) }

    }
}

/*
 * Shows a settings screen that ties a theme switch and a text-size seek bar to values kept in
 * SPManager, with a fixed HTML sample in a web view as a preview. Each control is given its stored
 * value before its listener is attached, so restoring the screen writes nothing back and does not
 * recreate the activity. A switch change stores themeType, sets the day or night style and
 * recreates the host activity. Every seek bar change stores textSize, rewrites the label and
 * reloads the preview through pageStyling.
 */
package com.e.cspfond.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import beta.framework.android.annotations.Container
import beta.framework.android.ui.base.BaseFragment
import com.e.cspfond.App
import com.e.cspfond.R
import com.e.cspfond.db.SPManager
import com.e.cspfond.utils.pageStyling
import com.e.cspfond.views.NestedWebView

@Container(layout = R.layout.fragment_settings)
class FragmentSettings : BaseFragment<FragmentSettings.ViewHolder>() {

    /**
     * Sample page for the preview; it is passed through pageStyling on each load and is never
     * changed.
     */
    private val textHtml = "<html><head>" +
            "<style type=\"text/css\">" +
            "div{" +
            "size: 14px;" +
            "text-align: center;" +
            "}" +
            "</style></head>" +
            "<body><div>Text 123</div></body></html>"

    override fun onCreateViewHolder(view: View?): FragmentSettings.ViewHolder {
        // The view is force-unwrapped, so a null view throws here.
        return ViewHolder(view!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTetle(getString(R.string.drower_menu_9))
        // Set before the listener exists, so the initial value does not run the listener.
        view.findViewById<Switch>(R.id.switch1).isChecked = SPManager.themeType
        view.findViewById<Switch>(R.id.switch1)
            .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                SPManager.themeType = isChecked
                // Checked selects AppThemeDay and unchecked selects AppThemeNight; recreate
                // rebuilds the activity so the style is applied, and it is skipped when the
                // fragment has no activity.
                if (isChecked) {
                    App.context.setTheme(R.style.AppThemeDay)
                    this.activity?.recreate()
                } else {
                    App.context.setTheme(R.style.AppThemeNight)
                    this.activity?.recreate()
                }
            })
        val textSizeLabel = view.findViewById<TextView>(R.id.textView2)
        // The stored size fills the placeholder in the textSize string, e.g. a size of 16 is
        // formatted into that text.
        textSizeLabel.text = App.context.resources.getString(R.string.textSize, SPManager.textSize)
        view.findViewById<SeekBar>(R.id.seekBar).setProgress(SPManager.textSize)
        view.findViewById<SeekBar>(R.id.seekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // fromUser is ignored, so any progress change is stored, not only changes made
                    // by touch.
                    SPManager.textSize = progress
                    view.findViewById<TextView>(R.id.textView2).text =
                        App.context.resources.getString(R.string.textSize, progress)
                    val webView = view.findViewById<NestedWebView>(R.id.webView)
                    // This reload runs after the new size has been stored, so pageStyling runs
                    // with the saved value.
                    webView.loadDataWithBaseURL("", pageStyling(textHtml), "text/html", "utf-8", null);
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })


        // First load of the preview, before the user moves the seek bar.
        val webView = view.findViewById<NestedWebView>(R.id.webView)
        webView.loadDataWithBaseURL("", pageStyling(textHtml), "text/html", "utf-8", null);
    }

    private fun setTetle(title: String) {
        // Does nothing when the fragment is not attached to an activity.
        activity?.setTitle(title)
    }

    class ViewHolder(view: View) : BaseFragment.ViewHolder(view) {}
}

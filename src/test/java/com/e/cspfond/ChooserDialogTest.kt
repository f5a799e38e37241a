/*
 * Shows a ChooserDialog with two items over the launched activity. It then checks the title and
 * item texts, the item text color taken from the customizer, each icon by its resource id, and the
 * index passed to the callback when an item view is tapped.
 */
package com.e.cspfond

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import beta.framework.android.ui.dialogs.ChooserDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChooserDialogTest {
    @Test
    fun chooserListsTheItemsUnderItsTitleAndReportsTheTappedOne() {
        val activity = launch().get()
        val items = arrayListOf(ChooserDialog.ChooserItem("Camera", R.drawable.play), ChooserDialog.ChooserItem("Gallery", R.drawable.pause))
        val customizer = ChooserDialog.DialogCustomizer(Color.WHITE, Color.BLACK, false)
        customizer.dialogTitle = "Pick a source"
        val tapped = mutableListOf<Int>()
        val dialog = ChooserDialog.getInstance(items, { tapped += it }, customizer)
        dialog.show(activity.supportFragmentManager, dialog.dialogTag)
        settle()
        val shown = views(dialog.requireView())
        assertEquals(listOf("Pick a source", "Camera", "Gallery"), texts(dialog.requireView()))
        // Both item texts are expected in the second customizer color, BLACK.
        assertEquals(listOf(Color.BLACK, Color.BLACK), shown.filter { it.id == R.id.text }.map { (it as TextView).currentTextColor })
        assertEquals(listOf(R.drawable.play, R.drawable.pause), shown.filterIsInstance<ImageView>().map { shadowOf(it.drawable).createdFromResId })
        // The item view tagged 1 is tapped, and the callback must receive exactly 1.
        shown.first { it.tag == 1 }.performClick()
        assertEquals(listOf(1), tapped)
    }
}

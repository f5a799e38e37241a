/*
 * Checks when the review prompt appears. Counting starts, it asks at the fifth, asks again eleven
 * calls after a Cancel, and never asks after OK. OK opens the app's Play store page. Starts are
 * counted in SPManager.isReview, which choosing a language again leaves as it was.
 */
package com.e.cspfond

import android.app.AlertDialog
import android.content.Intent
import com.e.cspfond.db.SPManager
import com.e.cspfond.utils.showDialogReview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    @get:Rule
    val content = Content()

    /**
     * settle after the click lets what the button triggers run before the test checks it.
     */
    private fun answer(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        settle()
    }

    @Test
    fun theStartFindingTheCountAtFiveAsksOkOpensTheStoreAndALanguageChoiceKeepsTheCount() {
        // This launch with its language choice, plus four more, makes five starts, and no dialog
        // shows before the fifth.
        chooseEnglish(launch().get())
        repeat(4) { launch() }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val activity = launch().get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(listOf("Do you like the app? Please rate it on Google Play.", "Cancel", "OK"), texts(dialog.window!!.decorView))
        answer(AlertDialog.BUTTON_POSITIVE)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.e.cspall", store.dataString)
        val count = SPManager.isReview
        drawer(activity, R.id.leng)
        chooseEnglish(activity)
        assertEquals("SCP", activity.title)
        assertEquals(count, SPManager.isReview)
    }

    @Test
    fun cancelAsksAgainOnTheEleventhStartAfterAndOkNeverAgain() {
        val activity = launch().get()
        // Calls showDialogReview once per start number and keeps the numbers at which the count of
        // shown dialogs grew. So asked(15) giving [11] means the eleventh call was the one that
        // asked.
        fun asked(starts: Int) = (1..starts).filter {
            val shown = ShadowDialog.getShownDialogs().size
            showDialogReview(activity, activity.layoutInflater)
            ShadowDialog.getShownDialogs().size > shown
        }
        assertEquals(listOf(5), asked(5))
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(listOf(11), asked(15))
        answer(AlertDialog.BUTTON_POSITIVE)
        assertEquals(emptyList<Int>(), asked(20))
    }
}

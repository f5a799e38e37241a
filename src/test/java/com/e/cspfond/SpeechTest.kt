/*
 * Tests reading aloud through TextToSpeech under Robolectric. It covers the noise button on item
 * and wiki screens, the language the engine is set to, how long text is cut into chunks below the
 * engine's limit, and writing chunks to wav files. No engine starts by itself here, so each test
 * fires onInit by hand. Nothing is spoken before then, and the language must be available by then
 * for speech to go ahead.
 */
package com.e.cspfond

import android.speech.tts.TextToSpeech
import android.widget.ImageView
import com.e.cspfond.controller.Screen
import com.e.cspfond.db.SPManager
import com.e.cspfond.ui.MainActivity
import com.e.cspfond.utils.getMusicFolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SpeechTest {
    @get:Rule
    val content = Content()

    /**
     * Looks up the last created engine on every call, so once a screen makes a new one it refers
     * to that one.
     */
    private fun engine() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())

    /**
     * Fires the engine's init callback, which is when queued text gets spoken, then runs what it
     * posts. The status is SUCCESS unless a test passes another.
     */
    private fun init(status: Int = TextToSpeech.SUCCESS) = engine().onInitListener.onInit(status).also { settle() }

    private fun icon(activity: MainActivity) = shadowOf(activity.findViewById<ImageView>(R.id.noise).drawable).createdFromResId

    /** Taps `noise`, sees pause, lets the engine start and gives what it was asked to say. */
    private fun readAloud(activity: MainActivity): String {
        activity.findViewById<ImageView>(R.id.noise).performClick()
        assertEquals(R.drawable.pause, icon(activity))
        init()
        // Chunks are joined with "|", so "Text of item 1link" is one chunk: the paragraph text and
        // the link text with nothing between them.
        return engine().spokenTextList.joinToString("|")
    }

    @Test
    fun noiseReadsTheItemAndTheWebPageAloudUntilTheScreenIsLeft() {
        // Without this the engine lacks the default language and asks for its data instead of
        // speaking, as a later test shows.
        ShadowTextToSpeech.addLanguageAvailability(Locale(SPManager.DEF_LENG))
        val activity = launch().get()
        chooseEnglish(activity)
        activity.loadScreen(Screen.SCP_ITEM, Screen.SCP_ITEM.createBundleArgs(1))
        settle()
        assertEquals(R.drawable.play, icon(activity))
        assertEquals("Text of item 1link", readAloud(activity))
        activity.findViewById<ImageView>(R.id.next).performClick()
        settle()
        assertEquals(R.drawable.play, icon(activity))
        // Leaving the item by next stops and shuts down the engine and puts play back on the
        // button.
        assertTrue(engine().isStopped && engine().isShutdown)
        assertEquals("Text of item 2link", readAloud(activity))

        // The wiki page is read from the content folder, and only the text inside main-content is
        // spoken.
        content.write("page", "<html><body><div><div id=\"main-content\"><p>Wiki page</p></div></div></body></html>")
        activity.loadScreen(Screen.SCP_WEB, Screen.SCP_WEB.createBundleArgs("http://www.scp-wiki.net/page"))
        settle()
        assertTrue(engine().isStopped && engine().isShutdown)
        assertEquals("Wiki page", readAloud(activity).trim())
        activity.onBackPressed()
        settle()
        assertTrue(engine().isStopped && engine().isShutdown)
    }

    @Test
    fun theChosenLanguageIsSpokenAndWrittenToFiles() {
        val russian = Locale("Ru")
        ShadowTextToSpeech.addLanguageAvailability(russian)
        // Language 1 in the choice list reads from scpall/Ru, so the English files are copied
        // there. Both the reader and the file writer then speak with that locale.
        File(content.folder, "scpall/En").copyRecursively(File(content.folder, "scpall/Ru"))
        val activity = launch().get()
        chooseLanguage(activity, 1)
        activity.loadScreen(Screen.SCP_ITEM, Screen.SCP_ITEM.createBundleArgs(1))
        settle()
        assertEquals("Text of item 1link", readAloud(activity))
        assertEquals(russian, engine().currentLanguage)

        App.getTTStoFile().apply { setBody("<p>Text</p>") }.speak {}
        init()
        assertEquals(russian, engine().currentLanguage)
    }

    @Test
    fun longTextIsSpokenInChunksBelowTheEngineLimit() {
        val tts = App.getTTS()
        val events = mutableListOf<Boolean>()
        tts.setListener { events += it }
        fun spoken(length: Int): List<Int> {
            tts.setBody("<p>" + "a".repeat(length) + "</p>")
            tts.speak()
            init()
            return engine().spokenTextList.map { it.length }
        }
        // The chunk size is one less than the engine's limit. 2*step+2 characters gives step, step
        // and 2. Exactly step gives step and an empty chunk, and 5 gives one chunk of 5.
        val step = TextToSpeech.getMaxSpeechInputLength() - 1
        ShadowTextToSpeech.addLanguageAvailability(Locale(SPManager.DEF_LENG))
        assertEquals(listOf(step, step, 2), spoken(2 * step + 2))
        assertEquals(listOf(step, 0), spoken(step))
        assertEquals(listOf(5), spoken(5))
        // With the language available, the listener only ever receives false. True comes with a
        // missing language, as in the next test.
        assertEquals(List(6) { false }, events)
    }

    @Test
    fun anEngineWithoutTheLanguageAsksForItsDataAndShowsPlay() {
        val tts = App.getTTS()
        val events = mutableListOf<Boolean>()
        tts.setListener { events += it }
        tts.setBody("<p>Text</p>")
        tts.speak()
        init()
        assertEquals(listOf(true), events)
        assertEquals(emptyList<String>(), engine().spokenTextList)
        // The request to install language data is started from the application, so it is read
        // there.
        val installer = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, installer.action)
    }

    @Test
    fun speechToFilesWritesOneWavPerChunkAndReportsEach() {
        launch()
        val tts = App.getTTStoFile()
        tts.setBody("<p>" + "a".repeat(2500) + "</p>")
        val done = mutableListOf<String>()
        tts.speak { done += it }
        // Added after speak but before init, which is soon enough because the language is checked
        // once the engine starts.
        ShadowTextToSpeech.addLanguageAvailability(Locale(SPManager.DEF_LENG))
        engine().simulateSynthesizeToFileResult(TextToSpeech.SUCCESS)
        init()
        // The file writer cuts at 1000 characters, so 2500 gives three files, music1.wav to
        // music3.wav. They are reported in order and hold 1000, 1000 and 500 characters.
        assertEquals(listOf("music1.wav", "music2.wav", "music3.wav"), done)
        assertEquals(listOf(1000, 1000, 500), done.map { File(getMusicFolder(), it).readText().trim().length })
    }

    @Test
    fun speechToFilesChunksAreAThousandOrLessWithAnEmptyOneAfterAnExactMultiple() {
        val tts = App.getTTStoFile()
        // listBoty holds the chunks that setBody made from the text with its tags removed. An
        // exact multiple of 1000 ends with an empty chunk, and empty text gives one empty chunk.
        // The second paragraph here becomes a 2-character chunk.
        fun chunks(text: String) = tts.also { it.setBody(text) }.listBoty.map { it.length }
        assertEquals(listOf(999), chunks("a".repeat(999)))
        assertEquals(listOf(1000, 0), chunks("a".repeat(1000)))
        assertEquals(listOf(1000, 1000, 0), chunks("a".repeat(2000)))
        assertEquals(listOf(1000, 2), chunks("<p>" + "a".repeat(1000) + "</p>\n\n  <p>b</p>"))
        assertEquals(listOf(0), chunks(""))
    }
}

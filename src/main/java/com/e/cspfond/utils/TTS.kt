/*
 * Reads HTML aloud through the speech engine named in TTSEngine. setBody stores the markup. speak
 * turns it into plain text, closes any earlier engine and builds a new one. Once that engine has
 * initialised with the language from getLeng(), speak queues the text in pieces the engine
 * accepts. The optional listener gets true when speech cannot start and false after each queued
 * piece, while cancel and isSpeaking act on whichever engine is current.
 */
package com.e.cspfond.utils

import android.content.Intent
import android.speech.tts.TextToSpeech
import com.e.cspfond.App
import com.e.cspfond.db.SPManager
import java.util.Locale
import org.jsoup.Jsoup

class TTS : TextToSpeech.OnInitListener {
    private val TTSEngine = "com.google.android.tts"
    /**
     * speak replaces this on every call. It stays null until the first call, which is why cancel
     * and isSpeaking use safe calls.
     */
    private var mTextToSpeech: TextToSpeech? = null
    private var body: String? = null
    /**
     * Null until an initialisation finishes, then true when the language was accepted and false
     * otherwise.
     */
    private var TTS_STATUS: Boolean? = null
    /**
     * Read once at construction, while speak calls getLeng() again, so a language changed later
     * reaches speak but not onInit.
     */
    private val TTSLang = getLeng()
    private var listener: ((Boolean) -> Unit)? = null

    fun setBody(body: String) {
        this.body = body
    }

    fun setListener(colback: ((Boolean) -> Unit)) {
        listener = colback
    }

    fun clearListeners() {
        listener = null
    }

    /**
     * Sets TTS_STATUS from the initialisation result. On failure, or when the language is missing
     * or unsupported, it opens the install screen for voice data. It dereferences mTextToSpeech,
     * so an engine must already exist when the callback runs.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val result = mTextToSpeech!!.setLanguage(Locale(TTSLang))
            when {
                result == TextToSpeech.LANG_MISSING_DATA -> {
                    TTS_STATUS = false
                    TTSSettings()
                }
                result == TextToSpeech.LANG_NOT_SUPPORTED -> {
                    TTS_STATUS = false
                    TTSSettings()
                }
                else -> {
                    TTS_STATUS = true
                }
            }
        } else {
            TTS_STATUS = false
            TTSSettings()
        }
    }

    fun speak() {
        body?.let {
            // wholeText keeps the text of all nodes with its original whitespace, so tags are
            // dropped but line breaks stay.
            val text  = Jsoup.parse(it).wholeText()
            // The previous engine is stopped and shut down before the reference is replaced, so
            // earlier speech ends before the new text is queued.
            cancel()
            mTextToSpeech = TextToSpeech(App.context, object : TextToSpeech.OnInitListener {
                override fun onInit(status: Int) {
                    if (status == TextToSpeech.SUCCESS) {
                        val result = mTextToSpeech!!.setLanguage(Locale(getLeng()))

                        if (result == TextToSpeech.LANG_MISSING_DATA) {
                            TTS_STATUS = false
                            TTSSettings()
                            listener?.invoke(true)
                        } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            TTS_STATUS = false
                            TTSSettings()
                            listener?.invoke(true)
                        } else {
                            TTS_STATUS = true
                            var startPos: Int = 0
                            // Each chunk holds one character less than the engine limit. If the
                            // limit were 4000, a 9000-character text would be queued as 3999, 3999
                            // and a final 1002 characters.
                            var endPos: Int = TextToSpeech.getMaxSpeechInputLength() - 1

                            // Queue the text in chunks below the engine's input limit; the last
                            // chunk is spoken once the next substring runs past the end
                            while (true) {
                                try {
                                    val subText = text.substring(startPos, endPos)
                                    val map = HashMap<String, String>()
                                    // The chunk text itself serves as the utterance id.
                                    map[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = subText
                                    mTextToSpeech!!.speak(subText, TextToSpeech.QUEUE_ADD, map)
                                    listener?.invoke(false)
                                    startPos += TextToSpeech.getMaxSpeechInputLength() - 1
                                    endPos += TextToSpeech.getMaxSpeechInputLength() - 1
                                } catch (e: Exception) {
                                    val subText = text.substring(startPos, text.length)
                                    mTextToSpeech!!.speak(subText, TextToSpeech.QUEUE_ADD, null, "")
                                    listener?.invoke(false)
                                    break
                                }
                            }
                        }
                    } else {
                        TTS_STATUS = false
                        listener?.invoke(true)
                        TTSSettings()
                    }
                }
            }, TTSEngine)

            // Checked right after the constructor returns, so it reflects the state left by an
            // earlier initialisation.
            if (TTS_STATUS == false) {
                listener?.invoke(true)
            }
        }
    }

    /**
     * stop drops queued speech and shutdown releases the engine. A shut-down engine cannot be used
     * again, which is why speak always builds a new one.
     */
    fun cancel() {
        mTextToSpeech?.stop()
        mTextToSpeech?.shutdown()
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from App.context rather
     * than from an Activity.
     */
    private fun TTSSettings() {
        val installIntent = Intent()
        installIntent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
        installIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        App.context.startActivity(installIntent)
    }

    fun isSpeaking() : Boolean {
        // False while no engine has been created.
        return mTextToSpeech?.isSpeaking ?: false
    }
}

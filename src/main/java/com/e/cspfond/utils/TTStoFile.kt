/*
 * Turns HTML into speech audio files. setBody strips the markup and splits the text into chunks.
 * speak then synthesizes each chunk into its own numbered WAV file in getMusicFolder() and reports
 * each file name as the engine finishes it. setBody has to run first, because speak returns at
 * once while the chunk list is empty. concatFile joins two existing files into u.wav, and
 * TTSSettings opens the system screen for installing voice data when the language is unavailable.
 */
package com.e.cspfond.utils

import android.content.Intent
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.e.cspfond.App
import com.e.cspfond.db.SPManager
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.SequenceInputStream
import java.util.Locale
import org.jsoup.Jsoup

class TTStoFile : TextToSpeech.OnInitListener {
    private val TTSEngine = "com.google.android.tts"
    private var mTextToSpeech: TextToSpeech? = null
    /**
     * Chunks built by setBody and read by speak. The list is cleared and refilled on each setBody
     * call.
     */
    internal var listBoty: ArrayList<String> = ArrayList()
    /**
     * Null until an initialisation finishes. Only onInit ever sets it to true, while speak's
     * callback only sets it to false.
     */
    internal var TTS_STATUS: Boolean? = null
    private val TTSLang = getLeng()
    private var listener: ((Boolean) -> Unit)? = null
    /**
     * Upper bound on the chunk length even when the engine accepts longer input.
     */
    private val MAX_CHUNK_LENGTH = 1000

    fun setBody(body: String) {
        listBoty.clear()
        // text() collapses runs of whitespace into single spaces, so the chunks carry no line
        // breaks.
        val text  = Jsoup.parse(body).text()

        // The chunk length is the smaller of 1000 and the engine limit minus 10, so a limit of
        // 4000 gives 1000.
        val chunkLength = if(TextToSpeech.getMaxSpeechInputLength() - 10 < MAX_CHUNK_LENGTH)  TextToSpeech.getMaxSpeechInputLength() - 10 else MAX_CHUNK_LENGTH

        // Shorter text, an empty body included, becomes a single chunk.
        if (text.length < chunkLength) {
            listBoty.add(text)
            return
        }

        var startPos = 0

        // substring throws once startPos + chunkLength passes the end, and the rest is then added as the
        // last chunk. For example, 2500 characters give 1000, 1000 and 500, while exactly 2000
        // give 1000, 1000 and an empty chunk.
        while (true) {
            try {
                val subText: String

                run {
                    subText = text.substring(startPos, startPos + chunkLength)
                    startPos += chunkLength
                }
                listBoty.add(subText)
            } catch (e: Exception) {
                val subText = text.substring(startPos, text.length)
                listBoty.add(subText)
                break
            }

        }
    }

    /**
     * Copies firstPath and then secondPath byte for byte into u.wav in getCssFolder(), replacing
     * any earlier u.wav. The bytes of secondPath, header included, follow firstPath unchanged. A missing input only prints
     * the stack trace, and no output is written.
     */
    fun concatFile(firstPath: String, secondPath: String) {
        try {
            val firstInput = FileInputStream(firstPath)
            val secondInput = FileInputStream(secondPath)
            val sis = SequenceInputStream(firstInput, secondInput)
            // The path is built by plain concatenation, so getCssFolder() has to end with a
            // separator.
            val fos = FileOutputStream(File(getCssFolder() + "u.wav"))
            var nextByte: Int
            try {
                // Bytes are copied one read at a time, first from firstPath and then from
                // secondPath.
                nextByte = sis.read()
                while (nextByte != -1) {
                    fos.write(nextByte)
                    nextByte = sis.read()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            sis.close()
            fos.close()

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

    }

    /**
     * Handles the result like speak's callback but sets no progress listener. It dereferences
     * mTextToSpeech, so an engine has to exist before it runs.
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

    fun speak(colback: (String) -> Unit) {
        if (listBoty.size == 0) {
            return
        }

        // The old engine is shut down and a new one built, since a shut-down engine cannot be
        // reused.
        mTextToSpeech?.shutdown()
        mTextToSpeech = TextToSpeech(App.context, object : TextToSpeech.OnInitListener {
            override fun onInit(status: Int) {
                if (status == TextToSpeech.SUCCESS) {
                    val result = mTextToSpeech!!.setLanguage(Locale(getLeng()))

                    if (result == TextToSpeech.LANG_MISSING_DATA) {
                        TTS_STATUS = false
                        TTSSettings()
                    } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        TTS_STATUS = false
                        TTSSettings()
                    } else {
                        // The listener is set before any synthesizeToFile call, so completion
                        // events for these files reach it.
                        mTextToSpeech!!.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                            override fun onStart(utteranceId: String?) { }

                            override fun onError(utteranceId: String?) {
                            }

                            // The utterance id is the "musicN.wav" name passed to
                            // synthesizeToFile, so colback reports each finished file by name.
                            override fun onDone(utteranceId: String?) {
                                colback(utteranceId!!)
                            }
                        })

                        // Numbering restarts at 1 on every speak call, so later calls reuse the
                        // names music1.wav, music2.wav and so on.
                        var count = 0
                        val listBodyOfFiles: ArrayList<String> = ArrayList()

                        // Each chunk is written to its own numbered file, with the file name as utterance id
                        for (chunk in listBoty) {
                            count++
                            val fileName = "music$count.wav"
                            val map = HashMap<String, String>()
                            val allPath = getMusicFolder() + fileName
                            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, chunk)
                            // The file name is the utterance id that onDone hands to colback. With
                            // three chunks, colback receives music1.wav, music2.wav and music3.wav
                            // as the engine finishes each.
                            mTextToSpeech!!.synthesizeToFile(chunk, null, File(allPath), fileName)
                            listBodyOfFiles.add(fileName)
                        }
                    }
                } else {
                    TTS_STATUS = false
                    TTSSettings()
                }
            }
        }, TTSEngine)

        if (TTS_STATUS == false) {
        }
    }

    /**
     * Opens the install-voice-data screen. The new-task flag is needed because App.context is not
     * an Activity.
     */
    internal fun TTSSettings() {
        val installIntent = Intent()
        installIntent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
        installIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        App.context.startActivity(installIntent)
    }
}

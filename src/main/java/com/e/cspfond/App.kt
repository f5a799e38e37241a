/*
 * Keeps a static reference to the application and, once onCreate runs, builds one shared instance
 * each of the two repositories, the download queue, the two text-to-speech helpers and the content
 * provider, which other code reaches through the companion getters. Those getters use !!, so
 * calling them before onCreate has assigned the fields throws. Startup also registers a
 * high-importance notification channel on Android O and later and initialises the framework loader
 * with the application context. The companion also keeps a counter of ad events and publishes it
 * as LiveData for observers.
 */
package com.e.cspfond

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import beta.framework.android.FrameworkLoader
import com.e.cspfond.db.DownloadManaget
import com.e.cspfond.db.LocaleRepository
import com.e.cspfond.db.Repository
import com.e.cspfond.utils.MyContentProvider
import com.e.cspfond.utils.TTS
import com.e.cspfond.utils.TTStoFile

class App : Application() {
    init {
        // Set in the constructor, so the context getter already works when onCreate starts.
        instance = this
    }

    companion object {
        private var instance: App? = null
        private val _adsEvents = MutableLiveData<Int>()
        private var adsEventCount: Int = 0
        val adsEvents: LiveData<Int>
            get() = _adsEvents

        fun addAdsEvent() {
            // The counter grows by one per call and the new total is published, so the third call
            // publishes 3; LiveData.setValue must run on the main thread.
            adsEventCount++
            _adsEvents.value = adsEventCount
        }

        val context: Context
            get() = instance!!.applicationContext

        private var newRep: Repository? = null

        private var rep: LocaleRepository? = null

        private var ttsToFile: TTStoFile? = null

        private var mCP: MyContentProvider? = null

        private var newDm: DownloadManaget? = null

        private var tts: TTS? = null

        fun getNewRep(): Repository = newRep!!

        fun getRep(): LocaleRepository = rep!!

        fun getTTStoFile(): TTStoFile = ttsToFile!!

        fun getMCP(): MyContentProvider = mCP!!

        fun getNewDm(): DownloadManaget = newDm!!

        fun getTTS(): TTS = tts!!

        val CHANNEL_1_ID = "channel1"
    }

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Reading the getter here fails at once if instance was never set.
        context
        newRep = Repository()
        rep = LocaleRepository()
        newDm = DownloadManaget()
        ttsToFile = TTStoFile()
        tts = TTS()
        mCP = MyContentProvider()
        createNotificationChannels()
        FrameworkLoader.init(context)
    }

    private fun createNotificationChannels() {
        // Notification channels exist only from Android O, so on older versions this method does
        // nothing.
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
            val channel1 = NotificationChannel(
                CHANNEL_1_ID,
                "Channel 1",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel1.description = "This is Channel 1"
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel1)
        }
    }
}

/*
 * Application entry point that builds the Dagger graph and then sets up app-wide services.
 * onCreate first creates the component and injects this instance, which fills androidInjector and
 * kalliopeRepo; later steps rely on that, since createMediaManager reads both kalliopeRepo and
 * appComponent. It then registers the chat notification channel, plants the logging tree,
 * initializes Kotpref and passes a media manager plus the component's MQTT manager to
 * Kalliope.init.
 */
package com.ixrato.kalliope

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.chibatching.kotpref.Kotpref
import com.ixrato.kalliope.data.APIMediaManager
import com.ixrato.kalliope.data.KalliopeRepo
import com.ixrato.kalliope.di.components.AppComponent
import com.ixrato.kalliope.di.components.DaggerAppComponent
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.presentation.ThreadingModel
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import timber.log.Timber

class App : Application(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    lateinit var appComponent: AppComponent
        /**
         * Set only by initializeInjector; other code can read it but not replace it.
         */
        private set
    @Inject
    lateinit var kalliopeRepo: KalliopeRepo

    companion object {
        const val NOTIFICATION_CHANNEL_ID = "chat_notification_channel"
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onCreate() {
        // Must come first: reading kalliopeRepo or appComponent before this throws
        // UninitializedPropertyAccessException.
        initializeInjector()
        super.onCreate()
        registerNotificationChannel()
        setupTimber()
        Kotpref.init(this)
        createMediaManager()
    }

    private fun createMediaManager() {
        val apiMediaManager = APIMediaManager(app = this, dispatchers = ThreadingModel.Standard(), repo = kalliopeRepo)
        Kalliope.init(apiMediaManager, appComponent.mqttManager())
    }

    private fun setupTimber() {
        Timber.plant(AppTree())
    }

    private fun initializeInjector() {
        // inject(this) fills the @Inject lateinit fields of this instance as soon as the component
        // exists.
        appComponent = DaggerAppComponent.factory().create(this, this).also {
            it.inject(this)
        }
    }

    private fun registerNotificationChannel() {
        // Notification channels exist only from API 26 (Android O), so older versions skip this
        // block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = getString(R.string.push_notifications)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}

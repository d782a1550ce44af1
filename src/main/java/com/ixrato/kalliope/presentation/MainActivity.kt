/*
 * Hosts the main screen: it injects its dependencies, creates the view model and hooks its
 * fragments into the injecting factory. A push broadcast or an in-app message click sends the user
 * back through SplashActivity, which gets the broadcast's extras or the clicked URL. The splash
 * stores the link values and then starts this activity again. The broadcast receiver and the
 * in-app click listener are both registered in onCreate and released when this activity is
 * destroyed.
 */
package com.ixrato.kalliope.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener
import com.google.firebase.inappmessaging.ktx.inAppMessaging
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage
import com.google.firebase.ktx.Firebase
import com.ixrato.kalliope.R
import com.ixrato.kalliope.di.InjectingFragmentFactory
import com.ixrato.kalliope.di.ViewModelFactory
import com.ixrato.kalliope.domain.SendInteractionsUseCase
import com.inqbarna.kalliopesdk.model.Actions
import com.inqbarna.kalliopesdk.presentation.utils.isARCompatible
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

class MainActivity : AppCompatActivity(), HasAndroidInjector,
    FirebaseInAppMessagingClickListener {

    /**
     * These four fields are filled by AndroidInjection.inject at the top of onCreate, so nothing
     * may read them before that call.
     */
    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Any>
    @Inject lateinit var fragmentFactory: InjectingFragmentFactory
    @Inject lateinit var viewModelFactory: ViewModelFactory<AppMainViewModel>
    @Inject lateinit var sendInteractionsUseCase: SendInteractionsUseCase
    /**
     * Created on first access through viewModelFactory, so the first access must come after
     * injection. In onCreate, vm.initialize() is that first access.
     */
    private val vm by viewModels<AppMainViewModel> { viewModelFactory }

    /**
     * Fragments and other components hosted here get their dependencies through this dispatching
     * injector.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields exist when the framework
        // starts restoring state.
        AndroidInjection.inject(this)
        Firebase.inAppMessaging.addClickListener(this)

        // The factory is set before super.onCreate, which may recreate saved fragments. Those
        // fragments are then built through the injecting factory.
        supportFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(savedInstanceState)

        // Touch the lazy listener so it is created right away
        interactionListener
        setContentView(R.layout.activity_main)
        vm.initialize()
        // The launch is tied to lifecycleScope, so it is cancelled when this activity is
        // destroyed. Its result is not used here.
        lifecycleScope.launch {
            this@MainActivity.isARCompatible()
        }
        registerNotificationReceiver()
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    /**
     * Built from this activity and the injected use case. Being lazy, it reads
     * sendInteractionsUseCase only after injection has run.
     */
    private val interactionListener by lazy {
        InteractionListener(this, sendInteractionsUseCase)
    }

    private fun registerNotificationReceiver() {
        val filter = IntentFilter()
        filter.addAction("push_message")

        val br: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                Timber.d("Push notification clicked")
                // The broadcast's extras go to the splash unchanged. With a null intent it gets no
                // extras and falls back to the dynamic-link lookup.
                startActivity(SplashActivity.getIntent(this@MainActivity, intent?.extras))
                finish()
            }
        }

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, br, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        // Dropped with this activity, so a recreated one does not leave the old receiver behind.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = unregisterReceiver(br)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Like the receiver, the click listener goes with this activity.
        Firebase.inAppMessaging.removeClickListener(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // The push action is only read and logged; nothing else is done with it here.
        val actions = intent?.getParcelableExtra<Actions>(PUSH_ACTION)
        Timber.i("Received new intent from push: $actions")
    }

    /**
     * A click whose action has no URL changes nothing. A URL is passed as the DEEP_LINK extra,
     * which SplashActivity checks only when no CID extra is present.
     */
    override fun messageClicked(inAppMessage: InAppMessage, action: Action) {
        Timber.d("In App message clicked: ${action.actionUrl}")
        action.actionUrl?.let {
            startActivity(SplashActivity.getIntent(this, bundleOf(DEEP_LINK to it)))
            finish()
        }
    }

    /**
     * Key names shared with SplashActivity. CID and AID serve both as intent extra keys and as
     * link query parameter names.
     */
    companion object {
        const val PUSH_ACTION = "push-action"
        const val DEEP_LINK = "deeplink"
        const val CID = "cid"
        const val AID = "aid"
    }
}

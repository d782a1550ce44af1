/*
 * Checks how launch data reaches the app. Push extras (cid, aid, filters) or a deeplink URL given
 * to SplashActivity are parsed into Kalliope.dynamicLinkChannel, defaultActionId and
 * preFilledLinkFilters. MainActivity then enters that channel on PlayFragment and clears the
 * channel and action. splash returns the intent the splash starts, main builds MainActivity from
 * it, and play waits for the nav host to show PlayFragment. setUp and tearDown reset these
 * process-wide fields, the stored user and the recents, so no test sees another's values.
 */
package com.ixrato.kalliope

import com.ixrato.kalliope.TestHosts.waitFor
import android.content.Intent
import androidx.core.os.bundleOf
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.model.CurrentChannel
import com.inqbarna.kalliopesdk.model.MqttMessage
import com.inqbarna.kalliopesdk.model.PreFilledFilter
import com.inqbarna.kalliopesdk.model.TextAction
import com.inqbarna.kalliopesdk.presentation.features.PlayFragment
import com.ixrato.kalliope.data.AppDataStore
import com.ixrato.kalliope.presentation.MainActivity
import com.ixrato.kalliope.presentation.SplashActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The ways the app is launched into a channel; channel 2 ("Stadium") has no filters and two default actions. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The returned backend is not kept, since these tests read nothing from it.
        TestHosts.start()
        Kalliope.dynamicLinkChannel = null
        Kalliope.defaultActionId = null
        Kalliope.preFilledLinkFilters = emptyList()
        // Off, so a stored last channel cannot decide where a start goes.
        Kalliope.reEnterLastChannel = false
    }

    /** DataStores and Kalliope are process-wide: leave no user, recents or settings to the next test. */
    @After
    fun tearDown() = runBlocking {
        // Resets the user id and stores an empty list of recents.
        AppDataStore(app).run { updateUserID(-1); addChannels(emptyList()) }
        Kalliope.reEnterLastChannel = true
    }

    /** Starts SplashActivity with [extras]; returns the intent it starts. */
    private fun splash(vararg extras: Pair<String, String>): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            SplashActivity.getIntent(app, bundleOf(*extras))).setup().get()
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        return shadowOf(splash).nextStartedActivity
    }

    private fun main(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    private fun play(main: MainActivity): PlayFragment {
        val host = main.supportFragmentManager.fragments.first()
        waitFor { host.childFragmentManager.primaryNavigationFragment is PlayFragment }
        return host.childFragmentManager.primaryNavigationFragment as PlayFragment
    }

    @Test
    fun pushExtrasStoreTheirValuesAndTheDefaultActionIsPlaysInitialMessage() {
        // The unknown "extra" key in the filter is ignored, so {"id":9,"option":3,"extra":1}
        // becomes PreFilledFilter(9, 3).
        val next = splash("cid" to "2", "aid" to "1", "filters" to """[{"id":9,"option":3,"extra":1}]""")
        assertEquals(2, Kalliope.dynamicLinkChannel)
        assertEquals(1, Kalliope.defaultActionId)
        assertEquals(listOf(PreFilledFilter(9, 3)), Kalliope.preFilledLinkFilters)

        val play = play(main(next))
        assertEquals("Stadium", play.requireArguments().getParcelable<CurrentChannel>("currentChannel")!!.name)
        // aid 1 selects the action whose actionId is "welcome", which Play receives as its initial
        // message.
        val action = play.requireArguments().getParcelable<MqttMessage>("initialMessage")!!.action
        assertEquals("welcome", (action as TextAction).actionId)
        // Both values are consumed once Play is entered.
        assertNull(Kalliope.dynamicLinkChannel)
        assertNull(Kalliope.defaultActionId)
    }

    @Test
    fun deepLinkStoresItsValuesAndTheChannelIsEntered() {
        // The same three values arrive as query parameters of one link.
        val next = splash("deeplink" to """https://kalliope.example/open?cid=2&aid=7&filters=[{"id":9,"option":3}]""")
        assertEquals(2, Kalliope.dynamicLinkChannel)
        assertEquals(7, Kalliope.defaultActionId)
        assertEquals(listOf(PreFilledFilter(9, 3)), Kalliope.preFilledLinkFilters)
        val play = play(main(next))
        assertEquals("Stadium", play.requireArguments().getParcelable<CurrentChannel>("currentChannel")!!.name)
        // With aid 7, Play gets no initial message.
        assertNull(play.requireArguments().getParcelable<MqttMessage>("initialMessage"))
    }

    @Test
    fun nonNumericCidOrNoLinkStoresNothingAndMainFollows() {
        // Two cases: a cid that is not a number, and no extras at all. In both, the splash still
        // starts MainActivity.
        for (extras in listOf(arrayOf("cid" to "two", "aid" to "1"), arrayOf())) {
            assertEquals(MainActivity::class.java.name, splash(*extras).component!!.className)
            assertNull(Kalliope.dynamicLinkChannel)
            assertNull(Kalliope.defaultActionId)
        }
    }

    @Test
    fun malformedLinkFiltersAreDroppedAndMainFollows() {
        // Filters JSON that stops mid-object.
        val filters = "filters" to """[{"id":9,"""
        for (extras in listOf(arrayOf("cid" to "2", filters), arrayOf("deeplink" to "https://kalliope.example/open?cid=2&filters=[{")) ) {
            assertEquals(MainActivity::class.java.name, splash(*extras).component!!.className)
            assertEquals(2, Kalliope.dynamicLinkChannel)
            // Unparsable filters become an empty list, while the channel id from the same launch
            // is still stored.
            assertEquals(emptyList<PreFilledFilter>(), Kalliope.preFilledLinkFilters)
        }
    }

    @Test
    fun pushBroadcastAndInAppClickRestartSplashWithTheirValues() {
        val main = main(splash())
        // The broadcast is limited to the app's package; idling the looper lets the receiver run
        // before the next start is read.
        main.sendBroadcast(Intent("push_message").setPackage(app.packageName).putExtra("cid", "2"))
        ShadowLooper.idleMainLooper()
        var next = shadowOf(main).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        assertEquals("2", next.getStringExtra("cid"))
        // Main hands the push to a new splash and finishes itself.
        assertTrue(main.isFinishing)

        // A destroyed activity's receiver and in-app click listener go with it
        fun receivers() = shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction("push_message") }
        // setup registers one receiver for the action; destroying the activity must drop exactly
        // that one.
        val gone = Robolectric.buildActivity(MainActivity::class.java, splash()).setup()
        val withIt = receivers()
        gone.pause().stop().destroy()
        assertEquals(withIt - 1, receivers())

        val other = main(splash())
        // The click listener is global to Firebase In-App Messaging, so only a live activity's
        // listener should act on it.
        FirebaseInAppMessaging.getInstance().messageClicked(InAppMessage(), Action("https://kalliope.example/open?cid=2"))
        next = shadowOf(other).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        assertEquals("https://kalliope.example/open?cid=2", next.getStringExtra("deeplink"))
        assertTrue(other.isFinishing)
        // The destroyed activity did not react to the click.
        assertFalse(gone.get().isFinishing)
    }
}

/*
 * Drives the app's home screen under Robolectric against a backend started for each test. The
 * scenarios are: recents stored before the start are listed, tapping one enters its channel, a
 * link channel or today's last channel is entered on start, and a failed entry shows a toast.
 * ChannelScreensTest holds the shared steps. Its setUp starts the backend and resets the Kalliope
 * flags and the recents. startApp and home go from SplashActivity to MainActivity and wait for
 * Home. screen, rows, names and tap read and click the RecyclerView rows of the shown fragment.
 */
package com.ixrato.kalliope

import com.ixrato.kalliope.TestHosts.waitFor
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.datastore.core.CorruptionException
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.GraphQLBackend
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.presentation.features.PlayFragment
import com.inqbarna.kalliopesdk.presentation.features.PromoFragment
import com.ixrato.kalliope.data.AppDataStore
import com.ixrato.kalliope.data.RecentsSerializer
import com.ixrato.kalliope.presentation.MainActivity
import com.ixrato.kalliope.presentation.SplashActivity
import com.ixrato.kalliope.presentation.features.answers.AnswersFragment
import com.ixrato.kalliope.presentation.features.home.HomeFragment
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.Path
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Shared driving of the app for the Home and Search tests: fresh backend, recents and link state.
 * Subclasses load the application lazily, so that the App's own clients see this test's backend.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
abstract class ChannelScreensTest {
    /**
     * Reassigned in one test, which restarts the backend on the same port with other data.
     */
    lateinit var backend: GraphQLBackend
    /**
     * A getter rather than a stored value, so building the test instance does not touch the
     * application.
     */
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86 400 000.
     */
    val day = 86_400_000L

    @Before
    fun setUp() {
        backend = TestHosts.start()
        // No link channel, so only the recents or the last-channel rule decide where a start goes.
        Kalliope.dynamicLinkChannel = null
        Kalliope.reEnterLastChannel = true
        // Called with no pairs, it stores an empty list of recents.
        recents()
    }

    /** DataStores and Kalliope are process-wide: the next test starts afresh and registers its own user. */
    @After
    fun forget() = runBlocking { recents(); AppDataStore(app).updateUserID(-1); Kalliope.reEnterLastChannel = true }

    /** Stores the recents as (channel id, last access) pairs. */
    fun recents(vararg r: Pair<Int, Long>) = runBlocking {
        // Each (id, timestamp) pair is built into a Recents.Channel message before it is handed to
        // AppDataStore.
        AppDataStore(app).addChannels(r.map { Recents.Channel.newBuilder().setId(it.first).setTimestamp(it.second).build() })
    }

    fun startApp(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        // Peeks rather than takes, so the intent is still queued for nextStartedActivity on the
        // next line.
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    fun home(): Pair<MainActivity, HomeFragment> {
        val main = startApp()
        // A waitFor that times out returns false, and assertTrue turns that into a failure here
        // rather than at the cast below.
        assertTrue(waitFor { screen(main) is HomeFragment })
        return main to screen(main) as HomeFragment
    }

    fun screen(main: MainActivity): Fragment? =
        main.supportFragmentManager.fragments.first().childFragmentManager.primaryNavigationFragment

    /**
     * Only the RecyclerView's attached children count, that is, the rows laid out in the 360×640
     * dp window. A missing fragment, view or list gives an empty list.
     */
    fun rows(f: Fragment?, list: Int): List<View> =
        f?.view?.findViewById<RecyclerView>(list)?.let { l -> (0 until l.childCount).map(l::getChildAt) } ?: emptyList()

    fun names(f: Fragment?, list: Int) = rows(f, list).map { it.findViewById<TextView>(R.id.channel_name).text.toString() }

    /**
     * The result of waitFor is discarded. If the name never appears, first throws
     * NoSuchElementException instead of clicking.
     */
    fun tap(f: Fragment?, list: Int, name: String) = waitFor { name in names(f, list) }.let { rows(f, list) }.first { it.findViewById<TextView>(R.id.channel_name).text == name }.performClick()

    /**
     * Backend row values are compared with ==, so a channel id stored as another numeric type
     * would not be counted.
     */
    fun subscriptions(channel: Int) = backend.rows("user_channels").count { it["channel_id"] == channel }

    /**
     * Null when no toast has been shown in this test.
     */
    fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
}

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeTest : ChannelScreensTest() {

    @Test
    fun recentsShowNewestFirstWithTheirDatesAndEmptyStateWithoutAny() {
        val (_, home) = home()
        val empty = home.requireView().findViewById<View>(R.id.emptyBlock)
        // A condition that never holds lets waitFor use its full 1000 ms, so recents that arrived
        // late would already have hidden the empty block.
        waitFor(1000) { false }
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(View.GONE, home.requireView().findViewById<View>(R.id.recentBlock).visibility)

        val now = System.currentTimeMillis()
        // Backstage is not shown in the app.
        recents(1 to now - 3 * day, 3 to now - day, 2 to now - 2 * day)
        // Traced: channel 3 (1 day ago) is left out, then channel 2 (2 days ago, "Stadium"), then
        // channel 1 (3 days ago, "Festival"). This is newest first, giving two rows.
        assertTrue(waitFor { names(home, R.id.channelsList).size == 2 })
        assertEquals(listOf("Stadium", "Festival"), names(home, R.id.channelsList))
        // The first row is channel 2, so its date is its timestamp of now minus two days,
        // formatted in the default time zone.
        assertEquals(SimpleDateFormat("dd/MM/yyyy").format(Date(now - 2 * day)),
            rows(home, R.id.channelsList)[0].findViewById<TextView>(R.id.channel_date).text)
        assertEquals(View.GONE, empty.visibility)
    }

    @Test
    fun tappingARecentEntersItAndDownloadsItsLocalMedia() {
        val bytes = "crowd picture".toByteArray()
        // Port 0 lets the system pick a free loopback port, read back through files.address.port.
        val files = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/media/crowd.jpg") { it.sendResponseHeaders(200, bytes.size.toLong()); it.responseBody.use { o -> o.write(bytes) } }
            start()
        }
        val url = "http://127.0.0.1:${files.address.port}/media/crowd.jpg"
        val data = Files.createTempFile("data", ".json").also {
            // A temporary copy of the example data in which the fixed media URL is swapped for
            // this server's URL.
            Files.writeString(it, Files.readString(Path.of("stubs/backend/example-data.json")).replace("http://127.0.0.1/media/crowd.jpg", url))
        }
        // Same port, so the app's clients reach the new data.
        backend.stop()
        // backend.port() is evaluated on the stopped backend before the assignment, so the new
        // backend takes the old port.
        backend = GraphQLBackend.start(data, backend.port())
        // The finally block stops both servers even when an assertion fails.
        try {
            // Festival (channel 1, 2 days ago) is newer than Stadium (channel 2, 3 days ago).
            recents(1 to System.currentTimeMillis() - 2 * day, 2 to System.currentTimeMillis() - 3 * day)
            val (main, home) = home()
            assertTrue(waitFor { names(home, R.id.channelsList).size == 2 })

            // Festival's compulsory filters are unanswered: Answers first.
            tap(home, R.id.channelsList, "Festival")
            assertTrue(waitFor { screen(main) is AnswersFragment })
            // Back from Answers must return to Home and not leave the app.
            main.onBackPressedDispatcher.onBackPressed()
            assertTrue(waitFor { screen(main) is HomeFragment })

            // The shown fragment is read again rather than reusing home, so the rows come from the
            // Home now on screen.
            tap(screen(main), R.id.channelsList, "Stadium")
            assertTrue(waitFor { screen(main) is PlayFragment })
            // Entering the channel stores exactly one user_channels row for it.
            assertEquals(1, subscriptions(2))
            // Saved as the newest recent.
            assertTrue(waitFor { runBlocking { AppDataStore(app).channelsFlow.first() }.first().id == 2 })

            // Waits until the media manager knows the served URL. Then the stored copy is looked
            // up by its media name and checked against the served bytes.
            assertTrue(waitFor { Kalliope.mediaManager.checkForMediaByUrl(url) != null })
            val file = File(Kalliope.mediaManager.checkForMedia("2.jpg")!!.path!!)
            assertEquals("crowd picture", file.readText())
        } finally {
            backend.stop()
            files.stop(0)
        }
    }

    @Test
    fun aLinkChannelIsEnteredOnStart() {
        // Set before the start, as a link would set it.
        Kalliope.dynamicLinkChannel = 3
        val main = startApp()
        // Backstage has a promotional video.
        assertTrue(waitFor { screen(main) is PromoFragment })
        assertEquals(1, subscriptions(3))
        // The link channel is cleared once entered, so a later start does not enter it again.
        assertNull(Kalliope.dynamicLinkChannel)
    }

    @Test
    fun todaysLastChannelIsEnteredAgainButNotYesterdays() {
        // Robolectric's device clock starts in 1970: the device's today is the real one.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // A recent from yesterday only, so no re-entry is expected.
        recents(2 to System.currentTimeMillis() - day)
        val (main, _) = home()
        // A fixed 2 s for a re-entry to happen if it wrongly would.
        waitFor(2000) { false }
        assertTrue(screen(main) is HomeFragment)

        // The same channel, now with today's time, is the last channel of today and must be
        // entered again.
        recents(2 to System.currentTimeMillis())
        val again = startApp()
        assertTrue(waitFor { screen(again) is PlayFragment })
        // After re-entering once, the flag is off.
        assertEquals(false, Kalliope.reEnterLastChannel)
    }

    @Test
    fun aFailedEntryShowsTheToast() {
        recents(2 to System.currentTimeMillis() - day)
        val (main, home) = home()
        assertTrue(waitFor { names(home, R.id.channelsList).isNotEmpty() })
        // The list has already loaded, so only the entry request meets the stopped backend.
        backend.stop()
        tap(home, R.id.channelsList, "Stadium")
        assertTrue(waitFor { toast() == app.getString(R.string.nonexistant_channel) })
        // A failed entry leaves the user on Home.
        assertTrue(screen(main) is HomeFragment)
    }

    @Test
    fun aCorruptRecentsFileIsACorruptionException() {
        assertThrows(CorruptionException::class.java) {
            // Bytes that do not parse as recents must surface as CorruptionException, the
            // exception DataStore expects a serializer to throw for unreadable data.
            runBlocking { RecentsSerializer.readFrom(byteArrayOf(-1, -1, -1).inputStream()) }
        }
    }
}

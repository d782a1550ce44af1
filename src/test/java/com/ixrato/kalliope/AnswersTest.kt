/*
 * Drives the app end to end under Robolectric against a local GraphQL backend. A push intent goes
 * through the splash into the main activity, and the test waits for the form or the play screen.
 * Stored answers are read back from the backend's user_filter_options rows. Each test starts as
 * stored user 1 with the SDK settings reset, and tearDown clears what persists across the process.
 */
package com.ixrato.kalliope

import com.ixrato.kalliope.TestHosts.waitFor
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.fragment.app.Fragment
import android.view.View
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.model.CurrentChannel
import com.inqbarna.kalliopesdk.presentation.features.PlayFragment
import com.ixrato.fieldbuilder.FieldBuilder
import com.ixrato.kalliope.data.AppDataStore
import com.ixrato.kalliope.presentation.MainActivity
import com.ixrato.kalliope.presentation.SplashActivity
import com.ixrato.kalliope.presentation.features.answers.AnswersFragment
import com.inqbarna.kalliopesdk.model.PreFilledFilter
import com.ixrato.kalliope.data.Repository
import com.ixrato.kalliope.di.modules.ApolloModule
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.Assert.assertFalse
import org.robolectric.android.controller.ActivityController
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Entering channel 1 ("Festival": one filter of each type) through the Answers form. */
@RunWith(RobolectricTestRunner::class)
class AnswersTest {
    private lateinit var backend: backend.GraphQLBackend
    /**
     * Held so the restore test can pause, stop and save the same activity.
     */
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        backend = TestHosts.start()
        // Resets the SDK's process-wide settings so the screen that opens depends only on this
        // test's extras.
        Kalliope.defaultActionId = null
        Kalliope.preFilledLinkFilters = emptyList()
        Kalliope.reEnterLastChannel = false
        // The example data's user 1, who has answered filter 2 (North).
        runBlocking { AppDataStore(RuntimeEnvironment.getApplication()).updateUserID(1) }
    }

    /** DataStores and Kalliope are process-wide: leave no user, recents or settings to the next test. */
    @After
    fun tearDown() = runBlocking {
        AppDataStore(RuntimeEnvironment.getApplication()).run { updateUserID(-1); addChannels(emptyList()) }
        Kalliope.reEnterLastChannel = true
    }

    /** Launched as a push for [extras] (cid, filters): Home enters that channel. */
    private fun enter(extras: Bundle): Fragment {
        // The splash gets the push extras, and the intent it starts is what builds MainActivity.
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).putExtras(extras)).setup().get()
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        return screen(main!!.get())
    }

    private fun screen(main: MainActivity): Fragment {
        val host = main.supportFragmentManager.fragments.first()
        // Either screen ends the wait, so each test asserts which one it got.
        waitFor { host.childFragmentManager.primaryNavigationFragment.let { it is AnswersFragment || it is PlayFragment } }
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * Formatted as filter:option:inputValue and sorted, so assertions don't depend on insertion
     * order.
     */
    private fun userOptions() = backend.rows("user_filter_options").filter { it["user_id"] == 1 }
        .map { "${it["filter_id"]}:${it["option_id"]}:${it["input_value"]}" }.sorted()

    /**
     * The topics of each answer, read from the channel the play screen was opened with and keyed
     * by filter id.
     */
    private fun topics(play: Fragment) =
        play.requireArguments().getParcelable<CurrentChannel>("currentChannel")!!.answers!!.answers
            .associate { it.filterID to it.topics }

    @Test
    fun unansweredFiltersShowOneRowOfTheirKindEachWithKnownValuesPreselected() {
        // The link filter sets filter 3 to option 4, and the stored data gives filter 2 North.
        val answers = enter(Bundle().apply { putString("cid", "1"); putString("filters", """[{"id":3,"option":4}]""") })
        assertTrue(answers is AnswersFragment)
        val rows = answers.requireView().findViewById<LinearLayout>(R.id.fieldsContainer)
        // Maps each row's tag, its filter id, to the layout that FieldBuilder inflated for it.
        val kinds = (0 until rows.childCount).map { rows.getChildAt(it) }
            .associate { it.tag to answers.resources.getResourceEntryName(it.id) }
        assertEquals(mapOf(1 to "editField", 2 to "spinnerParent", 3 to "selectParent", 4 to "switchParent"), kinds)
        val spinner = rows.findViewById<Spinner>(com.ixrato.fieldbuilder.R.id.spinner)
        // A placeholder comes first, then the options.
        assertEquals(listOf("Select an option", "North", "South"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        // Filter 2 shows the stored North and filter 3 the linked Tent.
        assertEquals(listOf(listOf("North"), listOf("Tent")), listOf(2, 3).map { FieldBuilder.getValue(rows.findViewWithTag(it)).first })
    }

    @Test
    fun answersRestoredInANewProcessStillShowTheChannelsFilters() {
        enter(Bundle().apply { putString("cid", "1") })
        // The state is saved as the system would save it before killing the process.
        val state = Bundle().also { main!!.pause().stop().saveInstanceState(it) }
        // A new activity, as after the process was killed: its ViewModels are new too
        val restored = Robolectric.buildActivity(MainActivity::class.java, main!!.intent).setup(state).get()
        val answers = screen(restored)
        assertTrue(answers is AnswersFragment)
        // All four rows come again from the restored channel.
        assertEquals(4, answers.requireView().findViewById<LinearLayout>(R.id.fieldsContainer).childCount)
    }

    @Test
    fun sendAnswersIsFalseWhenTheBackendRejectsTheFilters() {
        // A loopback server on a free port that answers every request with HTTP 200 and a GraphQL
        // errors body.
        val rejecting = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") {
                val body = """{"errors":[{"message":"rejected"}]}""".toByteArray()
                // The request body is read before replying.
                it.requestBody.readBytes()
                it.sendResponseHeaders(200, body.size.toLong())
                it.responseBody.use { o -> o.write(body) }
            }
            start()
        }
        // Read by providesApollo, so the client below targets this server.
        System.setProperty("kalliope.graphql.url", "http://127.0.0.1:${rejecting.address.port}/v1/graphql")
        try {
            // Built by hand from the module functions so the property is read now.
            val repository = Repository(ApolloModule.providesApollo(ApolloModule.provideOkHttpBuilder()),
                AppDataStore(RuntimeEnvironment.getApplication()))
            // An errors body with status 200 must still count as a failure.
            assertFalse(runBlocking { repository.sendAnswers(1, listOf(PreFilledFilter(2, 2))) })
        } finally {
            // Stopped even when the assertion fails, which frees the port.
            rejecting.stop(0)
        }
    }

    @Test
    fun sendGivesTheToastUntilAllRowsAreFilledThenSendsTheOptionsAndPlaysTheirTopics() {
        val answers = enter(Bundle().apply { putString("cid", "1") })
        val view = answers.requireView()
        // Sent before the rows are filled in.
        view.findViewById<View>(R.id.sendButton).performClick()
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals(answers.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast())
        // Lets any background send finish before the check that nothing new was stored.
        repeat(10) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        // Only the example data's answer to filter 2 is there.
        assertEquals(listOf("2:1:null"), userOptions())

        view.findViewById<EditText>(com.ixrato.fieldbuilder.R.id.edit).setText("Ana")
        // Position 2, past the placeholder, is South.
        view.findViewById<Spinner>(com.ixrato.fieldbuilder.R.id.spinner).setSelection(2)
        // Clicks the second entry of the options row.
        view.findViewById<LinearLayout>(com.ixrato.fieldbuilder.R.id.optionsContainer).getChildAt(1).performClick()
        view.findViewById<View>(R.id.sendButton).performClick()
        val host = answers.requireParentFragment()
        // Waits for both the play screen and a fifth stored answer.
        waitFor { host.childFragmentManager.primaryNavigationFragment is PlayFragment && userOptions().size == 5 }
        val options = userOptions()
        // The typed text is stored with option 0, and filter 2's old answer 1 is replaced by 2,
        // not added to.
        assertEquals(listOf("1:0:Ana", "2:2:null", "3:4:null", "4:5:null"), options.take(4))
        // Filter 5 has no row in the form; its option may be 7 or 8.
        assertTrue(options[4], options[4].matches(Regex("5:[78]:null")))
        // Play's topics are the lower-cased labels and, for INPUT, the typed text; filterKeys
        // drops filter 5, whose option varies.
        assertEquals(mapOf(1 to listOf("Ana"), 2 to listOf("south"), 3 to listOf("tent"), 4 to listOf("yes")),
            topics(host.childFragmentManager.primaryNavigationFragment!!).filterKeys { it <= 4 })
    }

    @Test
    fun filtersFilledByLinkFiltersEnterPlayDirectlyAndAreSent() {
        // Link filters that answer all four compulsory filters.
        val filters = """[{"id":1,"option":0,"inputValue":"Ana"},{"id":2,"option":1},{"id":3,"option":3},{"id":4,"option":6}]"""
        val play = enter(Bundle().apply { putString("cid", "1"); putString("filters", filters) })
        // With every filter known, play opens without the form.
        assertTrue(play is PlayFragment)
        waitFor { userOptions().size == 5 }
        // The link values are sent as they came.
        assertEquals(listOf("1:0:Ana", "2:1:null", "3:3:null", "4:6:null"), userOptions().take(4))
        // Option 1 of filter 2 gives the topic north.
        assertEquals(listOf("north"), topics(play)[2])
    }
}

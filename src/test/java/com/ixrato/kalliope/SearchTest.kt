/*
 * Robolectric tests of the channel search screen. search() opens the screen from home and returns
 * only once the list shows exactly the starting channels. type() writes a query with setText. Each
 * check after an action polls through TestHosts.waitFor, since filtering and navigation only
 * happen as the main looper runs.
 */
package com.ixrato.kalliope

import com.ixrato.kalliope.TestHosts.waitFor

import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.findNavController
import com.inqbarna.kalliopesdk.presentation.features.PlayFragment
import com.ixrato.kalliope.presentation.MainActivity
import com.ixrato.kalliope.presentation.features.home.HomeFragment
import com.ixrato.kalliope.presentation.features.search.SelectChannelFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SearchTest : ChannelScreensTest() {

    /** Home's search button, then the channels shown in the app. */
    private fun search(): Pair<MainActivity, SelectChannelFragment> {
        val (main, home) = home()
        home.requireView().findViewById<View>(R.id.searchButton).performClick()
        // The click only queues the navigation, and the cast on the next line relies on this wait
        // having seen the fragment.
        assertTrue(waitFor { screen(main) is SelectChannelFragment })
        val search = screen(main) as SelectChannelFragment
        assertTrue(waitFor { names(search, R.id.resultsList) == listOf("Festival", "Stadium") })
        return main to search
    }

    private fun type(search: SelectChannelFragment, text: String) =
        search.requireView().findViewById<EditText>(R.id.query).setText(text)

    /**
     * single() throws unless exactly one row holds a manual_label view, so calling it asserts that
     * the manual-entry row is there exactly once.
     */
    private fun manual(search: SelectChannelFragment) =
        rows(search, R.id.resultsList).single { it.findViewById<View>(R.id.manual_label) != null }

    @Test
    fun typingFiltersTheChannelsAndShowsTheEmptyStateForNoMatch() {
        val (_, search) = search()
        val empty = search.requireView().findViewById<View>(R.id.emptyBlock)
        assertEquals(View.GONE, empty.visibility)

        // Lower-case "sta" still matches Stadium, so filtering ignores case, and Festival drops
        // out.
        type(search, "sta")
        // The match, then the offer to connect to "sta" by name.
        assertTrue(waitFor { names(search, R.id.resultsList) == listOf("Stadium", "sta") })
        manual(search)

        type(search, "xyz")
        // For a query that matches nothing, the manual-entry row goes too, which leaves the list
        // empty.
        assertTrue(waitFor { names(search, R.id.resultsList).isEmpty() })
        assertEquals(View.VISIBLE, empty.visibility)
    }

    @Test
    fun pickingAChannelEntersItAndListsItInHomesRecents() {
        val (main, search) = search()
        tap(search, R.id.resultsList, "Stadium")
        assertTrue(waitFor { screen(main) is PlayFragment })
        assertEquals(1, subscriptions(2))

        // With inclusive false, home itself stays on the back stack, so the pop lands on
        // HomeFragment.
        screen(main)!!.findNavController().popBackStack(R.id.homeFragment, false)
        assertTrue(waitFor { screen(main) is HomeFragment })
        assertTrue(waitFor { names(screen(main), R.id.channelsList) == listOf("Stadium") })
    }

    @Test
    fun manualEntryEntersAKnownNameAndToastsAnUnknownOne() {
        val (main, search) = search()
        type(search, "Stad")
        assertTrue(waitFor { "Stad" in names(search, R.id.resultsList) })
        manual(search).performClick()
        // "Stad" only starts a channel name, so it gets the toast, while "stadium" below enters
        // Stadium: manual entry is expected to match a whole name, with case ignored.
        assertTrue(waitFor { toast() == app.getString(R.string.nonexistant_channel) })
        assertTrue(screen(main) is SelectChannelFragment)

        type(search, "stadium")
        assertTrue(waitFor { "stadium" in names(search, R.id.resultsList) })
        manual(search).performClick()
        assertTrue(waitFor { screen(main) is PlayFragment })
        assertEquals(1, subscriptions(2))
    }
}

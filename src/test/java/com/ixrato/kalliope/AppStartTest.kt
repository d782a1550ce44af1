/*
 * Starts the app from the launcher under Robolectric and checks that the first start reaches
 * HomeFragment and registers a user in the backend only once. startApp lets SplashActivity run
 * until it starts MainActivity, then builds MainActivity from the very intent the splash produced.
 * The test starts the app twice against the same backend, so the second start must leave the users
 * table as it was.
 */
package com.ixrato.kalliope

import com.ixrato.kalliope.TestHosts.waitFor
import android.content.Intent
import com.ixrato.kalliope.presentation.MainActivity
import com.ixrato.kalliope.presentation.SplashActivity
import com.ixrato.kalliope.presentation.features.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.ixrato.kalliope.data.AppDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var backend: backend.GraphQLBackend

    @Before
    fun setUp() {
        backend = TestHosts.start()
        // A first start: no user id stored by an earlier test
        runBlocking { AppDataStore(RuntimeEnvironment.getApplication()).updateUserID(-1) }
    }

    private fun startApp(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        // A fixed real-time pause for any work the splash does off the main thread, then the tasks
        // it posted are run; a slower start fails the next assertion.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        // nextStartedActivity removes the intent from the shadow's queue, so each call sees only
        // the next start.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    @Test
    fun startReachesHomeAndRegistersTheUserOnce() {
        val main = startApp()
        // The first fragment is the navigation host, and the shown screen is its child manager's
        // primary navigation fragment.
        val host = main.supportFragmentManager.fragments.first()
        waitFor { host.childFragmentManager.primaryNavigationFragment is HomeFragment }
        assertTrue(host.childFragmentManager.primaryNavigationFragment is HomeFragment)

        waitFor { backend.rows("users").size == 2 }
        assertEquals(2, backend.rows("users").size)

        // The second start finds the user id stored by the first one, so the row count must not
        // grow past 2.
        startApp()
        Thread.sleep(1000)
        ShadowLooper.idleMainLooper()
        assertEquals(2, backend.rows("users").size)
    }
}

/*
 * Exercises PlayFragment and PromoFragment as the app reaches them. The test publishes action JSON
 * over MQTT to a broker on loopback, then reads the views and backend rows that result.
 * startBroker runs once, before the app exists. setUp starts the backend and empties
 * GlobalBroker's subscriber list. tearDown destroys the MainActivity and disconnects the test's
 * MQTT client. startApp goes from SplashActivity to MainActivity with an optional channel id, and
 * enterPlay enters channel 2 and waits for Play to be ready. publish sends actions, while rowOf
 * and the local waitFor turn the main looper as the app handles each message.
 */
package com.ixrato.kalliope

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import cafe.adriel.broker.Broker
import cafe.adriel.broker.GlobalBroker
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.MaterialShapeDrawable
import com.hivemq.client.mqtt.MqttGlobalPublishFilter
import com.hivemq.client.mqtt.mqtt3.Mqtt3Client
import com.inqbarna.kalliopesdk.databinding.FragmentPlayBinding
import com.inqbarna.kalliopesdk.model.CurrentChannel
import com.inqbarna.kalliopesdk.model.UrlPair
import com.inqbarna.kalliopesdk.presentation.features.PlayFragment
import com.inqbarna.kalliopesdk.presentation.features.PromoFragment
import com.ixrato.kalliope.data.AppDataStore
import com.ixrato.kalliope.presentation.MainActivity
import com.ixrato.kalliope.presentation.SplashActivity
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import com.inqbarna.kalliopesdk.R as SdkR

/** Play and Promo as the app reaches them, with actions published to the broker on loopback. */
@RunWith(RobolectricTestRunner::class)
class PlayTest {
    private lateinit var backend: backend.GraphQLBackend
    /**
     * Nullable so tearDown destroys only an activity a test started. A test that destroys it
     * itself sets it back to null.
     */
    private var main: ActivityController<MainActivity>? = null
    /**
     * Connects on first use. Because tearDown disconnects it, a test that never published still
     * connects once.
     */
    private val mqtt by lazy {
        Mqtt3Client.builder().serverHost("127.0.0.1").serverPort(TestHosts.brokerPort).buildBlocking().also { it.connect() }
    }

    companion object {
        // The app reads the broker setting when it is created, before @Before runs.
        @BeforeClass @JvmStatic
        fun startBroker() = TestHosts.startBroker()
    }

    @Before
    fun setUp() {
        // The returned backend is kept, since rowOf reads the interaction tables from it.
        backend = TestHosts.start()
        // GlobalBroker outlives the app: drop subscribers left by activities of earlier tests
        (Broker::class.java.getDeclaredField("subscriptions").apply { isAccessible = true }.get(GlobalBroker) as MutableList<*>).clear()
    }

    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        mqtt.disconnect()
    }

    /**
     * Runs the main looper until [condition] holds: moving its clock on by [step] ms a turn, or with
     * step 0 task by task on a standing clock, checking after each (a state that lasts one task).
     */
    private fun waitFor(ms: Long = 10_000, step: Long = 50, condition: () -> Boolean): Boolean {
        // The deadline is real time, while the looper's clock moves only through idleFor or
        // runOneTask below.
        val deadline = System.currentTimeMillis() + ms
        val looper = shadowOf(Looper.getMainLooper())
        while (!condition() && System.currentTimeMillis() < deadline) {
            // A real pause, so the broker client and player threads can deliver work to the main
            // looper.
            Thread.sleep(50)
            if (step > 0) looper.idleFor(step, TimeUnit.MILLISECONDS)
            else while (!looper.isIdle && !condition()) looper.runOneTask()
        }
        // The result is checked once more after the loop, so a condition met exactly at the
        // deadline still counts.
        return condition()
    }

    private fun startApp(cid: Int?): NavHostFragment {
        // The channel id goes in as a String extra under MainActivity.CID, as a push would carry
        // it.
        val intent = Intent(Intent.ACTION_MAIN).apply { cid?.let { putExtra(MainActivity.CID, "$it") } }
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        // The activity's first fragment is the NavHostFragment whose child manager holds the shown
        // screen.
        return main!!.get().supportFragmentManager.fragments.first() as NavHostFragment
    }

    /** Enters channel 2 "Stadium" (no filters) as a push for it does, and waits until Play has subscribed. */
    private fun enterPlay(): FragmentPlayBinding {
        val host = startApp(2)
        assertTrue(waitFor { host.childFragmentManager.primaryNavigationFragment is PlayFragment })
        val binding = FragmentPlayBinding.bind(host.childFragmentManager.primaryNavigationFragment!!.requireView())
        // The hidden progress bar is taken as the point where Play has subscribed, so actions
        // published after this reach it.
        assertTrue(waitFor { binding.progressBar.visibility == View.GONE })
        return binding
    }

    private fun publish(json: String, topic: String = "stadium") {
        // "stadium" is the topic of channel 2, matching the CurrentChannel built in
        // promoPlaysThenGoesOnToPlay.
        mqtt.publishWith().topic(topic).payload(json.toByteArray()).send()
    }

    /** The user id the app registered and keeps. */
    private fun userId() = runBlocking { AppDataStore(RuntimeEnvironment.getApplication()).getUserID() }.also { assertTrue(it > 0) }

    /**
     * Values are compared with ==, so an expected Int does not match a Long stored in the row.
     */
    private fun rowOf(table: String, vararg pairs: Pair<String, Any?>) =
        waitFor { backend.rows(table).any { row -> pairs.all { row[it.first] == it.second } } }

    private fun FragmentPlayBinding.view(id: Int): View = root.findViewById(id)

    @Test
    fun publishedDisplayActionsShowOnPlayAndClearEmptiesThem() {
        val play = enterPlay()
        publish("""{"type":"text","actionId":"t","value":{"default":"<b>Goal</b>"}}""")
        assertTrue(waitFor { play.textview.visibility == View.VISIBLE })
        // The HTML markup is rendered, so only the plain text "Goal" is shown.
        assertEquals("Goal", play.textview.text.toString())

        publish("""{"type":"image","actionId":"i","url":{"default":"http://127.0.0.1/media/crowd.jpg"}}""")
        publish("""{"type":"color","actionId":"c","sequence":[{"color":"#ff0000","seconds":0}]}""")
        // "#ff0000" becomes opaque red, 0xffff0000. The Long literal needs toInt() because it
        // exceeds Int's positive range.
        assertTrue(waitFor { (play.color.background as? ColorDrawable)?.color == 0xffff0000.toInt() })
        assertEquals(View.VISIBLE, play.image.visibility)
        assertEquals(View.VISIBLE, play.color.visibility)

        publish("""{"type":"video","actionId":"v","url":{"default":"http://127.0.0.1/v.mp4"},"is360":true}""")
        assertTrue(waitFor { play.video360.visibility == View.VISIBLE })
        publish("""{"type":"youtube-streaming","actionId":"y","url":{"default":"https://www.youtube.com/watch?v=abc&t=1"}}""")
        assertTrue(waitFor { play.youtubePlayer.visibility == View.VISIBLE })
        publish("""{"type":"audio","actionId":"s","url":{"default":"http://127.0.0.1/media/goal.mp3"}}""")
        publish("""{"type":"webview","actionId":"w","url":{"default":"http://127.0.0.1/page"}}""")

        publish("""{"type":"clear","actionId":"x","mode":"ALL"}""")
        // A clear of mode ALL hides every display block at once.
        assertTrue(waitFor { listOf(play.textview, play.video360, play.youtubePlayer, play.webview).all { it.visibility == View.GONE } })
        assertNull(play.image.drawable)
        // The colour block is reset to colour 0, fully transparent, rather than removed.
        assertEquals(0, (play.color.background as ColorDrawable).color)
    }

    @Test
    fun videoPausesWhilePlayIsStoppedAndItsPlayersGoWithIt() {
        // Playback threads are compared by name before and after, so threads from earlier tests
        // are not counted.
        fun playbackThreads() = Thread.getAllStackTraces().keys.filter { it.isAlive && it.name == "ExoPlayer:Playback" }.toSet()
        val before = playbackThreads()
        val play = enterPlay()
        val players = playbackThreads() - before
        // Entering Play creates three players.
        assertEquals(3, players.size)
        publish("""{"type":"video","actionId":"v","url":{"default":"http://127.0.0.1/v.mp4"}}""")
        assertTrue(waitFor { play.video.visibility == View.VISIBLE })
        val video = play.video.player!!
        main!!.pause().stop()
        // Stopping the activity pauses the video; restarting and resuming plays it again.
        assertFalse(video.playWhenReady)
        main!!.restart().resume()
        assertTrue(video.playWhenReady)
        main!!.pause().stop().destroy()
        // Already destroyed here, so tearDown must not destroy it again.
        main = null
        // The player threads end once Play's players are released with the activity.
        assertTrue(waitFor { players.none { it.isAlive } })
    }

    @Test
    fun promoPlaysThenGoesOnToPlay() {
        // A 0.1 s silent WAV (8 kHz, mono, 16 bit) as the promo
        val wav = File.createTempFile("promo", ".wav").apply { deleteOnExit() }
        // Sample bytes: 8000 samples/s × 0.1 s × 2 bytes = 1600.
        val data = 1600
        // le writes v as n little-endian bytes, for example le(16, 4) = 16, 0, 0, 0.
        fun le(v: Int, n: Int) = ByteArray(n) { (v shr (8 * it)).toByte() }
        wav.writeBytes("RIFF".toByteArray() + le(36 + data, 4) + "WAVEfmt ".toByteArray() + le(16, 4) + le(1, 2) +
            le(1, 2) + le(8000, 4) + le(16000, 4) + le(2, 2) + le(16, 2) + "data".toByteArray() + le(data, 4) + ByteArray(data))
        val host = startApp(null)
        // The nav graph must have its start destination before navigate can be called.
        waitFor { host.navController.currentDestination != null }
        // The promo URL is a file URI to the WAV, so playback needs no server.
        val channel = CurrentChannel("Stadium", "stadium", emptyList(), null, null, wav.toURI().toString())
        host.navController.navigate(NavGraphDirections.toPromo(channel, null))
        assertTrue(waitFor { host.childFragmentManager.primaryNavigationFragment is PromoFragment })
        // Once the promo ends, Play follows with the same channel argument.
        assertTrue(waitFor { host.childFragmentManager.primaryNavigationFragment is PlayFragment })
        assertEquals(channel, host.childFragmentManager.primaryNavigationFragment!!.requireArguments().get("currentChannel"))
    }

    /** The colour MaterialButton.setBackgroundColor gives the shape inside its background. */
    private fun tints(button: View): List<Int> {
        // Walks layers and wrappers down to every MaterialShapeDrawable inside the background.
        fun shapes(d: Drawable?): List<MaterialShapeDrawable> = when (d) {
            is MaterialShapeDrawable -> listOf(d)
            is LayerDrawable -> (0 until d.numberOfLayers).flatMap { shapes(d.getDrawable(it)) }
            is DrawableWrapper -> shapes(d.drawable)
            else -> emptyList()
        }
        // Shapes without a tint list are skipped; the others give their default tint colour.
        return shapes(button.background).mapNotNull { it.tintList?.defaultColor }
    }

    @Test
    fun pollAnswerReachesTheBackendAndQuizColoursAnswers() {
        val play = enterPlay()
        // The same options serve the poll and the quiz: answer1 is option 11 "Red" and answer2 is
        // option 12 "Blue".
        val options = """"options":[{"id":11,"value":{"default":"Red"}},{"id":12,"value":{"default":"Blue"}}]"""
        publish("""{"type":"poll","actionId":"p","questionId":"q1","question":{"default":"Colour?"},$options}""")
        assertTrue(waitFor { play.root.findViewById<View>(SdkR.id.answer2) != null })
        assertEquals("Blue", (play.view(SdkR.id.answer2) as MaterialButton).text.toString())
        play.view(SdkR.id.answer2).performClick()
        // Tapping "Blue" stores this user's answer to q1 as option 12.
        assertTrue(rowOf("interactions_poll", "user_id" to userId(), "question_id" to "q1", "option_id" to 12))

        publish("""{"type":"clear","actionId":"x","mode":"ALL"}""")
        assertTrue(waitFor { play.root.findViewById<View>(SdkR.id.answer2) == null })
        publish("""{"type":"quiz","actionId":"q","questionId":"q2","question":{"default":"Sky?"},$options,"rightOpt":12,"reason":{"default":"Rayleigh"}}""")
        assertTrue(waitFor { play.root.findViewById<View>(SdkR.id.answer1) != null })
        // answer1 is option 11, while rightOpt is 12. So the tapped answer is marked wrong and the
        // right one is shown in green.
        play.view(SdkR.id.answer1).performClick()
        // Runs the tasks that apply the colours and the reason card before they are read.
        ShadowLooper.idleMainLooper()
        val ctx = play.root.context
        assertTrue(ContextCompat.getColor(ctx, SdkR.color.incorrect_red) in tints(play.view(SdkR.id.answer1)))
        assertTrue(ContextCompat.getColor(ctx, SdkR.color.correct_green) in tints(play.view(SdkR.id.answer2)))
        assertEquals(View.VISIBLE, play.view(SdkR.id.reason_card).visibility)
        assertEquals(ctx.getString(SdkR.string.wrong_answer), (play.view(SdkR.id.reason_title) as TextView).text)
        assertEquals("Rayleigh", (play.view(SdkR.id.reason_text) as TextView).text)
        // Gives a quiz answer a full second to reach the backend if it were sent.
        waitFor(1_000) { backend.rows("interactions_poll").size > 1 }
        assertEquals(1, backend.rows("interactions_poll").size) // a quiz answer is not sent
    }

    /**
     * Publishes a crush and answers its cards in order. Each like or dislike must appear as a row
     * for the element at the same index.
     */
    private fun crush(play: FragmentPlayBinding, question: String, ids: List<Int>, likes: List<Boolean>) {
        val elements = ids.joinToString(",") { """{"id":$it,"url":"http://127.0.0.1/p$it.png"}""" }
        publish("""{"type":"crush","actionId":"c","questionId":"$question","elements":[$elements]}""")
        assertTrue(waitFor { play.crush.root.visibility == View.VISIBLE && play.crush.cardStackView.childCount > 0 })
        likes.forEachIndexed { i, like ->
            (if (like) play.crush.likeButton else play.crush.dislikeButton).performClick()
            assertTrue(rowOf("interactions_crush", "user_id" to userId(), "question_id" to question, "element_id" to ids[i], "like" to like))
        }
    }

    @Test
    fun crushLikesAndDislikesReachTheBackend() {
        val play = enterPlay()
        crush(play, "c1", listOf(1, 2, 3), listOf(true, false, true))
        // The counter reads answered over total after the last card, and the buttons go away.
        assertEquals("3/3", play.crush.counter.text.toString())
        assertEquals(View.GONE, play.crush.likeButton.visibility)
    }

    /**
     * Each product view's tag holds the UrlPair it shows, so its id tells which element is in
     * which slot.
     */
    private fun products(play: FragmentPlayBinding) =
        listOf(SdkR.id.product1, SdkR.id.product2).map { (play.view(it).tag as UrlPair).id }

    @Test
    fun oneAndOnlyKnockoutSendsTheWinner() {
        val play = enterPlay()
        val elements = (21..23).joinToString(",") { """{"id":$it,"url":"http://127.0.0.1/p$it.png"}""" }
        publish("""{"type":"one_only","actionId":"o","questionId":"o1","elements":[$elements],"finalText":{"default":"Winner!"}}""")
        assertTrue(waitFor { play.root.findViewById<View>(SdkR.id.product1) != null })
        // The knockout starts with the first two elements, 21 and 22.
        assertEquals(listOf(21, 22), products(play))
        play.view(SdkR.id.product2).performClick()
        play.view(SdkR.id.product2).performClick() // ignored while the heart shows
        // 22 wins, and the loser's slot 1 takes the next element, 23.
        assertTrue(waitFor { products(play) == listOf(23, 22) })
        play.view(SdkR.id.product1).performClick()
        // With no element left, tapping 23 makes it the winner, and exactly one row is sent.
        assertTrue(rowOf("interactions_one_only", "user_id" to userId(), "question_id" to "o1", "element_id" to 23))
        assertEquals(1, backend.rows("interactions_one_only").size)
        assertEquals(View.GONE, play.view(SdkR.id.product2).visibility)
        assertEquals("Winner!", (play.view(SdkR.id.endTitle) as TextView).text)
    }

    @Test
    fun oneAndOnlyTakesTheLikedCrushProductsOnlyWhenMoreThanTwo() {
        val play = enterPlay()
        val own = """"elements":[{"id":21,"url":"u21"},{"id":22,"url":"u22"}]"""
        // Likes for 1, 2 and 4 make three liked products, more than two. So the next one_only
        // takes them in place of its own elements.
        crush(play, "c1", listOf(1, 2, 3, 4), listOf(true, true, false, true))
        publish("""{"type":"one_only","actionId":"o","questionId":"o1",$own}""")
        assertTrue(waitFor { play.root.findViewById<View>(SdkR.id.product1) != null })
        // The first pair is the liked 1 and 2, not the own 21 and 22.
        assertEquals(listOf(1, 2), products(play))

        publish("""{"type":"clear","actionId":"x","mode":"ALL"}""")
        // Only 5 and 6 are liked, two and not more, so the one_only keeps its own elements.
        crush(play, "c2", listOf(5, 6, 7), listOf(true, true, false))
        publish("""{"type":"one_only","actionId":"o","questionId":"o2",$own}""")
        assertTrue(waitFor { play.root.findViewById<View>(SdkR.id.product1) != null })
        assertEquals(listOf(21, 22), products(play))
    }

    @Test
    fun reactionsAreSentToTheBrokerAndOthersAnimate() {
        val play = enterPlay()
        // The publish queue is opened before subscribing, so no message on the reactions topic is
        // missed.
        val received = mqtt.publishes(MqttGlobalPublishFilter.ALL)
        mqtt.subscribeWith().topicFilter("stadium-reactions").send()
        publish("""{"type":"reactions","actionId":"r","emojis":[1,2,3]}""")
        assertTrue(waitFor { play.reactions.root.visibility == View.VISIBLE })
        val buttons = listOf(play.reactions.imgButtonOne, play.reactions.imgButtonTwo, play.reactions.imgButtonThree)
        // Three emojis show three buttons with images, and the fourth stays hidden.
        assertTrue(buttons.all { it.visibility == View.VISIBLE && it.drawable != null })
        assertEquals(View.GONE, play.reactions.imgButtonFour.visibility)

        buttons[0].performClick()
        buttons[1].performClick() // within the pause: only this one is sent
        assertNotNull(buttons[1].animation)
        var json = ""
        // Polls the queue in 50 ms steps for up to 20 s and keeps the payload of the first
        // message.
        waitFor(20_000) { received.receive(50, TimeUnit.MILLISECONDS).map { json = String(it.payloadAsBytes) }.isPresent }
        // The sender id the app put in its own reaction, used below to publish a reaction that
        // looks like its own.
        val sender = Regex("\"emoji-sender\":\"([^\"]+)\"").find(json)!!.groupValues[1]
        assertTrue(json, json.contains("\"type\":\"user_reaction\"") && json.contains("\"emojis\":[2]"))

        // Old animations are cleared, so the checks below see only ones started by new messages.
        buttons.forEach { it.clearAnimation() }
        publish("""{"type":"user_reaction","actionId":"u","value":{"emojis":[3],"emoji-sender":"someone"}}""")
        // Robolectric runs a view animation to its end within one turn of the looper
        assertTrue(waitFor(step = 0) { buttons[2].animation != null })
        // A reaction carrying the app's own sender id must not animate its button. The text action
        // sent after it on the same topic shows when it has been handled.
        publish("""{"type":"user_reaction","actionId":"u","value":{"emojis":[1],"emoji-sender":"$sender"}}""")
        publish("""{"type":"text","actionId":"t","value":{"default":"after"}}""")
        assertTrue(waitFor(step = 0) { play.textview.text.toString() == "after" })
        assertNull(buttons[0].animation)
    }

    @Test
    fun arMediaOnADeviceWithoutArCoreHidesTheBlockAgain() {
        val play = enterPlay()
        publish("""{"type":"ar-media","actionId":"a","gltfModelUrl":{"default":"http://127.0.0.1/m.glb"},"markerUrl":{"default":"http://127.0.0.1/k.png"},"markerWidth":150}""")
        // Step 0 catches the block while it is still visible, before it is hidden again.
        assertTrue(waitFor(step = 0) { play.arBlock.root.visibility == View.VISIBLE })
        assertTrue(waitFor(30_000) { play.arBlock.root.visibility == View.GONE })
        // No AR child fragment is left in Play after the block is hidden.
        assertNull(FragmentManager.findFragment<PlayFragment>(play.root).childFragmentManager.findFragmentById(SdkR.id.ux_fragment))
    }
}

/*
 * Runs the app for the terminal. run starts only the services whose properties are unset, launches
 * the splash activity, then loops on stdin lines with a 20 ms timeout. Around each command, step
 * advances the main looper by the real time elapsed, reports toasts and calls follow. follow turns
 * the activity starts and finishes that Robolectric recorded into controllers on stack. Commands
 * act on stack's last entry, which is the top activity, and on the windows shown over it.
 */
package com.ixrato.kalliope.driver

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle.State
import com.ixrato.kalliope.TestHosts
import com.ixrato.kalliope.presentation.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The start command's host (see start.sh): runs the app in Robolectric as Android would (the
 * Application, then SplashActivity from the launcher intent, following the activities it starts) with
 * the main looper kept in step with real time, and reads commands from the terminal. Launcher extras
 * come from -Dkalliope.extras="cid=2 aid=1" (or deeplink=URL). Not part of the test run (pom excludes).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Controllers in launch order, with the last one on top; follow adds and removes entries, and
     * run destroys whatever is left.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var toasts = 0
    private var clock = System.nanoTime()

    @Test
    fun run() {
        // A service whose property is already set is left as it is; only a missing one is started
        // here.
        if (System.getProperty("kalliope.graphql.url") == null) TestHosts.backend()
        if (System.getProperty("kalliope.mqtt.uri") == null) TestHosts.startBroker()
        TestHosts.prepareHost()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The split happens only before whitespace followed by key=, so "cid=2 q=a=b" gives cid
        // "2" and q "a=b", each a String extra. Pieces without "=" are dropped, so an unset
        // property adds nothing.
        System.getProperty("kalliope.extras").orEmpty().trim().split(Regex("\\s+(?=[\\w.-]+=)"))
            .filter { "=" in it }.forEach { launch.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        stack += Robolectric.buildActivity(SplashActivity::class.java, launch).setup()

        val input = LinkedBlockingQueue<String>()
        // Reading stdin blocks, so a daemon thread does it, and end of input queues quit so the
        // session ends.
        Thread { System.`in`.bufferedReader().forEachLine { input.put(it) }; input.put("quit") }
            .apply { isDaemon = true }.start()
        println("Commands: screen | shot FILE.png | tap ID_OR_TEXT | type [ID] TEXT | back | quit")
        while (true) {
            val line = input.poll(20, TimeUnit.MILLISECONDS)
            step()
            if (line == null) continue
            // An exception in a command is printed and the session goes on; only quit returns
            // false.
            try { if (!command(line.trim())) break } catch (e: Exception) { e.printStackTrace() }
            step()
            if (stack.isEmpty()) { println("(the app has closed)"); break }
        }
        stack.reversed().forEach { down(it, State.DESTROYED) }
    }

    /** Lets the main looper catch up with real time, then does what the system does for the app. */
    private fun step() {
        // Only whole milliseconds are consumed: after 2.7 ms, ms is 2 and clock moves 2 ms on,
        // carrying 0.7 ms into the next step, so no time is lost.
        val ms = (System.nanoTime() - clock) / 1_000_000
        clock += ms * 1_000_000
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount()
            println("(toast) ${ShadowToast.getTextOfLatestToast()}")
        }
        follow()
    }

    /** Starts the activities the app asked for and ends the finished ones, as the activity manager does. */
    private fun follow() {
        while (true) {
            // Each recorded start is taken once, so this drains every intent the app issued,
            // including any started by an activity set up inside this loop.
            val intent = shadowOf(app).nextStartedActivity ?: break
            val name = intent.component?.className
            if (name == null || intent.component?.packageName != app.packageName) {
                println("(started outside the app: $intent)"); continue
            }
            val mode = app.packageManager.getActivityInfo(ComponentName(app, name), 0).launchMode
            val existing = stack.lastOrNull { it.get().javaClass.name == name && !it.get().isFinishing }
            // Reuse follows the manifest launch mode. singleTask and singleInstance take the
            // instance wherever it is, and singleTop only when it is the top. With [A, B, C] and B
            // singleTask, starting B finishes C and hands the intent to B.
            if (existing != null && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE ||
                    (mode == ActivityInfo.LAUNCH_SINGLE_TOP && existing == stack.last()))) {
                stack.subList(stack.indexOf(existing) + 1, stack.size).forEach { it.get().finish() }
                existing.newIntent(intent)
                continue
            }
            // The current top is paused and stopped before the new activity is built over it.
            stack.lastOrNull()?.let { down(it, State.STARTED) }
            @Suppress("UNCHECKED_CAST")
            stack += Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
            println("(activity ${name.substringAfterLast('.')})")
        }
        stack.filter { it.get().isFinishing }.forEach { down(it, State.DESTROYED); stack.remove(it) }
        // The new top is brought back to resumed: CREATED means it was stopped and needs restart
        // first, while STARTED means it was only paused.
        stack.lastOrNull()?.let { if (state(it) == State.CREATED) it.restart().resume() else if (state(it) == State.STARTED) it.resume() }
    }

    private fun state(c: ActivityController<out Activity>) = (c.get() as ComponentActivity).lifecycle.currentState

    /** Brings an activity down to [to]: STARTED (paused and stopped, in the background) or DESTROYED. */
    private fun down(c: ActivityController<out Activity>, to: State) {
        // Each step checks the current state, so a second call changes nothing. After stop, the
        // lifecycle reads CREATED even when to is STARTED.
        if (state(c) == State.RESUMED) c.pause()
        if (state(c) == State.STARTED) c.stop()
        if (to == State.DESTROYED && state(c) != State.DESTROYED) c.destroy()
    }

    private fun top() = stack.last().get()

    /** The windows on screen, bottom first: the top activity's and those shown over it (dialogs, pop-ups). */
    private fun windows(): List<View> {
        val activities = stack.map { it.get().window.decorView }
        // The window manager also holds the activities' decor views, so they are filtered out and
        // only the top one leads the list. last() is the front window.
        return listOf(top().window.decorView) +
            Shadow.extract<ShadowWindowManagerImpl>(top().windowManager).views.filter { it.isShown && it !in activities }
    }

    /**
     * isShown is false below any hidden ancestor, so a hidden view prunes its whole subtree; the
     * order is depth-first, with each parent before its children.
     */
    private fun views(v: View): List<View> =
        if (!v.isShown) emptyList() else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun idOf(v: View) = if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    /**
     * Searches the front window first. An id match anywhere beats a text match, which beats a
     * content description, and the last two ignore case.
     */
    private fun find(key: String): View? = windows().reversed().asSequence().flatMap { views(it) }.let { vs ->
        vs.firstOrNull { idOf(it) == key } ?: vs.firstOrNull { (it as? TextView)?.text?.toString().equals(key, true) }
            ?: vs.firstOrNull { it.contentDescription?.toString().equals(key, true) }
    }

    private fun command(line: String): Boolean {
        val (cmd, arg) = line.split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "" } }
        when (cmd) {
            "" -> {}
            "screen" -> windows().forEach { w ->
                println("== " + if (w == top().window.decorView) top().javaClass.simpleName else "window over it (${w.javaClass.simpleName})")
                val shown = views(w).filter { v -> (v as? TextView)?.text?.isNotBlank() == true || v is EditText ||
                    v.contentDescription != null || (v.isClickable && idOf(v) != null) }
                if (shown.isEmpty()) println("  (no texts)")
                shown.forEach { v ->
                    val text = (v as? TextView)?.text?.toString().orEmpty()
                    val hint = (v as? EditText)?.hint?.let { " (hint: $it)" }.orEmpty()
                    val desc = v.contentDescription?.let { " <$it>" }.orEmpty()
                    println("  %-22s %s%s%s%s".format(idOf(v) ?: "-", if (v is EditText) "[edit] " else "",
                        if (text.isNotEmpty()) "\"$text\"" else "[${v.javaClass.simpleName}]", hint + desc, if (v.isClickable) " *" else ""))
                }
            }
            "shot" -> {
                val root = top().window.decorView
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap).apply { drawColor(Color.BLACK) }
                windows().forEach { w ->
                    val lp = w.layoutParams as WindowManager.LayoutParams
                    // A dimming window darkens what is drawn so far before drawing itself: a
                    // dimAmount of 0.6 gives black at alpha 153.
                    if (w != root && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
                    canvas.save()
                    // A centred window goes to the middle, so a 300 px wide dialog on a 720 px
                    // screen starts at x 210. Other gravities use the raw x and y offsets.
                    canvas.translate(if (lp.gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.CENTER_HORIZONTAL) (root.width - w.width) / 2f else lp.x.toFloat(),
                        if (lp.gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.CENTER_VERTICAL) (root.height - w.height) / 2f else lp.y.toFloat())
                    w.draw(canvas); canvas.restore()
                }
                val file = File(arg.ifEmpty { "screen.png" }).also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
                println("wrote $file (${bitmap.width}x${bitmap.height})")
            }
            "tap" -> { // a finger down and up at the view's centre, on its window
                val v = find(arg) ?: return true.also { println("no view '$arg' on screen") }
                // Coordinates are within the view's window, and the events go to that window's
                // root, so a tap inside a dialog hits the dialog.
                val at = IntArray(2).also { v.getLocationInWindow(it) }
                val (x, y) = at[0] + v.width / 2f to at[1] + v.height / 2f
                val down = SystemClock.uptimeMillis()
                for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                    MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0).also { v.rootView.dispatchTouchEvent(it) }.recycle()
                println("tapped ${idOf(v) ?: "'$arg'"} at (${x.toInt()}, ${y.toInt()})")
            }
            "type" -> {
                val named = find(arg.substringBefore(' ')) as? EditText
                // Without a named field, the whole argument is the text, typed into the front
                // window's focused field or else its first EditText.
                val field = named ?: windows().last().findFocus() as? EditText ?: views(windows().last()).filterIsInstance<EditText>().firstOrNull()
                    ?: return true.also { println("no field to type into") }
                field.requestFocus()
                // A first word that matches an EditText's id or current text (ignoring case) names
                // that field. With a field showing "hello", "type hello there" sets "there", and
                // "type query" alone clears the query field.
                field.setText(if (named != null) arg.substringAfter(' ', "") else arg)
                println("typed into ${idOf(field)}")
            }
            "back" -> windows().last().let { w -> // the back key goes to the window in front
                w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                // Activities and dialogs act on back at key-up, after the down event began
                // tracking the key, so both events are sent.
                w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            "quit" -> return false
            else -> println("unknown command: $cmd")
        }
        return true
    }
}

/*
 * Runs the SDK's rules under Robolectric with literal inputs and expected values. It covers action
 * JSON decoding and re-encoding, the topic list built from a channel's answers, and HTML styles
 * turned into spans. It also applies colour and torch sequences to a real play layout and the
 * shadow camera.
 */
package com.inqbarna.kalliopesdk

import android.Manifest
import android.graphics.drawable.ColorDrawable
import android.hardware.camera2.CameraManager
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.inqbarna.kalliopesdk.databinding.FragmentPlayBinding
import com.inqbarna.kalliopesdk.model.ARAction
import com.inqbarna.kalliopesdk.model.Actions
import com.inqbarna.kalliopesdk.model.Answer
import com.inqbarna.kalliopesdk.model.Answers
import com.inqbarna.kalliopesdk.model.Attributes
import com.inqbarna.kalliopesdk.model.AudioAction
import com.inqbarna.kalliopesdk.model.ClearAction
import com.inqbarna.kalliopesdk.model.ColorAction
import com.inqbarna.kalliopesdk.model.ColorTime
import com.inqbarna.kalliopesdk.model.CrushAction
import com.inqbarna.kalliopesdk.model.CurrentChannel
import com.inqbarna.kalliopesdk.model.ImageAction
import com.inqbarna.kalliopesdk.model.Modifiers
import com.inqbarna.kalliopesdk.model.OneOnlyAction
import com.inqbarna.kalliopesdk.model.Option
import com.inqbarna.kalliopesdk.model.PollAction
import com.inqbarna.kalliopesdk.model.QuizAction
import com.inqbarna.kalliopesdk.model.ReactionsAction
import com.inqbarna.kalliopesdk.model.TextAction
import com.inqbarna.kalliopesdk.model.TorchAction
import com.inqbarna.kalliopesdk.model.TorchTime
import com.inqbarna.kalliopesdk.model.UrlPair
import com.inqbarna.kalliopesdk.model.UserEmojis
import com.inqbarna.kalliopesdk.model.UserReactionAction
import com.inqbarna.kalliopesdk.model.VideoAction
import com.inqbarna.kalliopesdk.model.WebviewAction
import com.inqbarna.kalliopesdk.model.YoutubeAction
import com.inqbarna.kalliopesdk.presentation.utils.colorSequence
import com.inqbarna.kalliopesdk.presentation.utils.parseHtml
import com.inqbarna.kalliopesdk.presentation.utils.torchSequence
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class SdkRulesTest {
    /**
     * Every localized text in the JSON below is {default:x}, which decodes to this one-key map.
     */
    private val d = mapOf("default" to "x")

    @Test
    fun actionsDecodeByTheirType() {
        // fromJson is expected to accept unquoted keys and strings; quotes are used only in a few
        // places, such as a dashed key or a # colour.
        val url = """"url":{default:x}"""
        // Each JSON action maps to what fromJson must return. Unknown keys such as extra are
        // ignored, and missing optional fields take their defaults. A null means the input is
        // rejected, both for the wishlist type and for a text action with nothing but its type.
        val expected = mapOf(
            """{type:text,actionId:a,value:{default:x},extra:1,attributes:{vibration:true,screenOrientation:LANDSCAPE},
                modifiers:{clear:KEEP_MULTIMEDIA,backgroundColor:"#000000"}}""" to TextAction("a", d,
                Attributes(vibration = true, screenOrientation = Attributes.Orientation.LANDSCAPE),
                Modifiers(backgroundColor = "#000000", clear = Modifiers.Clear.KEEP_MULTIMEDIA)),
            """{type:image,actionId:a,$url}""" to ImageAction("a", d),
            """{type:color,actionId:a,sequence:[{color:"#fff",seconds:1.5}]}""" to ColorAction("a", listOf(ColorTime("#fff", 1.5))),
            """{type:torch,actionId:a,sequence:[{active:true,seconds:0.5}]}""" to TorchAction("a", listOf(TorchTime(true, 0.5))),
            """{type:audio,actionId:a,$url,attributes:{loop:true}}""" to AudioAction("a", d, Attributes(loop = true)),
            """{type:video,actionId:a,$url,is360:true}""" to VideoAction("a", d, true),
            """{type:youtube-streaming,actionId:a,$url}""" to YoutubeAction("a", d),
            """{type:webview,actionId:a,$url}""" to WebviewAction("a", d),
            """{type:clear,actionId:a,mode:EMOJIS}""" to ClearAction("a", mode = Modifiers.Clear.EMOJIS),
            """{type:poll,actionId:a,questionId:q,question:{default:x},options:[{id:1,value:{default:x}}]}""" to
                PollAction("a", "q", d, listOf(Option(1, null, d))),
            """{type:quiz,actionId:a,questionId:q,options:[{id:1,value:{default:x}}],rightOpt:1,reason:{default:x}}""" to
                QuizAction("a", "q", options = listOf(Option(1, null, d)), rightOpt = 1, reason = d),
            """{type:crush,actionId:a,questionId:q,elements:[{id:1,url:u}],title:{default:x}}""" to
                CrushAction("a", "q", listOf(UrlPair(1, "u")), d),
            """{type:one_only,actionId:a,questionId:q,elements:[{id:1,url:u}],finalText:{default:x}}""" to
                OneOnlyAction("a", "q", listOf(UrlPair(1, "u")), finalText = d),
            """{type:reactions,actionId:a,emojis:[1,2]}""" to ReactionsAction("a", listOf(1, 2)),
            """{type:user_reaction,actionId:a,value:{emojis:[2],"emoji-sender":s}}""" to UserReactionAction("a", UserEmojis(listOf(2), "s")),
            """{type:ar-media,actionId:a,markerUrl:{default:x},markerWidth:150}""" to ARAction("a", markerUrl = d, markerWidth = 150),
            """{type:wishlist,actionId:a}""" to null,
            """{type:text}""" to null,
        )
        // The JSON is the assertion message, so a failure names its entry.
        expected.forEach { (json, action) -> assertEquals(json, action, Actions.fromJson(json)) }
        // durationMs comes from seconds: 1.5 gives 1500.
        assertEquals(1500L, (Actions.fromJson("""{type:color,actionId:a,sequence:[{color:"#fff",seconds:1.5}]}""") as ColorAction).sequence[0].durationMs)
        // widthInMeters comes from markerWidth: 150 gives 0.15, a factor of 1000.
        assertEquals(0.15f, (Actions.fromJson("""{type:ar-media,actionId:a,markerWidth:150}""") as ARAction).extraArMedia.widthInMeters)
        // A reaction the user sends must survive toJson and then fromJson unchanged.
        val reaction = UserReactionAction.reactionAction(listOf(3), "me")
        assertEquals(reaction, Actions.fromJson(Actions.toJson(reaction)!!))
    }

    @Test
    fun assembleTopicsCombinesAnswerTopics() {
        // Root topic root, extra topic x and two answers: filter 1 with topic a, and filter 2 with
        // topic b.
        val channel = CurrentChannel("n", "root", listOf("x"), Answers(listOf(Answer(1, listOf("a")), Answer(2, listOf("b")))), null, null)
        // The order is root, then root with each extra topic, then every combination of answer
        // topics. Single topics come before the joined a/b, first under root/droid and then
        // directly under root.
        assertEquals(listOf("root", "root/x", "root/droid/a", "root/droid/b", "root/droid/a/b", "root/a", "root/b", "root/a/b"),
            channel.assembleTopics())
        // With no extras and no answers, only the root remains.
        assertEquals(listOf("root"), channel.copy(extraTopics = emptyList(), answers = null).assembleTopics())
        // An answer with no topics adds no combination, so only a appears under each prefix.
        assertEquals(listOf("root", "root/droid/a", "root/a"),
            channel.copy(extraTopics = emptyList(), answers = Answers(listOf(Answer(1, listOf("a")), Answer(2, emptyList())))).assembleTopics())
    }

    @Test
    fun parseHtmlTurnsRgbIntoColoursAndFontSizesIntoSpans() {
        // Three spans: an rgb colour, a 30px size with a space after the colon, and a 12px size
        // without one.
        val text = """<span style="color: rgb(255, 0, 10)">Red</span> and <span style="font-size: 30px">Big</span> <span style="font-size:12px">Big</span>""".parseHtml()
        // The tags go, leaving Red at 0 to 3 and the two Big words at 8 to 11 and 12 to 15.
        assertEquals("Red and Big Big", text.toString())
        // rgb(255, 0, 10) becomes the opaque 0xffff000a: alpha ff, then ff, 00 and 0a.
        assertEquals(0xffff000a.toInt(), text.getSpans(0, 3, ForegroundColorSpan::class.java).single().foregroundColor)
        val sizes = text.getSpans(0, text.length, AbsoluteSizeSpan::class.java).sortedBy { text.getSpanStart(it) }
        // Each size span covers exactly its word, with an exclusive end.
        assertEquals(listOf(Triple(30, 8, 11), Triple(12, 12, 15)), sizes.map { Triple(it.size, text.getSpanStart(it), text.getSpanEnd(it)) })
        // dip means the sizes are device-independent pixels, scaled by density.
        assertEquals(true, sizes.all { it.dip })
    }

    @Test
    fun colourAndTorchSequencesEndOnTheirLastStep() {
        val app = RuntimeEnvironment.getApplication()
        // Inflated under the app theme so the sequence has the real play views to paint.
        val binding = FragmentPlayBinding.inflate(LayoutInflater.from(ContextThemeWrapper(app, com.ixrato.kalliope.R.style.AppTheme)))
        // Null unless the colour view's background is a plain ColorDrawable.
        fun colour() = (binding.color.background as? ColorDrawable)?.color
        // The unparseable middle step doesn't break the run, and with 2 the colour ends on the
        // last step's green.
        runBlocking { colorSequence(listOf(ColorTime("#ff0000"), ColorTime("bogus"), ColorTime("#00ff00")), 2, binding) }
        assertEquals(0xff00ff00.toInt(), colour())
        // With 0 the red step isn't applied, so the earlier green stays.
        runBlocking { colorSequence(listOf(ColorTime("#ff0000")), 0, binding) }
        assertEquals(0xff00ff00.toInt(), colour())

        val camera = app.getSystemService(CameraManager::class.java)
        // Registers camera 0 so the torch calls have a device.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        // Any failure while reading the mode counts as null, the same as no mode set.
        fun torch() = runCatching { shadowOf(camera).getTorchMode("0") }.getOrNull()
        runBlocking { torchSequence(listOf(TorchTime(true), TorchTime(false), TorchTime(true)), 1, app) }
        assertNull(torch()) // without the camera permission nothing is set
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Once CAMERA is granted, true, false, true with 1 ends on the last step: on.
        runBlocking { torchSequence(listOf(TorchTime(true), TorchTime(false), TorchTime(true)), 1, app) }
        assertEquals(true, torch())
        // With 2, true then false ends on the last step: off.
        runBlocking { torchSequence(listOf(TorchTime(true), TorchTime(false)), 2, app) }
        assertEquals(false, torch())
    }
}

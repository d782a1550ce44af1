/*
 * Helper functions for a playback screen. They pick a language-keyed media entry, run timed color
 * and torch sequences, vibrate the device, turn HTML with rgb() colors and pixel font sizes into
 * styled text, load images from local or remote sources, pull out YouTube ids and prepare an
 * ExoPlayer. The color and torch sequences wait between steps with delay, so they must run inside
 * a coroutine, and cancelling it stops them. Below API 23, turnOnFlash and turnOffFlash share
 * torchCamera, and each off call releases the camera that the on call opened.
 */
package com.inqbarna.kalliopesdk.presentation.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.Camera
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.widget.ImageView

import androidx.core.content.ContextCompat

import coil.Coil
import coil.clear
import coil.request.ImageRequest

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.databinding.FragmentPlayBinding
import com.inqbarna.kalliopesdk.model.ColorTime
import com.inqbarna.kalliopesdk.model.MediaReference
import com.inqbarna.kalliopesdk.model.StringSpanSize
import com.inqbarna.kalliopesdk.model.TorchTime

import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

// Functions are used to access asset data and perform actions like changing color, vibrating
// device, and turning camera flash.
const val TAG_TORCH = "Torch"

/**
 * Returns null when the map has no entry for the current language and no "default" entry.
 */
fun Map<String, String>.getMediaReference(): MediaReference? = getLocalizedOrDefault()?.let { MediaReference.getReference(it) }

/**
 * Plays the whole list repeats times, and a repeats of zero or less does nothing. For example, two
 * entries of 500 ms with repeats 3 take about 3 s.
 */
suspend fun colorSequence(colorTimes: List<ColorTime>, repeats: Int, binding: FragmentPlayBinding) {
    coroutineScope {
        repeat(repeats) {
            colorTimes.forEach { colorTime ->
                try {
                    val colorInt = Color.parseColor(colorTime.color)
                    // Cancels any Coil request on the view and clears its image, so the plain
                    // background color is what shows.
                    binding.color.clear()
                    binding.color.setBackgroundColor(colorInt)
                } catch (e: Exception) {
                    // A color string that cannot be parsed is only logged, and the delay below
                    // still runs, so the timing of the sequence is kept.
                    Log.e("ActionController", e.toString())
                }
                delay(colorTime.durationMs)
            }
        }
    }
}

suspend fun torchSequence(torchTimes: List<TorchTime>, repeats: Int, context: Context) {
    coroutineScope {
        repeat(repeats) {
            torchTimes.forEach { torchTime ->
                if (torchTime.active == true)
                    turnOnFlash(context)
                else
                    turnOffFlash(context)
                delay(torchTime.durationMs)
            }
        }
    }
}

/** Below API 23 the camera opened for the torch is held here until the torch is turned off. */
private var torchCamera: Camera? = null

fun turnOnFlash(context: Context) {
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
            // Without CAMERA permission the call silently does nothing.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val camManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                try {
                    // Uses the first camera id. If the list is empty, the index throws, and the
                    // catch below only logs it.
                    camManager.setTorchMode(camManager.cameraIdList[0], true)
                    Log.d(TAG_TORCH, "Turning on torch")
                } catch (e: Exception) {
                    Log.e(TAG_TORCH, e.toString())
                }
            }
        }
        else -> {
            // Reuses a held camera so that repeated on calls do not open a second one, and stores
            // a newly opened camera for turnOffFlash.
            val cam: Camera = torchCamera ?: Camera.open().also { torchCamera = it }
            val p: Camera.Parameters = cam.parameters
            p.flashMode = Camera.Parameters.FLASH_MODE_TORCH
            cam.parameters = p
            cam.startPreview()
            Log.d(TAG_TORCH, "Turning on torch")
        }
    }
}

fun turnOffFlash(context: Context) {
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val camManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                try {
                    camManager.setTorchMode(camManager.cameraIdList[0], false)
                    Log.d(TAG_TORCH, "Turning off torch")
                } catch (e: Exception) {
                    Log.e(TAG_TORCH, e.toString())
                }
            }
        }
        else -> {
            // If no camera is held, one is opened just so it can be switched off and released.
            val cam: Camera = torchCamera ?: Camera.open()
            val p: Camera.Parameters = cam.parameters
            p.flashMode = Camera.Parameters.FLASH_MODE_OFF
            cam.parameters = p
            cam.stopPreview()
            cam.release()
            // Clearing the field lets the next turnOnFlash open a fresh camera instead of using
            // the released one.
            torchCamera = null
            Log.d(TAG_TORCH, "Turning off torch")
        }
    }
}

@Suppress("DEPRECATION")
fun vibrate(context: Context) {
    val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // Vibrate for 500 milliseconds
    val vibrationDuration: Long = 500
    // Both branches vibrate once for 500 ms.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        v.vibrate(VibrationEffect.createOneShot(vibrationDuration, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        //deprecated in API 26
        v.vibrate(vibrationDuration)
    }
}

/**
 * Rewrites rgb() colors as hex and renders the HTML. It then reads the font-size spans from the
 * original source and applies each one as a dip-sized span over the matching rendered text. For
 * example, <span style="font-size: 20px">Hi</span> gives a 20 dip span over "Hi" at 0..2.
 */
fun String.parseHtml(): SpannableString {
    val modifiedText = replaceRGBColorsWithHex(this)
    val formatted = SpannableString(systemParseHtml(modifiedText))
    this.parseTextSize(formatted.toString()).forEach{ stringSize ->
        formatted.setSpan(AbsoluteSizeSpan(stringSize.size , true), stringSize.start, stringSize.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
    return formatted
}

private fun systemParseHtml(text: String): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Legacy mode keeps the same block spacing that the one-argument call gives on older
        // versions.
        Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(text)
    }
}

// Finds font-size spans in the HTML source and locates their text in the formatted string
private fun String.parseTextSize(formattedText: String): MutableList<StringSpanSize> {
    // Group 1 is the pixel size and group 2 is the lazily matched text up to the first closing
    // span tag. If that text contains nested tags, it will not appear in the rendered string and
    // is skipped.
    val p: Pattern = Pattern.compile("font-size:\\s*(\\d+)px.*?>(.*?)</span>")
    val m: Matcher = p.matcher(this)
    val spansList= mutableListOf<StringSpanSize>()
    var lastIndex = 0
    while (m.find()) {
        if(m.group(1) != null && m.group(2) != null){
            val size = m.group(1).toInt()
            // Searching from the end of the previous match maps repeated words to successive
            // occurrences. For example, two spans of "ok" land at 0..2 and then at the next "ok"
            // after index 2.
            val startIndex = formattedText.indexOf(m.group(2) ?: "", lastIndex)
            if (startIndex >= 0) {
                val endIndex = startIndex + (m.group(2)?.length ?: 0 )
                lastIndex = endIndex
                spansList.add(StringSpanSize(size, startIndex, endIndex))
            }
        }
    }
    return spansList
}

/**
 * Looks up the bare language code, such as "es", then "default", and returns null when neither is
 * present.
 */
fun Map<String, String>.getLocalizedOrDefault() = Locale.getDefault().language.let { currentLanguage ->
    get(currentLanguage) ?: get("default")
}

/**
 * Prefers the URI the media manager returns for the value. Otherwise it parses the value as a URI,
 * and it returns null when there is no entry.
 */
fun Map<String, String>.getLocalizedLocalOrRemote(): Uri? =
    getLocalizedOrDefault()?.let {
        Kalliope.mediaManager.checkForMediaByUrl(it)
    } ?: getLocalizedOrDefault()?.let {
        Uri.parse(it)
    }

fun ImageView.loadFromLocalOrRemote(uri: String?, builder: ImageRequest.Builder.() -> Unit = { }) {
    // A null uri leaves the request data null. Otherwise the locally stored copy is used when the
    // media manager has one.
    val uriWrapper = uri?.let { url -> Kalliope.mediaManager.checkForMediaByUrl(url) ?: Uri.parse(url)}
    with(Coil.imageLoader(this.context)) {
        enqueue(
                ImageRequest.Builder(this@loadFromLocalOrRemote.context)
                        .data(uriWrapper)
                        .target(this@loadFromLocalOrRemote)
                        .apply(builder)
                        .build()
        )
    }
}

/**
 * The lookbehind accepts text after "watch?v=", "/videos/" or "embed/" and stops at '#', '&' or
 * '?'. For example, ".../watch?v=abc123&t=10" gives "abc123". If nothing matches, the input comes
 * back unchanged, so a bare id passes through.
 */
fun String.getYoutubeId(): String {
    val regex = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*"
    val compiledPattern = Pattern.compile(regex)
    val matcher = compiledPattern.matcher(this)
    return if (matcher.find()) {
        matcher.group()
    } else {
        this
    }
}

/**
 * Replaces the current source with a progressive one for the uri and starts preparing, but does
 * not start playback itself.
 */
fun ExoPlayer.prepareMedia(datasourceFactory: DataSource.Factory,
                           uri: Uri) {
    setMediaSource(ProgressiveMediaSource.Factory(datasourceFactory)
            .createMediaSource(MediaItem.fromUri(uri)))
    prepare()
}

/**
 * For example, "rgb(255, 0, 16)" becomes "#ff0010".
 */
fun replaceRGBColorsWithHex(html: String): String {
    var modifiedText = html
    val pattern = "(rgb\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\))"
    val compiledPattern = Pattern.compile(pattern)
    val m = compiledPattern.matcher(html)
    // Matching runs on the unchanged input while replacements build up in modifiedText, so earlier
    // replacements do not shift later matches.
    while (m.find()){
        val rgb = m.group(1)
        println("Found: $rgb")
        val r = m.group(2)
        val g = m.group(3)
        val b = m.group(4)
        println(" separated r value: " + r)
        println(" separated g value: " + g)
        println(" separated b value: " + b)
        val hexR = Integer.parseInt(r).toString(16)
        val hexG = Integer.parseInt(g).toString(16)
        val hexB = Integer.parseInt(b).toString(16)
        // "%2s" left-pads with spaces, and the spaces then become zeros, so "0" turns into "00"
        // and "f" into "0f".
        val newR = String.format("%2s", hexR).replace(" ", "0")
        val newG = String.format("%2s", hexG).replace(" ", "0")
        val newB = String.format("%2s", hexB).replace(" ", "0")
        println(" converted $r to hex: " + newR)
        println(" converted $g to hex: " + newG)
        println(" converted $b to hex:" + newB)
        val toReplace = "#$newR$newG$newB"
        println("  replacing $rgb with $toReplace")
        // Pattern.quote makes the parentheses and spaces literal. Every identical occurrence is
        // replaced at once, so a repeated match later finds nothing left to change.
        modifiedText = modifiedText.replace(Pattern.quote(rgb).toRegex(), toReplace)
    }
    return modifiedText
}

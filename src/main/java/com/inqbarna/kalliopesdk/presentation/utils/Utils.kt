/*
 * Small extension helpers for the presentation layer that decode bitmaps from content URIs and
 * assets, toggle the action bar and status bar, load remote images into view backgrounds with
 * Coil, check ARCore support, and run suspend functions concurrently over a collection. The
 * functions share no state and can be called in any order, except that hideStatusBar and
 * showStatusBar each overwrite the window's UI flags and are meant to undo each other.
 */
package com.inqbarna.kalliopesdk.presentation.utils

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import coil.Coil
import coil.request.ImageRequest
import coil.target.ViewTarget
import com.google.ar.core.ArCoreApk
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * On API P and above, decoding goes through ImageDecoder with a software allocator, so the bitmap
 * is not hardware-backed, and any exception turns into null. Below P, the result is null when the
 * stream cannot be opened or the data does not decode.
 */
internal fun Context.getBitmap(imageUri: Uri): Bitmap? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        try {
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(this.contentResolver, imageUri))
        { decoder, _, _ -> decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE }
        } catch (e: Exception) {
            null
        }
    } else {
        this.contentResolver.openInputStream(imageUri)?.use { inputStream ->
            BitmapFactory.decodeStream(inputStream)
        }
    }
}

internal fun Context.changeActionBarStatus(show: Boolean) {
    (this as? AppCompatActivity)?.supportActionBar?.apply {
        if (show) {
            show()
        } else {
            hide()
        }
    }
}

internal fun ViewBinding.getContext(): Context = root.context

/**
 * A missing or unreadable asset is logged and returns null instead of throwing.
 */
internal fun AssetManager.loadBitmapAsset(assetName: String): Bitmap? {
    return try {
        this.open(assetName).use { inputStream ->
            BitmapFactory.decodeStream(inputStream)
        }
    } catch (e: IOException) {
        Log.e("TAG", "IO exception loading augmented image bitmap.", e)
        null
    }
}

/**
 * A transient answer is retried every 200 ms, and the retry passes true so that only the outermost
 * call logs the final support result.
 */
suspend fun Context.isARCompatible(recusive: Boolean = false): Boolean {
    return withContext(Dispatchers.IO) {
        val availability = ArCoreApk.getInstance().checkAvailability(this@isARCompatible)
        // A transient availability is not final yet: wait and check again
        if (availability.isTransient) {
            Log.d("ARCheck", "Availability is transient")
            delay(200)
            return@withContext isARCompatible(true)
        }
        if (!recusive) {
            Log.d("ARCheck", "Availability support: ${availability.isSupported}")
        }
        availability.isSupported
    }
}

/**
 * The request runs asynchronously. Only onSuccess is overridden, so a failed load leaves the
 * current background as it is.
 */
internal fun View.loadImageToBackground(url: String)
{
    val request = ImageRequest
        .Builder(context)
        .data(url)
        .target(object : ViewTarget<View> {
            override val view = this@loadImageToBackground

            override fun onSuccess(result: Drawable) {
                view.background = result
            }
        })
        .build()

    Coil.imageLoader(context).enqueue(request)
}

internal fun View.clearDrawable()
{
    // Resource id 0 removes the background drawable.
    this.setBackgroundResource(0)
}

internal fun Fragment.hideStatusBar() {
    // Assigning the flag replaces every other system UI visibility flag that was set.
    requireActivity().window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS

        )
}

internal fun Fragment.showStatusBar() {
    requireActivity().window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_VISIBLE)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        requireActivity().window.clearFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
}


/**
 * Each element runs in its own async child of coroutineScope, and the results keep the input
 * order, so [1, 2, 3] with doubling gives [2, 4, 6]. If one call fails, the scope cancels the rest
 * and rethrows.
 */
internal suspend fun <A,B> Iterable<A>.pmap(f: suspend (A) -> B): List<B> = coroutineScope {
    map { async { f(it) } }.awaitAll()
}


/**
 * Works the same way as pmap, and returns one Unit per element.
 */
internal suspend fun <A> Iterable<A>.pForEach(f: suspend (A) -> Unit): List<Unit> = coroutineScope {
    map { async { f(it) } }.awaitAll()
}

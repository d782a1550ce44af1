/*
 * Downloads channel media into the app's external files directory and publishes each stored item
 * on a replaying shared flow. Subclasses supply the list through getListMedia. getMediaAndDownload
 * fetches it, clears the replay cache and starts background downloads, while addExtraMedia adds
 * items without clearing. Lookups resolve a filename to a raw resource or a stored file, and
 * resolve a URL to a stored file through the replay cache, so a URL lookup only succeeds after
 * that media's download has finished.
 */
package com.inqbarna.kalliopesdk.presentation.managers

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.core.net.toUri
import com.inqbarna.kalliopesdk.model.ARMedia
import com.inqbarna.kalliopesdk.model.Media
import com.inqbarna.kalliopesdk.model.RegularMedia
import com.inqbarna.kalliopesdk.presentation.ThreadingModel
import com.inqbarna.kalliopesdk.presentation.utils.pmap
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

abstract class MediaManager(
    protected val context: Application,
    dispatchers: ThreadingModel,
) {

    /**
     * With a supervisor job, one failing download coroutine does not cancel the scope or the other
     * launches.
     */
    private var parentJob = SupervisorJob()
    protected val scope = CoroutineScope(dispatchers.IO + parentJob)

    companion object {
        const val TAG = "MediaManager"
        const val MEDIA = "media"
    }

    private val resourcePath = "android.resource://${context.packageName}/"

    /**
     * Unbounded replay keeps every emitted media item, so late collectors and checkForMediaByUrl
     * see everything stored since the last reset.
     */
    private val _availableMedia = MutableSharedFlow<Media>(replay = Int.MAX_VALUE)
    val availableMedia: SharedFlow<Media>
        get() = _availableMedia

    suspend fun getMediaAndDownload(channelIdentifier: String) {
        val mediaList = getListMedia(channelIdentifier)

        //we have another collection therefore, the previous one needs to be reset
        _availableMedia.resetReplayCache()

        // The downloads run in a launched coroutine, so this returns before any file is stored.
        saveMediaToStorage(mediaList)
    }

    fun addExtraMedia(media: List<Media>) {
        saveMediaToStorage(media)
    }

    private fun saveMediaToStorage(mediaList: List<Media>) {
        scope.launch {
            val outputDirectory = context.getExternalFilesDir(MEDIA)

            val startTime = System.currentTimeMillis()

            // Only media flagged local are stored; pmap collects each item's Boolean result, so
            // three local items with one failure log 2/3.
            val statusResultForAllDownloads = mediaList.filter { it.local }.pmap { media ->
                //saving the file
                val filePath = "${outputDirectory!!.path}/${media.id}"

                val downloaded = downloadMedia(media, filePath)
                if (downloaded)
                    // Emitting only after success keeps subscribers from seeing media whose files
                    // failed to download.
                    _availableMedia.emit(media)
                downloaded
            }
            val endTime = System.currentTimeMillis()
            val statusResultForAllDownloadsTrue = statusResultForAllDownloads.filter{ it }

            Log.d(TAG, "That took: ${endTime - startTime} ms. ${statusResultForAllDownloadsTrue.size}/${statusResultForAllDownloads.size} were successfully downloaded or skipped.")
        }
    }

    private suspend fun downloadMedia(
        media: Media,
        filePath: String
    ): Boolean {
        when (media) {
            is RegularMedia -> {
                val filePathName = "$filePath.${media.extension}"

                val downloadResult =
                    FileDownloader.downloadFile(media.url, filePathName)

                if (downloadResult) {
                    Log.d(TAG, "${media.id} downloaded.")
                } else {
                    Log.d(TAG, "${media.id} failed to download.")
                }

                return downloadResult
            }
            is ARMedia -> {
                // The model and the marker are downloaded one after the other, and the item counts
                // as stored only if both succeed.
                val modelDownloadResult = FileDownloader.downloadFile(media.modelUrl, "${filePath}_model")
                val markerDownloadResult = FileDownloader.downloadFile(media.markerUrl, "${filePath}_marker")
                return modelDownloadResult && markerDownloadResult
            }
        }
    }

    /*
     * Returns Uri for media if present on any of the sources: local resources, external files directory. Returns null if not found on any source.
     */
    open fun checkForMedia(filename: String): Uri? {
        // A bundled raw resource takes priority over a downloaded file with the same name.
        val localResourceUri = checkLocalResourceForMedia(filename)
        return localResourceUri ?: checkStorageForMedia(filename)
    }

    open fun checkForMediaByUrl(url: String): Uri? {
        // Only RegularMedia emitted since the last reset can match, so AR media are never found by
        // URL.
        val media: Media? = availableMedia.replayCache.firstOrNull { it is RegularMedia && it.url == url }

        media ?: return null
        // Rebuilds the same id-plus-extension name that downloadMedia used when saving the file.
        return checkStorageForMedia("${media.id}.${media.extension}")
    }

    private fun checkLocalResourceForMedia(filename: String): Uri? {
        // Raw resource names carry no extension; getIdentifier returns 0 when none matches. The
        // type goes in the name, as a bare number (a downloaded media's id) is taken for an id.
        val idName = File(filename).nameWithoutExtension
        val fileId = context.resources.getIdentifier(
            "raw/$idName",
            null,
            context.packageName
        )

        if (fileId != 0) {
            // The URI addresses the resource by its numeric id under this package.
            return "$resourcePath$fileId".toUri()
        }else {
            return null
        }
    }

    private fun checkStorageForMedia(filename: String): Uri? {
        // Looks only in the media subfolder, the same directory saveMediaToStorage writes to.
        val mediaFile = File(context.getExternalFilesDir(MEDIA), filename)
        return if (mediaFile.exists()) mediaFile.toUri() else null
    }

    /**
     * Called by each getMediaAndDownload; the result replaces whatever the flow was replaying
     * before.
     */
    protected abstract suspend fun getListMedia(channelIdentifier: String): List<Media>
}

/*
 * Streams the body of a URL into a file on the IO dispatcher, replacing any file already at that
 * path. It reports the outcome as a Boolean instead of throwing, so callers can count successes.
 */
package com.inqbarna.kalliopesdk.presentation.managers

import android.util.Log
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object FileDownloader {

    const val TAG = "FileDownloader"

    suspend fun downloadFile(urlString: String, path: String): Boolean =
        withContext(Dispatchers.IO) {
            try {
                Log.d(TAG, "Download started: $urlString")
                val conn = URL(urlString).openConnection()
                // Both timeouts are in milliseconds: taking over 10 s to connect, or 5 s without
                // data during a read, throws, and the catch turns that into false.
                conn.readTimeout = 5000
                conn.connectTimeout = 10000
                val inputStream = conn.getInputStream()
                // use closes both streams, also when a read or write throws
                BufferedInputStream(inputStream, 5*1024).use { bis ->
                    val file = File(path)
                    // The old file is removed before writing, so if the download then fails
                    // partway, the path holds the partial new data rather than the previous
                    // contents.
                    if (file.exists()) {
                        file.delete()
                    }
                    file.createNewFile()
                    FileOutputStream(file).use { fos ->
                        val data = ByteArray(5*1024)
                        var count: Int
                        // read returns how many bytes it filled, up to 5 KiB, or -1 at end of
                        // stream; only that count is written, so a short final chunk is not
                        // padded.
                        while (bis.read(data).also { count = it } != -1) {
                            fos.write(data, 0, count)
                        }
                        fos.flush()
                    }
                }

                Log.d(TAG, "Download finished: $urlString")
                return@withContext true
            } catch (e: Exception) {
                // Any exception, such as a malformed URL or an IO failure, is logged here, and
                // execution falls through to return false.
                Log.e(TAG, "URL -> $urlString, File -> $path, Exception -> $e")
            }
            return@withContext false
        }
}

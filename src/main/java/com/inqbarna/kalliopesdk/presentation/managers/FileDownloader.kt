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
            var bis: BufferedInputStream? = null
            var fos: FileOutputStream? = null
            try {
                Log.d(TAG, "Download started: $urlString")
                val u = URL(urlString)
                val conn = u.openConnection()
                // Timeouts are in milliseconds: 5 s between reads, 10 s to connect.
                conn.readTimeout = 5000
                conn.connectTimeout = 10000
                val inputStream = conn.getInputStream()
                bis = BufferedInputStream(inputStream, 5*1024)
                val file = File(path)
                // Any existing file at the path is replaced, not appended to.
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                fos = FileOutputStream(file)
                val data = ByteArray(5*1024)
                var count: Int
                // read returns -1 at end of stream; only the count bytes actually read are
                // written.
                while (bis.read(data).also { count = it } != -1) {
                    fos.write(data, 0, count)
                }
                fos.flush()
                fos.close()
                bis.close()

                Log.d(TAG, "Download finished: $urlString")
                return@withContext true
            } catch (e: Exception) {
                Log.e(TAG, "URL -> $urlString, File -> $path, Exception -> $e")
            } finally {
                fos?.close()
                bis?.close()
            }
            return@withContext false
        }
}

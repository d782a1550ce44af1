/*
 * Timber tree that sends any attached throwable to Crashlytics and writes messages to Logcat. The
 * stack trace is appended to the message, and a message of MAX_LOG_LENGTH characters or more is
 * printed line by line, with any long line cut into pieces.
 */
package com.ixrato.kalliope

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class AppTree : Timber.Tree() {

    companion object {
        private const val APP_TAG = "AppLog"
        private const val MAX_LOG_LENGTH = 4_000
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val actualTag = ensureTag(tag)

        t?.let {
            FirebaseCrashlytics.getInstance().recordException(it)
        }

        // This is Android's per-tag check; by default it passes INFO and above, which matches
        // isLoggable below.
        if (Log.isLoggable(actualTag, priority)) {
            val actualMessage = if(t == null) message else message + "\n" + Log.getStackTraceString(t)
            // A short message goes out in one call, and ASSERT is sent through Log.wtf instead of
            // println.
            if (actualMessage.length < MAX_LOG_LENGTH) {
                if (priority == Log.ASSERT)
                    Log.wtf(actualTag, actualMessage)
                else
                    Log.println(priority, actualTag, actualMessage)
                return
            }

            // Split by line, then split each line into chunks that fit the log limit
            val length = actualMessage.length
            var i = 0
            while (i < length) {
                // The newline itself is never printed because i = end + 1 skips past it, and an
                // empty line yields an empty part.
                val newLine = actualMessage.indexOf('\n', i)
                val end = if (newLine != -1) newLine else length
                while (true) {
                    // A 9,000-character line with no newline is printed as chunks of 4,000, 4,000
                    // and 1,000 characters, with i resuming at chunkEnd after each chunk.
                    val chunkEnd = minOf(end, i + MAX_LOG_LENGTH)
                    val part = actualMessage.substring(i, chunkEnd)
                    if (priority == Log.ASSERT)
                        Log.wtf(actualTag, part)
                    else
                        Log.println(priority, actualTag, part)
                    if (chunkEnd >= end) {
                        // done, jump to next line and start it over
                        i = end + 1
                        break
                    }
                    else {
                        i = chunkEnd
                    }
                }
            }
        }
    }

    private fun ensureTag(tag: String?): String {
        return tag ?: APP_TAG
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        // Lets through INFO, WARN, ERROR and ASSERT only.
        return priority >= Log.INFO
    }
}

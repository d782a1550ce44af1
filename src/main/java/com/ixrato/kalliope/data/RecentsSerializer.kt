/*
 * Lets a DataStore persist the Recents protobuf message, parsing on read and writing the message
 * bytes on write.
 */
package com.ixrato.kalliope.data

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import com.ixrato.kalliope.Recents
import java.io.InputStream
import java.io.OutputStream

object RecentsSerializer : Serializer<Recents> {
    /**
     * DataStore falls back to this empty instance when nothing has been stored yet.
     */
    override val defaultValue: Recents = Recents.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): Recents {
        try {
            return Recents.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            // A CorruptionException tells DataStore that the stored file is damaged, which is
            // different from an ordinary I/O failure.
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(t: Recents, output: OutputStream) = t.writeTo(output)
}

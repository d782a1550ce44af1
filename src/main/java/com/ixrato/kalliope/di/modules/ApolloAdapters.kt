/*
 * Converts the schema's custom scalars for Apollo. Date-times decode from offset strings to
 * ZonedDateTime in the device zone and encode back as UTC ISO-8601 strings. JSON objects decode by
 * wrapping the incoming map in CustomJson and encode by handing that map back.
 */
package com.ixrato.kalliope.di.modules

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue
import com.ixrato.kalliope.model.CustomJson

import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Adaptadores de los tipos personalizados en el schema (como fechas y JSON)
 */
object ApolloAdapters {
    val dateCustomTypeAdapter: CustomTypeAdapter<ZonedDateTime> = object : CustomTypeAdapter<ZonedDateTime> {
        override fun decode(value: CustomTypeValue<*>): ZonedDateTime {
            try {
                // Keeps the instant but moves it to the system zone, so a value written at +00:00
                // reads as local time.
                return OffsetDateTime.parse(value.value as CharSequence).atZoneSameInstant(ZoneId.systemDefault())
            } catch (e: Exception) {
                // Parse errors and a non-text value both surface as an unchecked RuntimeException
                // wrapping the cause.
                throw RuntimeException(e)
            }
        }

        override fun encode(value: ZonedDateTime): CustomTypeValue<*> {
            // Normalising to UTC first makes the output independent of the device zone.
            val gd = value.toOffsetDateTime().withOffsetSameInstant(ZoneOffset.UTC)
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

            return CustomTypeValue.GraphQLString(gd)
        }
    }

    val jsonCustomTypeAdapter: CustomTypeAdapter<CustomJson> = object : CustomTypeAdapter<CustomJson> {
        override fun decode(value: CustomTypeValue<*>): CustomJson {
            val thingHM = value.value as HashMap<String, String>
            return CustomJson(thingHM)
        }

        override fun encode(value: CustomJson): CustomTypeValue<*> {
            return CustomTypeValue.GraphQLJsonObject(value.map)
        }

    }
}

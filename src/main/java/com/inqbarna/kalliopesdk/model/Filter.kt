/*
 * Holds a filter that matches one field against a list of values, serializable and parcelable.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "type" in JSON becomes "OR", but an explicit null stays null.
 */
@Serializable
@Parcelize
data class Filter(
    @SerialName("field_id") val fieldId: String,
    val value: List<String>,
    val type: String? = "OR"
) : Parcelable

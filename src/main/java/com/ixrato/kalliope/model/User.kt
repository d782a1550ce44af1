/*
 * Describes a device for serialization, by default with the Android model name and a fixed device
 * type.
 */
package com.ixrato.kalliope.model

import android.os.Build
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * Each User built without a uuid gets a new random one.
 */
@Serializable
data class User (
    val uuid: String = UUID.randomUUID().toString(),
    @SerialName("device_type")
    val deviceType: String? = "smartphone",
    val hardware: String? = Build.MODEL
)

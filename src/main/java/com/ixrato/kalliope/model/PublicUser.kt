/*
 * Wraps a User so its serialized form nests under the public_user key.
 */
package com.ixrato.kalliope.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PublicUser (
    @SerialName("public_user")
    val publicUser: User
)

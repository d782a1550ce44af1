package com.ixrato.kalliope.model

import kotlinx.serialization.Serializable

/**
 * Wrapper envelope for generic API responses.
 */
@Serializable
data class ApiResponse<T>(
    val code: Int,
    val message: String,
    val fields: T
)

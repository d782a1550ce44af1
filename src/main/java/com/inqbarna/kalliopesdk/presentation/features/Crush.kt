/*
 * Holds one image with a like flag, tied to a question id.
 */
package com.inqbarna.kalliopesdk.presentation.features

data class Crush (
    val id: Int,
    val imageUrl: String,
    val like: Boolean,
    val questionId: String
)

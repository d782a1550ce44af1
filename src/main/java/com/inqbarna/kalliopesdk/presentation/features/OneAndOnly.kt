/*
 * Holds one image URL together with an id and question id.
 */
package com.inqbarna.kalliopesdk.presentation.features

data class OneAndOnly (
    val id: Int,
    val imageUrl: String,
    val questionId: String
)

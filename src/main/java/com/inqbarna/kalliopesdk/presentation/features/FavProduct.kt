/*
 * Wraps only the integer id of a product, nothing else.
 */
package com.inqbarna.kalliopesdk.presentation.features

data class FavProduct(
    val id: Int
)

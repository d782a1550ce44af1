/*
 * Groups a size value with start and end positions, without checking them.
 */
package com.inqbarna.kalliopesdk.model

data class StringSpanSize(
    val size: Int,
    val start: Int,
    val end: Int
)

/*
 * A Parcelable bundle of AR model and marker URLs, each held in a map, plus the marker's integer
 * width and height.
 */
package com.inqbarna.kalliopesdk.presentation.features

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ExtraArMedia(
    val usdzModelUrl: Map<String, String>,
    val gltfModelUrl: Map<String, String>,
    val markerUrl: Map<String, String>,
    val markerHeight: Int,
    val markerWidth: Int
) : Parcelable {

    companion object {
        const val TAG = "extraArMedia"
    }

    /**
     * The integer is converted to a float before dividing, so fractions survive: a markerWidth of
     * 250 gives 0.25.
     */
    val widthInMeters: Float
        get() = markerWidth.toFloat() / 1000
}

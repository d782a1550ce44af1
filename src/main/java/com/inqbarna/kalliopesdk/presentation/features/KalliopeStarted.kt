/*
 * Carries an optional orientation, null by default, and a required mute flag.
 */
package com.inqbarna.kalliopesdk.presentation.features

import com.inqbarna.kalliopesdk.model.Attributes

data class KalliopeStarted(
    val orientation: Attributes.Orientation? = null,
    val muteContent: Boolean
)

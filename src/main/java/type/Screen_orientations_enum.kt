/*
 * Screen orientations; safeValueOf matches rawValue exactly and case-sensitively, falling back to
 * UNKNOWN__ for any unrecognised string.
 */
package type

import com.apollographql.apollo.api.EnumValue

enum class Screen_orientations_enum(override val rawValue: String) : EnumValue {
	AUTO("AUTO"),
	LANDSCAPE("LANDSCAPE"),
	PORTRAIT("PORTRAIT"),
	UNKNOWN__("UNKNOWN__");

	companion object {
        fun safeValueOf(rawValue: String): Screen_orientations_enum {
            return values().find { it.rawValue == rawValue } ?: UNKNOWN__
                }
	}
}

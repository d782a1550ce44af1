/*
 * Maps GraphQL language raw values to constants; safeValueOf returns UNKNOWN__ instead of throwing
 * when nothing matches.
 */
package type

import com.apollographql.apollo.api.EnumValue

enum class Languages_enum(override val rawValue: String) : EnumValue {
	UNKNOWN__("UNKNOWN__");

	companion object {
		fun safeValueOf(rawValue: String): Languages_enum {
			return values().find { it.rawValue == rawValue } ?: UNKNOWN__
		}
	}
}

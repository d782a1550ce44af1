/*
 * Lists filter kinds; safeValueOf returns the constant whose rawValue matches exactly, or
 * UNKNOWN__ when none does, rather than throwing.
 */
package type

import com.apollographql.apollo.api.EnumValue

enum class Filter_types_enum(override val rawValue: String) : EnumValue {
	HIDDEN("hidden"),
	INPUT("input"),
	OPTION("option"),
	POLL("poll"),
	SELECT("select"),
	SWITCH("switch"),
	UNKNOWN__("UNKNOWN__");

	companion object {
        fun safeValueOf(rawValue: String): Filter_types_enum {
            return values().find { it.rawValue == rawValue } ?: UNKNOWN__
                }
	}
}

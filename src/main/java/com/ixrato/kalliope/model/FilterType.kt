package com.ixrato.kalliope.model

/**
 * Filter parcels store these by name, so renaming a constant breaks reading them back.
 */
enum class FilterType {
    INPUT, // Free input for text
    SELECT, // Select one option
    OPTION,
    SWITCH, // Switch yes/no
    HIDDEN,
    POLL
}

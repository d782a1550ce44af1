/*
 * Wraps a string map and exposes the entry picked by its getLocalizedOrDefault extension, which
 * may be null.
 */
package com.ixrato.kalliope.model

import com.inqbarna.kalliopesdk.presentation.utils.getLocalizedOrDefault

class CustomJson(val map: HashMap<String, String>) {

    val localizedString: String?
        get() {
            return map.getLocalizedOrDefault()
        }

}

/*
 * Keeps the user's uuid in Kotpref-backed preferences; it reads null until a value is set.
 */
package com.ixrato.kalliope.data

import com.chibatching.kotpref.KotprefModel

object UserInfo: KotprefModel() {
    var uuid: String? by nullableStringPref()
}

/*
 * Shared lenient Json instance that ignores unknown keys when decoding.
 */
package com.inqbarna.kalliopesdk.data

import kotlinx.serialization.json.Json

val JsonNonStrict: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
}

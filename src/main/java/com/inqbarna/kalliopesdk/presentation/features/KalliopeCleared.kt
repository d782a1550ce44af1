/*
 * A stateless singleton whose one shared instance carries no data.
 */
package com.inqbarna.kalliopesdk.presentation.features

object KalliopeCleared

/*
 * Serializable holder for a single channel name string, kept in cname.
 */
package com.ixrato.kalliope.model

import kotlinx.serialization.Serializable

@Serializable
class ChannelName (val cname: String)

/*
 * Singleton holding SDK-wide state: the media and MQTT managers set by init, navigation settings
 * for channels and link filters, and a one-shot default action id.
 */
package com.inqbarna.kalliopesdk

import com.inqbarna.kalliopesdk.data.MqttManager
import com.inqbarna.kalliopesdk.model.PreFilledFilter
import com.inqbarna.kalliopesdk.presentation.managers.MediaManager

object Kalliope {
    lateinit var mediaManager: MediaManager
    lateinit var mqttManager: MqttManager
    var defaultActionId : Int? = null

    var reEnterLastChannel: Boolean = true

    var dynamicLinkChannel : Int? = null
    var preFilledLinkFilters : List<PreFilledFilter> = emptyList()

    /**
     * Must run before either manager is read, because reading an unassigned lateinit property
     * throws UninitializedPropertyAccessException.
     */
    fun init(mediaManager: MediaManager, mqttManager: MqttManager) {
        this.mediaManager = mediaManager
        this.mqttManager = mqttManager
    }

    // Returns the pending default action and clears it
    fun getDefaultAction() : Int? {
        val value = defaultActionId
        defaultActionId = null
        return value
    }
}

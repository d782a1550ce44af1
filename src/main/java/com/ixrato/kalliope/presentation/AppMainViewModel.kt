/*
 * Holds a ViewModel whose initialize call registers the user without blocking the caller, while an
 * MQTT manager is injected lazily so it is only built if something asks for it.
 */
package com.ixrato.kalliope.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixrato.kalliope.domain.RegisterUserUseCase
import com.ixrato.kalliope.domain.invoke
import com.inqbarna.kalliopesdk.data.MqttManager
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.launch

class AppMainViewModel @Inject constructor(
        private val registerUserUseCase: RegisterUserUseCase,
        private val mqttManager: Lazy<MqttManager>
) : ViewModel() {
    fun initialize() {
        // Each call launches another registration; viewModelScope cancels any still running when
        // the ViewModel is cleared.
        viewModelScope.launch { registerUserUseCase() }
    }
}

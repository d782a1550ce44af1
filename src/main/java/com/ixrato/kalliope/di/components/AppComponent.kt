/*
 * Defines the application-wide Dagger graph, assembled from the listed modules. It is built
 * through the factory, which binds the Context and Application. inject then fills App's fields,
 * and mqttManager exposes one binding directly. The component has to be created before either
 * method is called.
 */
package com.ixrato.kalliope.di.components

import android.app.Application
import android.content.Context
import com.ixrato.kalliope.App
import com.ixrato.kalliope.di.modules.ActivityModule
import com.ixrato.kalliope.di.modules.ApolloModule
import com.ixrato.kalliope.di.modules.DataModule
import com.ixrato.kalliope.di.modules.DispatchersModule
import com.ixrato.kalliope.di.modules.MediaModule
import com.ixrato.kalliope.di.modules.MqttModule
import dagger.BindsInstance
import com.inqbarna.kalliopesdk.data.MqttManager
import dagger.Component
import dagger.android.AndroidInjectionModule
import javax.inject.Singleton

/**
 * Singleton-scoped bindings get one instance for each component instance.
 */
@Singleton
@Component(
    modules = [
        AndroidInjectionModule::class,
        ActivityModule::class,
        DispatchersModule::class,
        MqttModule::class,
        DataModule::class,
        ApolloModule::class,
        MediaModule::class
    ]
)
interface AppComponent {

    @Component.Factory
    interface Factory {
        /**
         * Both arguments become bindings that any module in this component can request.
         */
        fun create(
            @BindsInstance context: Context,
            @BindsInstance application: Application
        ): AppComponent
    }

    /**
     * App's injected fields stay unset until this is called.
     */
    fun inject(app: App)

    /**
     * The app's single MQTT manager, the one that MqttModule provides.
     */
    fun mqttManager(): MqttManager
}

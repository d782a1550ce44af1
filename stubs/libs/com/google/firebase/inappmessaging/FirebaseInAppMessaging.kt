// Stand-in for Firebase In-App Messaging (com.google.firebase.inappmessaging): not served by any registry here.
// The cloud campaigns are out of reach: it keeps the click listeners and tells them of a clicked message.
package com.google.firebase.inappmessaging

import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage
import java.util.concurrent.CopyOnWriteArraySet

fun interface FirebaseInAppMessagingClickListener {
    fun messageClicked(inAppMessage: InAppMessage, action: Action)
}

class FirebaseInAppMessaging private constructor() {

    private val clickListeners = CopyOnWriteArraySet<FirebaseInAppMessagingClickListener>()

    fun addClickListener(listener: FirebaseInAppMessagingClickListener) {
        clickListeners += listener
    }

    fun removeClickListener(listener: FirebaseInAppMessagingClickListener) {
        clickListeners -= listener
    }

    /** What the SDK's message display does when the user taps [action] of [inAppMessage]. */
    fun messageClicked(inAppMessage: InAppMessage, action: Action) {
        clickListeners.forEach { it.messageClicked(inAppMessage, action) }
    }

    companion object {
        private val shared by lazy { FirebaseInAppMessaging() }

        /**
         * Needs no FirebaseApp here, while the SDK's getInstance throws unless the default
         * FirebaseApp is initialized.
         */
        @JvmStatic
        fun getInstance() = shared
    }
}

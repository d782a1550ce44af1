// Stand-in for Firebase In-App Messaging's model (com.google.firebase.inappmessaging.model): not served by any registry here.
package com.google.firebase.inappmessaging.model

open class InAppMessage

class Action(val actionUrl: String?)

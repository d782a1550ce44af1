// Stand-in for firebase-dynamic-links-ktx (com.google.firebase.dynamiclinks.ktx): not served by any registry here.
// The accessor returns the served firebase-dynamic-links instance.
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()

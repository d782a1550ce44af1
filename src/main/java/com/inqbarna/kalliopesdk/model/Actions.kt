/*
 * Base type for serializable actions, each with an id and optional attributes and modifiers, plus
 * helpers that convert actions to and from JSON through JsonNonStrict.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcelable
import android.util.Log
import com.inqbarna.kalliopesdk.data.JsonNonStrict
import kotlinx.serialization.Serializable

@Serializable
sealed class Actions : Parcelable {
    abstract val actionId:String
    abstract val attributes:Attributes?
    abstract val modifiers:Modifiers?

    companion object {
        // Any exception during decoding is logged under the tag Action and returned as null
        // instead of being thrown.
        fun fromJson(stringValue: String): Actions? {
            return try{
                JsonNonStrict.decodeFromString(Actions.serializer(), stringValue)
            }catch (e:Exception){
                Log.e("Action",e.toString())
                null
            }
        }

        // Encoding failures are handled the same way.
        fun toJson(action:Actions): String? {
            return try{
                JsonNonStrict.encodeToString(serializer(), action)
            }catch (e:Exception){
                Log.e("Action",e.toString())
                null
            }
        }
    }
}

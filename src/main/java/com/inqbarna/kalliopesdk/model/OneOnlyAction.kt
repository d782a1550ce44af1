/*
 * Defines a "one_only" action that kotlinx serialization can encode and that Android can pass
 * through a Parcel. writeToParcel writes the fields in a fixed order, and Creator.createFromParcel
 * reads them back in exactly that order. Any field added, removed or reordered in one must be
 * mirrored in the other, or every later read goes out of step.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Names this subclass when values are serialized polymorphically as Actions.
 */
@SerialName("one_only")
@Serializable
data class OneOnlyAction(override val actionId: String,
                         val questionId: String? = null,
                         val elements: List<UrlPair> = listOf(),
                         val title: Map<String, String> = mapOf(),
                         val finalText: Map<String, String> = mapOf(),
                         val useCrushResult: Boolean = false,
                         override val attributes: Attributes? = null,
                         override val modifiers: Modifiers? = null) : Actions(), Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(actionId)
    dest.writeString(questionId)
    // A count comes first so the reader knows how many UrlPair records follow. An empty list
    // writes only 0.
    dest.writeInt(elements.size)
    elements.forEach {
      it.writeToParcel(dest, 0)
    }

    // Each map is written as its size, then alternating key and value strings. Two entries give
    // the int 2 followed by four strings.
    val titleSize = title.size
    dest.writeInt(titleSize)
    for ((n, v) in title) {
      dest.writeString(n)
      dest.writeString(v)
    }

    val finalTextSize = finalText.size
    dest.writeInt(finalTextSize)
    for ((n, v) in finalText) {
      dest.writeString(n)
      dest.writeString(v)
    }

    // The Boolean is stored as 1 or 0 and rebuilt by comparing the read int with 0.
    dest.writeInt(if (useCrushResult) 1 else 0)
    // Each nullable nested object gets a 1 or 0 presence flag before its body, so the reader can
    // tell whether to call that type's CREATOR.
    if (attributes != null) {
      dest.writeInt(1)
      attributes.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }

    if (modifiers != null) {
      dest.writeInt(1)
      modifiers.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }
  }

  class Creator : Parcelable.Creator<OneOnlyAction> {
    override fun createFromParcel(source: Parcel): OneOnlyAction {
      val actionId = source.readString()
      val questionId = source.readString()
      val elementSize = source.readInt()
      val elements = mutableListOf<UrlPair>()
      repeat(elementSize) {
        elements.add(UrlPair.CREATOR.createFromParcel(source))
      }


      val titleSize = source.readInt()
      val title = mutableMapOf<String, String>()
      repeat(titleSize) {
        // The key is read before the value, matching the write order. Either string being null
        // throws here.
        title[source.readString()!!] = source.readString()!!
      }

      val finalTextSize = source.readInt()
      val finalText = mutableMapOf<String, String>()
      repeat(finalTextSize) {
        finalText[source.readString()!!] = source.readString()!!
      }

      val useCrushResult = source.readInt()
      val attributes = if (source.readInt() != 0) Attributes.CREATOR.createFromParcel(source) else null
      val modifiers = if (source.readInt() != 0) Modifiers.CREATOR.createFromParcel(source) else null
      // This throws if the parcel held a null actionId.
      return OneOnlyAction(actionId!!, questionId, elements, title, finalText, useCrushResult != 0, attributes, modifiers)
    }

    override fun newArray(size: Int): Array<OneOnlyAction?> = arrayOfNulls(size)

  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<OneOnlyAction> = Creator()
  }
}

/*
 * Models a poll action that kotlinx.serialization can encode under the "poll" discriminator and
 * that can also pass through an Android Parcel. writeToParcel writes the fields in a fixed order,
 * and CREATOR.createFromParcel reads them back in that same order, so any change to one must be
 * mirrored in the other. Nullable nested objects and topicOrder are preceded by an int flag: 1 for
 * present, 0 for null.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("poll")
data class PollAction(
  override val actionId: String,
  override val questionId : String? = null,
  override val question : Map<String, String> = emptyMap(),
  override val options: List<Option> = emptyList(),
  override val attributes: Attributes? = null,
  override val modifiers: Modifiers? = null,
  val subscribeAnswerAsTopic: Boolean = false,
  val topicOrder: Int? = null,
  val topicGroup: String? = null
) : Actions(), QuestionsAction, Parcelable {

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR = object : Parcelable.Creator<PollAction> {
      override fun newArray(size: Int): Array<PollAction?> {
        return arrayOfNulls(size)
      }

      @Suppress("UNCHECKED_CAST")
      override fun createFromParcel(`in`: Parcel): PollAction {
        val actionId = `in`.readString()!!
        val questionId = `in`.readString()
        // The map uses nullable types because readString returns String?, so it is cast to
        // Map<String, String> unchecked below.
        val question = mutableMapOf<String?, String?>()
        var size = `in`.readInt()
        // This reads `size` key/value pairs, key first and then value, matching the
        // count-then-pairs layout from writeToParcel.
        while(size-- != 0) {
          question[`in`.readString()] = `in`.readString()
        }

        return PollAction(

          actionId = actionId,
          questionId = questionId,
          question = question as Map<String, String>,
          options = mutableListOf<Option>().apply {
            // Reads the option count, then parses each Option in place, so Option's own parcel
            // layout must be consumed exactly.
            repeat (`in`.readInt()) {
              add(Option.CREATOR.createFromParcel(`in`))
            }
          }.toList(),
          attributes = if (`in`.readInt() != 0) Attributes.CREATOR.createFromParcel(`in`) else null,
          modifiers = if (`in`.readInt() != 0) Modifiers.CREATOR.createFromParcel(`in`) else null,
          subscribeAnswerAsTopic = `in`.readInt() != 0,
          topicOrder = if (`in`.readInt() != 0) `in`.readInt() else null,
          topicGroup = `in`.readString(),
        )
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(actionId)
    dest.writeString(questionId)
    dest.writeInt(question.size)
    question.forEach{entry ->
      dest.writeString(entry.key)
      dest.writeString(entry.value)
    }
    dest.writeInt(options.size)
    options.forEach{
      it.writeToParcel(dest, 0)
    }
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
    // The Boolean is stored as an int, and any nonzero value reads back as true.
    dest.writeInt(if (subscribeAnswerAsTopic) 1 else 0)
    // For topicOrder 3 this writes 1 then 3. For null it writes only 0, and the reader checks the
    // flag before reading a value.
    if (topicOrder != null) {
      dest.writeInt(1)
      dest.writeInt(topicOrder)
    } else {
      dest.writeInt(0)
    }
    dest.writeString(topicGroup)
  }
}

/*
 * Parcelable filter definition with a type, an optional order, a channel id, an optional name and
 * a list of options. It turns prefilled entries into topic strings, packs user answers into an
 * Answers object, and writes itself field by field. Creator reads the fields in the same sequence
 * and hands each option to the Options parcel format.
 */
package com.ixrato.kalliope.model

import android.os.Parcel
import android.os.Parcelable
import com.inqbarna.kalliopesdk.model.Answer
import com.inqbarna.kalliopesdk.model.Answers
import com.inqbarna.kalliopesdk.model.PreFilledFilter

data class Filter(
    val id: Int,
    val type: FilterType,
    val order: Int?,
    val channelId: Int,
    val name: String?,
    val options: List<Options>
) : Parcelable {


    /**
     * For each prefilled filter of this filter's id, uses the matching option's topic, else its
     * inputValue. Entries with neither are dropped.
     */
    fun getTopicsFromAnswers(preFilledFilter: List<PreFilledFilter>): List<String> {
        return preFilledFilter.filter { it.id == id }.mapNotNull { filter ->
            options.find { option -> option.id == filter.option }?.topic
                ?: filter.inputValue
        }
    }


    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Stored by enum constant name, so valueOf throws when reading back a name that no longer
        // exists in FilterType.
        parcel.writeString(type.name)

        // A null order is written as a 0 flag alone; otherwise a 1 flag is followed by the value,
        // and the reader checks the flag first.
        order?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeInt(channelId)
        parcel.writeString(name)
        parcel.writeInt(options.size)
        options.forEach {
            // Options are written back to back with no separators, so each Options read must
            // consume exactly what its write produced.
            it.writeToParcel(parcel, 0)
        }
    }

    class Creator : Parcelable.Creator<Filter> {

        override fun createFromParcel(parcel: Parcel): Filter {

            return Filter(
                parcel.readInt(), // Id
                FilterType.valueOf(parcel.readString()!!), // FilterType
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }, // Order, only if flagged as present
                parcel.readInt(), // ChannelId
                parcel.readString(), // Name
                buildList {
                    repeat(parcel.readInt()) { // Options size
                        add(Options.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<Filter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Filter> = Creator()

        /**
         * Maps each (id, values) pair to one Answer in input order; for example, [(3, ["a"])]
         * yields a single Answer(3, ["a"]).
         */
        fun createAnswers(userAnswers: List<Pair<Int, List<String>>>): Answers {
            return Answers(
                answers = userAnswers.map { Answer(it.first, it.second) }
            )
        }
    }
}

/*
 * Holds one channel's settings, media and filters, and works out which filter values are already
 * set for it. Filters are split by type into compulsory and hidden groups. The channel's own
 * pre-filled values are merged with global link values into mergedPreFilled, which the
 * completeness and update checks compare against. The class is a Parcelable written field by
 * field, and its Creator must read the fields back in exactly the same order.
 */
package com.ixrato.kalliope.model

import android.os.Parcel
import android.os.Parcelable
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.model.ARMedia
import com.inqbarna.kalliopesdk.model.Attributes
import com.inqbarna.kalliopesdk.model.Media
import com.inqbarna.kalliopesdk.model.PreFilledFilter
import com.inqbarna.kalliopesdk.model.RegularMedia
import java.time.Instant
import java.time.ZonedDateTime

data class ChannelInfo(
    val id: Int,
    val name: String,
    val createdAt: ZonedDateTime,
    val mqttServer: String,
    val iconUrl: String? = null,
    val promotionalVideo: String? = null,
    val landingPage: String? = null,
    val documentationUrl: String? = null,
    val rootTopic: String,
    val screenOrientation: Attributes.Orientation = Attributes.Orientation.AUTO,
    val showInApp: Boolean = true,
    val regularMedia: List<RegularMedia>,
    val arMedias: List<ARMedia>,
    val filters: List<Filter>,
    val preFilledFilter: List<PreFilledFilter> = listOf(),
    val lastAccessed: Instant? = null,
    val defaultActions: List<DefaultAction> = listOf()
) : Parcelable {

    /**
     * Rebuilt on each read, with regular media first and AR media after.
     */
    val medias: List<Media>
        get() = regularMedia + arMedias

    /**
     * Although lazy, this is forced during construction because hiddenPreFilled reads it, so its
     * random picks are fixed for the life of the instance; copy() builds a new instance and may
     * pick differently.
     */
    val mergedPreFilled: List<PreFilledFilter> by lazy {
        mergePreFilledFilters()
    }

    /**
     * True when every compulsory filter id appears among the merged ids. For example, compulsory
     * ids 1 and 2 with merged ids 2 and 3 intersect in one id, not two, so the result is false.
     * With no compulsory filters the result is true.
     */
    fun areAllCompulsoryFiltersFilled(): Boolean {
        val compulsoryFiltersIds = compulsoryFilters.map { it.id }
        val mergedPreFilledIds = mergedPreFilled.map { it.id }

        return compulsoryFiltersIds.intersect(mergedPreFilledIds).size == compulsoryFilters.size
    }

    /**
     * Returns a list of filters that are not compulsory. These have either
     * a type [FilterType.POLL] or [FilterType.HIDDEN].
     */
    val hiddenFilters: List<Filter> =
        filters.filter { it.type == FilterType.POLL || it.type == FilterType.HIDDEN }

    /**
     * Every filter that is neither POLL nor HIDDEN counts as compulsory.
     */
    val compulsoryFilters: List<Filter> =
        filters.filter { it.type != FilterType.POLL && it.type != FilterType.HIDDEN }

    val hiddenPreFilled: List<PreFilledFilter> =
        mergedPreFilled.filter { hiddenFilters.map { it.id }.contains(it.id) }


    /**
     * Merges the global link filters with this channel's pre-filled filters,
     * keeping the first entry for each id. Every [FilterType.HIDDEN] filter that
     * is still missing gets a pre-filled entry with a randomly chosen option.
     *
     * @return List<PreFilledFilter>
     */
    private fun mergePreFilledFilters(): List<PreFilledFilter> {
        // Global link filters come first, so when both carry the same id, distinctBy keeps the
        // global value and drops the channel's own.
        val out = (Kalliope.preFilledLinkFilters + preFilledFilter).distinctBy { it.id }
        val channelHiddenFilters = filters.filter { it.type == FilterType.HIDDEN }

        val hidden = channelHiddenFilters.filterNot { filter ->
            out.map { it.id }.contains(filter.id)
        }.map {
            // The option is picked at random, and random() throws if the hidden filter has no
            // options.
            PreFilledFilter(
                it.id,
                it.options.random().id,
                null
            )
        }

        return out + hidden
    }

    fun shouldUpdateFilters(): Boolean {
        // List equality depends on order, so this is true if the merge added a global or hidden
        // entry, dropped a duplicate id, or only reordered entries.
        return preFilledFilter != mergedPreFilled
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelInfo> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is written as its size followed by its items, so the Creator knows how many items
     * to read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeSerializable(createdAt)
        dest.writeString(mqttServer)
        dest.writeString(iconUrl)
        dest.writeString(promotionalVideo)
        dest.writeString(landingPage)
        dest.writeString(documentationUrl)
        dest.writeString(rootTopic)
        dest.writeString(screenOrientation.name)
        // The boolean is stored as 1 or 0, and any non-zero value reads back as true.
        dest.writeInt(if (showInApp) 1 else 0)

        dest.writeInt(regularMedia.size)
        regularMedia.forEach { dest.writeParcelable(it, flags) }
        dest.writeInt(arMedias.size)
        arMedias.forEach { dest.writeParcelable(it, flags) }

        dest.writeInt(filters.size)
        // Filters and default actions are written through their own writeToParcel without a class
        // marker, so they must be read back with their CREATOR rather than readParcelable.
        filters.forEach { it.writeToParcel(dest, 0) }
        dest.writeInt(preFilledFilter.size)
        preFilledFilter.forEach { dest.writeParcelable(it, flags) }
        dest.writeSerializable(lastAccessed)

        dest.writeInt(defaultActions.size)
        defaultActions.forEach { it.writeToParcel(dest, 0) }
    }

    class Creator : Parcelable.Creator<ChannelInfo> {
        override fun createFromParcel(source: Parcel): ChannelInfo {
            // Reads fields in the same order as writeToParcel. The !! calls assume the required
            // strings and list items were written non-null.
            return ChannelInfo(
                id = source.readInt(),
                name = source.readString()!!,
                createdAt = source.readSerializable() as ZonedDateTime,
                mqttServer = source.readString()!!,
                iconUrl = source.readString(),
                promotionalVideo = source.readString(),
                landingPage = source.readString(),
                documentationUrl = source.readString(),
                rootTopic = source.readString()!!,
                screenOrientation = Attributes.Orientation.valueOf(source.readString()!!),
                showInApp = source.readInt() != 0,
                regularMedia = List(source.readInt()) {
                    source.readParcelable<RegularMedia>(ChannelInfo::class.java.classLoader)!!
                },
                arMedias = List(source.readInt()) {
                    source.readParcelable<ARMedia>(ChannelInfo::class.java.classLoader)!!
                },
                filters = List(source.readInt()) { Filter.CREATOR.createFromParcel(source) },
                preFilledFilter = List(source.readInt()) {
                    source.readParcelable<PreFilledFilter>(ChannelInfo::class.java.classLoader)!!
                },
                lastAccessed = source.readSerializable() as Instant?,
                defaultActions = List(source.readInt()) { DefaultAction.CREATOR.createFromParcel(source) }
            )
        }

        override fun newArray(size: Int): Array<ChannelInfo?> {
            return arrayOfNulls(size)
        }
    }

}

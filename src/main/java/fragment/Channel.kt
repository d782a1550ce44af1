/*
 * Maps a GraphQL channel record, with its media, AR media, filters and filter options, between
 * Apollo response readers and writers and Kotlin data classes. Each class pairs a private
 * RESPONSE_FIELDS array with a marshaller that writes fields in array order and a companion invoke
 * that reads them back in the same order into the constructor. Mapper() only wraps invoke so
 * Apollo can call it. Channel's invoke and marshaller call Media, Ar_media and Filter once per
 * list element, and Filter calls Option the same way, so one call covers the whole tree. The index
 * positions are the shared contract: RESPONSE_FIELDS, the marshaller, invoke and the
 * FRAGMENT_DEFINITION text must list the same fields in the same order.
 */
package fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseField.CustomTypeField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.ixrato.kalliope.model.CustomJson
import type.CustomType
import type.Filter_types_enum
import type.Screen_orientations_enum

/**
 * Constructor parameters are filled positionally by the companion invoke, so their order must
 * match RESPONSE_FIELDS indices 0 to 13. __typename has a default, but invoke always passes the
 * value read from the response. Only promotional_video may be null; every other property is forced
 * non-null at read time by `!!`.
 */
data class Channel(
    val __typename: String = "channels",
    val id: Int,
    val name: String,
    val mqtt_server: String,
    val icon_url: String,
    val promotional_video: String?,
    val landing_page: String,
    val screen_orientation: Screen_orientations_enum,
    val show_in_app: Boolean,
    val root_topic: String,
    val created_at: java.time.ZonedDateTime,
    val medias: List<Media>,
    val ar_medias: List<Ar_media>,
    val filters: List<Filter>
) : GraphqlFragment {
    /**
     * Returns a lambda and writes nothing itself; fields are emitted only when Apollo runs the
     * lambda with a writer. Each write uses the same index that invoke reads, so a field moved in
     * one place must be moved in the other.
     */
    override fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this.__typename)
            writer.writeInt(RESPONSE_FIELDS[1], this.id)
            writer.writeString(RESPONSE_FIELDS[2], this.name)
            writer.writeString(RESPONSE_FIELDS[3], this.mqtt_server)
            writer.writeString(RESPONSE_FIELDS[4], this.icon_url)
            // promotional_video is the one nullable Channel field, and index 5 is declared
            // optional to match.
            writer.writeString(RESPONSE_FIELDS[5], this.promotional_video)
            writer.writeString(RESPONSE_FIELDS[6], this.landing_page)
            // The enum is written as its rawValue string, which is the form invoke reads back
            // before converting it with safeValueOf.
            writer.writeString(RESPONSE_FIELDS[7], this.screen_orientation.rawValue)
            writer.writeBoolean(RESPONSE_FIELDS[8], this.show_in_app)
            writer.writeString(RESPONSE_FIELDS[9], this.root_topic)
            // The cast succeeds only because index 10 is built with forCustomType; putting a
            // non-custom field at index 10 would throw ClassCastException here at write time.
            writer.writeCustom(RESPONSE_FIELDS[10] as CustomTypeField, this.created_at)
            // Each element is written as a nested object through its own marshaller. The `?.`
            // skips writing elements for a null list, while an empty list still writes an empty
            // list.
            writer.writeList(RESPONSE_FIELDS[11], this.medias, { list, listItemWriter ->
                list?.forEach { item ->
                    listItemWriter.writeObject(item.marshaller())
                }
            })
            writer.writeList(RESPONSE_FIELDS[12], this.ar_medias, { list, listItemWriter ->
                list?.forEach { item ->
                    listItemWriter.writeObject(item.marshaller())
                }
            })
            // Filter's marshaller writes its options in turn, so this step reaches three levels
            // deep.
            writer.writeList(RESPONSE_FIELDS[13], this.filters, { list, listItemWriter ->
                list?.forEach { item ->
                    listItemWriter.writeObject(item.marshaller())
                }
            })
        }
    }

    /**
     * Nested object for one entry of Channel.medias; all six fields are required.
     */
    data class Media(
        val __typename: String = "channel_medias",
        val id: Int,
        val channel_id: Int,
        val media_url: String,
        val name: String,
        val local: Boolean
    ) {
        /**
         * Writes the six fields in the order of Media's own RESPONSE_FIELDS, which invoke reads
         * back identically.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], this.__typename)
                writer.writeInt(RESPONSE_FIELDS[1], this.id)
                writer.writeInt(RESPONSE_FIELDS[2], this.channel_id)
                writer.writeString(RESPONSE_FIELDS[3], this.media_url)
                writer.writeString(RESPONSE_FIELDS[4], this.name)
                writer.writeBoolean(RESPONSE_FIELDS[5], this.local)
            }
        }

        companion object {
            fun Mapper(): ResponseFieldMapper<Media> = ResponseFieldMapper { reader -> invoke(reader) }

            /**
             * Private to Media's companion, this array shadows Channel's RESPONSE_FIELDS inside
             * Media, so indices here refer to these six entries. Every entry passes false for the
             * optional flag.
             */
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forString(
                "__typename",
                "__typename",
                null,
                false,
                null
            ), ResponseField.forInt("id", "id", null, false, null), ResponseField.forInt(
                "channel_id",
                "channel_id",
                null,
                false,
                null
            ), ResponseField.forString(
                "media_url",
                "media_url",
                null,
                false,
                null
            ), ResponseField.forString("name", "name", null, false, null), ResponseField.forBoolean(
                "local",
                "local",
                null,
                false,
                null
            )
            )

            /**
             * Called by Channel.invoke for each element of the medias list, and by the mapper from
             * Mapper().
             */
            operator fun invoke(reader: ResponseReader): Media {
                // Each `!!` throws NullPointerException on a null value; for example a medias
                // element with "local": null aborts the whole Channel read.
                return Media(reader.readString(RESPONSE_FIELDS[0])!!, reader.readInt(
                    RESPONSE_FIELDS[1]
                )!!, reader.readInt(RESPONSE_FIELDS[2])!!, reader.readString(
                    RESPONSE_FIELDS[3]
                )!!, reader.readString(RESPONSE_FIELDS[4])!!, reader.readBoolean(
                    RESPONSE_FIELDS[5]
                )!!)
            }
        }
    }

    /**
     * Same shape as Media, but name sits at index 3 and model_url at index 4, the reverse of
     * Media's media_url and name order. The marshaller, the array and invoke all follow this
     * order.
     */
    data class Ar_media(
        val __typename: String = "channel_ar_medias",
        val id: Int,
        val channel_id: Int,
        val name: String,
        val model_url: String,
        val local: Boolean
    ) {

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], this.__typename)
                writer.writeInt(RESPONSE_FIELDS[1], this.id)
                writer.writeInt(RESPONSE_FIELDS[2], this.channel_id)
                writer.writeString(RESPONSE_FIELDS[3], this.name)
                writer.writeString(RESPONSE_FIELDS[4], this.model_url)
                writer.writeBoolean(RESPONSE_FIELDS[5], this.local)
            }
        }

        companion object {
            fun Mapper(): ResponseFieldMapper<Ar_media> = ResponseFieldMapper { reader -> invoke(reader) }

            private val RESPONSE_FIELDS = arrayOf(ResponseField.forString(
                "__typename",
                "__typename",
                null,
                false,
                null
            ), ResponseField.forInt("id", "id", null, false, null), ResponseField.forInt(
                "channel_id",
                "channel_id",
                null,
                false,
                null
            ), ResponseField.forString("name", "name", null, false, null), ResponseField.forString(
                "model_url",
                "model_url",
                null,
                false,
                null
            ), ResponseField.forBoolean("local", "local", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): Ar_media {
                // Positional arguments put index 3 into name and index 4 into model_url; swapping
                // the array entries without changing this would exchange the two strings silently.
                return Ar_media(reader.readString(RESPONSE_FIELDS[0])!!, reader.readInt(
                    RESPONSE_FIELDS[1]
                )!!, reader.readInt(RESPONSE_FIELDS[2])!!, reader.readString(
                    RESPONSE_FIELDS[3]
                )!!, reader.readString(RESPONSE_FIELDS[4])!!, reader.readBoolean(
                    RESPONSE_FIELDS[5]
                )!!)
            }
        }
    }

    /**
     * One entry of Channel.filters; name is a JSONB value held as CustomJson, and options is a
     * nested list of Option objects.
     */
    data class Filter(
        val __typename: String = "channel_filters",
        val id: Int,
        val type: Filter_types_enum,
        val order: Int,
        val channel_id: Int,
        val name: CustomJson,
        val options: List<Option>
    ) {
        /**
         * Writes the scalar fields first, then the options list, whose elements each use Option's
         * marshaller.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], this.__typename)
                writer.writeInt(RESPONSE_FIELDS[1], this.id)
                // Enum is written as its rawValue string, matching invoke, which reads a string
                // and converts it with safeValueOf.
                writer.writeString(RESPONSE_FIELDS[2], this.type.rawValue)
                writer.writeInt(RESPONSE_FIELDS[3], this.order)
                writer.writeInt(RESPONSE_FIELDS[4], this.channel_id)
                // The cast holds because index 5 is declared with forCustomType and
                // CustomType.JSONB.
                writer.writeCustom(RESPONSE_FIELDS[5] as CustomTypeField, this.name)
                writer.writeList(RESPONSE_FIELDS[6], this.options, { list, listItemWriter ->
                    list?.forEach { item ->
                        listItemWriter.writeObject(item.marshaller())
                    }
                })
            }
        }

        companion object {
            fun Mapper(): ResponseFieldMapper<Filter> = ResponseFieldMapper { reader -> invoke(reader) }

            /**
             * "type" is declared with forEnum, yet invoke reads it through readString and converts
             * it itself; "name" is the only custom-type field here.
             */
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forString(
                "__typename",
                "__typename",
                null,
                false,
                null
            ), ResponseField.forInt("id", "id", null, false, null), ResponseField.forEnum(
                "type",
                "type",
                null,
                false,
                null
            ), ResponseField.forInt("order", "order", null, false, null), ResponseField.forInt(
                "channel_id",
                "channel_id",
                null,
                false,
                null
            ), ResponseField.forCustomType("name", "name", null, false, CustomType.JSONB, null),
                ResponseField.forList("options", "options", null, false, null))

            /**
             * Builds a Filter by reading its scalar fields, then one Option per list element
             * through Option.invoke.
             */
            operator fun invoke(reader: ResponseReader): Filter {
                // The list gets `!!` and every element gets `it!!`, so a missing options list or
                // any null element throws. For example, options [ {...}, null ] fails at the
                // second element, and the result never holds nulls.
                return Filter(reader.readString(RESPONSE_FIELDS[0])!!, reader.readInt(
                    RESPONSE_FIELDS[1]
                )!!, Filter_types_enum.safeValueOf(reader.readString(RESPONSE_FIELDS[2])!!), reader.readInt(
                    RESPONSE_FIELDS[3]
                )!!, reader.readInt(RESPONSE_FIELDS[4])!!, reader.readCustomType<CustomJson>(
                    RESPONSE_FIELDS[5] as CustomTypeField
                )!!, reader.readList(RESPONSE_FIELDS[6]) { listItemReader ->
                    listItemReader.readObject { reader ->
                        Option(reader)
                    }
                }!!.map { it!! })
            }
        }
    }

    /**
     * A filter option; order and filter_id are the only nullable fields in any nested class here.
     */
    data class Option(
        val __typename: String = "options",
        val id: Int,
        val topic: String,
        val order: Int?,
        val filter_id: Int?,
        val value: CustomJson
    ) {

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], this.__typename)
                writer.writeInt(RESPONSE_FIELDS[1], this.id)
                writer.writeString(RESPONSE_FIELDS[2], this.topic)
                // order and filter_id may be null and are passed to writeInt unchanged.
                writer.writeInt(RESPONSE_FIELDS[3], this.order)
                writer.writeInt(RESPONSE_FIELDS[4], this.filter_id)
                writer.writeCustom(RESPONSE_FIELDS[5] as CustomTypeField, this.value)
            }
        }

        companion object {
            fun Mapper(): ResponseFieldMapper<Option> = ResponseFieldMapper { reader -> invoke(reader) }

            /**
             * Indices 3 and 4 pass true for the optional flag, matching the nullable order and
             * filter_id; the rest are required.
             */
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forString(
                "__typename",
                "__typename",
                null,
                false,
                null
            ), ResponseField.forInt("id", "id", null, false, null), ResponseField.forString(
                "topic",
                "topic",
                null,
                false,
                null
            ), ResponseField.forInt("order", "order", null, true, null), ResponseField.forInt(
                "filter_id",
                "filter_id",
                null,
                true,
                null
            ), ResponseField.forCustomType("value", "value", null, false, CustomType.JSONB, null)
            )

            operator fun invoke(reader: ResponseReader): Option {
                // Indices 3 and 4 are read without `!!`, so a null order or filter_id becomes null
                // instead of throwing, while a null topic or value still throws.
                return Option(reader.readString(RESPONSE_FIELDS[0])!!, reader.readInt(
                    RESPONSE_FIELDS[1]
                )!!, reader.readString(RESPONSE_FIELDS[2])!!, reader.readInt(
                    RESPONSE_FIELDS[3]
                ), reader.readInt(RESPONSE_FIELDS[4]), reader.readCustomType<CustomJson>(
                    RESPONSE_FIELDS[5] as CustomTypeField
                )!!)
            }
        }
    }

    companion object {
        fun Mapper(): ResponseFieldMapper<Channel> = ResponseFieldMapper { reader -> invoke(reader) }
        /**
         * Query text for the fragment; its selections list the same fields in the same order as
         * the RESPONSE_FIELDS arrays. Adding a field means changing this text, the array, the
         * marshaller, invoke and the constructor together.
         */
        val FRAGMENT_DEFINITION = """fragment channel on channels {
  __typename
  id
  name
  mqtt_server
  icon_url
  promotional_video
  landing_page
  screen_orientation
  show_in_app
  root_topic
  created_at
  medias {
    __typename
    id
    channel_id
    media_url
    name
    local
  }
  ar_medias {
    __typename
    id
    channel_id
    name
    model_url
    local
  }
  filters {
    __typename
    id
    type
    order
    channel_id
    name
    options {
      __typename
      id
      topic
      order
      filter_id
      value
    }
  }
}"""

        /**
         * Fourteen entries, indices 0 to 13; only index 5, promotional_video, is optional. Index
         * 10 is the one custom-type field, and indices 11 to 13 are the nested lists.
         */
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forInt("id", "id", null, false, null),
            ResponseField.forString("name", "name", null, false, null),
            ResponseField.forString("mqtt_server", "mqtt_server", null, false, null),
            ResponseField.forString("icon_url", "icon_url", null, false, null),
            ResponseField.forString("promotional_video", "promotional_video", null, true, null),
            ResponseField.forString("landing_page", "landing_page", null, false, null),
            ResponseField.forEnum("screen_orientation", "screen_orientation", null, false, null),
            ResponseField.forBoolean("show_in_app", "show_in_app", null, false, null),
            ResponseField.forString("root_topic", "root_topic", null, false, null),
            ResponseField.forCustomType("created_at", "created_at", null, false, CustomType.TIMESTAMPTZ, null),
            ResponseField.forList("medias", "medias", null, false, null),
            ResponseField.forList("ar_medias", "ar_medias", null, false, null),
            ResponseField.forList("filters", "filters", null, false, null)
        )

        /**
         * Reads the fields in index order and passes them positionally to the constructor. A
         * response with "promotional_video": null gives a Channel whose promotional_video is null,
         * but "icon_url": null throws at its `!!`. created_at is read through readCustomType as a
         * ZonedDateTime, and the screen_orientation string is converted with safeValueOf. Each
         * list is forced non-null, and so is every element in it.
         */
        operator fun invoke(reader: ResponseReader): Channel {
            return Channel(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readInt(RESPONSE_FIELDS[1])!!,
                reader.readString(RESPONSE_FIELDS[2])!!,
                reader.readString(RESPONSE_FIELDS[3])!!,
                reader.readString(RESPONSE_FIELDS[4])!!,
                reader.readString(RESPONSE_FIELDS[5]),
                reader.readString(RESPONSE_FIELDS[6])!!,
                Screen_orientations_enum.safeValueOf(reader.readString(RESPONSE_FIELDS[7])!!),
                reader.readBoolean(RESPONSE_FIELDS[8])!!,
                reader.readString(RESPONSE_FIELDS[9])!!,
                reader.readCustomType<java.time.ZonedDateTime>(RESPONSE_FIELDS[10] as CustomTypeField)!!,
                reader.readList(RESPONSE_FIELDS[11]) { listItemReader ->
                    listItemReader.readObject { reader ->
                        Media(reader)
                    }
                }!!.map { it!! },
                reader.readList(RESPONSE_FIELDS[12]) { listItemReader ->
                    listItemReader.readObject { reader ->
                        Ar_media(reader)
                    }
                }!!.map { it!! },
                reader.readList(RESPONSE_FIELDS[13]) { listItemReader ->
                    listItemReader.readObject { reader ->
                        Filter(reader)
                    }
                }!!.map { it!! }
            )
        }
    }
}

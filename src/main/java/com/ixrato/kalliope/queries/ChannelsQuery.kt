/*
 * Builds and runs a GraphQL query that fetches channels filtered by an optional show flag, the
 * filter options of one user, and every channel action, and maps the JSON reply into nested Kotlin
 * data classes. Constructor values flow into the variables object, which
 * OperationRequestBodyComposer serializes next to QUERY_DOCUMENT when the request body is built.
 * On the way back, SimpleOperationResponseParser calls responseFieldMapper, and Data.invoke reads
 * three lists and builds each item through its companion invoke. Channel and Channel_action hand
 * their bodies to fragment types, while each marshaller writes the same fields back out in the
 * same order. Required fields are unwrapped with !!, so a missing value throws a
 * NullPointerException during parsing.
 */
package com.ixrato.kalliope.queries

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser

import fragment.Action

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

import java.io.IOException

/**
 * The show parameter defaults to Input.absent(), whose defined flag is false, so the variable is
 * left out of the request entirely. An Input that is defined but holds null is still sent, as an
 * explicit null.
 */
data class ChannelsQuery(
  val show: Input<Boolean> = Input.absent(),
  val userId: Int
) : Query<ChannelsQuery.Data, ChannelsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // For example, ChannelsQuery(userId = 5) yields the map {userId=5}, while
      // ChannelsQuery(Input.fromNullable(true), 5) yields {show=true, userId=5}.
      if (show.defined) result["show"] = show.value
      result["userId"] = userId
      return result
    }

    // This must mirror valueMap, writing the same keys under the same defined check, or the JSON
    // body and the variable map would disagree.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (show.defined) writer.writeBoolean("show", show.value)
      writer.writeInt("userId", userId)
    }
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser calls this with a reader positioned at the root data object, so Data.invoke sees
   * the top-level channels, user_filter_options and channel_actions fields.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }

  /**
   * Every other parse overload funnels into this one. The ByteString forms wrap the bytes in an
   * okio Buffer, and the forms without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write((byteString)), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * With autoPersistQueries false and withQueryDocument true, the body carries the full query text
   * plus the variables rather than relying only on the operation id.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = scalarTypeAdapters
  )

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  /**
   * This overload lets the caller choose persisted-query behaviour; when the document is omitted,
   * OPERATION_ID is what identifies the query to the server.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
  )

  override fun operationId(): String = OPERATION_ID

  /**
   * The query's data type and its wrapped type are both Data, so the value is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data
  /**
   * The __typename is read first, and then the fragment fields are read from the same reader,
   * because the fragment's fields sit in the same JSON object rather than in a nested one.
   */
  data class Channel(
    val __typename: String = "channels",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment marshaller writes into the same writer, so its fields land alongside
      // __typename in one object.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val channel: fragment.Channel
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(channel.marshaller())
      }

      companion object {
        /**
         * The null conditions mean the fragment is always read, whatever the concrete type.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! makes a fragment that cannot be read fail the whole parse with a
          // NullPointerException.
          val channel = reader.readFragment<fragment.Channel>(RESPONSE_FIELDS[0]) { reader ->
            fragment.Channel.invoke(reader)
          }!!
          return Fragments(channel)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { responseReader -> Fragments.invoke(responseReader) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Channel {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return Channel(__typename, fragments)
      }

      fun Mapper(): ResponseFieldMapper<Channel> = ResponseFieldMapper { responseReader -> Channel.invoke(responseReader) }
    }
  }

  /**
   * Of the four fields here, only input_value is declared nullable (the fourth argument, true), so
   * it is the only one read without !!.
   */
  data class User_filter_option(
    val __typename: String = "user_filter_options",
    val filter_id: Int,
    val option_id: Int,
    val input_value: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeInt(RESPONSE_FIELDS[1], filter_id)
      writer.writeInt(RESPONSE_FIELDS[2], option_id)
      writer.writeString(RESPONSE_FIELDS[3], input_value)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("filter_id", "filter_id", null, false, null),
        ResponseField.forInt("option_id", "option_id", null, false, null),
        ResponseField.forString("input_value", "input_value", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): User_filter_option {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val filter_id = reader.readInt(RESPONSE_FIELDS[1])!!
        val option_id = reader.readInt(RESPONSE_FIELDS[2])!!
        // A JSON null or a missing input_value passes through as null instead of throwing.
        val input_value = reader.readString(RESPONSE_FIELDS[3])
        return User_filter_option(__typename, filter_id, option_id, input_value)
      }

      fun Mapper(): ResponseFieldMapper<User_filter_option> = ResponseFieldMapper { responseReader -> User_filter_option.invoke(responseReader) }
    }
  }

  data class Channel_action(
    val __typename: String = "channel_actions",
    val fragments: Fragments
  ) {
    /**
     * The layout matches Channel: a typename string first, then the action fragment's fields
     * merged into the same object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val action: Action
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(action.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * As with Channel, a missing action fragment throws rather than producing a partial
         * Channel_action.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val action = reader.readFragment<Action>(RESPONSE_FIELDS[0]) { reader ->
            Action.invoke(reader)
          }!!
          return Fragments(action)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { responseReader -> Fragments.invoke(responseReader) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Channel_action {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return Channel_action(__typename, fragments)
      }

      fun Mapper(): ResponseFieldMapper<Channel_action> = ResponseFieldMapper { responseReader -> Channel_action.invoke(responseReader) }
    }
  }

  data class Data(
    val channels: List<Channel>,
    val user_filter_options: List<User_filter_option>,
    val channel_actions: List<Channel_action>
  ) : Operation.Data {
    /**
     * The value?. guard only satisfies the nullable parameter of the writeList callback; the lists
     * in Data are non-null. Each element writes itself as a nested object through its own
     * marshaller.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], channels) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
      writer.writeList(RESPONSE_FIELDS[1], user_filter_options) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
      writer.writeList(RESPONSE_FIELDS[2], channel_actions) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
    }

    companion object {
      /**
       * These argument maps mirror the where clauses in QUERY_DOCUMENT. Entries whose kind is
       * Variable are resolved by name against variables().valueMap(), for example in cache keys,
       * so userId 5 becomes where.user_id._eq = 5. channel_actions has no arguments.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList("channels", "channels", mapOf<String, Any>(
            "where" to mapOf<String, Any>(
                "show_in_app" to mapOf<String, Any>(
                    "_eq" to mapOf<String, Any>(
                        "kind" to "Variable",
                        "variableName" to "show"
                    )
                )
            )
        ), false, null),
        ResponseField.forList("user_filter_options", "user_filter_options", mapOf<String, Any>(
            "where" to mapOf<String, Any>(
                "user_id" to mapOf<String, Any>(
                    "_eq" to mapOf<String, Any>(
                        "kind" to "Variable",
                        "variableName" to "userId"
                    )
                )
            )
        ), false, null),
        ResponseField.forList("channel_actions", "channel_actions", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        // Both the list and every element must be non-null: the first !! rejects a null list, and
        // map { it!! } rejects a null item, either one throwing during parsing.
        val channels = reader.readList<Channel>(RESPONSE_FIELDS[0]) { reader ->
          reader.readObject<Channel> { reader ->
            Channel.invoke(reader)
          }
        }!!.map { it!! }
        val user_filter_options = reader.readList<User_filter_option>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<User_filter_option> { reader ->
            User_filter_option.invoke(reader)
          }
        }!!.map { it!! }
        val channel_actions = reader.readList<Channel_action>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<Channel_action> { reader ->
            Channel_action.invoke(reader)
          }
        }!!.map { it!! }
        // The three lists keep the order in which the server returned their items.
        return Data(channels, user_filter_options, channel_actions)
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }
    }
  }

  companion object {
    /**
     * This value is sent as the operation id in persisted-query mode, and the server must know it
     * for such requests to resolve.
     */
    const val OPERATION_ID: String = "74e88efe1d565ab5d1bdc3a1dbf7a2f78dbfdfce8cf7d51e37d3043f9dd826cc"

    /**
     * ${"$"} puts a literal dollar sign into the raw string, where a bare $ would start a Kotlin
     * template. minify compacts the whitespace, and the channel and action fragment definitions
     * travel in the same document because the selections spread them.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        query Channels(${"$"}show: Boolean, ${"$"}userId: Int!) {
          channels(where: {show_in_app: {_eq: ${"$"}show}}) {
            __typename
            ...channel
          }
          user_filter_options(where: {user_id: {_eq: ${"$"}userId}}) {
            __typename
            filter_id
            option_id
            input_value
          }
          channel_actions {
            __typename
            ...action
          }
        }
        fragment channel on channels {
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
        }
        fragment action on channel_actions {
          __typename
          id
          channel_id
          action
        }
        """)

    /**
     * The name "Channels" matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "Channels"
    }
  }
}

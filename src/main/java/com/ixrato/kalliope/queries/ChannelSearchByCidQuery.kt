/*
 * Builds and decodes one Apollo GraphQL query that fetches a channel by id, the filter options and
 * per-channel language choices saved for one user, and every channel action. An outgoing request
 * takes cid and userId from the variables object and writes them, with the query text, into the
 * request body. An incoming response goes through SimpleOperationResponseParser into
 * responseFieldMapper and then Data.invoke, which builds each nested item through its own invoke.
 * Each marshaller walks the same RESPONSE_FIELDS arrays in the same index order to write the data
 * back out, so the array order and the order of reads and writes must stay in step.
 */
package com.ixrato.kalliope.queries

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
import type.Languages_enum

/**
 * Equality, hashCode and copy use only cid and userId, because variables is a body property that
 * the constructor does not set.
 */
data class ChannelSearchByCidQuery(
  val cid: Int,
  val userId: Int
) : Query<ChannelSearchByCidQuery.Data, ChannelSearchByCidQuery.Data, Operation.Variables> {
  /**
   * Identifies this operation to the server when a request body is composed with
   * autoPersistQueries set to true.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object :
      ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
  }

  /**
   * The response data and the wrapped data are the same type, so the value passes through
   * unchanged, and null stays null.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  /**
   * Every other parse overload ends here; the parser reads the JSON response and hands the data
   * object to responseFieldMapper to build Data.
   */
  override fun parse(source: BufferedSource,
      scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a new okio Buffer, so the ByteString and BufferedSource paths share one
   * parser.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes autoPersistQueries as false and withQueryDocument as true, so the full query text is
   * sent with every request.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true,
      scalarTypeAdapters)

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
      ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any> = mapOf(
        "cid" to cid,
        "userId" to userId
    )

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      it.writeInt("cid", cid)
      it.writeInt("userId", userId)
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "f9a51046b76580b621c0210459faed4fa6750671276f3ce2cf6eb8be6de59eba"

    /**
     * trimMargin removes each line's leading bar, ${'$'} writes a literal dollar sign instead of
     * starting a Kotlin template, and minify reduces whitespace before the text is sent.
     * channel_actions has no where clause, so it returns actions for all channels, not only for
     * cid.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query ChannelSearchByCid(${'$'}cid: Int!, ${'$'}userId: Int!) {
        |  channels(where: {id: {_eq: ${'$'}cid}}) {
        |    __typename
        |    ...channel
        |  }
        |  user_filter_options(where: {user_id: {_eq: ${'$'}userId}}) {
        |    __typename
        |    filter_id
        |    option_id
        |    input_value
        |  }
        |  user_channels(where: {user_id: {_eq: ${'$'}userId}}) {
        |    __typename
        |    channel_id
        |    selected_language
        |  }
        |  channel_actions {
        |    __typename
        |    ...action
        |  }
        |}
        |fragment channel on channels {
        |  __typename
        |  id
        |  name
        |  mqtt_server
        |  icon_url
        |  promotional_video
        |  landing_page
        |  screen_orientation
        |  show_in_app
        |  root_topic
        |  created_at
        |  medias {
        |    __typename
        |    id
        |    channel_id
        |    media_url
        |    name
        |    local
        |  }
        |  ar_medias {
        |    __typename
        |    id
        |    channel_id
        |    name
        |    model_url
        |    local
        |  }
        |  filters {
        |    __typename
        |    id
        |    type
        |    order
        |    channel_id
        |    name
        |    options {
        |      __typename
        |      id
        |      topic
        |      order
        |      filter_id
        |      value
        |    }
        |  }
        |}
        |fragment action on channel_actions {
        |  __typename
        |  id
        |  channel_id
        |  action
        |}
        """.trimMargin()
    )

    /**
     * The plain operation name, without variables or the document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ChannelSearchByCid"
    }
  }

  /**
   * The four lists are non-null, and they keep the server's order; an empty match gives an empty
   * list, not null.
   */
  data class Data(
    val channels: List<Channel>,
    val user_filter_options: List<User_filter_option>,
    val user_channels: List<User_channel>,
    val channel_actions: List<Channel_action>
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      // A null list writes nothing, and each element writes itself through its own marshaller as a
      // nested object.
      it.writeList(RESPONSE_FIELDS[0], channels) { value, listItemWriter -> value?.forEach {
          listItemWriter.writeObject(
          it.marshaller()) } }
      it.writeList(RESPONSE_FIELDS[1], user_filter_options) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeObject(it.marshaller()) } }
      it.writeList(RESPONSE_FIELDS[2], user_channels) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeObject(
          it.marshaller()) } }
      it.writeList(RESPONSE_FIELDS[3], channel_actions) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeObject(it.marshaller()) } }
    }

    companion object {
      /**
       * Index n here is the field read at index n in invoke and written at index n in the
       * marshaller. Each argument map repeats a where clause from the query, with kind Variable
       * naming the entry in valueMap to use. The false flag marks each list as non-optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("channels", "channels", mapOf<String, Any>(
          "where" to mapOf<String, Any>(
          "id" to mapOf<String, Any>(
          "_eq" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "cid"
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
          ResponseField.forList("user_channels", "user_channels", mapOf<String, Any>(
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

      /**
       * The outer !! throws a NullPointerException when the server returns a null list, and map {
       * it!! } throws on any null element, so any null list or null element causes an error.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(
            channels = reader.readList<Channel>(RESPONSE_FIELDS[0]) { it.readObject<Channel> { Channel.invoke(it)
                } }!!.map { it!! },
            user_filter_options = reader.readList<User_filter_option>(RESPONSE_FIELDS[1]) { it.readObject<User_filter_option> { User_filter_option.invoke(it)
                } }!!.map { it!! },
            user_channels = reader.readList<User_channel>(RESPONSE_FIELDS[2]) { it.readObject<User_channel> { User_channel.invoke(it)
                } }!!.map { it!! },
            channel_actions = reader.readList<Channel_action>(RESPONSE_FIELDS[3]) { it.readObject<Channel_action> { Channel_action.invoke(it)
                } }!!.map { it!! }
        )
      }

      /**
       * Wraps invoke as a ResponseFieldMapper for callers that need one.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * The channel's own fields are not copied here; they are held in the fragment object.
   */
  data class Channel(
    val __typename: String = "channels",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The fragment is read from the same reader as __typename, because ...channel spreads its
       * fields into the same JSON object.
       */
      operator fun invoke(reader: ResponseReader): Channel {
        return Channel(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            fragments = Fragments.invoke(reader)
        )
      }

      fun Mapper(): ResponseFieldMapper<Channel> = ResponseFieldMapper { invoke(it) }
    }

    data class Fragments(
      val channel: fragment.Channel
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(channel.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The fragment field is keyed on __typename; a null fragment result throws at !!.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val channel = reader.readFragment<fragment.Channel>(RESPONSE_FIELDS[0]) { fragment.Channel.invoke(it) }!!
          return Fragments(
              channel = channel
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }

  /**
   * filter_id and option_id are required and throw on null, while input_value may be null, which
   * matches the true optional flag at index 3.
   */
  data class User_filter_option(
    val __typename: String = "user_filter_options",
    val filter_id: Int,
    val option_id: Int,
    val input_value: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeInt(RESPONSE_FIELDS[1], filter_id)
      it.writeInt(RESPONSE_FIELDS[2], option_id)
      it.writeString(RESPONSE_FIELDS[3], input_value)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("filter_id", "filter_id", null, false, null),
          ResponseField.forInt("option_id", "option_id", null, false, null),
          ResponseField.forString("input_value", "input_value", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): User_filter_option {
        return User_filter_option(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            filter_id = reader.readInt(RESPONSE_FIELDS[1])!!,
            option_id = reader.readInt(RESPONSE_FIELDS[2])!!,
            input_value = reader.readString(RESPONSE_FIELDS[3])
        )
      }

      fun Mapper(): ResponseFieldMapper<User_filter_option> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * selected_language is stored as a Languages_enum but sent over the wire as its raw string.
   */
  data class User_channel(
    val __typename: String = "user_channels",
    val channel_id: Int,
    val selected_language: Languages_enum?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeInt(RESPONSE_FIELDS[1], channel_id)
      // Writes the raw string, or null when no language is set, so invoke can read it back with
      // readString.
      it.writeString(RESPONSE_FIELDS[2], selected_language?.rawValue)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("channel_id", "channel_id", null, false, null),
          ResponseField.forEnum("selected_language", "selected_language", null, true, null)
      )

      /**
       * A null language string stays null; any other string is converted through
       * Languages_enum.safeValueOf.
       */
      operator fun invoke(reader: ResponseReader): User_channel {
        return User_channel(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            channel_id = reader.readInt(RESPONSE_FIELDS[1])!!,
            selected_language = reader.readString(RESPONSE_FIELDS[2])?.let { Languages_enum.safeValueOf(it) }
        )
      }

      fun Mapper(): ResponseFieldMapper<User_channel> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * Built like Channel, with __typename first and the fields of the action fragment read from the
   * same object.
   */
  data class Channel_action(
    val __typename: String = "channel_actions",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename, then passes the same reader to Fragments so the spread action fields are
       * read from this item.
       */
      operator fun invoke(reader: ResponseReader): Channel_action {
        return Channel_action(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            fragments = Fragments.invoke(reader)
        )
      }

      fun Mapper(): ResponseFieldMapper<Channel_action> = ResponseFieldMapper { invoke(it) }
    }

    data class Fragments(
      val action: Action
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(action.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // A null fragment result throws a NullPointerException here, so every channel action
          // must resolve to an Action.
          val action = reader.readFragment<Action>(RESPONSE_FIELDS[0]) { Action.invoke(it) }!!
          return Fragments(
              action = action
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }
}

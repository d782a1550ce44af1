/*
 * Builds and decodes one GraphQL query. Given a channel name pattern and a user id, it fetches
 * matching channels, that user's filter options and channel selections, and all channel actions. A
 * ChannelSearchQuery instance supplies the query text, its two variables and a request body.
 * Response bytes go through SimpleOperationResponseParser, which uses responseFieldMapper, so
 * Data(reader) builds the four lists and each row class reads its own fields by position from its
 * RESPONSE_FIELDS array. Channel and Channel_action rows hand their columns to fragment.Channel
 * and fragment.Action through a nested Fragments holder, and every marshaller writes the same
 * fields back in the same order.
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

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

import type.Languages_enum

/**
 * Equality and hashing cover only name and userId, so two queries with the same variables compare
 * equal; the variables property below sits outside the constructor and plays no part in either.
 */
data class ChannelSearchQuery (
    val name: String,
    val userId: Int
	)
	: Query<ChannelSearchQuery.Data, ChannelSearchQuery.Data, Operation.Variables> {
	
	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
			
			// Both valueMap and marshaller expose the same two keys, which must match the $name
			// and $userId declarations in QUERY_DOCUMENT and the variableName entries in
			// Data.RESPONSE_FIELDS; renaming only one side leaves a variable unbound. name is sent
			// as given, with no pattern characters added, and the query compares it with _ilike.
			override fun valueMap(): Map<String, Any?> {
			val result = mutableMapOf<String, Any?>()
				result["name"] = name
				result["userId"] = userId
				
				return result
				}
		override fun marshaller(): InputFieldMarshaller {
			return InputFieldMarshaller { writer ->
				
				writer.writeString("name", name)
				writer.writeInt("userId", userId)
				
				}
			}
		}

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

  /**
   * All four parse overloads end here: the ByteString forms wrap the bytes in an okio Buffer, and
   * the forms without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Both short overloads pass autoPersistQueries false and withQueryDocument true, so the body
   * includes the full minified QUERY_DOCUMENT.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun operationId(): String = OPERATION_ID

  /**
   * Data is both the raw and the wrapped type, so it is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data
	/**
	 * Holds the four top-level result lists; each is non-null in Kotlin, and invoke below enforces
	 * that when reading.
	 */
	data class Data(
    val channels: List<Channel>,
    val user_filter_options: List<User_filter_option>,
    val user_channels: List<User_channel>,
    val channel_actions: List<Channel_action>
		) : Operation.Data {
			/**
			 * Writes the lists in RESPONSE_FIELDS order, handing each item to its own marshaller.
			 */
			override fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller {  writer ->
      writer.writeList(RESPONSE_FIELDS[0], channels) { list, listItemWriter ->
        list?.forEach {  value ->
          listItemWriter.writeObject(value.marshaller())
          }
        }
      writer.writeList(RESPONSE_FIELDS[1], user_filter_options) { list, listItemWriter ->
        list?.forEach {  value ->
          listItemWriter.writeObject(value.marshaller())
          }
        }
      writer.writeList(RESPONSE_FIELDS[2], user_channels) { list, listItemWriter ->
        list?.forEach {  value ->
          listItemWriter.writeObject(value.marshaller())
          }
        }
      writer.writeList(RESPONSE_FIELDS[3], channel_actions) { list, listItemWriter ->
        list?.forEach {  value ->
          listItemWriter.writeObject(value.marshaller())
          }
        }
			
        } 
			}

	companion object {

			/**
			 * Index order is a contract, because marshaller and invoke address fields by position
			 * 0 to 3. Each argument map of kind Variable names an operation variable instead of a
			 * literal. As a result, channels is filtered by name with _ilike, and both user tables
			 * are filtered by user_id equal to userId. channel_actions has no arguments and so is
			 * not filtered.
			 */
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forList("channels", "channels", mapOf(
              "where" to mapOf(
                "name" to mapOf(
                  "_ilike" to mapOf(
                    "kind" to "Variable", 
                    "variableName" to "name"
                    )
                  )
                )
              
              ), false, null),
    ResponseField.forList("user_filter_options", "user_filter_options", mapOf(
              "where" to mapOf(
                "user_id" to mapOf(
                  "_eq" to mapOf(
                    "kind" to "Variable", 
                    "variableName" to "userId"
                    )
                  )
                )
              
              ), false, null),
    ResponseField.forList("user_channels", "user_channels", mapOf(
              "where" to mapOf(
                "user_id" to mapOf(
                  "_eq" to mapOf(
                    "kind" to "Variable", 
                    "variableName" to "userId"
                    )
                  )
                )
              
              ), false, null),
    ResponseField.forList("channel_actions", "channel_actions", null, false, null)
    )
			
			/**
			 * Each readList result and each element is asserted with !!, so a missing list or a
			 * null row throws NullPointerException instead of producing an empty or partial Data.
			 */
			operator fun invoke (reader: ResponseReader): Data {
				
        return Data(
        channels = reader.readList<Channel>(RESPONSE_FIELDS[0]) { reader -> reader.readObject<Channel> {  reader -> Channel(reader) }}!!.map { it!! },
          user_filter_options = reader.readList<User_filter_option>(RESPONSE_FIELDS[1]) { reader -> reader.readObject<User_filter_option> {  reader -> User_filter_option(reader) }}!!.map { it!! },
          user_channels = reader.readList<User_channel>(RESPONSE_FIELDS[2]) { reader -> reader.readObject<User_channel> {  reader -> User_channel(reader) }}!!.map { it!! },
          channel_actions = reader.readList<Channel_action>(RESPONSE_FIELDS[3]) { reader -> reader.readObject<Channel_action> {  reader -> Channel_action(reader) }}!!.map { it!! }
        )
        
          }
        
        /**
         * Builds Data the same way as responseFieldMapper() on the query, for callers that only
         * hold the Data type.
         */
        fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

		}
	}
  /**
   * One filter option row; only input_value may be null, matching the optional flag true on its
   * ResponseField.
   */
  data class User_filter_option(
    val __typename: String = "user_filter_options",
    val filter_id: Int,
    val option_id: Int,
    val input_value: String?
		) {
			fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      
        	writer.writeInt(RESPONSE_FIELDS[1], filter_id)
      writer.writeInt(RESPONSE_FIELDS[2], option_id)
      writer.writeString(RESPONSE_FIELDS[3], input_value)
		
			}
		}

	companion object {

			private val RESPONSE_FIELDS: Array < ResponseField > = arrayOf (ResponseField.forString(
  "__typename", 
  "__typename", 
  null, 
  false, 
  null),
    ResponseField.forInt("filter_id", "filter_id", null, false, null),
    ResponseField.forInt("option_id", "option_id", null, false, null),
    ResponseField.forString("input_value", "input_value", null, true, null)
    )

			/**
			 * __typename, filter_id and option_id are forced with !!, so a null in any of them
			 * throws; input_value stays null when absent.
			 */
			operator fun invoke (reader: ResponseReader): User_filter_option {
				
        return User_filter_option(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
			filter_id = reader.readInt(RESPONSE_FIELDS[1])!!,
			option_id = reader.readInt(RESPONSE_FIELDS[2])!!,
			input_value = reader.readString(RESPONSE_FIELDS[3])
		)
         }
      fun Mapper(): ResponseFieldMapper<User_filter_option> = ResponseFieldMapper { User_filter_option(it) }
		}

	}
  data class User_channel(
    val __typename: String = "user_channels",
    val channel_id: Int,
    val selected_language: Languages_enum?
		) {
			fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      
        	writer.writeInt(RESPONSE_FIELDS[1], channel_id)
      // The enum goes back out as its rawValue string, and a null language is written as null.
      writer.writeString(RESPONSE_FIELDS[2], selected_language?.rawValue)
		
			}
		}

	companion object {

			private val RESPONSE_FIELDS: Array < ResponseField > = arrayOf (ResponseField.forString(
  "__typename", 
  "__typename", 
  null, 
  false, 
  null),
    ResponseField.forInt("channel_id", "channel_id", null, false, null),
    ResponseField.forEnum("selected_language", "selected_language", null, true, null)
    )

			operator fun invoke (reader: ResponseReader): User_channel {
				
        // selected_language is read as a string and passed to Languages_enum.safeValueOf only when
        // present, so a null value stays null without that call.
        return User_channel(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
			channel_id = reader.readInt(RESPONSE_FIELDS[1])!!,
			selected_language = reader.readString(RESPONSE_FIELDS[2])?.let { Languages_enum.safeValueOf(it) }
		)
         }
      fun Mapper(): ResponseFieldMapper<User_channel> = ResponseFieldMapper { User_channel(it) }
		}

	}
  /**
   * The row itself keeps only __typename; id, channel_id and action come from fragment.Action,
   * reached through fragments.
   */
  data class Channel_action(
    val __typename: String = "channel_actions",
    val fragments: Fragments
		) {
			fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      
       // The fragment marshals into this same writer, so its fields sit flat beside __typename
       // rather than in a nested object.
       fragments.marshaller().marshal(writer)
		
			}
		}

	companion object {

			private val RESPONSE_FIELDS: Array < ResponseField > = arrayOf (ResponseField.forString(
  "__typename", 
  "__typename", 
  null, 
  false, 
  null),
    ResponseField.forString(
  "__typename", 
  "__typename", 
  null, 
  false, 
  null)
    )

			operator fun invoke (reader: ResponseReader): Channel_action {
				
        // Fragments reads from the same reader as this row, because the fragment's fields lie at
        // the same level of the response object.
        return Channel_action(
       __typename = reader.readString(RESPONSE_FIELDS[0])!!,
       fragments = Fragments(reader)
		)
         }
      fun Mapper(): ResponseFieldMapper<Channel_action> = ResponseFieldMapper { Channel_action(it) }
		}


	data class Fragments(
          val action: fragment.Action
			) {
				fun marshaller(): ResponseFieldMarshaller {
				return ResponseFieldMarshaller { writer ->
          
            writer.writeFragment(action.marshaller())
				
				}
			}

	companion object {

			private val RESPONSE_FIELDS: Array < ResponseField > = arrayOf (ResponseField.forFragment(
  "__typename", 
  "__typename", 
  null)
    )

			operator fun invoke (
        reader: ResponseReader
        ) : Fragments {
			
      // readFragment keyed on __typename yields fragment.Action; a null result is forced with !!
      // and throws NullPointerException.
      return Fragments(
				action = reader.readFragment<fragment.Action>(RESPONSE_FIELDS[0]) {  reader -> fragment.Action(reader) }!!
			)
      }

    fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { Fragments(it) }

		}
	}
	}
  /**
   * Mirrors Channel_action: the row keeps __typename, while the channel columns and the nested
   * medias, ar_medias and filters come from fragment.Channel.
   */
  data class Channel(
    val __typename: String = "channels",
    val fragments: Fragments
		) {
			fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      
       // As in Channel_action, the fragment writes into the row's own writer, keeping its fields
       // flat.
       fragments.marshaller().marshal(writer)
		
			}
		}

	companion object {

			private val RESPONSE_FIELDS: Array < ResponseField > = arrayOf (ResponseField.forString(
  "__typename", 
  "__typename", 
  null, 
  false, 
  null),
    ResponseField.forString(
  "__typename", 
  "__typename", 
  null, 
  false, 
  null)
    )

			operator fun invoke (reader: ResponseReader): Channel {
				
        return Channel(
       __typename = reader.readString(RESPONSE_FIELDS[0])!!,
       fragments = Fragments(reader)
		)
         }
      fun Mapper(): ResponseFieldMapper<Channel> = ResponseFieldMapper { Channel(it) }
		}


	data class Fragments(
          val channel: fragment.Channel
			) {
				fun marshaller(): ResponseFieldMarshaller {
				return ResponseFieldMarshaller { writer ->
          
            writer.writeFragment(channel.marshaller())
				
				}
			}

	companion object {

			private val RESPONSE_FIELDS: Array < ResponseField > = arrayOf (ResponseField.forFragment(
  "__typename", 
  "__typename", 
  null)
    )

			operator fun invoke (
        reader: ResponseReader
        ) : Fragments {
			
      // A null fragment.Channel is forced with !! and throws, so a channel row can never exist
      // without its fragment data.
      return Fragments(
				channel = reader.readFragment<fragment.Channel>(RESPONSE_FIELDS[0]) {  reader -> fragment.Channel(reader) }!!
			)
      }

    fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { Fragments(it) }

		}
	}
	}


    companion object {
        const val OPERATION_ID: String = "807fbf0a16f863846d245ec225bad8a31e389ebfe77390d30822e813eb250d5b"

        /**
         * In the raw string, ${'$'} yields a literal dollar sign, so the text reads $name and
         * $userId. trimMargin strips everything up to each leading |, and
         * QueryDocumentMinifier.minify then compacts the whitespace once, when the companion is
         * initialised.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query ChannelSearch(${'$'}name: String!, ${'$'}userId: Int!) {
          |  channels(where: {name: {_ilike: ${'$'}name}}) {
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
         * The name ChannelSearch matches the operation name declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "ChannelSearch"
        }
    }
}

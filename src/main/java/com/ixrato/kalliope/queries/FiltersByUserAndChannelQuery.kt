/*
 * Defines a GraphQL query for the Apollo client that fetches, in one request, the channel filters
 * for one channel and the filter options chosen by one user. The two constructor values reach the
 * server through the private variables object, which both valueMap and the input marshaller read.
 * Responses go through parse to SimpleOperationResponseParser, which uses responseFieldMapper;
 * Data.invoke then reads both lists and builds each item with its own reader. Each nested type
 * reads and writes its fields by index into its RESPONSE_FIELDS array, so reading and writing
 * depend on the same array order.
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

/**
 * As a data class, two queries built with the same channelId and userId are equal and have the
 * same hash code.
 */
data class FiltersByUserAndChannelQuery(
	val channelId: Int,
	val userId: Int
) : Query<FiltersByUserAndChannelQuery.Data, FiltersByUserAndChannelQuery.Data, Operation.Variables> {
	data class Channel_filter(
		val __typename: String = "channel_filters",
		val id: Int,
		val channel_id: Int
	) {
		
		companion object {
			/**
			 * Index order here is relied on by both invoke and marshaller below; the fourth
			 * argument marks each field as not optional.
			 */
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forInt("id", "id", null, false, null),
				ResponseField.forInt("channel_id", "channel_id", null, false, null)
			)
			/**
			 * Each required field is forced with !!, so a response that lacks __typename, id or
			 * channel_id throws a NullPointerException instead of yielding a partial object.
			 */
			operator fun invoke(reader: ResponseReader): Channel_filter {
				return Channel_filter(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					 id = reader.readInt(RESPONSE_FIELDS[1])!!,
					 channel_id = reader.readInt(RESPONSE_FIELDS[2])!!
				)
			}
			/**
			 * Wraps invoke so this type can be passed wherever a ResponseFieldMapper is expected.
			 */
			fun Mapper(): ResponseFieldMapper<Channel_filter> {
        		return ResponseFieldMapper { invoke(it) }
    		}
		}
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller { writer ->
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				writer.writeInt(RESPONSE_FIELDS[1], id)
				writer.writeInt(RESPONSE_FIELDS[2], channel_id)
			}
		}
	}
	data class User_filter_option(
		val __typename: String = "user_filter_options",
		val filter_id: Int,
		val option_id: Int,
		val input_value: String?
	) {
		
		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forInt("filter_id", "filter_id", null, false, null),
				ResponseField.forInt("option_id", "option_id", null, false, null),
				ResponseField.forString("input_value", "input_value", null, true, null)
			)
			/**
			 * input_value is read without !!, matching the optional flag set on its field, so a
			 * null value passes through as null.
			 */
			operator fun invoke(reader: ResponseReader): User_filter_option {
				return User_filter_option(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					 filter_id = reader.readInt(RESPONSE_FIELDS[1])!!,
					 option_id = reader.readInt(RESPONSE_FIELDS[2])!!,
					 input_value = reader.readString(RESPONSE_FIELDS[3])
				)
			}
			fun Mapper(): ResponseFieldMapper<User_filter_option> {
        		return ResponseFieldMapper { invoke(it) }
    		}
		}
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller { writer ->
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				writer.writeInt(RESPONSE_FIELDS[1], filter_id)
				writer.writeInt(RESPONSE_FIELDS[2], option_id)
				writer.writeString(RESPONSE_FIELDS[3], input_value)
			}
		}
	}
    data class Data(
		val channel_filters: List<Channel_filter>,
		val user_filter_options: List<User_filter_option>
    ) : Operation.Data {
		companion object {
			/**
			 * The argument maps record the where filters with Variable references; their
			 * variableName values must match the keys produced by valueMap.
			 */
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forList("channel_filters", "channel_filters", mapOf("where" to mapOf("channel_id" to mapOf("_eq" to mapOf("kind" to "Variable", "variableName" to "channelId")))), false, null),
				ResponseField.forList("user_filter_options", "user_filter_options", mapOf("where" to mapOf("user_id" to mapOf("_eq" to mapOf("kind" to "Variable", "variableName" to "userId")))), false, null)
			)
			/**
			 * readList returns a nullable list of nullable items, and both levels are forced with
			 * !!, so a null list or any null entry throws rather than being dropped.
			 */
			operator fun invoke(reader: ResponseReader): Data {
				return Data(
					channel_filters = reader.readList<Channel_filter>(RESPONSE_FIELDS[0]) { it.readObject { responseReader -> Channel_filter(responseReader) } }!!.map { it!! },
					 user_filter_options = reader.readList<User_filter_option>(RESPONSE_FIELDS[1]) { it.readObject { responseReader -> User_filter_option(responseReader) } }!!.map { it!! }
				)
			}
			fun Mapper(): ResponseFieldMapper<Data> {
	        		return ResponseFieldMapper { invoke(it) }
	    		}
		}
		override fun marshaller(): ResponseFieldMarshaller {
			// Each list item is written through its own marshaller, in the same order as the
			// fields are declared.
			return ResponseFieldMarshaller { writer ->
				writer.writeList(RESPONSE_FIELDS[0], channel_filters) { values, listItemWriter -> values?.forEach { item -> listItemWriter.writeObject(item.marshaller()) } }
				writer.writeList(RESPONSE_FIELDS[1], user_filter_options) { values, listItemWriter -> values?.forEach { item -> listItemWriter.writeObject(item.marshaller()) } }
			}
		}
    }
	override fun queryDocument(): String {
		return QUERY_DOCUMENT
	}
	/**
	 * Returns data unchanged because this query uses Data both as its operation data and as its
	 * wrapped result type.
	 */
	override fun wrapData(data: Data?): Data? {
		return data
	}
	override fun variables(): Operation.Variables {
		return variables
	}
	override fun name(): OperationName {
		return OPERATION_NAME
	}
	override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { Data.invoke(it) }
    }
	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }
	override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
		// Copies the bytes into a new Buffer so the BufferedSource overload does the actual
		// parsing.
		return parse(Buffer().write(byteString), scalarTypeAdapters)
	}
	override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
	override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)
	/**
	 * Passes false for autoPersistQueries and true for withQueryDocument, so the body carries the
	 * full query text.
	 */
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
	override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
		return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
	}
	
	
	override fun operationId(): String {
		return OPERATION_ID
	}
	
	/**
	 * Marked transient so the JVM field is left out of Java serialization; the object captures
	 * channelId and userId when the query is built. For example, a query built with channelId 3
	 * and userId 7 gives a valueMap of channelId=3 and userId=7.
	 */
	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
		override fun valueMap(): Map<String, Any?> {
			val result = mutableMapOf<String, Any?>()
			// These keys must match the $channelId and $userId names declared in QUERY_DOCUMENT.
			result["channelId"] = channelId
			result["userId"] = userId
			return result
		}
		override fun marshaller(): InputFieldMarshaller {
			return InputFieldMarshaller { writer ->
				writer.writeInt("channelId", channelId)
				writer.writeInt("userId", userId)
			}
		}
	}
	companion object {
		/**
		 * Returned by operationId() for the request composer to use.
		 */
		const val OPERATION_ID: String = "2e895222ba0af9e88d6906f913bbbcf96895dde2c5772f1b34b1fc64f33996bd"
		/**
		 * ${'$'} yields a literal dollar sign because a bare $ would start a Kotlin string
		 * template; the text is minified once, when the companion object is initialized.
		 */
		val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query FiltersByUserAndChannel(${'$'}channelId: Int!, ${'$'}userId: Int!) {\n  channel_filters(where: {channel_id: {_eq: ${'$'}channelId}}) {\n    __typename\n    id\n    channel_id\n  }\n  user_filter_options(where: {user_id: {_eq: ${'$'}userId}}) {\n    __typename\n    filter_id\n    option_id\n    input_value\n  }\n}")
		val OPERATION_NAME: OperationName = object : OperationName {
			override fun name(): String {
				// Must match the operation name written in QUERY_DOCUMENT.
				return "FiltersByUserAndChannel"
			}
		}
	}
}

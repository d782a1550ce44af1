/*
 * Sends a GraphQL mutation that records one user's chosen option for a poll question and reads
 * back the ids of the inserted rows. The three constructor values become the operation's
 * variables, and composeRequestBody writes them into the request body beside the minified
 * QUERY_DOCUMENT. A response goes through SimpleOperationResponseParser, which uses
 * responseFieldMapper to build Data. Data then builds Insert_interactions_poll and its Returning
 * list from the same reader. Each nested type keeps a RESPONSE_FIELDS array that its reading and
 * marshalling code index by position, so the array order and the indexes must agree.
 */
package com.ixrato.kalliope.queries

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Equality and hashing come from the three constructor fields, so two answers with the same ids
 * compare equal.
 */
data class PollAnswerMutation(
  val userId: Int,
  val questionId: String,
  val optionId: Int
) : Mutation<PollAnswerMutation.Data, PollAnswerMutation.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Keys must match the $userId, $questionId and $optionId declared in QUERY_DOCUMENT, and each
    // call builds a new map.
    override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
      put("userId", userId)
      put("questionId", questionId)
      put("optionId", optionId)
    }

    // Writes the same three values as valueMap, in the same order, into the variables object of
    // the request body.
    override fun marshaller() = InputFieldMarshaller { writer ->
        writer.writeInt("userId", userId)
      writer.writeString("questionId", questionId)
      writer.writeInt("optionId", optionId)
    }
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Data serves as both the raw and the wrapped result type, so this returns its argument
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader
   ->
    Data(responseReader)
  }

  /**
   * The other parse overloads all lead here: ByteString input is first copied into an okio Buffer,
   * and calls without adapters use ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource,
      scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString) = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Same result as the three-argument overload with the full query text included and automatic
   * persisted queries turned off.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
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

  /**
   * insert_interactions_poll is nullable because RESPONSE_FIELDS declares that field optional, so
   * a response without it still yields Data.
   */
  data class Data(
    val insert_interactions_poll: Insert_interactions_poll?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], insert_interactions_poll?.marshaller())
    }

    companion object {
      /**
       * The arguments map ties each insert column to a variable name, for example user_id to
       * userId, which mirrors the objects literal in QUERY_DOCUMENT; the true marks the field as
       * optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("insert_interactions_poll", "insert_interactions_poll", mapOf<String,
            Any?>("objects" to listOf(mapOf<String, Any?>(
        "user_id" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "userId"),
        "question_id" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "questionId"),
        "option_id" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "optionId")
        ))), true, null)
      )

      /**
       * Reads the single top-level field and passes its nested object to Insert_interactions_poll.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(
            insert_interactions_poll = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
          Insert_interactions_poll(reader)
          }
        )
      }

      fun Mapper() = ResponseFieldMapper { responseReader ->
        invoke(responseReader)
      }
    }
  }

  /**
   * The default __typename lets callers build an instance by hand without naming the type.
   */
  data class Insert_interactions_poll(
    val __typename: String = "interactions_poll_mutation_response",
    val returning: List<Returning>
  ) {
    /**
     * Writes fields in RESPONSE_FIELDS order, with each Returning element written as a nested
     * object through its own marshaller.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeList(RESPONSE_FIELDS[1], returning) { value, listItemWriter ->
        value?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("returning", "returning", null, false, null)
      )

      /**
       * Both fields are required: a missing __typename, a null returning list or any null element
       * throws NullPointerException at the !! checks.
       */
      operator fun invoke(reader: ResponseReader): Insert_interactions_poll {
        return Insert_interactions_poll(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            returning = reader.readList<Returning>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Returning> { reader ->
            Returning(reader)
          }
          }!!.map { it!! }
        )
      }

      fun Mapper() = ResponseFieldMapper { responseReader ->
        invoke(responseReader)
      }
    }
  }

  data class Returning(
    val __typename: String = "interactions_poll",
    val id: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeInt(RESPONSE_FIELDS[1], id)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("id", "id", null, false, null)
      )

      /**
       * Both __typename and id must be present, and a null for either throws NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): Returning {
        return Returning(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            id = reader.readInt(RESPONSE_FIELDS[1])!!
        )
      }

      fun Mapper() = ResponseFieldMapper { responseReader ->
        invoke(responseReader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "22151c33248fe5d593e4159a257f7ea71550c9337fda36c913aae3ffa603d78b"

    /**
     * ${'$'} yields a literal dollar sign so Kotlin does not read $userId as interpolation.
     * trimMargin strips the leading pipes, and then minify compacts the whitespace.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |mutation PollAnswer(${'$'}userId: Int!, ${'$'}questionId: String!, ${'$'}optionId: Int!) {
        |  insert_interactions_poll(objects: [{user_id: ${'$'}userId, question_id: ${'$'}questionId, option_id: ${'$'}optionId}]) {
        |    __typename
        |    returning {
        |      __typename
        |      id
        |    }
        |  }
        |}
        """.trimMargin()
    )

    /**
     * Returned by name(), and it matches the operation name after the mutation keyword in
     * QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "PollAnswer"
    }
  }
}

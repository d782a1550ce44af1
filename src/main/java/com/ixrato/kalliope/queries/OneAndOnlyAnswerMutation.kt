/*
 * Defines a GraphQL mutation for the Apollo Android runtime. It inserts one record from a user id,
 * a question id and an element id, then reads back the __typename and id of each returned row. The
 * constructor values feed the variables object, which both lists them and writes them into the
 * request, and composeRequestBody pairs them with the minified query document. On the way back,
 * parse hands the JSON to the Apollo parser, which calls responseFieldMapper. Data,
 * Insert_interactions_one_only and Returning then each read their own fields in a nested chain and
 * can write themselves out again through their marshallers.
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
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class OneAndOnlyAnswerMutation(
    val userId: Int,
    val questionId: String,
    val elementId: Int
) : Mutation<OneAndOnlyAnswerMutation.Data, OneAndOnlyAnswerMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mapOf(
        "userId" to userId,
        "questionId" to questionId,
        "elementId" to elementId
    )

    // Writes the same three values as valueMap, with writer types matching the Int!, String! and
    // Int! declarations. All three are non-null Kotlin types, so no null is ever written.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      @Throws(IOException::class)
      override fun marshal(writer: InputFieldWriter) {
        writer.writeInt("userId", userId)
        writer.writeString("questionId", questionId)
        writer.writeInt("elementId", elementId)
      }
    }
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The response parser calls this to build Data from the top-level reader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
  }

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a fresh okio Buffer so they go through the BufferedSource overload. The
   * overloads without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)


  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data>
      = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data>
      = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The positional flags follow the named overload below: autoPersistQueries is false and
   * withQueryDocument is true, so the full query text is sent.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString
      = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString
      = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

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
   * Data serves as both the raw and the wrapped type, so it is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  data class Data(
    val insert_interactions_one_only: Insert_interactions_one_only?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller
        = ResponseFieldMarshaller {
      writer -> writer.writeObject(RESPONSE_FIELDS[0], insert_interactions_one_only?.marshaller())
    }

    companion object {
      /**
       * The object field is declared optional (true), so a null result gives a Data whose field is
       * null. Its arguments repeat the query's objects list, pointing to variables by name rather
       * than holding values.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject(
              "insert_interactions_one_only","insert_interactions_one_only",
              mapOf("objects" to listOf(
                  mapOf(
                      "user_id" to mapOf("kind" to "Variable","variableName" to "userId"),
                      "question_id" to mapOf("kind" to "Variable","variableName" to "questionId"),
                      "element_id" to mapOf("kind" to "Variable","variableName" to "elementId")
                  )
                  )
               ),
              true,
              null
          )
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // readObject runs the nested factory only when the object is present, and otherwise leaves
        // the field null.
        val insert_interactions_one_only = reader.readObject<Insert_interactions_one_only>(RESPONSE_FIELDS[0])
        { r -> Insert_interactions_one_only.invoke(r) }

        Data(insert_interactions_one_only)
      }

      /**
       * Gives the same result as responseFieldMapper on the mutation, as a mapper for Data alone.
       */
      fun Mapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
      }
    }
  }

  /**
   * The __typename default only applies when an instance is built in code, because invoke always
   * passes the value read from the response.
   */
  data class Insert_interactions_one_only(
    val __typename: String = "interactions_one_only_mutation_response",
    val returning: List<Returning>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      // Each row is written through its own marshaller, so every nested Returning keeps its
      // __typename.
      writer.writeList(RESPONSE_FIELDS[1], returning) { items, listItemWriter ->
        items?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("returning", "returning", null, false, null)
      )

      /**
       * Both fields are required. A null __typename, a null returning list or any null item in
       * that list makes !! throw NullPointerException. An empty list is allowed and gives an empty
       * returning.
       */
      operator fun invoke(reader: ResponseReader): Insert_interactions_one_only = reader.run {
        Insert_interactions_one_only(
          readString(RESPONSE_FIELDS[0])!!,
          readList(RESPONSE_FIELDS[1]) { listItemReader -> listItemReader.readObject<Returning> { reader -> Returning.invoke(reader) } }!!.map { it!! }
        )
      }

      fun Mapper(): ResponseFieldMapper<Insert_interactions_one_only> = ResponseFieldMapper { responseReader ->
        Insert_interactions_one_only.invoke(responseReader)
      }
    }
  }

  data class Returning(
    val __typename: String = "interactions_one_only",
    val id: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this.id)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("id", "id", null, false, null)
      )

      /**
       * As above, a missing __typename or id makes !! throw NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): Returning = reader.run {
        Returning(
          readString(RESPONSE_FIELDS[0])!!,
          readInt(RESPONSE_FIELDS[1])!!
        )
      }

      fun Mapper(): ResponseFieldMapper<Returning> = ResponseFieldMapper { responseReader ->
        Returning.invoke(responseReader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String
        = "6c87a128f75d3f90caa5b904cdcc9f28284f6a560a99d50e16484c769d459706"

    /**
     * Minified once when the companion is initialized. ${'$'} writes a literal dollar sign inside
     * the raw string, since a bare $ would start a Kotlin template.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""mutation OneAndOnlyAnswer(${'$'}userId: Int!, ${'$'}questionId: String!, ${'$'}elementId: Int!) {
  insert_interactions_one_only(objects: [{user_id: ${'$'}userId, question_id: ${'$'}questionId, element_id: ${'$'}elementId}]) {
    __typename
    returning {
      __typename
      id
    }
  }
}"""
            )

    /**
     * The string matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "OneAndOnlyAnswer"
    }
  }
}

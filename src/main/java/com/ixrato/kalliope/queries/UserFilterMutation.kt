/*
 * Sends one GraphQL mutation that inserts a user_filter_options row built from four variables and
 * reads back the type name and id of each affected row. The variables object supplies the same
 * four values to both valueMap and its marshaller. The composeRequestBody overloads hand this
 * operation and QUERY_DOCUMENT to OperationRequestBodyComposer. The parse overloads pass the reply
 * to SimpleOperationResponseParser, which goes through responseFieldMapper to build Data, then
 * Insert_user_filter_options, then each Returning. Each marshaller writes fields at the same
 * RESPONSE_FIELDS indexes its reader reads them from.
 */
package com.ixrato.kalliope.queries

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
 * inputValue defaults to absent, which leaves it out of both variable maps. An Input that is
 * defined but holds null is still written, with a null value.
 */
data class UserFilterMutation (
  val userId: Int, 
  val filterId: Int, 
  val optionID: Int, 
  val inputValue: Input<String> = Input.absent()
) : Mutation<UserFilterMutation.Data, UserFilterMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["userId"] = userId
      result["filterId"] = filterId
      result["optionID"] = optionID
      // Only a defined Input adds the key, so valueMap and the marshaller agree on which variables
      // exist.
      if (inputValue.defined) {
        result["inputValue"] = inputValue.value
      }
      return result
    }

    // Writes the same keys and order as valueMap, but through the typed writer used for the
    // request body.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeInt("userId", userId)
      writer.writeInt("filterId", filterId)
      writer.writeInt("optionID", optionID)
      if (inputValue.defined) {
        writer.writeString("inputValue", inputValue.value)
      }
    }
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Entry point for reading the top-level response object; it delegates to Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      ResponseFieldMapper { Data.invoke(it) }

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer so the BufferedSource overload does the parsing.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Persisted-query mode is off by default and the full document is sent. The three-argument
   * overload lets callers change both.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Same body as the one-argument overload, using ScalarTypeAdapters.DEFAULT.
   */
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
   * Data needs no wrapping, so it is returned as given, and null stays null.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun operationId(): String = OPERATION_ID

  /**
   * Insert a set of rows into the table: "user_filter_options"
   */
  data class Insert_user_filter_options(
    val __typename: String = "user_filter_options_mutation_response",
    /**
     * data from the rows affected by the mutation
     */
    val returning: List<Returning>
  ) {
    /**
     * The list callback skips a null list and writes each Returning through its own marshaller.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeList(RESPONSE_FIELDS[1], returning) { value, listItemWriter ->
        value?.forEach { it.apply { listItemWriter.writeObject(this.marshaller()) } }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("returning", "returning", null, false, null)
      )

      /**
       * Each !! throws NullPointerException when __typename, the returning list or any of its
       * items is null. map { it!! } turns the List<Returning?> from readList into List<Returning>.
       */
      operator fun invoke(reader: ResponseReader): Insert_user_filter_options {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val returning = reader.readList<Returning>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Returning> {
            Returning.invoke(it)
          }
        }!!.map { it!! }
        return Insert_user_filter_options(
            __typename = __typename,
            returning = returning
        )
      }

      fun Mapper(): ResponseFieldMapper<Insert_user_filter_options> =
          ResponseFieldMapper { Insert_user_filter_options.invoke(it) }
    }
  }

  /**
   * One affected row. Only the fields selected under returning in the document are kept.
   */
  data class Returning(
    val __typename: String = "user_filter_options",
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
       * Both fields are non-null in RESPONSE_FIELDS, so a missing id fails here rather than
       * producing a default.
       */
      operator fun invoke(reader: ResponseReader): Returning {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readInt(RESPONSE_FIELDS[1])!!
        return Returning(
            __typename = __typename,
            id = id
        )
      }

      fun Mapper(): ResponseFieldMapper<Returning> = ResponseFieldMapper { Returning.invoke(it) }
    }
  }

  /**
   * insert_user_filter_options is nullable, and its ResponseField is built with optional set to
   * true.
   */
  data class Data(
    /**
     * insert data into the table: "user_filter_options"
     */
    val insert_user_filter_options: Insert_user_filter_options?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], insert_user_filter_options?.marshaller())
    }

    companion object {
      /**
       * These arguments repeat the document's arguments. Each column points to a request variable
       * by name, for example option_id to optionID, matching the keys in valueMap. on_conflict
       * names the constraint and updates only updated_at.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("insert_user_filter_options", "insert_user_filter_options",
            mapOf<String, Any?>(
          "objects" to listOf(
              mapOf<String, Any?>(
              "user_id" to mapOf<String, Any?>(
                  "kind" to "Variable",
                  "variableName" to "userId"
              ),
              "filter_id" to mapOf<String, Any?>(
                  "kind" to "Variable",
                  "variableName" to "filterId"
              ),
              "option_id" to mapOf<String, Any?>(
                  "kind" to "Variable",
                  "variableName" to "optionID"
              ),
              "input_value" to mapOf<String, Any?>(
                  "kind" to "Variable",
                  "variableName" to "inputValue"
              )
          )
          ),
          "on_conflict" to mapOf<String, Any?>(
              "constraint" to "user_filter_options_pkey",
              "update_columns" to listOf(
                  "updated_at"
              )
          )
      ), true, null)
      )

      /**
       * readObject gives null when the field is null, which yields Data(null) instead of an
       * exception.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val insert_user_filter_options = reader.readObject<Insert_user_filter_options>(RESPONSE_FIELDS[0]) { reader ->
          Insert_user_filter_options(reader)
        }
        return Data(
            insert_user_filter_options = insert_user_filter_options
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data.invoke(it) }
    }
  }

  companion object {
    /**
     * Returned by operationId(). It is fixed text and is not computed from QUERY_DOCUMENT at
     * runtime.
     */
    const val OPERATION_ID: String =
        "2c24b58ee4270288635de8b06760615176d97dcfae768b89cae69ca2fd9af428"

    /**
     * ${'$'} inserts a literal dollar sign in the raw string. trimMargin removes the leading |
     * markers before the minifier compacts the whitespace.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
        |mutation UserFilter(${'$'}userId: Int!, ${'$'}filterId: Int!, ${'$'}optionID: Int!, ${'$'}inputValue: String) {
        |  insert_user_filter_options(objects: [{user_id: ${'$'}userId, filter_id: ${'$'}filterId, option_id: ${'$'}optionID, input_value: ${'$'}inputValue}], on_conflict: {constraint: user_filter_options_pkey, update_columns: [updated_at]}) {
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
     * The name matches the one declared after the mutation keyword in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "UserFilter"
    }
  }
}

/*
 * Sends one device record as a GraphQL insert into users and reads back the typename and integer
 * id of each returned row. The insert takes a required device id and six optional strings: model,
 * platform, app version, OS version, language and country. If the users_pkey constraint clashes,
 * only updated_at is updated. The Apollo client takes the query text, variables and name from this
 * operation. Replies are parsed into Data, then Insert_users, then a list of Returning. Each
 * nested class pairs a reader-based factory with a marshaller that writes the same fields in the
 * same order.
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
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Each optional field defaults to Input.absent(), which leaves defined false, so that variable is
 * left out of both the value map and the marshalled variables.
 */
data class UserMutation(
  val deviceId: String,
  val deviceModel: Input<String> = Input.absent(),
  val platform: Input<String> = Input.absent(),
  val appVersion: Input<String> = Input.absent(),
  val osVersion: Input<String> = Input.absent(),
  val language: Input<String> = Input.absent(),
  val country: Input<String> = Input.absent()
) : Mutation<UserMutation.Data, UserMutation.Data, Operation.Variables> {
  /**
   * The property is declared in the class body, so it is outside the data class's equals, hashCode
   * and toString, and its backing field is skipped by Java serialization.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    public override fun valueMap(): Map<String, Any?> {
      // LinkedHashMap keeps insertion order, so deviceId always comes first and the optional keys
      // follow in declaration order.
      val map = LinkedHashMap<String, Any?>()
      // deviceId is added unconditionally because it is non-null here and declared String! in the
      // query document.
      map["deviceId"] = deviceId
      // For example, with only platform set to "android", the map holds just deviceId and
      // platform; the other five checks skip.
      if (deviceModel.defined) {
        map["deviceModel"] = deviceModel.value
      }
      if (platform.defined) {
        map["platform"] = platform.value
      }
      if (appVersion.defined) {
        map["appVersion"] = appVersion.value
      }
      if (osVersion.defined) {
        map["osVersion"] = osVersion.value
      }
      if (language.defined) {
        map["language"] = language.value
      }
      if (country.defined) {
        map["country"] = country.value
      }
      return map
    }

    // This must mirror valueMap key for key, with the same defined checks, because the two are
    // separate views of the same variables.
    public override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller {
        writer->
          writer.writeString("deviceId", deviceId)
          if (deviceModel.defined) {
            writer.writeString("deviceModel", deviceModel.value)
          }
          if (platform.defined) {
            writer.writeString("platform", platform.value)
          }
          if (appVersion.defined) {
            writer.writeString("appVersion", appVersion.value)
          }
          if (osVersion.defined) {
            writer.writeString("osVersion", osVersion.value)
          }
          if (language.defined) {
            writer.writeString("language", language.value)
          }
          if (country.defined) {
            writer.writeString("country", country.value)
          }
      }
    }
  }

  /**
   * The minified text is built once in the companion, not per call.
   */
  public override fun queryDocument(): String = QUERY_DOCUMENT

  public override fun variables(): Operation.Variables = variables

  public override fun name(): OperationName = OPERATION_NAME

  public override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      ResponseFieldMapper<Data> {
    Data(it)
  }

  /**
   * The other three parse overloads funnel into this one. The ByteString overloads wrap their
   * bytes in a Buffer, and the overloads without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  public override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  public override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  public override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  public override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  public override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

  /**
   * The defaults turn automatic persisted queries off and include the full query document in the
   * body.
   */
  public override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      composeRequestBody(false, true, scalarTypeAdapters)

  public override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  public override fun operationId(): String = OPERATION_ID

  /**
   * Data is both the raw and the wrapped result type, so it is returned unchanged.
   */
  public override fun wrapData(data: Data?): Data? = data

  /**
   * One row from the insert's returning list. The typename defaults to "users" when built in code,
   * but invoke always sets it from the reply.
   */
  public data class Returning(
    public val __typename: String = "users",
    public val id: Int
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeInt(RESPONSE_FIELDS[1], id)
    }

    public companion object {
      /**
       * The false argument marks both fields non-optional, which matches the !! reads in invoke.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("id", "id", null, false, null)
          )

      public operator fun invoke(reader: ResponseReader): Returning {
        // A missing __typename or id throws NullPointerException here, so a reply lacking either
        // fails the whole parse.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readInt(RESPONSE_FIELDS[1])!!
        return Returning(
          __typename = __typename,
          id = id
        )
      }

      public fun Mapper(): ResponseFieldMapper<Returning> = ResponseFieldMapper<Returning> {
        invoke(it)
      }
    }
  }

  /**
   * Wraps the insert result. Its returning list holds one Returning per affected row.
   */
  public data class Insert_users(
    public val __typename: String = "users_mutation_response",
    public val returning: List<Returning>
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // Each list item is written through its own Returning marshaller; a null list writes no
        // items.
        writer.writeList(RESPONSE_FIELDS[1], returning) {
          list, listItemWriter ->
          list?.forEach {
            listItemWriter.writeObject(it.marshaller())
          }
        }
    }

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("returning", "returning", null, false, null)
          )

      public operator fun invoke(reader: ResponseReader): Insert_users {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each list element is read as a nested object through Returning's factory. The outer !!
        // rejects a missing list, and map { it!! } rejects any null element.
        val returning = reader.readList<Returning>(RESPONSE_FIELDS[1]) {
          reader->
            reader.readObject<Returning> {
              reader->
                Returning(reader)
            }
        }!!.map { it!! }
        return Insert_users(
          __typename = __typename,
          returning = returning
        )
      }

      public fun Mapper(): ResponseFieldMapper<Insert_users> = ResponseFieldMapper<Insert_users> {
        invoke(it)
      }
    }
  }

  /**
   * insert_users is nullable, matching the true optional flag in its ResponseField, so a null or
   * missing object yields Data(null) rather than an error.
   */
  public data class Data(
    public val insert_users: Insert_users?
  ) : Operation.Data {
    public override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer->
        writer.writeObject(RESPONSE_FIELDS[0], insert_users?.marshaller())
    }

    public companion object {
      /**
       * These arguments restate the insert's objects and on_conflict input from QUERY_DOCUMENT as
       * a map. Each column names its variable by kind "Variable", and the constraint and
       * update_columns are literal constants. They must stay in step with the document text.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("insert_users", "insert_users", mapOf<String, Any>("objects" to listOf(mapOf<String, Any>("device_id" to mapOf<String, Any>("kind" to "Variable", "variableName" to "deviceId"), "device_model" to mapOf<String, Any>("kind" to "Variable", "variableName" to "deviceModel"), "platform" to mapOf<String, Any>("kind" to "Variable", "variableName" to "platform"), "app_version" to mapOf<String, Any>("kind" to "Variable", "variableName" to "appVersion"), "os_version" to mapOf<String, Any>("kind" to "Variable", "variableName" to "osVersion"), "language" to mapOf<String, Any>("kind" to "Variable", "variableName" to "language"), "country" to mapOf<String, Any>("kind" to "Variable", "variableName" to "country")
                  )), "on_conflict" to mapOf<String, Any>("constraint" to "users_pkey",
                  "update_columns" to listOf("updated_at"))) , true, null)
          )

      public operator fun invoke(reader: ResponseReader): Data {
        // readObject yields null when the field is null, and that null is stored as is.
        val insert_users = reader.readObject<Insert_users>(RESPONSE_FIELDS[0]) {
          reader->
            Insert_users(reader)
        }
        return Data(
          insert_users = insert_users
        )
      }

      public fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper<Data> {
        invoke(it)
      }
    }
  }

  public companion object {
    public const val OPERATION_ID: String =
        "58b8f12bb528d529a7c8c07eed549a5bb36b2b5221e1eb30390000e4c4345e4e"

    /**
     * ${'$'} inserts a literal dollar sign, so Kotlin does not treat $deviceId as a string
     * template. trimMargin strips the leading "|" margins before minifying.
     */
    public val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |mutation User(${'$'}deviceId: String!, ${'$'}deviceModel: String, ${'$'}platform: String, ${'$'}appVersion: String, ${'$'}osVersion: String, ${'$'}language: String, ${'$'}country: String) {
      |  insert_users(objects: [{device_id: ${'$'}deviceId, device_model: ${'$'}deviceModel, platform: ${'$'}platform, app_version: ${'$'}appVersion, os_version: ${'$'}osVersion, language: ${'$'}language, country: ${'$'}country}], on_conflict: {constraint: users_pkey, update_columns: [updated_at]}) {
      |    __typename
      |    returning {
      |      __typename
      |      id
      |    }
      |  }
      |}
      """.trimMargin()
    )

    public val OPERATION_NAME: OperationName = object : OperationName {
      // This must match the operation name "User" declared in QUERY_DOCUMENT.
      public override fun name(): String = "User"
    }
  }
}

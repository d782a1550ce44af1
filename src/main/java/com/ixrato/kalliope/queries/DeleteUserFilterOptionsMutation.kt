/*
 * Describes one GraphQL mutation that deletes user filter options matching a user id and a channel
 * id, and maps the server's reply into Kotlin objects. Callers build it with the two ids.
 * variables() exposes them both as a map and as an InputFieldMarshaller, and composeRequestBody
 * serializes the document plus those variables into a request body. The reply comes back through
 * the parse overloads into SimpleOperationResponseParser, which calls responseFieldMapper() to
 * build Data. Data in turn builds Delete_user_filter_options and its Returning list from each
 * level's RESPONSE_FIELDS. Each model class also has a marshaller that writes itself back using
 * the same field arrays, so reading and writing stay symmetric.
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

/**
 * Only userId and channelId are constructor properties, so equals, hashCode, copy and toString
 * depend on these two ids alone. For example, userId = 7 and channelId = 3 target rows whose
 * user_id is 7 and whose filter's channel_id is 3.
 */
data class DeleteUserFilterOptionsMutation(
    val userId: Int,
    val channelId: Int
) : Mutation<DeleteUserFilterOptionsMutation.Data, DeleteUserFilterOptionsMutation.Data, Operation.Variables> {
    /**
     * The JVM field is transient, so Java serialization of the operation skips this anonymous
     * object.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // The map keys must match the variable names declared in QUERY_DOCUMENT and the "Variable"
        // entries in Data's RESPONSE_FIELDS; with the example ids this yields {userId=7,
        // channelId=3}.
        override fun valueMap(): Map<String, Any?> {
            // A fresh map is built on each call, so a caller that changes the result does not
            // affect later calls.
            val result = mutableMapOf<String, Any?>()
            result["userId"] = userId
            result["channelId"] = channelId
            return result
        }

        override fun marshaller(): InputFieldMarshaller =
            object : InputFieldMarshaller {
                // Writes both ids as non-null Ints under the same names as valueMap, which is how
                // they reach the variables object of the request body.
                override fun marshal(writer: InputFieldWriter) {
                    writer.writeInt("userId", userId)
                    writer.writeInt("channelId", channelId)
                }
            }
    }

    /**
     * Fixed identifier that OperationRequestBodyComposer can include when persisted queries are
     * turned on.
     */
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is both the raw and the wrapped type, so the parsed value passes through unchanged,
     * null included.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName =
        OPERATION_NAME

    /**
     * Entry point the response parser uses to turn the top-level data object into Data.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> =
        ResponseFieldMapper { responseReader -> Data(responseReader) }

    /**
     * Both single-argument overloads use ScalarTypeAdapters.DEFAULT, which covers this reply
     * because it holds only String and Int scalars.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Copies the bytes into an okio Buffer so byte input and stream input share the BufferedSource
     * path; unreadable input surfaces as the declared IOException.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        parse(Buffer().write(byteString), scalarTypeAdapters)

    /**
     * Sends the full query text with persisted queries off, using the default scalar adapters.
     */
    override fun composeRequestBody(): ByteString =
        OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = scalarTypeAdapters)

    /**
     * This is the only overload that lets the caller turn on persisted queries or leave out the
     * query text; the other two fix these to false and true.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString =
        OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = autoPersistQueries,
            withQueryDocument = withQueryDocument,
            scalarTypeAdapters = scalarTypeAdapters)

    /**
     * Root of the reply. The field is nullable because its ResponseField is optional, so a null
     * under that key gives Data(null) instead of an error.
     */
    data class Data(
        val delete_user_filter_options: Delete_user_filter_options?
    ) : Operation.Data {
        // A null child marshaller makes writeObject write an explicit null for the field.
        override fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], delete_user_filter_options?.marshaller())
            }

        companion object {
            /**
             * The arguments map mirrors the where clause in QUERY_DOCUMENT. Each kind/variableName
             * entry is a placeholder filled from variables().valueMap(), not a literal, so
             * renaming a variable means changing it here, in valueMap and in the document
             * together.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    responseName = "delete_user_filter_options",
                    fieldName = "delete_user_filter_options",
                    arguments = mapOf<String, Any>(
                        "where" to 
                        mapOf<String, Any>(
                            "user_id" to 
                            mapOf<String, Any>(
                              "_eq" to 
                              
                              mapOf<String, Any>(
                                "kind" to "Variable",
                                "variableName" to "userId"
                              )
                              
                            ),
                            "filter" to 
                            mapOf<String, Any>(
                              "channel_id" to 
                              
                              mapOf<String, Any>(
                                "_eq" to 
                                mapOf<String, Any>(
                                  "kind" to "Variable",
                                  "variableName" to "channelId"
                                )
                              )
                            )
                        )
                    ),
                    optional = true,
                    conditions = null
                )
            )

            /**
             * readObject runs the lambda only when the field holds an object, and passes it a
             * reader scoped to that nested object.
             */
            operator fun invoke(reader: ResponseReader): Data =
                Data(
                    delete_user_filter_options =
                        reader.readObject<Delete_user_filter_options>(RESPONSE_FIELDS[0]) {
                            reader -> DeleteUserFilterOptionsMutation.Delete_user_filter_options.invoke(reader)
                        }
                )

            /**
             * Returns a mapper equivalent to the one responseFieldMapper() supplies.
             */
            fun Mapper(): ResponseFieldMapper<Data> =
                ResponseFieldMapper { responseReader -> DeleteUserFilterOptionsMutation.Data.invoke(responseReader) }
        }
    }

    /**
     * The default __typename applies only when an instance is built by hand; invoke always passes
     * the value read from the reply.
     */
    data class Delete_user_filter_options(
        val __typename: String = "user_filter_options_mutation_response",
        val returning: List<Returning>
    ) {
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // Each list element is written as a nested object through its own marshaller.
                writer.writeList(RESPONSE_FIELDS[1], returning) { value, listItemWriter ->
                    value?.forEach { listItemWriter.writeObject(it.marshaller()) }}
            }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null
                ),
                ResponseField.forList(
                    responseName = "returning",
                    fieldName = "returning",
                    arguments = null,
                    optional = false,
                    conditions = null
                )
            )

            /**
             * Both fields are non-optional. A missing __typename, a missing returning list, or a
             * null element inside the list throws NullPointerException from the !! checks rather
             * than producing a partial object. An empty returning list is accepted as is.
             */
            operator fun invoke(reader: ResponseReader): Delete_user_filter_options =
                Delete_user_filter_options(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    returning = reader.readList<Returning>(RESPONSE_FIELDS[1]) { reader ->
                        reader.readObject<Returning> {
                            reader -> DeleteUserFilterOptionsMutation.Returning.invoke(reader)
                        }
                    }!!.map { it!! }
                )

            fun Mapper(): ResponseFieldMapper<Delete_user_filter_options> =
                ResponseFieldMapper { responseReader -> DeleteUserFilterOptionsMutation.Delete_user_filter_options.invoke(responseReader) }
        }
    }

    /**
     * One affected row, carrying only the __typename and id selected in QUERY_DOCUMENT.
     */
    data class Returning(
        val __typename: String = "user_filter_options",
        val id: Int
    ) {
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // The field order in RESPONSE_FIELDS fixes the indexes used here and in invoke: 0
                // is __typename and 1 is id.
                writer.writeInt(RESPONSE_FIELDS[1], id)
            }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null
                ),
                ResponseField.forInt(
                    responseName = "id",
                    fieldName = "id",
                    arguments = null,
                    optional = false,
                    conditions = null
                )
            )

            /**
             * Throws NullPointerException if either field is absent or null.
             */
            operator fun invoke(reader: ResponseReader): Returning =
                Returning(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    id = reader.readInt(RESPONSE_FIELDS[1])!!
                )

            fun Mapper(): ResponseFieldMapper<Returning> =
                ResponseFieldMapper { responseReader -> DeleteUserFilterOptionsMutation.Returning.invoke(responseReader) }
        }
    }

    companion object {
        const val OPERATION_ID: String =
                "5809be73d92b79a7653b86db5ca9139d3655c9f246ac717f4bc16b71a44b6195"

        /**
         * trimMargin strips the leading bars, and the minifier collapses the whitespace before the
         * text is stored. ${'$'} puts a literal dollar sign into the raw string, so the GraphQL
         * variable markers are not read as Kotlin templates. The selection here must stay in step
         * with the RESPONSE_FIELDS arrays, because the parser reads only the fields listed there.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
              """
              |mutation DeleteUserFilterOptions(${'$'}userId: Int!, ${'$'}channelId: Int!) {
              |  delete_user_filter_options(where: {user_id: {_eq: ${'$'}userId}, filter: {channel_id: {_eq: ${'$'}channelId}}}) {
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
         * The returned name matches the operation name declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "DeleteUserFilterOptions"
        }
    }
}

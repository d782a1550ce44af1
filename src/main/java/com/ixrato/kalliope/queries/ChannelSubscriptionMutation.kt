/*
 * Sends an Apollo GraphQL mutation that inserts a user_channels row for the given userId and
 * channelId, and reads back the ids of the affected rows. On a clash with users_channels_pkey,
 * only updated_at is updated, so repeating the call does not fail. The outer class gives Apollo
 * the minified document, name, id and variables, and OperationRequestBodyComposer builds the
 * request body from them. Every parse overload ends in SimpleOperationResponseParser, which builds
 * Data through responseFieldMapper. Data, Insert_user_channels and Returning follow the response
 * nesting, and each reads and writes its fields by position in its own RESPONSE_FIELDS table, so
 * that table's order is binding.
 */
package com.ixrato.kalliope.queries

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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import java.io.IOException

/**
 * Data serves as both the raw and the wrapped result type, since wrapData hands back its argument
 * unchanged.
 */
data class ChannelSubscriptionMutation(
        val userId: Int,
        val channelId: Int
) : Mutation<ChannelSubscriptionMutation.Data, ChannelSubscriptionMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // These keys have to match the $userId and $channelId names declared in QUERY_DOCUMENT and
        // the variableName entries in Data's RESPONSE_FIELDS.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["userId"] = this@ChannelSubscriptionMutation.userId
            this["channelId"] = this@ChannelSubscriptionMutation.channelId
        }

        // Both values are written as plain Ints, which matches the non-null Int! types the
        // document declares.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeInt("userId", this@ChannelSubscriptionMutation.userId)
            writer.writeInt("channelId", this@ChannelSubscriptionMutation.channelId)
        }
    }

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    override fun variables(): Operation.Variables = variables

    /**
     * All parse paths end here: the parser hands the root ResponseReader to Data.invoke.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * The ByteString overloads copy the bytes into a new okio Buffer to reuse the BufferedSource
     * path. The overloads without an adapter argument fall back to ScalarTypeAdapters.DEFAULT.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            parse(Buffer().write(byteString), scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The defaults pass autoPersistQueries=false and withQueryDocument=true, so the body carries
     * the full query text.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString =
            OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(
            autoPersistQueries: Boolean,
            withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun wrapData(data: Data?): Data? = data

    /**
     * insert_user_channels is nullable and declared optional by the true flag in forObject, so a
     * null value from the server gives Data(null) rather than an error.
     */
    data class Data(
        val insert_user_channels: Insert_user_channels?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
                it.writeObject(RESPONSE_FIELDS[0], insert_user_channels?.marshaller())
        }

        companion object {
            /**
             * The argument map repeats the document's objects and on_conflict arguments. Entries
             * of kind Variable point at the operation's variables by name, so renaming a variable
             * means changing it here, in valueMap and in QUERY_DOCUMENT.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject("insert_user_channels", "insert_user_channels", mapOf<String, Any>(
                            "objects" to listOf<Map<String, Any>>(
                                    mapOf<String, Any>(
                                            "user_id" to mapOf<String, Any>(
                                                    "kind" to "Variable",
                                                    "variableName" to "userId"
                                            ),
                                            "channel_id" to mapOf<String, Any>(
                                                    "kind" to "Variable",
                                                    "variableName" to "channelId"
                                            )
                                    )
                            ),
                            "on_conflict" to mapOf<String, Any>(
                                    "constraint" to "users_channels_pkey",
                                    "update_columns" to listOf<String>(
                                            "updated_at"
                                    )
                            )
                    ), true, null)
            )

            /**
             * readObject runs the lambda only when the object is present, and otherwise yields
             * null.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                        reader.readObject<Insert_user_channels>(RESPONSE_FIELDS[0]) { insert_user_channels: ResponseReader ->
                            Insert_user_channels(insert_user_channels)
                        }
                )
            }

            /**
             * Mapper wraps invoke so the reader can be passed wherever a ResponseFieldMapper is
             * expected.
             */
            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * The __typename default applies only when the class is built directly, because invoke always
     * passes the value the server sent.
     */
    data class Insert_user_channels(
        val __typename: String = "user_channels_mutation_response",
        val returning: List<Returning>
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                // Each Returning is written in list order through its own marshaller.
                it.writeList(RESPONSE_FIELDS[1], returning) { list: List<Returning>?, listItemWriter: ResponseWriter.ListItemWriter ->
                        if (list != null) {
                                for (item in list) {
                                        listItemWriter.writeObject(item.marshaller())
                                }
                        }
                }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("returning", "returning", null, false, null)
            )

            /**
             * Both fields are read with !!, so a missing __typename, a missing returning list or a
             * null element inside it throws NullPointerException and fails the whole Data parse.
             * For example, returning: [null] fails at the map step.
             */
            operator fun invoke(reader: ResponseReader): Insert_user_channels {
                return Insert_user_channels(
                        reader.readString(RESPONSE_FIELDS[0])!!,
                        reader.readList<Returning>(RESPONSE_FIELDS[1]) { listItemReader: ResponseReader.ListItemReader ->
                                listItemReader.readObject<Returning> { returning: ResponseReader ->
                                    Returning(returning)
                                }
                        }!!.map { it!! }
                )
            }

            fun Mapper(): ResponseFieldMapper<Insert_user_channels> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    /**
     * Only the row id, with its type name, is selected from each inserted or updated row.
     */
    data class Returning(
        val __typename: String = "user_channels",
        val id: Int
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                it.writeInt(RESPONSE_FIELDS[1], id)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forInt("id", "id", null, false, null)
            )

            /**
             * readString and readInt use indices 0 and 1, matching the RESPONSE_FIELDS order and
             * the order marshaller writes in.
             */
            operator fun invoke(reader: ResponseReader): Returning {
                return Returning(
                        reader.readString(RESPONSE_FIELDS[0])!!,
                        reader.readInt(RESPONSE_FIELDS[1])!!
                )
            }

            fun Mapper(): ResponseFieldMapper<Returning> = ResponseFieldMapper.invoke { invoke(it) }
        }
    }

    companion object {
        /**
         * operationId() returns this value, which identifies the operation to Apollo when a
         * request is composed with autoPersistQueries enabled.
         */
        const val OPERATION_ID: String =
                "8d5e31deccda59d07e3dab2f6d4b2583c77a3425f62fc4687a85c4b8d5f2b518"

        /**
         * minify strips the indentation and line breaks once, when the companion is initialized.
         * ${'$'} yields a literal dollar sign, because a Kotlin raw string would otherwise read
         * $userId as a template.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
                        mutation ChannelSubscription(${'$'}userId: Int!, ${'$'}channelId: Int!) {
                          insert_user_channels(objects: [{user_id: ${'$'}userId, channel_id: ${'$'}channelId}], on_conflict: {constraint: users_channels_pkey, update_columns: [updated_at]}) {
                            __typename
                            returning {
                              __typename
                              id
                            }
                          }
                        }
                        """.trimIndent())

        /**
         * name() has to match the operation name that follows the mutation keyword in
         * QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "ChannelSubscription"
        }
    }
}

/*
 * Defines a GraphQL mutation that inserts one crush-answer row built from four constructor values
 * and turns the server's reply into typed Kotlin objects. Apollo gets the operation's minified
 * document, id and name from the companion constants. The four values are exposed both as a
 * variable map and through an input marshaller, and request bodies are built by
 * OperationRequestBodyComposer. Replies go through SimpleOperationResponseParser, which reads
 * Data, then Insert_interactions_crush, then Returning, each by index into its own RESPONSE_FIELDS
 * array. Each marshaller writes the same fields back in the same order.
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
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The four properties feed the $userId, $questionId, $elementId and $like variables of
 * QUERY_DOCUMENT, and being a data class, two mutations with equal values compare equal.
 */
data class CrushAnswerMutation(
        val userId: Int,
        val questionId: String,
        val elementId: Int,
        val like: Boolean
) : Mutation<CrushAnswerMutation.Data, CrushAnswerMutation.Data, Operation.Variables> {
    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * No wrapping is done, which is why the mutation's first two type arguments are both Data.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * Marked transient, so Java serialization skips this field; it reads the constructor
     * properties each time it is asked rather than copying them.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any> {
            // Keys must match the $-variable names in QUERY_DOCUMENT and the variableName entries
            // in Data.RESPONSE_FIELDS, or the server sees unbound variables.
            val result = mutableMapOf<String, Any>()
            result["userId"] = userId
            result["questionId"] = questionId
            result["elementId"] = elementId
            result["like"] = like
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            // Each value uses the writer for its declared GraphQL type (Int!, String!, Int!,
            // Boolean!), so changing a property type here means changing the document's variable
            // types too.
            return InputFieldMarshaller { writer ->
                writer.writeInt("userId", userId)
                writer.writeString("questionId", questionId)
                writer.writeInt("elementId", elementId)
                writer.writeBoolean("like", like)
            }
        }
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        // Parsing the reply's data object starts at Data.invoke, which then descends into the
        // nested types.
        return ResponseFieldMapper {
            Data.invoke(it)
        }
    }

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Every other parse overload ends here: ByteString input is first placed in an okio
        // Buffer, and overloads without adapters pass ScalarTypeAdapters.DEFAULT.
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Buffer.write returns the same buffer, so the filled buffer serves directly as the
        // BufferedSource.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // With the two-flag form left out, the body always includes the full query document and
        // never uses automatic persisted queries.
        return OperationRequestBodyComposer.compose(
                operation = this,
                autoPersistQueries = false,
                withQueryDocument = true,
                scalarTypeAdapters = scalarTypeAdapters
        )
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(
                operation = this,
                autoPersistQueries = false,
                withQueryDocument = true,
                scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
        )
    }

    /**
     * Only this overload lets the caller choose persisted-query behaviour and whether the document
     * text is sent.
     */
    override fun composeRequestBody(
            autoPersistQueries: Boolean,
            withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(
                operation = this,
                autoPersistQueries = autoPersistQueries,
                withQueryDocument = withQueryDocument,
                scalarTypeAdapters = scalarTypeAdapters
        )
    }

    /**
     * One inserted row as returned under returning; the __typename default matches the GraphQL
     * type name used when building one by hand.
     */
    data class Returning(
            val __typename: String = "interactions_crush",
            val id: Int
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeInt(RESPONSE_FIELDS[1], id)
            }
        }

        companion object {
            /**
             * Creates an instance of this type from the given [reader].
             */
            operator fun invoke(reader: ResponseReader): Returning {
                // Both fields are declared non-optional in RESPONSE_FIELDS, so a null from the
                // reader throws NullPointerException instead of building a partial Returning.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val id = reader.readInt(RESPONSE_FIELDS[1])!!
                return Returning(__typename, id)
            }

            fun Mapper(): ResponseFieldMapper<Returning> {
                return ResponseFieldMapper {
                    Returning.invoke(it)
                }
            }

            /**
             * Index 0 is __typename and index 1 is id; marshaller and invoke both refer to them by
             * position, so reordering the array requires changing both.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forInt("id", "id", null, false, null)
            )
        }
    }

    data class Insert_interactions_crush(
            val __typename: String = "interactions_crush_mutation_response",
            val returning: List<Returning>
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // Each row is written as a nested object through its own marshaller; the safe call
                // means a null list writes no items.
                writer.writeList(RESPONSE_FIELDS[1], returning) { items, listItemWriter -> items?.forEach { value -> listItemWriter.writeObject(value.marshaller()) } }
            }
        }

        companion object {
            /**
             * Creates an instance of this type from the given [reader].
             */
            operator fun invoke(reader: ResponseReader): Insert_interactions_crush {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                // A missing returning list or any null element fails with NullPointerException
                // through the two !! checks, while an empty list stays empty.
                val returning = reader.readList<Returning>(RESPONSE_FIELDS[1]) { listItemReader ->
                    listItemReader.readObject<Returning> { Returning.invoke(it) }
                }!!.map { it!! }
                return Insert_interactions_crush(__typename, returning)
            }

            fun Mapper(): ResponseFieldMapper<Insert_interactions_crush> {
                return ResponseFieldMapper {
                    Insert_interactions_crush.invoke(it)
                }
            }

            /**
             * The list field holds Returning objects read element by element in invoke; index 1
             * must stay the list entry.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("returning", "returning", null, false, null)
            )
        }
    }

    data class Data(
            val insert_interactions_crush: Insert_interactions_crush?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], insert_interactions_crush?.marshaller())
            }
        }

        companion object {
            /**
             * Creates an instance of this type from the given [reader].
             */
            operator fun invoke(reader: ResponseReader): Data {
                // This field is declared optional, so a null object in the reply yields Data with
                // a null insert_interactions_crush rather than an error.
                val insert_interactions_crush = reader.readObject<Insert_interactions_crush>(RESPONSE_FIELDS[0]) {
                    Insert_interactions_crush.invoke(it)
                }
                return Data(insert_interactions_crush)
            }

            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper {
                    Data.invoke(it)
                }
            }

            /**
             * The argument map repeats the objects argument of the document, naming each input
             * column with a Variable reference to the matching key in valueMap, for example
             * user_id to userId.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forObject("insert_interactions_crush", "insert_interactions_crush", mapOf<String, Any>("objects" to listOf(mapOf<String, Any>("user_id" to mapOf<String, Any>("kind" to "Variable", "variableName" to "userId"), "question_id" to mapOf<String, Any>("kind" to "Variable", "variableName" to "questionId"), "element_id" to mapOf<String, Any>("kind" to "Variable", "variableName" to "elementId"), "like" to mapOf<String, Any>("kind" to "Variable", "variableName" to "like")))), true, null)
            )
        }
    }

    companion object {
        /**
         * Returned unchanged by operationId() and kept as a separate constant from QUERY_DOCUMENT.
         */
        const val OPERATION_ID: String = "d68777ca0739c9e11716d721b47423c3586baf826d0014e62da843d784b3e05d"

        /**
         * Minified once when the companion is initialised; ${'$'} yields a literal dollar sign
         * because a bare $ would start a Kotlin string template.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                """
    mutation CrushAnswer(${'$'}userId: Int!, ${'$'}questionId: String!, ${'$'}elementId: Int!, ${'$'}like: Boolean!) {
      insert_interactions_crush(objects: [{user_id: ${'$'}userId, question_id: ${'$'}questionId, element_id: ${'$'}elementId, like: ${'$'}like}]) {
        __typename
        returning {
          __typename
          id
        }
      }
    }
    """
        )

        /**
         * Returns the same name the document declares after the mutation keyword, CrushAnswer.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "CrushAnswer"
            }
        }
    }
}

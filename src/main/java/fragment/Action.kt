/*
 * Converts one channel_actions record between an Apollo GraphQL response and a Kotlin data class.
 * invoke reads the four fields into an Action, and Mapper wraps invoke so Apollo can call it.
 * marshaller writes the same four fields back out. Both read and write by index into
 * RESPONSE_FIELDS, so the array order, the fragment text and both methods must stay aligned.
 */
package fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.ixrato.kalliope.model.CustomJson
import type.CustomType

data class Action (
	val __typename: String = "channel_actions",
	val id: Int,
	val channel_id: Int,
	val action: CustomJson
) : GraphqlFragment {
	companion object {
		/**
		 * invoke and marshaller look these entries up by position, so reordering them swaps fields
		 * in both directions.
		 */
		private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
						ResponseField.forInt("id", "id", null, false, null),
						ResponseField.forInt("channel_id", "channel_id", null, false, null),
						ResponseField.forCustomType("action", "action", null, false, CustomType.JSONB, null)
		)
		val FRAGMENT_DEFINITION: String = """
  fragment action on channel_actions {
    __typename
    id
    channel_id
    action
  }
""".trimIndent()

		/**
		 * Every field is declared non-null, so each !! throws if the response lacks that value.
		 */
		operator fun invoke(reader: ResponseReader): Action {
			return Action(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					id = reader.readInt(RESPONSE_FIELDS[1])!!,
					channel_id = reader.readInt(RESPONSE_FIELDS[2])!!,
					action = reader.readCustomType<CustomJson>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!
			)
		}

		@Suppress("FunctionName")
		fun Mapper(): ResponseFieldMapper<Action> = ResponseFieldMapper { reader ->
			invoke(reader)
		}
	}
	override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
		writer.writeString(RESPONSE_FIELDS[0], this@Action.__typename)
		writer.writeInt(RESPONSE_FIELDS[1], this@Action.id)
		writer.writeInt(RESPONSE_FIELDS[2], this@Action.channel_id)
		writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@Action.action)
	}
}

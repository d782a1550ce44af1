/*
 * Names the two GraphQL custom scalars and the classes they decode into; ApolloModule registers an
 * adapter for each.
 */
package type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
	JSONB {
		override fun typeName(): String = "jsonb"

		override fun className(): String = "com.ixrato.kalliope.model.CustomJson"
	},

	TIMESTAMPTZ {
		override fun typeName(): String = "timestamptz"

		override fun className(): String = "java.time.ZonedDateTime"
	}
}

package com.ixrato.kalliope.data

/**
 * Single GraphQL endpoint; the system property kalliope.graphql.url overrides it (ApolloModule).
 */
const val GRAPH_QL_SERVER = "http://graphql.backend.example:8080/v1/graphql"

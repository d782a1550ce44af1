package com.ixrato.kalliope.data

/**
 * Single GraphQL endpoint; host, port and path are all fixed here.
 */
const val GRAPH_QL_SERVER = "http://graphql.backend.example:8080/v1/graphql"

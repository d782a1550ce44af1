/*
 * Stand-in for the app's Hasura-style GraphQL backend, for tests: answers POST /v1/graphql on
 * 127.0.0.1 with {query, variables, operationName} as Apollo Android 2 sends it (an `extensions`
 * persisted-query hash without a query gets PersistedQueryNotFound; headers such as NoAuth are
 * ignored). graphql-java executes SCHEMA, which covers what the app's documents use, over
 * in-memory tables loaded from a JSON file ({"table": [row, ...]}). Root query fields read the
 * table of their name, insert_X / delete_X write table X, @rel fields follow foreign keys and
 * @key gives each on_conflict constraint its columns. Every written row is printed to stdout.
 */
package backend;

import com.apollographql.apollo.api.internal.json.BufferedSourceJsonReader;
import com.apollographql.apollo.api.internal.json.JsonWriter;
import com.apollographql.apollo.api.internal.json.ResponseJsonStreamReader;
import com.apollographql.apollo.api.internal.json.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.GraphQLContext;
import graphql.schema.Coercing;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLAppliedDirective;
import graphql.schema.GraphQLEnumType;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLNamedType;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLScalarType;
import graphql.schema.GraphQLSchema;
import graphql.schema.GraphQLTypeUtil;
import graphql.schema.idl.FieldWiringEnvironment;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.WiringFactory;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import okio.Buffer;

@SuppressWarnings("unchecked")
public final class GraphQLBackend {

    static final String SCHEMA = """
        schema { query: query_root mutation: mutation_root }
        "Rows of the field's type whose `to` column equals this row's `from` column"
        directive @rel(from: String!, to: String!) on FIELD_DEFINITION
        "Columns of a unique constraint"
        directive @key(columns: [String!]!) on ENUM_VALUE
        scalar jsonb
        scalar timestamptz
        enum filter_types_enum { hidden input option poll select switch }
        enum screen_orientations_enum { AUTO LANDSCAPE PORTRAIT }
        enum languages_enum { ca en es }

        input Int_comparison_exp { _eq: Int }
        input Boolean_comparison_exp { _eq: Boolean }
        input String_comparison_exp { _ilike: String }
        input channels_bool_exp { id: Int_comparison_exp, name: String_comparison_exp, show_in_app: Boolean_comparison_exp }
        input channel_filters_bool_exp { channel_id: Int_comparison_exp }
        input user_filter_options_bool_exp { user_id: Int_comparison_exp, filter: channel_filters_bool_exp }
        input user_channels_bool_exp { user_id: Int_comparison_exp }

        type channels {
          id: Int!, name: String!, mqtt_server: String!, icon_url: String!, promotional_video: String
          landing_page: String!, screen_orientation: screen_orientations_enum!, show_in_app: Boolean!
          root_topic: String!, created_at: timestamptz!
          medias: [channel_medias!]! @rel(from: "id", to: "channel_id")
          ar_medias: [channel_ar_medias!]! @rel(from: "id", to: "channel_id")
          filters: [channel_filters!]! @rel(from: "id", to: "channel_id")
        }
        type channel_medias { id: Int!, channel_id: Int!, media_url: String!, name: String!, local: Boolean! }
        type channel_ar_medias { id: Int!, channel_id: Int!, name: String!, model_url: String!, local: Boolean! }
        type channel_filters {
          id: Int!, type: filter_types_enum!, order: Int!, channel_id: Int!, name: jsonb!
          options: [options!]! @rel(from: "id", to: "filter_id")
        }
        type options { id: Int!, topic: String!, order: Int, filter_id: Int, value: jsonb! }
        type channel_actions { id: Int!, channel_id: Int!, action: jsonb! }
        type user_filter_options {
          id: Int!, user_id: Int!, filter_id: Int!, option_id: Int!, input_value: String
          filter: channel_filters @rel(from: "filter_id", to: "id")
        }
        type user_channels { id: Int!, user_id: Int!, channel_id: Int!, selected_language: languages_enum }
        type users { id: Int! }
        type interactions_poll { id: Int! }
        type interactions_crush { id: Int! }
        type interactions_one_only { id: Int! }

        type users_mutation_response { affected_rows: Int!, returning: [users!]! }
        type user_channels_mutation_response { affected_rows: Int!, returning: [user_channels!]! }
        type user_filter_options_mutation_response { affected_rows: Int!, returning: [user_filter_options!]! }
        type interactions_poll_mutation_response { affected_rows: Int!, returning: [interactions_poll!]! }
        type interactions_crush_mutation_response { affected_rows: Int!, returning: [interactions_crush!]! }
        type interactions_one_only_mutation_response { affected_rows: Int!, returning: [interactions_one_only!]! }

        input users_insert_input {
          device_id: String, device_model: String, platform: String, app_version: String
          os_version: String, language: String, country: String
        }
        enum users_constraint { users_pkey @key(columns: ["device_id"]) }
        enum users_update_column { updated_at }
        input users_on_conflict { constraint: users_constraint!, update_columns: [users_update_column!]! }
        input user_channels_insert_input { user_id: Int, channel_id: Int }
        enum user_channels_constraint { users_channels_pkey @key(columns: ["user_id", "channel_id"]) }
        enum user_channels_update_column { updated_at }
        input user_channels_on_conflict { constraint: user_channels_constraint!, update_columns: [user_channels_update_column!]! }
        input user_filter_options_insert_input { user_id: Int, filter_id: Int, option_id: Int, input_value: String }
        enum user_filter_options_constraint { user_filter_options_pkey @key(columns: ["user_id", "filter_id", "option_id"]) }
        enum user_filter_options_update_column { updated_at }
        input user_filter_options_on_conflict {
          constraint: user_filter_options_constraint!, update_columns: [user_filter_options_update_column!]!
        }
        input interactions_poll_insert_input { user_id: Int, question_id: String, option_id: Int }
        input interactions_crush_insert_input { user_id: Int, question_id: String, element_id: Int, like: Boolean }
        input interactions_one_only_insert_input { user_id: Int, question_id: String, element_id: Int }

        type query_root {
          channels(where: channels_bool_exp): [channels!]!
          channel_filters(where: channel_filters_bool_exp): [channel_filters!]!
          user_filter_options(where: user_filter_options_bool_exp): [user_filter_options!]!
          user_channels(where: user_channels_bool_exp): [user_channels!]!
          channel_actions: [channel_actions!]!
        }
        type mutation_root {
          insert_users(objects: [users_insert_input!]!, on_conflict: users_on_conflict): users_mutation_response
          insert_user_channels(objects: [user_channels_insert_input!]!, on_conflict: user_channels_on_conflict): user_channels_mutation_response
          insert_user_filter_options(objects: [user_filter_options_insert_input!]!, on_conflict: user_filter_options_on_conflict): user_filter_options_mutation_response
          delete_user_filter_options(where: user_filter_options_bool_exp!): user_filter_options_mutation_response
          insert_interactions_poll(objects: [interactions_poll_insert_input!]!): interactions_poll_mutation_response
          insert_interactions_crush(objects: [interactions_crush_insert_input!]!): interactions_crush_mutation_response
          insert_interactions_one_only(objects: [interactions_one_only_insert_input!]!): interactions_one_only_mutation_response
        }
        """;

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final GraphQLSchema schema;
    private final GraphQL graphql;
    private HttpServer server;

    private GraphQLBackend(Map<String, Object> data) {
        data.forEach((name, rows) -> tables.put(name, (List<Map<String, Object>>) rows));
        WiringFactory generic = new WiringFactory() {
            @Override
            public DataFetcher<?> getDefaultDataFetcher(FieldWiringEnvironment env) {
                return GraphQLBackend.this::fetch;
            }
        };
        RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
            .scalar(passThrough("jsonb")).scalar(passThrough("timestamptz")).wiringFactory(generic).build();
        schema = new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(SCHEMA), wiring);
        graphql = GraphQL.newGraphQL(schema).build();
    }

    /** Loads the tables from dataFile and serves them on 127.0.0.1:port (0 = any free port). */
    public static GraphQLBackend start(Path dataFile, int port) throws IOException {
        GraphQLBackend backend = new GraphQLBackend((Map<String, Object>) parseJson(Files.readString(dataFile)));
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/v1/graphql", backend::handle);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/v1/graphql";
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of the table's current rows (the row maps themselves are live). */
    public synchronized List<Map<String, Object>> rows(String table) {
        return new ArrayList<>(table(table));
    }

    public static void main(String[] args) throws IOException {
        GraphQLBackend backend = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("GraphQL backend listening on " + backend.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            if (!exchange.getRequestMethod().equals("POST")) {
                status = 405;
                answer = error("Only POST is served");
            } else {
                Map<String, Object> body = (Map<String, Object>) parseJson(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String query = (String) body.get("query");
                Map<String, Object> variables = (Map<String, Object>) body.get("variables");
                answer = query == null ? error("PersistedQueryNotFound") : graphql.execute(ExecutionInput
                    .newExecutionInput(query)
                    .operationName((String) body.get("operationName"))
                    .variables(variables == null ? Map.of() : variables)).toSpecification();
            }
        } catch (RuntimeException | IOException e) {
            status = 400;
            answer = error(e.toString());
        }
        byte[] out = toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static Map<String, Object> error(String message) {
        return Map.of("errors", List.of(Map.of("message", message)));
    }

    private synchronized Object fetch(DataFetchingEnvironment env) {
        String field = env.getFieldDefinition().getName();
        String parent = ((GraphQLObjectType) env.getParentType()).getName();
        if (parent.equals("query_root")) {
            Map<String, Object> where = env.getArgument("where");
            return table(field).stream().filter(row -> matches(field, row, where)).toList();
        }
        if (parent.equals("mutation_root")) {
            String table = field.substring(field.indexOf('_') + 1);
            return field.startsWith("insert_")
                ? insert(table, env.getArgument("objects"), env.getArgument("on_conflict"))
                : delete(table, env.getArgument("where"));
        }
        Map<String, Object> row = env.getSource();
        GraphQLFieldDefinition definition = env.getFieldDefinition();
        if (definition.getAppliedDirective("rel") == null) {
            return row.get(field);
        }
        List<Map<String, Object>> related = related(row, definition);
        return GraphQLTypeUtil.isList(GraphQLTypeUtil.unwrapNonNull(definition.getType()))
            ? related : related.stream().findFirst().orElse(null);
    }

    /** Rows of the field's type whose @rel `to` column equals row's `from` column. */
    private List<Map<String, Object>> related(Map<String, Object> row, GraphQLFieldDefinition field) {
        GraphQLAppliedDirective rel = field.getAppliedDirective("rel");
        String from = rel.getArgument("from").getValue(), to = rel.getArgument("to").getValue();
        String target = ((GraphQLNamedType) GraphQLTypeUtil.unwrapAll(field.getType())).getName();
        return table(target).stream().filter(other -> eq(other.get(to), row.get(from))).toList();
    }

    /** Hasura's where: every column condition holds; a relationship holds if some related row matches. */
    private boolean matches(String table, Map<String, Object> row, Map<String, Object> where) {
        if (where == null) {
            return true;
        }
        for (Map.Entry<String, Object> condition : where.entrySet()) {
            Map<String, Object> test = (Map<String, Object>) condition.getValue();
            if (test == null) {
                continue;
            }
            GraphQLFieldDefinition field = schema.getObjectType(table).getFieldDefinition(condition.getKey());
            if (field.getAppliedDirective("rel") != null) {
                String target = ((GraphQLNamedType) GraphQLTypeUtil.unwrapAll(field.getType())).getName();
                if (related(row, field).stream().noneMatch(other -> matches(target, other, test))) {
                    return false;
                }
                continue;
            }
            Object value = row.get(condition.getKey());
            for (Map.Entry<String, Object> op : test.entrySet()) {
                Object operand = op.getValue();
                boolean holds = operand == null // Hasura ignores a comparison with null
                    || switch (op.getKey()) {
                        case "_eq" -> eq(value, operand);
                        case "_ilike" -> value != null && like(value.toString(), operand.toString());
                        default -> throw new IllegalArgumentException("operator " + op.getKey());
                    };
                if (!holds) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Appends the objects with ids max + 1; on a constraint conflict updates update_columns instead. */
    private Map<String, Object> insert(String table, List<Map<String, Object>> objects, Map<String, Object> onConflict) {
        List<Map<String, Object>> rows = table(table);
        List<Map<String, Object>> returning = new ArrayList<>();
        String now = OffsetDateTime.now(ZoneOffset.UTC).toString();
        for (Map<String, Object> object : objects) {
            Map<String, Object> proposed = new LinkedHashMap<>(object);
            proposed.putIfAbsent("created_at", now);
            proposed.putIfAbsent("updated_at", now);
            Map<String, Object> existing = null;
            if (onConflict != null) {
                List<String> key = keyColumns(table, (String) onConflict.get("constraint"));
                existing = rows.stream()
                    .filter(row -> key.stream().allMatch(column -> eq(row.get(column), proposed.get(column))))
                    .findFirst().orElse(null);
            }
            if (existing == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", rows.stream().mapToInt(r -> ((Number) r.get("id")).intValue()).max().orElse(0) + 1);
                row.putAll(proposed);
                rows.add(row);
                System.out.println("insert " + table + " " + row);
                returning.add(row);
            } else {
                List<String> update = (List<String>) onConflict.get("update_columns");
                if (update.isEmpty()) {
                    continue; // DO NOTHING: the row is left out of returning
                }
                for (String column : update) {
                    existing.put(column, proposed.get(column));
                }
                System.out.println("update " + table + " " + existing);
                returning.add(existing);
            }
        }
        return Map.of("affected_rows", returning.size(), "returning", returning);
    }

    private Map<String, Object> delete(String table, Map<String, Object> where) {
        List<Map<String, Object>> returning = new ArrayList<>();
        for (Iterator<Map<String, Object>> it = table(table).iterator(); it.hasNext(); ) {
            Map<String, Object> row = it.next();
            if (matches(table, row, where)) {
                it.remove();
                System.out.println("delete " + table + " " + row);
                returning.add(row);
            }
        }
        return Map.of("affected_rows", returning.size(), "returning", returning);
    }

    private List<String> keyColumns(String table, String constraint) {
        GraphQLEnumType constraints = (GraphQLEnumType) schema.getType(table + "_constraint");
        return constraints.getValue(constraint).getAppliedDirective("key").getArgument("columns").getValue();
    }

    private List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** SQL equality: null equals nothing; numbers compare by value. */
    private static boolean eq(Object a, Object b) {
        if (a instanceof Number x && b instanceof Number y) {
            return x.doubleValue() == y.doubleValue();
        }
        return a != null && a.equals(b);
    }

    /** SQL ILIKE: % is any run of characters, _ any one character, case ignored. */
    private static boolean like(String value, String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            // Every character other than % and _ is quoted and matched literally, backslash
            // included, so a backslash here never escapes a wildcard. This differs from Postgres
            // ILIKE behind Hasura's _ilike, where backslash is the default escape and "\%" matches
            // a literal percent sign.
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL)
            .matcher(value).matches();
    }

    /** jsonb (any JSON value) and timestamptz (ISO-8601 string) go out as stored. */
    private static GraphQLScalarType passThrough(String name) {
        return GraphQLScalarType.newScalar().name(name).coercing(new Coercing<Object, Object>() {
            @Override
            public Object serialize(Object value, GraphQLContext context, Locale locale) {
                return value;
            }

            @Override
            public Object parseValue(Object value, GraphQLContext context, Locale locale) {
                return value;
            }
        }).build();
    }

    /** JSON text to mutable maps and lists; integral numbers become Integer, others Double. */
    static Object parseJson(String text) throws IOException {
        ResponseJsonStreamReader reader = new ResponseJsonStreamReader(
            new BufferedSourceJsonReader(new Buffer().writeUtf8(text)));
        return plain(reader.isNextList() ? reader.readList() : reader.toMap());
    }

    private static Object plain(Object value) {
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            map.forEach((k, v) -> copy.put((String) k, plain(v)));
            return copy;
        }
        if (value instanceof List<?> list) {
            List<Object> copy = new ArrayList<>();
            list.forEach(v -> copy.add(plain(v)));
            return copy;
        }
        if (value instanceof BigDecimal number) {
            try {
                return number.intValueExact();
            } catch (ArithmeticException e) {
                return number.doubleValue();
            }
        }
        return value;
    }

    static String toJson(Object value) throws IOException {
        Buffer buffer = new Buffer();
        JsonWriter writer = JsonWriter.Companion.of(buffer);
        writer.setSerializeNulls(true);
        Utils.writeToJson(value, writer);
        writer.close();
        return buffer.readUtf8();
    }
}

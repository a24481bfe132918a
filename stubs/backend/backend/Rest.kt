// Stand-in for the project's PostgREST API (/rest/v1/<table>) over in-memory tables: select with
// columns, filters (eq neq gt gte lt lte is in, not., and/or trees), order, limit/offset, exact
// counts (GET or HEAD), insert / upsert (on_conflict, merge or ignore duplicates) and update, with
// row-level security: a user sees and changes only their own rows; pricing_tiers is public.
package backend

import java.time.Instant
import java.time.OffsetDateTime
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

internal val keyOf = mapOf(
    "calls" to listOf("id"), "inquiries" to listOf("id"), "settings" to listOf("user_id"),
    "profiles" to listOf("id"), "templates" to listOf("user_id"), "device_tokens" to listOf("user_id", "device_id"),
    "active_device" to listOf("user_id"), "subscriptions" to listOf("user_id"),
    "pricing_tiers" to listOf("tier_id"), "call_memos" to listOf("id"),
)

/** Tables the app may only read: billing state and memos are written by the backend itself. */
private val readOnly = setOf("subscriptions", "pricing_tiers", "call_memos")
private val stamped = setOf("calls", "inquiries", "call_memos")
private val reserved = setOf("select", "order", "limit", "offset", "on_conflict", "columns")

/** The column that names a row's user. */
internal fun ownerOf(table: String) = when (table) {
    "profiles" -> "id"
    "pricing_tiers" -> null
    else -> "user_id"
}

internal fun BackendStandIn.table(name: String) = tables.getOrPut(name) { mutableListOf() }

private fun pgError(status: Int, code: String, message: String) = jsonRes(status, buildJsonObject {
    put("code", code); put("details", JsonNull); put("hint", JsonNull); put("message", message)
})

/** Stores rows (owned by [userId] when given); merge: true = upsert, false = ignore duplicates, null = plain insert. */
internal fun BackendStandIn.put(name: String, rows: List<JsonObject>, userId: String?, conflict: List<String>, merge: Boolean?): List<JsonObject> {
    val list = table(name)
    val own = ownerOf(name)
    return rows.mapNotNull { given ->
        val row = given.toMutableMap()
        if (own != null && userId != null) row[own] = JsonPrimitive(userId)
        if (keyOf[name] == listOf("id") && row["id"].let { it == null || it is JsonNull }) row["id"] = JsonPrimitive(UUID.randomUUID().toString())
        if (name in stamped && "created_at" !in row) row["created_at"] = JsonPrimitive(Instant.now().toString())
        val at = list.indexOfFirst { old -> conflict.all { old.s(it) != null && old.s(it) == row[it]?.let { v -> (v as? JsonPrimitive)?.content } } }
        when {
            at < 0 -> JsonObject(row).also { list += it }
            // A duplicate in a plain insert throws here, but rows of the same batch stored before
            // it stay in the table, unlike PostgreSQL, which rolls back the whole statement.
            merge == null -> throw IllegalStateException("duplicate key value violates unique constraint \"${name}_pkey\"")
            merge -> JsonObject(list[at] + row).also { list[at] = it }
            else -> null
        }
    }
}

internal fun BackendStandIn.rest(req: BackendStandIn.Req, uid: String?): BackendStandIn.Res {
    val name = req.path.removePrefix("/rest/v1/")
    val keys = keyOf[name] ?: return pgError(404, "42P01", "relation \"public.$name\" does not exist")
    val read = req.method == "GET" || req.method == "HEAD"
    if (uid == null && !(read && name == "pricing_tiers")) return pgError(401, "PGRST301", tokenProblem(req))
    if (!read && name in readOnly) return pgError(403, "42501", "permission denied for table $name")
    val own = ownerOf(name)
    val prefer = req.header("Prefer")
    val select = req.param("select")
    val filters = req.params.filter { it.first !in reserved }
    val mine = table(name).filter { own == null || it.s(own) == uid }
    fun shown(rows: List<JsonObject>) = JsonArray(rows.map { pick(it, select) })
    fun written(status: Int, rows: List<JsonObject>) =
        if ("return=representation" in prefer) jsonRes(status, shown(rows)) else BackendStandIn.Res(if (req.method == "PATCH") 204 else status)
    return try {
        when (req.method) {
            "GET", "HEAD" -> {
                var rows = mine.filter { row -> filters.all { (k, v) -> matches(row, k, v) } }
                val order = req.params.filter { it.first == "order" }.flatMap { it.second.split(',') }.filter { it.isNotBlank() }
                rows = rows.sortedWith { a, b -> order.asSequence().map { compareBy(a, b, it.split('.')) }.firstOrNull { it != 0 } ?: 0 }
                val total = rows.size
                val offset = req.param("offset")?.toInt() ?: 0
                rows = rows.drop(offset).take(req.param("limit")?.toInt() ?: Int.MAX_VALUE)
                // Only count=exact gives a total: count=planned or count=estimated leave "*",
                // where PostgREST reports an estimated number.
                val count = if ("count=exact" in prefer) "$total" else "*"
                val range = if (rows.isEmpty()) "*/$count" else "$offset-${offset + rows.size - 1}/$count"
                jsonRes(200, shown(rows), mapOf("Content-Range" to range))
            }
            "POST" -> {
                val body = req.json()
                val rows = if (body is JsonArray) body.map { it.jsonObject } else listOf(body.jsonObject)
                if (own != null && rows.any { it.s(own).let { o -> o != null && o != uid } })
                    return pgError(403, "42501", "new row violates row-level security policy for table \"$name\"")
                val conflict = req.param("on_conflict")?.split(',')?.map { it.trim() } ?: keys
                val merge = when {
                    "resolution=merge-duplicates" in prefer -> true
                    "resolution=ignore-duplicates" in prefer -> false
                    else -> null
                }
                val taken = table(name).any { old -> own != null && old.s(own) != uid && rows.any { r -> conflict.all { old.s(it) == r.s(it) } } }
                if (taken) return pgError(403, "42501", "new row violates row-level security policy for table \"$name\"")
                written(201, put(name, rows, uid, conflict, merge))
            }
            "PATCH" -> {
                val changes = req.json().jsonObject
                val list = table(name)
                val hit = mine.filter { row -> filters.all { (k, v) -> matches(row, k, v) } }
                val updated = hit.map { old -> JsonObject(old + changes).also { list[list.indexOf(old)] = it } }
                written(200, updated)
            }
            else -> pgError(405, "PGRST117", "Unsupported HTTP method: ${req.method}")
        }
    } catch (e: IllegalStateException) {
        pgError(409, "23505", e.message ?: "conflict")
    } catch (e: IllegalArgumentException) {
        pgError(400, "PGRST100", e.message ?: "bad request")
    }
}

private fun pick(row: JsonObject, select: String?): JsonObject {
    if (select == null || select.trim() == "*") return row
    // Column names are taken literally. An unknown name gives null instead of PostgREST's
    // undefined-column error, and aliases (alias:col), casts (col::type) and embedded resources
    // are not parsed.
    return JsonObject(select.split(',').map { it.trim().trim('"') }.associateWith { row[it] ?: JsonNull })
}

/** One query parameter: `col=op.value` or `and=(...)` / `or=(...)`. */
private fun matches(row: JsonObject, key: String, value: String): Boolean = when (key) {
    "and", "or", "not.and", "not.or" -> tree(row, key.removePrefix("not."), value) != key.startsWith("not.")
    else -> test(row, key, value)
}

private fun tree(row: JsonObject, op: String, body: String): Boolean {
    val results = split(body.trim().removePrefix("(").removeSuffix(")")).map { raw ->
        val item = raw.trim()
        val negated = item.startsWith("not.")
        val inner = item.removePrefix("not.")
        val result = if (inner.startsWith("and(") || inner.startsWith("or(")) {
            tree(row, inner.substringBefore('('), inner.substring(inner.indexOf('(')))
        } else {
            test(row, inner.substringBefore('.'), inner.substringAfter('.'))
        }
        result != negated
    }
    return if (op == "and") results.all { it } else results.any { it }
}

/** Splits on commas outside parentheses and double quotes. */
private fun split(s: String): List<String> {
    val out = mutableListOf<String>()
    val part = StringBuilder()
    var depth = 0
    var quoted = false
    for (ch in s) {
        when {
            ch == '"' -> quoted = !quoted
            !quoted && ch == '(' -> depth++
            !quoted && ch == ')' -> depth--
        }
        if (ch == ',' && depth == 0 && !quoted) { out += part.toString(); part.clear() } else part.append(ch)
    }
    out += part.toString()
    return out
}

private fun test(row: JsonObject, column: String, expr: String): Boolean {
    if (expr.startsWith("not.")) return !test(row, column, expr.removePrefix("not."))
    val op = expr.substringBefore('.')
    val value = expr.substringAfter('.')
    val cell = row.s(column)
    // Only eq, neq, gt, gte, lt, lte, is and in exist here. PostgREST's other operators, such as
    // like, ilike or cs, end in the 400 thrown below. A filter on a column no row holds matches
    // nothing (everything for is.null) rather than raising PostgREST's undefined-column error.
    return when (op) {
        "is" -> if (value == "null") cell == null else cell == value
        "in" -> cell != null && split(value.trim().removePrefix("(").removeSuffix(")")).any { cmp(cell, it.trim().trim('"')) == 0 }
        else -> cell != null && cmp(cell, value.trim('"')).let { c ->
            when (op) {
                "eq" -> c == 0
                "neq" -> c != 0
                "gt" -> c > 0
                "gte" -> c >= 0
                "lt" -> c < 0
                "lte" -> c <= 0
                else -> throw IllegalArgumentException("unknown operator $op")
            }
        }
    }
}

/** Orders by one `col[.asc|.desc][.nullsfirst|.nullslast]` spec. */
private fun compareBy(a: JsonObject, b: JsonObject, spec: List<String>): Int {
    val desc = "desc" in spec
    val nullsFirst = if ("nullsfirst" in spec) true else if ("nullslast" in spec) false else desc
    val x = a.s(spec[0])
    val y = b.s(spec[0])
    return when {
        x == null && y == null -> 0
        x == null -> if (nullsFirst) -1 else 1
        y == null -> if (nullsFirst) 1 else -1
        desc -> -cmp(x, y)
        else -> cmp(x, y)
    }
}

/** Compares as instants, else as numbers, else as text. */
private fun cmp(a: String, b: String): Int {
    val ta = instant(a)
    val tb = instant(b)
    if (ta != null && tb != null) return ta.compareTo(tb)
    val na = a.toBigDecimalOrNull()
    val nb = b.toBigDecimalOrNull()
    if (na != null && nb != null) return na.compareTo(nb)
    return a.compareTo(b)
}

private fun instant(s: String) = if (s.length < 20 || s[4] != '-') null else runCatching { OffsetDateTime.parse(s).toInstant() }.getOrNull()

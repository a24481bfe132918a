// Stand-in for the app's Supabase project: GoTrue auth (/auth/v1), the public storage files
// (/storage/v1/object/public), and the entry to PostgREST (Rest.kt) and the edge functions
// (Functions.kt). In memory, per run, on 127.0.0.1 and a free port; started by tests and the start
// command. Accounts exist only through createUser; nothing becomes paid except through insert().
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class BackendStandIn {
    private lateinit var server: HttpServer
    private lateinit var pool: ExecutorService
    lateinit var url: String
        private set

    /** While true, rest/v1 and functions/v1 answer 503. */
    @Volatile var failing = false

    /** Lifetime of access tokens issued from now on. */
    @Volatile var tokenSeconds = 3600L

    private class User(val id: String, val email: String, var password: String, val createdAt: String)
    private class Session(val userId: String, val refresh: String, var exp: Long)

    private val users = LinkedHashMap<String, User>()
    private val sessions = HashMap<String, Session>()
    private val refreshTokens = HashMap<String, String>()
    internal val tables = HashMap<String, MutableList<JsonObject>>()
    internal val audio = HashMap<String, ByteArray>()
    internal val deletions = HashMap<String, String>()
    @Volatile private var version: JsonObject? = null

    fun start(): BackendStandIn {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        pool = Executors.newCachedThreadPool()
        server.executor = pool
        server.createContext("/") { handle(it) }
        server.start()
        url = "http://127.0.0.1:${server.address.port}"
        return this
    }

    fun stop() {
        server.stop(0)
        pool.shutdownNow()
    }

    /** Points the app's Supabase client and update check at this stand-in (read when first built). */
    fun pointApp() {
        System.setProperty("bratevan.supabase.url", url)
        System.setProperty("bratevan.supabase.key", ANON_KEY)
        System.setProperty("bratevan.update.url", "$url/storage/v1/object/public/downloads/version.json")
    }

    /** Makes an account that can sign in with email + password; returns its user id. */
    fun createUser(email: String, password: String): String = synchronized(this) {
        val user = User(UUID.randomUUID().toString(), email.lowercase(), password, Instant.now().toString())
        users[user.email] = user
        user.id
    }

    /**
     * Stores rows in a table as the given user's (user_id, or profiles.id), replacing rows with
     * the same primary key. Values: String, Number, Boolean, null, Map, List or JsonElement.
     * A subscriptions row set here is the only way an account becomes paid.
     */
    fun insert(table: String, userId: String?, vararg rows: Map<String, Any?>) = synchronized(this) {
        put(table, rows.map { json(it) as JsonObject }, userId, keyOf.getValue(table), merge = true)
        Unit
    }

    /** The table's rows, all or only the given user's. */
    fun rows(table: String, userId: String? = null): List<JsonObject> = synchronized(this) {
        val own = ownerOf(table)
        table(table).filter { userId == null || own == null || it.s(own) == userId }
    }

    /** Sets what the public downloads/version.json answers (default: version code 15, no update). */
    fun setVersion(latestVersionCode: Int, downloadUrl: String? = null, notes: String? = null, minVersionCode: Int? = null) {
        version = versionJson(latestVersionCode, downloadUrl, notes, minVersionCode)
    }

    /** Makes every access token issued so far expired (their refresh tokens still work). */
    fun expireTokens() = synchronized(this) { sessions.values.forEach { it.exp = 0 } }

    private fun versionJson(code: Int, link: String?, notes: String?, min: Int?) = buildJsonObject {
        put("latest_version_code", code)
        put("download_url", link ?: "$url/downloads/app-$code.apk")
        if (notes != null) put("notes", notes)
        if (min != null) put("min_version_code", min)
    }

    internal class Req(val method: String, val path: String, val params: List<Pair<String, String>>,
                       val headers: Map<String, List<String>>, val body: String) {
        fun param(name: String) = params.firstOrNull { it.first == name }?.second
        fun header(name: String) = headers.entries.filter { it.key.equals(name, true) }.flatMap { it.value }.joinToString(",")
        fun json(): JsonElement = if (body.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(body)
        val token get() = header("Authorization").removePrefix("Bearer ").trim()
    }

    internal class Res(val status: Int, val body: ByteArray? = null, val type: String = "application/json",
                       val headers: Map<String, String> = emptyMap())

    private fun handle(ex: HttpExchange) {
        val res = try {
            val uri = ex.requestURI
            val params = (uri.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.map {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            val req = Req(ex.requestMethod, uri.path, params, ex.requestHeaders, ex.requestBody.readBytes().decodeToString())
            synchronized(this) { route(req) }
        } catch (e: Exception) {
            jsonRes(500, buildJsonObject { put("message", e.toString()) })
        }
        res.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        if (res.body != null) ex.responseHeaders.add("Content-Type", res.type)
        val bytes = res.body ?: ByteArray(0)
        ex.sendResponseHeaders(res.status, if (bytes.isEmpty() || ex.requestMethod == "HEAD") -1 else bytes.size.toLong())
        if (bytes.isNotEmpty() && ex.requestMethod != "HEAD") ex.responseBody.write(bytes)
        ex.close()
    }

    private fun route(req: Req): Res {
        val path = req.path
        val service = path.startsWith("/rest/v1/") || path.startsWith("/functions/v1/")
        // Real Supabase has no such switch: while failing is set, rest/v1 and functions/v1 answer
        // 503 before routing, while auth and storage keep working.
        if (service && failing) return jsonRes(503, buildJsonObject { put("message", "Service Unavailable") })
        return when {
            path.startsWith("/auth/v1/") -> auth(req, path.removePrefix("/auth/v1/"))
            path.startsWith("/storage/v1/object/public/") -> storage(path.removePrefix("/storage/v1/object/public/"))
            path.startsWith("/rest/v1/") -> rest(req, userOf(req))
            path.startsWith("/functions/v1/") -> {
                val uid = userOf(req) ?: return jsonRes(401, buildJsonObject { put("code", 401); put("message", tokenProblem(req)) })
                function(path.removePrefix("/functions/v1/"), uid, req.json().jsonObject)
            }
            else -> jsonRes(404, buildJsonObject { put("message", "not found") })
        }
    }

    /** The signed-in user of a request's bearer token, or null (none, the anon key, unknown, expired). */
    internal fun userOf(req: Req): String? =
        sessions[req.token]?.takeIf { it.exp > Instant.now().epochSecond }?.userId

    internal fun tokenProblem(req: Req) = if (sessions.containsKey(req.token)) "JWT expired" else "Invalid JWT"

    private fun authError(status: Int, code: String, msg: String) =
        jsonRes(status, buildJsonObject { put("code", status); put("error_code", code); put("msg", msg) })

    private fun auth(req: Req, op: String): Res {
        val body = req.json().jsonObject
        if (op == "token" && req.method == "POST") {
            val user = when (req.param("grant_type")) {
                "password" -> users[body.s("email")?.lowercase()]?.takeIf { it.password == body.s("password") }
                    ?: return authError(400, "invalid_credentials", "Invalid login credentials")
                "refresh_token" -> refreshTokens.remove(body.s("refresh_token"))
                    ?.let { old -> users.values.first { it.id == sessions.getValue(old).userId } }
                    ?: return authError(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
                else -> return authError(400, "validation_failed", "unsupported grant_type")
            }
            return jsonRes(200, newSession(user))
        }
        val session = sessions[req.token]?.takeIf { it.exp > Instant.now().epochSecond }
            ?: return authError(403, "bad_jwt", "invalid JWT: token is expired or unknown")
        val user = users.values.first { it.id == session.userId }
        return when ("${req.method} $op") {
            "GET user" -> jsonRes(200, userJson(user))
            "PUT user" -> {
                body.s("password")?.let { user.password = it }
                jsonRes(200, userJson(user))
            }
            "POST logout" -> {
                val ended = if (req.param("scope") == "local") listOf(req.token)
                else sessions.filterValues { it.userId == user.id }.keys.filter { req.param("scope") != "others" || it != req.token }
                ended.forEach { sessions.remove(it)?.let { s -> refreshTokens.remove(s.refresh) } }
                Res(204)
            }
            else -> authError(404, "not_found", "not found")
        }
    }

    private fun newSession(user: User): JsonObject {
        val now = Instant.now().epochSecond
        val exp = now + tokenSeconds
        val enc = Base64.getUrlEncoder().withoutPadding()
        // GoTrue access tokens carry more claims, such as session_id, app_metadata and
        // user_metadata; this payload holds only these six.
        val claims = buildJsonObject {
            put("sub", user.id); put("email", user.email); put("role", "authenticated"); put("aud", "authenticated")
            put("iat", now); put("exp", exp)
        }
        // Unlike a GoTrue token, the third part is the base64 of a random UUID, not an HS256
        // signature, so the token is recognized only through its entry in sessions.
        val access = listOf("""{"alg":"HS256","typ":"JWT"}""", claims.toString(), UUID.randomUUID().toString())
            .joinToString(".") { enc.encodeToString(it.toByteArray()) }
        val refresh = UUID.randomUUID().toString().replace("-", "")
        sessions[access] = Session(user.id, refresh, exp)
        refreshTokens[refresh] = access
        return buildJsonObject {
            put("access_token", access); put("token_type", "bearer"); put("expires_in", tokenSeconds)
            put("expires_at", exp); put("refresh_token", refresh); put("user", userJson(user))
        }
    }

    private fun userJson(user: User) = buildJsonObject {
        put("id", user.id); put("aud", "authenticated"); put("role", "authenticated"); put("email", user.email)
        put("email_confirmed_at", user.createdAt); put("created_at", user.createdAt)
        put("app_metadata", buildJsonObject { put("provider", "email") }); put("user_metadata", JsonObject(emptyMap()))
    }

    private fun storage(path: String): Res = when {
        path == "downloads/version.json" -> jsonRes(200, version ?: versionJson(15, null, null, null))
        path.startsWith("memos/") -> audio[path.removePrefix("memos/").removeSuffix(".m4a")]
            ?.let { Res(200, it, "audio/mp4") } ?: jsonRes(404, buildJsonObject { put("message", "Object not found") })
        else -> jsonRes(404, buildJsonObject { put("message", "Object not found") })
    }

    companion object {
        /** The key pointApp() gives the app; any apikey is accepted. */
        const val ANON_KEY = "anon"
    }
}

internal fun jsonRes(status: Int, body: JsonElement, headers: Map<String, String> = emptyMap()) =
    BackendStandIn.Res(status, body.toString().toByteArray(), headers = headers)

/** A cell's text, or null when missing or JSON null. */
internal fun JsonObject.s(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

internal fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is Boolean -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to json(it.value) })
    is List<*> -> JsonArray(v.map(::json))
    else -> JsonPrimitive(v.toString())
}

// Stand-in for the app's REST backend (https://api.backend.example/v6.4/) and for the ip-api.com lookup: an HTTP
// server on 127.0.0.1 with its state in memory, seeded from stubs/backend/seed.json.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID

class Reply(val code: Int, val body: JsonElement)

class ApiError(val code: Int, message: String, val field: String? = null) : RuntimeException(message)

/** One request: the path parameters of its route, the query, the JSON body and the user its token names. */
class Req(val params: List<String>, val query: Map<String, String>, val body: JsonObject,
          val caller: JsonObject?) {
    val me: JsonObject get() = caller ?: throw ApiError(401, "Unauthenticated.")
    fun str(vararg names: String): String? =
        names.firstNotNullOfOrNull { n -> body.get(n)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotEmpty() } }
    fun need(field: String, vararg aliases: String): String =
        str(field, *aliases) ?: throw ApiError(422, "The $field field is required.", field)
}

class Route(val method: String, val pattern: Regex, val auth: Boolean, val handler: Req.() -> Reply)

class BackendServer(port: Int = 0, private val seedFile: String? = null) {
    var db: JsonObject = loadSeed(seedFile)
        private set
    /** E-mails the app would send (OTP codes), newest last, by address. */
    val outbox = HashMap<String, MutableList<String>>()
    internal val routes = ArrayList<Route>()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/v6.4/"

    init {
        accountRoutes()
        onboardingRoutes()
        settingsRoutes()
        listRoutes()
        detailsRoutes()
        findRoutes()
        feedRoutes()
        server.createContext("/") { ex -> synchronized(this) { respond(ex, dispatch(ex)) } }
        server.start()
    }

    fun route(method: String, path: String, auth: Boolean = true, handler: Req.() -> Reply) {
        routes += Route(method, Regex(path.replace(Regex("\\{\\w+}"), "([^/]+)")), auth, handler)
    }

    fun stop() = server.stop(0)

    /** Back to the seeded state, for tests that share the one server of their JVM. */
    @Synchronized
    fun reset() {
        db = loadSeed(seedFile)
        outbox.clear()
    }

    fun table(name: String): JsonArray = db.getAsJsonArray(name) ?: JsonArray().also { db.add(name, it) }

    fun rows(name: String, match: (JsonObject) -> Boolean): List<JsonObject> =
        table(name).map { it.asJsonObject }.filter(match)

    fun user(id: String?): JsonObject? = rows("users") { it.s("_id") == id }.firstOrNull()

    fun userByEmail(email: String?): JsonObject? =
        rows("users") { it.s("email").equals(email, ignoreCase = true) }.firstOrNull()

    /** A user as the user sees it: with the session token, without secrets. */
    fun ownUser(u: JsonObject): JsonObject = u.deepCopy().apply { SECRETS.forEach { remove(it) } }

    /** A user as others see it: without token, e-mail, phone or social-media id. */
    fun publicUser(u: JsonObject): JsonObject = ownUser(u).apply { PRIVATE.forEach { remove(it) } }

    fun newUser(): JsonObject = db.getAsJsonObject("new_user").deepCopy().apply { addProperty("_id", newId()) }

    private fun dispatch(ex: HttpExchange): Reply = try {
        val path = URLDecoder.decode(ex.requestURI.rawPath, "UTF-8").trim('/').removePrefix("v6.4/")
        val method = ex.requestMethod.uppercase()
        // A literal path wins over a parameterised one (profile/tutorialRead before profile/{id}).
        val route = routes.filter { it.method == method && it.pattern.matches(path) }.minByOrNull { it.pattern.pattern.count { c -> c == '(' } }
            ?: throw ApiError(404, "Not found: $method $path")
        val user = ex.requestHeaders.getFirst("token")?.takeIf { it.isNotEmpty() }
            ?.let { t -> rows("users") { it.s("token") == t }.firstOrNull() }
        if (route.auth && user == null) throw ApiError(401, "Unauthenticated.")
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).let {
            if (it.isJsonObject) it.asJsonObject else JsonObject().apply { add("data", it) }
        }
        Req(route.pattern.matchEntire(path)!!.groupValues.drop(1), query(ex.requestURI.rawQuery), body, user)
            .let(route.handler)
    } catch (e: ApiError) {
        failure(e.code, e.message ?: "", e.field)
    } catch (e: Exception) {
        failure(400, e.message ?: e.toString(), null)
    }

    private fun respond(ex: HttpExchange, reply: Reply) {
        val bytes = gson.toJson(reply.body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(reply.code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        private val gson = GsonBuilder().disableHtmlEscaping().create()
        private val SECRETS = listOf("password", "otp", "reset_token", "device_token", "temp_email")
        private val PRIVATE = listOf("token", "email", "phone", "sns_id", "phoneContactsShared")
        private var shared: BackendServer? = null

        /** Starts the stand-in once per JVM on a free port and points the app's base URLs at it. */
        @Synchronized
        fun start(): BackendServer = shared ?: BackendServer().also {
            shared = it
            System.setProperty("drarorex.api.base", it.baseUrl)
            System.setProperty("drarorex.ipapi.base", "http://127.0.0.1:${it.port}/")
        }

        @Synchronized
        fun stop() {
            shared?.stop()
            shared = null
        }

        fun newId(): String = UUID.randomUUID().toString().replace("-", "").take(24)

        fun ok(message: String, data: JsonElement? = null, extra: JsonObject.() -> Unit = {}): Reply =
            Reply(200, JsonObject().apply {
                addProperty("status", 1)
                addProperty("message", message)
                data?.let { add("data", it) }
                extra()
            })

        /** {"status":code,"message":m,"errors":{"field":["m"]}} as handleApiError and the 422 interceptor read. */
        fun failure(code: Int, message: String, field: String?): Reply = Reply(code, JsonObject().apply {
            addProperty("status", code)
            addProperty("message", message)
            field?.let { f -> add("errors", JsonObject().apply { add(f, JsonArray().apply { add(message) }) }) }
        })

        fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.contains('=') }
            .associate { p -> p.split('=', limit = 2).let { URLDecoder.decode(it[0], "UTF-8") to URLDecoder.decode(it[1], "UTF-8") } }

        private fun loadSeed(path: String?): JsonObject {
            val file = File(path ?: System.getProperty("drarorex.backend.seed", "stubs/backend/seed.json"))
            val text = if (file.exists()) file.readText()
            else BackendServer::class.java.getResource("/backend/seed.json")?.readText()
                ?: throw IllegalStateException("seed not found: $file")
            val db = JsonParser.parseString(text).asJsonObject
            val template = db.getAsJsonObject("new_user")
            val users = JsonArray()
            db.getAsJsonArray("users").forEach { u ->
                users.add(template.deepCopy().apply { u.asJsonObject.entrySet().forEach { (k, v) -> add(k, v) } })
            }
            db.add("users", users)
            return db
        }
    }
}

val TIMES: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

/** Now as the app parses times: UTC with milliseconds. */
fun now(): String = TIMES.format(Instant.now())

fun JsonObject.s(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

fun main(args: Array<String>) {
    val port = (args.firstOrNull() ?: System.getProperty("drarorex.backend.port", "8086")).toInt()
    val server = BackendServer(port, args.getOrNull(1))
    println("Backend stand-in listening on ${server.baseUrl} (ip-api lookup on http://127.0.0.1:${server.port}/json/{ip})")
}

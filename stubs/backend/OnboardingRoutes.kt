// Stand-in for the app's backend: the onboarding endpoints (languages, categories, streaming services, genres,
// rate-screen suggestions, Facebook friends sync, following contacts and the inviter).
package backend

import backend.BackendServer.Companion.ok
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

private val GENRE_KEYS = mapOf(1 to "movies", 2 to "series", 3 to "books", 4 to "podcasts")

private fun Req.list(name: String): JsonArray = body.get(name)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

private fun ints(a: JsonElement?): List<Int> = a?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { it.asString.toIntOrNull() }.orEmpty()

fun BackendServer.onboardingRoutes() {
    fun languages(): JsonArray = table("languages").takeIf { it.size() > 0 } ?: JsonArray().apply {
        listOf("English", "Spanish", "French", "Hindi").forEachIndexed { i, n ->
            add(JsonObject().apply { addProperty("_id", i + 1); addProperty("name", n); addProperty("image", "") })
        }
    }.also { db.add("languages", it) }

    route("GET", "lists/userTrendingCategoryLanguages") {
        ok("Languages.") {
            add("user_languages", languages())
            // A user who never chose has the first language, which the screens keep selected.
            add("user_selected_languages", me.get("languages") ?: JsonArray().apply { add(languages()[0].asJsonObject.get("_id")) })
        }
    }

    route("PUT", "lists/TrendingCategoryLanguages") {
        val chosen = ints(list("languages"))
        if (chosen.any { id -> languages().none { it.asJsonObject.get("_id").asInt == id } })
            throw ApiError(422, "The selected language is invalid.", "languages")
        me.add("languages", JsonArray().apply { chosen.forEach { add(it) } })
        ok("Languages updated.")
    }

    route("POST", "tutorial/savePreferenceCategory") {
        val categories = ints(list("category"))
        if (categories.isEmpty() || categories.any { it !in 1..6 }) throw ApiError(422, "Select at least one category.", "category")
        me.add("preferenceCategory", JsonArray().apply { categories.forEach { add(it) } })
        ok("Categories saved.", me.get("preferenceCategory"))
    }

    route("POST", "posts/getStreamingFiltersNew") {
        val country = str("country_code")?.uppercase() ?: "US"
        val mine = me.getAsJsonArray("preffered_streaming_services")?.map { it.asString }.orEmpty()
        val data = JsonArray()
        table("streaming_services").forEachIndexed { i, s ->
            val id = s.asJsonObject.s("_id")!!
            data.add(JsonObject().apply {
                addProperty("name", id); addProperty("display_name", s.asJsonObject.s("name")); addProperty("image", "")
                addProperty("priority", i + 1); addProperty("grey_scale", if (id in mine) 0 else 1); addProperty("color", "#000000")
                addProperty("count", rows("items") { it.getAsJsonArray("streaming")?.any { x -> x.asString == id } == true }.size)
            })
        }
        ok("Streaming services.", data) { addProperty("country_code", country) }
    }

    route("POST", "posts/savePreferenceStreamingServicesNew") {
        val known = table("streaming_services").map { it.asJsonObject.s("_id") }
        val services = list("services").map { it.asString }
        if (services.any { it !in known }) throw ApiError(422, "The selected streaming service is invalid.", "services")
        me.add("preffered_streaming_services", JsonArray().apply { services.forEach { add(it) } })
        me.addProperty("preffered_streaming_services_selected", if (services.isEmpty()) 0 else 1)
        ok("Streaming services saved.")
    }

    route("GET", "posts/genreWithPicture") {
        val type = query["type"]?.toIntOrNull()
        val data = JsonArray()
        rows("genres") { type == null || it.get("category")?.asInt == type }.forEach { g ->
            data.add(JsonObject().apply {
                addProperty("category", g.get("category").asInt); addProperty("name", g.s("name"))
                addProperty("pic", ""); addProperty("icon", g.get("_id").asInt)
            })
        }
        ok("Genres.", data)
    }

    route("POST", "tutorial/savePreferenceGenre") {
        val key = str("category")?.toIntOrNull()?.let { GENRE_KEYS[it] } ?: throw ApiError(422, "The category field is invalid.", "category")
        val genres = list("genre")
        val pref = me.getAsJsonObject("preffered_genre") ?: JsonObject().also { me.add("preffered_genre", it) }
        pref.add(key, genres)
        pref.addProperty("${key}_selected", if (genres.size() == 0) 0 else 1)
        ok("Genres saved.")
    }

    route("POST", "tutorial/onboardingSuggestions") {
        val category = str("category", "type")?.toIntOrNull()
        val rated = rows("ratings") { it.s("user_id") == me.s("_id") }.map { it.s("reference_id") }
        val data = JsonArray()
        rows("items") { category == null || it.get("category")?.asInt == category }.forEach { item ->
            data.add(JsonObject().apply {
                listOf("_id", "title", "description").forEach { f -> item.get(f)?.let { add(f, it) } }
                item.get("image")?.let { add("image", if (it.isJsonArray) it else JsonArray().apply { add(it) }) }
                add("type", item.get("category")); add("drarorex_rating", item.get("drarorex_rating"))
                addProperty("user_rating", rows("ratings") { it.s("user_id") == me.s("_id") && it.s("reference_id") == item.s("_id") }
                    .firstOrNull()?.get("rating")?.asInt ?: 0)
                addProperty("is_rated", if (item.s("_id") in rated) 1 else 0)
            })
        }
        ok("Suggestions.", data) { addProperty("count", data.size()); addProperty("total_count", data.size()) }
    }

    route("GET", "tutorial/onlyFacebookSuggestions") {
        val synced = me.getAsJsonArray("fb_friends")?.map { it.asString }.orEmpty()
        val friends = JsonArray()
        rows("users") { it.s("sns_id") != null && it.s("sns_id") in synced && it.s("_id") != me.s("_id") }
            .forEach { u ->
                val follow = rows("follows") { it.s("follower") == me.s("_id") && it.s("following") == u.s("_id") }.firstOrNull()
                friends.add(JsonObject().apply {
                    add("_id", publicUser(u).apply { addProperty("totalRecommendation", rows("ratings") { it.s("user_id") == u.s("_id") }.size) })
                    addProperty("status", when (follow?.s("status")) { "1" -> 1; "0" -> 2; else -> 0 })
                })
            }
        ok("Facebook friends.") { add("friends", friends); addProperty("suggestion_count", friends.size()) }
    }

    route("PUT", "sync_friends") {
        val ids = (body.get("friends") ?: body.get("data"))?.takeIf { it.isJsonArray }?.asJsonArray
            ?.map { f -> if (f.isJsonObject) f.asJsonObject.s("id") ?: "" else f.asString }.orEmpty()
        me.add("fb_friends", JsonArray().apply { ids.forEach { add(JsonPrimitive(it)) } })
        me.addProperty("fb_connected", 1)
        ok("Friends synced.")
    }

    route("PUT", "sync_friends/customers/{id}/follow-all") {
        if (params[0] != me.s("_id")) throw ApiError(403, "This action is unauthorized.")
        val ids = list("friends_ids").map { it.asString }
        val others = ids.map { id -> user(id)?.takeIf { id != me.s("_id") } ?: throw ApiError(422, "The selected user is invalid.", "friends_ids") }
        others.filter { o -> rows("follows") { it.s("follower") == me.s("_id") && it.s("following") == o.s("_id") }.isEmpty() }.forEach { o ->
            table("follows").add(JsonObject().apply {
                addProperty("follower", me.s("_id")); addProperty("following", o.s("_id"))
                addProperty("status", if (o.s("is_private") == "1") 0 else 1)
            })
        }
        ok("Following ${others.size} people.")
    }

    route("GET", "sync_friends/customers/{id}/inviter-list") {
        if (params[0] != me.s("_id")) throw ApiError(403, "This action is unauthorized.")
        val mobile = me.getAsJsonObject("phone")?.s("mobile").orEmpty().filter { it.isDigit() }
        val inviter = rows("invites") { mobile.length >= 6 && it.s("mobile").orEmpty().filter { c -> c.isDigit() }.endsWith(mobile) }
            .firstNotNullOfOrNull { user(it.s("user_id")) }
        ok("Inviter.", inviter?.let { u -> JsonObject().apply {
            listOf("_id", "firstName", "lastName", "profile_pic", "description").forEach { f -> u.get(f)?.let { add(f, it) } }
            addProperty("totalRecommendation", rows("ratings") { it.s("user_id") == u.s("_id") }.size)
            addProperty("list_count", rows("lists") { it.s("user_id") == u.s("_id") }.size)
        } })
    }
}

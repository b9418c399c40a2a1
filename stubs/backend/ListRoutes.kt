// Stand-in for the app's backend: bookmarks, saved lists, user and editorial lists, list comments (likes: DetailsRoutes).
package backend

import backend.BackendServer.Companion.newId
import backend.BackendServer.Companion.ok
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

private const val PAGE = 20

private fun List<JsonElement>.page(n: Int?): JsonArray =
    JsonArray().also { a -> drop(((n ?: 1).coerceAtLeast(1) - 1) * PAGE).take(PAGE).forEach { a.add(it) } }

private fun arr(vararg v: String?): JsonArray = JsonArray().apply { v.filterNotNull().forEach { add(it) } }

private fun JsonObject.strs(name: String): List<String> =
    get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asString }.orEmpty()

/** Kilometres from a request's [lat, lon] to an item's stored [lon, lat]. */
private fun km(from: List<Double>, to: List<Double>): Double {
    val (la1, lo1) = from.map(Math::toRadians); val (lo2, la2) = to.map(Math::toRadians)
    return 12742 * Math.asin(Math.sqrt(Math.pow(Math.sin((la2 - la1) / 2), 2.0) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2.0)))
}

private fun Req.int(name: String): Int? = str(name)?.toDoubleOrNull()?.toInt()

/** Whether the title holds the search text (no text: every title). */
private fun JsonObject.matches(text: String?): Boolean = text == null || s("title")?.contains(text, ignoreCase = true) == true

fun BackendServer.listRoutes() {
    fun item(id: String?): JsonObject? = rows("items") { it.s("_id") == id }.firstOrNull()

    fun rating(user: String?, item: String?) =
        rows("ratings") { it.s("user_id") == user && it.s("reference_id") == item }.firstOrNull()?.get("rating")?.asInt

    fun saved(user: String?, item: String?) = rows("bookmarks") { it.s("user_id") == user && it.s("reference_id") == item }.firstOrNull()

    /** An item as the cards read it (ReviewDataItem, SearchDataItem, FoodDrinkDataItem, Post): image, address, country as lists. */
    fun card(i: JsonObject, viewer: String?): JsonObject = i.deepCopy().apply {
        val id = s("_id")
        val all = rows("ratings") { r -> r.s("reference_id") == id }.map { r -> r.get("rating").asDouble }
        add("type", get("category")); addProperty("reference_id", id)
        s("image")?.let { add("image", arr(it)) }
        s("location")?.let { add("address", arr(it)) }; remove("location"); get("lat_long")?.let { add("location", it) }
        s("country")?.let { add("country", arr(it)) }
        add("genre", arr(*strs("genre").map { g -> rows("genres") { r -> r.s("_id") == g }.firstOrNull()?.s("name") ?: g }.toTypedArray()))
        rating(viewer, id)?.let { r -> addProperty("my_rating", r); addProperty("user_rating", r) }
        if (all.isNotEmpty()) addProperty("rating", all.average())
        addProperty("is_bookmarked", saved(viewer, id) != null); addProperty("my_bookmark_status", if (saved(viewer, id) != null) 1 else 0)
    }

    fun list(id: String?): JsonObject = rows("lists") { it.s("_id") == id }.firstOrNull() ?: throw ApiError(404, "List not found.")

    fun Req.ownList(id: String?): JsonObject = list(id).also { if (it.s("user_id") != me.s("_id")) throw ApiError(403, "This is not your list.") }

    fun Req.visible(l: JsonObject): JsonObject =
        l.also { if (it.s("is_private") == "1" && it.s("user_id") != me.s("_id")) throw ApiError(403, "This list is private.") }

    fun author(l: JsonObject): String = user(l.s("user_id"))?.let { "${it.s("firstName")} ${it.s("lastName")}" } ?: l.s("author") ?: ""

    fun likes(type: Int, id: String?) = rows("likes") { it.s("activity_id") == id && it.s("activity_type") == "$type" }

    fun listBookmark(user: String?, list: String?) = rows("list_bookmarks") { it.s("user_id") == user && it.s("list_id") == list }.firstOrNull()

    fun Req.ids(name: String): List<String> = body.strs(name).also { ids ->
        if (ids.any { item(it) == null }) throw ApiError(422, "The selected $name is invalid.", name)
    }

    /** A row of the saved-lists screens (listSave.DataItem). */
    fun savedRow(l: JsonObject): JsonObject = JsonObject().apply {
        addProperty("_id", l.s("_id")); addProperty("name", l.s("title")); addProperty("pic", l.s("pic"))
        add("category", l.get("category")); addProperty("count", l.strs("items").size); addProperty("author", author(l))
        add("userData", JsonArray().apply {
            user(l.s("user_id"))?.let { u -> add(JsonObject().apply { add("firstName", u.get("firstName")); add("lastName", u.get("lastName")) }) }
        })
    }

    /** The request's lat_long; [0, 0], sent by a device without a location, is none (as in FindRoutes). */
    fun Req.here() = body.strs("lat_long").map(String::toDouble).takeIf { it.size == 2 && it.any { v -> v != 0.0 } }

    /** Adds to a card the miles (as the app reads them) from the request's lat_long. */
    fun Req.measure(c: JsonObject) = here()?.let { at ->
        if (c.strs("location").size == 2) c.addProperty("distance", km(at, c.strs("location").map(String::toDouble)) / 1.609344)
    }

    /** A list's detail (trendingListDetail.Data, maintraendingDetails.Data) with its items' cards. */
    fun Req.detail(l: JsonObject): JsonObject = JsonObject().apply {
        val items = l.strs("items").mapNotNull(::item).map { card(it, me.s("_id")).apply { measure(this) } }
        addProperty("_id", l.s("_id")); add("list_category", l.get("category")); addProperty("list_name", l.s("title"))
        addProperty("list_description", l.s("description") ?: ""); addProperty("list_pic", l.s("pic")); addProperty("author", author(l))
        addProperty("list_type", if (l.s("user_id") == null) 1 else 2); addProperty("list_url", l.s("list_url"))
        addProperty("count", items.size); add("list_data", items.page(int("page")))
        addProperty("rating_count", items.count { it.has("my_rating") }); addProperty("distance_unit", me.get("distance_unit")?.asInt ?: 1)
        val liked = likes(4, l.s("_id"))
        addProperty("like_count", liked.size); addProperty("is_liked", if (liked.any { it.s("user_id") == me.s("_id") }) 1 else 0)
        add("tagged_users", JsonArray().apply {
            user(l.s("user_id"))?.let { u -> add(JsonObject().apply {
                listOf("_id", "firstName", "lastName", "profile_pic", "is_influncer").forEach { k -> u.get(k)?.let { v -> add(k, v) } }
            }) }
        })
        addProperty("is_bookmarked", if (listBookmark(me.s("_id"), l.s("_id")) != null) 1 else 0)
        addProperty("listShareLink", "https://app.example/list/${l.s("_id")}")
    }

    route("POST", "bookmark") {
        val i = item(need("referenceid")) ?: throw ApiError(404, "Item not found.")
        if (saved(me.s("_id"), i.s("_id")) == null) table("bookmarks").add(JsonObject().apply {
            addProperty("_id", newId()); addProperty("user_id", me.s("_id")); addProperty("reference_id", i.s("_id"))
            add("category", i.get("category")); addProperty("comment", str("comment")); addProperty("created_at", now())
        })
        ok("Saved.")
    }

    route("DELETE", "bookmark") {
        val b = saved(me.s("_id"), need("referenceid")) ?: throw ApiError(404, "Bookmark not found.")
        table("bookmarks").remove(b)
        likes(2, b.s("_id")).forEach { table("likes").remove(it) }
        ok("Removed from saved.")
    }

    /** The cards of the items that pass the request's filters: categories, text, rated, distance, genre, services, cuisine. */
    fun Req.filtered(items: List<JsonObject>, categories: Set<String?>?, removeRated: Boolean): List<JsonObject> {
        val genres = body.strs("genre").toSet(); val services = body.strs("services").toSet(); val cuisines = body.strs("cuisine").toSet()
        return items.filter { categories == null || it.s("category") in categories }.filter { it.matches(str("search_text", "title")) }
            .filter { !removeRated || rating(me.s("_id"), it.s("_id")) == null }
            .map { card(it, me.s("_id")) }
            .onEach { measure(it) }
            .filter { c -> str("distance") == null || here() == null || c.get("distance")?.asDouble?.let { d -> d * 1609.344 <= str("distance")!!.toDouble() } == true } // sent in metres
            .filter { genres.isEmpty() || it.strs("genre").any { g -> g in genres } }
            .filter { services.isEmpty() || it.strs("streaming").any { s -> s in services } }
            .filter { cuisines.isEmpty() || it.strs("cuisine").any { c -> c in cuisines } }
    }

    route("POST", "bookmark/list") {
        val items = filtered(rows("bookmarks") { it.s("user_id") == (str("userid") ?: me.s("_id")) }.reversed().mapNotNull { item(it.s("reference_id")) },
            str("category")?.let(::setOf), int("remove_rated") == 1)
        ok("Saved items.", items.page(int("page"))) { addProperty("count", items.size); addProperty("distance_unit", me.get("distance_unit")?.asInt ?: 1) }
    }

    // A user's ratings (the caller's without userid), newest first. Food & drink asks for category 1 with a place
    // (lat_long) and its kinds as sub_category (11 restaurants, 12 bars); remove_rated leaves out what the caller rated.
    route("POST", "recommendation/reviewlist") {
        val owner = str("userid") ?: me.s("_id")
        val kinds = body.strs("sub_category").mapNotNull { mapOf("11" to "5", "12" to "6")[it] }.toSet()
        val categories = if (int("category") == 1 && body.has("lat_long")) kinds.ifEmpty { setOf("5", "6") } else str("category")?.let(::setOf)
        val ratings = rows("ratings") { it.s("user_id") == owner }.sortedByDescending { it.s("updated_at") }
        val items = filtered(ratings.mapNotNull { item(it.s("reference_id")) }, categories, int("remove_rated") == 1 && owner != me.s("_id")).onEach { c ->
            val r = ratings.first { it.s("reference_id") == c.s("_id") }
            c.addProperty("user_reccid", r.s("_id")); c.addProperty("user_rating", r.get("rating").asInt); c.addProperty("user_review", r.s("review"))
            c.addProperty("rated_at", r.s("updated_at")); c.addProperty("updated_at", r.s("updated_at")); c.add("tagged_ids", r.get("tagged_ids") ?: JsonArray())
            c.addProperty("like_count", likes(1, r.s("_id")).size); c.addProperty("is_liked", if (likes(1, r.s("_id")).any { it.s("user_id") == me.s("_id") }) 1 else 0)
            c.addProperty("comment_count", rows("comments") { it.s("kind") == "recommendation_id" && it.s("parent") == r.s("_id") }.size)
        }
        ok("Ratings.", items.page(int("page"))) { addProperty("count", items.size); addProperty("total_count", items.size); addProperty("distance_unit", me.get("distance_unit")?.asInt ?: 1) }
    }

    route("GET", "bookmark/profilereview") {
        val owner = query["profile_id"]?.takeIf { it.isNotEmpty() } ?: me.s("_id")
        val data = rows("bookmarks") { it.s("user_id") == owner }.reversed().mapNotNull { b ->
            item(b.s("reference_id"))?.takeIf { it.matches(query["search_text"]) }?.let { JsonObject().apply {
                addProperty("_id", b.s("_id")); addProperty("reference_id", b.s("reference_id")); addProperty("user_id", owner)
                add("type", b.get("category")); addProperty("is_bookmarked", saved(me.s("_id"), b.s("reference_id")) != null)
                rating(owner, b.s("reference_id"))?.let { r -> addProperty("rating", r) }
                add("post", card(it, me.s("_id"))); addProperty("like_count", likes(2, b.s("_id")).size)
            } }
        }
        ok("Latest saves.", data.page(query["page"]?.toIntOrNull()))
    }

    route("POST", "list_bookmark") {
        val l = visible(list(need("referenceid")))
        if (listBookmark(me.s("_id"), l.s("_id")) == null) table("list_bookmarks").add(JsonObject().apply {
            addProperty("_id", newId()); addProperty("user_id", me.s("_id")); addProperty("list_id", l.s("_id"))
        })
        ok("List saved.")
    }

    route("DELETE", "list_bookmark") {
        table("list_bookmarks").remove(listBookmark(me.s("_id"), need("referenceid")) ?: throw ApiError(404, "Saved list not found."))
        ok("List removed from saved.")
    }

    fun Req.savedLists(owner: String?, category: String?, text: String?): List<JsonObject> =
        rows("list_bookmarks") { it.s("user_id") == owner }.reversed().mapNotNull { b -> rows("lists") { it.s("_id") == b.s("list_id") }.firstOrNull() }
            .filter { (category == null || it.s("category") == category) && it.matches(text) && (it.s("is_private") != "1" || it.s("user_id") == me.s("_id")) }
            .map(::savedRow)

    route("POST", "list_bookmark/list") {
        val lists = savedLists(me.s("_id"), int("category")?.toString(), str("search_text"))
        ok("Saved lists.", lists.page(int("page"))) { addProperty("count", lists.size) }
    }

    route("GET", "list_bookmark/profilereview") {
        val lists = savedLists(query["profile_id"]?.takeIf { it.isNotEmpty() } ?: me.s("_id"), null, query["search_text"]?.takeIf { it.isNotEmpty() })
        ok("Saved lists.", lists.page(query["page"]?.toIntOrNull())) { addProperty("count", lists.size) }
    }

    route("POST", "user_list") {
        val l = JsonObject().apply {
            addProperty("_id", newId()); addProperty("user_id", me.s("_id")); addProperty("title", need("name"))
            addProperty("category", int("category") ?: throw ApiError(422, "The category field is required.", "category"))
            add("items", arr(*ids("posts_reference_ids").toTypedArray())); addProperty("description", str("description") ?: "")
            addProperty("pic", str("cover_pic")); add("location", body.get("location") ?: JsonArray()); addProperty("is_private", 0)
            addProperty("created_at", now())
        }
        table("lists").add(l)
        ok("List created.", JsonObject().apply {
            listOf("_id", "description", "pic", "category", "location", "created_at").forEach { k -> add(k, l.get(k)) }
            addProperty("name", l.s("title")); add("posts_reference_ids", l.get("items")); add("users_reference_ids", arr(me.s("_id")))
            addProperty("author", author(l)); addProperty("list_type", 2); addProperty("active", 1); addProperty("status", 1)
            addProperty("is_deleted", 0); add("updated_at", l.get("created_at"))
        })
    }

    route("PUT", "user_list") {
        val l = ownList(need("list_id"))
        str("name")?.let { l.addProperty("title", it) }; str("description")?.let { l.addProperty("description", it) }
        str("pic")?.let { l.addProperty("pic", it) }
        if (body.has("posts_reference_ids")) l.add("items", arr(*ids("posts_reference_ids").toTypedArray()))
        ok("List updated.")
    }

    route("DELETE", "user_list") {
        val l = ownList(query["list_id"] ?: throw ApiError(422, "The list id field is required.", "list_id"))
        table("lists").remove(l)
        val shouts = rows("list_shouts") { it.s("list_id") == l.s("_id") }
        (rows("list_bookmarks") { it.s("list_id") == l.s("_id") } + shouts + likes(4, l.s("_id")) + shouts.flatMap { likes(5, it.s("_id")) })
            .forEach { table("list_bookmarks").remove(it); table("list_shouts").remove(it); table("likes").remove(it) }
        ok("List deleted.")
    }

    route("POST", "user_list/add_more_posts") {
        val l = ownList(need("list_id"))
        val now = l.strs("items")
        l.add("items", arr(*(now + ids("posts_reference_ids").filter { it !in now }).toTypedArray()))
        ok("Items added to the list.")
    }

    route("POST", "user_list/search") {
        val genres = body.strs("genre").toSet()
        val found = rows("items") { (int("category") == null || it.s("category") == str("category")) && it.matches(str("title")) }
            .map { card(it, me.s("_id")) }.filter { genres.isEmpty() || it.strs("genre").any { g -> g in genres } }
        ok("Items.", found.page(int("page"))) { addProperty("new_items_count", 0); addProperty("best_rated_count", found.size) }
    }

    route("POST", "lists") {
        Reply(200, JsonObject().apply { addProperty("status", 1); add("data", detail(visible(list(need("list_id"))))) })
    }

    route("POST", "lists/trendingList") {
        val type = int("type") ?: throw ApiError(422, "The type field is required.", "type")
        val langs = me.strs("languages").ifEmpty { me.strs("trending_languages") }
        val l = rows("lists") { it.s("user_id") == null && it.get("category")?.asInt == type && (langs.isEmpty() || it.s("language") in langs) }
            .maxByOrNull { likes(4, it.s("_id")).size + rows("list_bookmarks") { b -> b.s("list_id") == it.s("_id") }.size }
            ?: throw ApiError(404, "No trending list in this category.")
        ok("Trending list.", detail(l))
    }

    route("GET", "lists/shareList") {
        val l = visible(list(query["listId"]))
        Reply(200, JsonObject().apply { addProperty("status", 1); addProperty("message", "Share link."); addProperty("link", "https://app.example/list/${l.s("_id")}") })
    }

    fun Req.shout(id: String?): JsonObject = rows("list_shouts") { it.s("_id") == id }.firstOrNull() ?: throw ApiError(404, "Comment not found.")

    fun shoutView(c: JsonObject, viewer: String?): JsonObject = c.deepCopy().apply {
        val liked = likes(5, c.s("_id"))
        add("userData", user(c.s("user_id"))?.let { u -> JsonObject().apply {
            listOf("_id", "firstName", "lastName", "profile_pic", "is_influncer").forEach { k -> u.get(k)?.let { v -> add(k, v) } }
        } })
        addProperty("my_shout", if (c.s("user_id") == viewer) 1 else 0); addProperty("like_count", liked.size)
        addProperty("is_liked", if (liked.any { it.s("user_id") == viewer }) 1 else 0)
        addProperty("friend", if (rows("follows") { it.s("follower") == viewer && it.s("following") == c.s("user_id") && it.s("status") == "1" }.isEmpty()) 0 else 1)
    }

    route("POST", "list_shouts") {
        val l = visible(list(need("list_id")))
        val c = JsonObject().apply {
            addProperty("_id", newId()); addProperty("list_id", l.s("_id")); addProperty("user_id", me.s("_id")); addProperty("shout", need("shout"))
            add("tagged_ids", body.get("tagged_ids") ?: JsonArray()); addProperty("rated_at", now())
        }
        table("list_shouts").add(c)
        ok("Comment posted.", shoutView(c, me.s("_id")))
    }

    route("GET", "list_shouts") {
        val l = visible(list(query["list_id"]))
        val all = rows("list_shouts") { it.s("list_id") == l.s("_id") }.sortedByDescending { it.s("rated_at") }.map { shoutView(it, me.s("_id")) }
        val page = all.page(query["page"]?.toIntOrNull())
        ok("Comments.", page) { addProperty("total_count", all.size); addProperty("count", page.size()) }
    }

    route("PUT", "list_shouts") {
        val c = shout(need("list_shout_id")).also { if (it.s("user_id") != me.s("_id")) throw ApiError(403, "This is not your comment.") }
        c.addProperty("shout", need("shout")); body.get("tagged_ids")?.let { c.add("tagged_ids", it) }
        ok("Comment updated.", shoutView(c, me.s("_id")))
    }

    route("DELETE", "list_shouts") {
        val c = shout(query["list_shout_id"])
        if (c.s("user_id") != me.s("_id") && list(c.s("list_id")).s("user_id") != me.s("_id")) throw ApiError(403, "You can't delete this comment.")
        table("list_shouts").remove(c)
        likes(5, c.s("_id")).forEach { table("likes").remove(it) }
        ok("Comment deleted.")
    }
}

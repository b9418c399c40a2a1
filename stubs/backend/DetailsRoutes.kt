// Stand-in for the app's backend: item details, ratings, reviews, buzz (shouts), comments, likes, reports, share and tag endpoints.
package backend

import backend.BackendServer.Companion.newId
import backend.BackendServer.Companion.ok
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

private const val PAGE = 20

private fun arr(items: Iterable<Any?>): JsonArray = JsonArray().also { a ->
    items.forEach { v -> when (v) { null -> {}; is JsonElement -> a.add(v); is Number -> a.add(v); else -> a.add(v.toString()) } }
}

private fun List<JsonObject>.page(n: Int): JsonArray = arr(drop((n - 1) * PAGE).take(PAGE))

private fun JsonObject.strings(name: String): List<String> = getAsJsonArray(name)?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asString }.orEmpty()

private fun km(a: List<Double>, b: List<Double>): Double {
    val r = Math.toRadians(1.0)
    val h = sin((b[0] - a[0]) * r / 2).pow(2) + cos(a[0] * r) * cos(b[0] * r) * sin((b[1] - a[1]) * r / 2).pow(2)
    return 12742 * asin(sqrt(h))
}

fun BackendServer.detailsRoutes() {
    fun brief(u: JsonObject?): JsonObject = JsonObject().apply {
        listOf("_id", "firstName", "lastName", "profile_pic", "is_influncer").forEach { k -> u?.get(k)?.let { add(k, it) } }
    }

    fun Req.item(id: String?, field: String = "postId"): JsonObject =
        rows("items") { it.s("_id") == id }.firstOrNull() ?: throw ApiError(404, "The selected $field is invalid.", field)

    fun Req.pageNo(): Int = query["page_no"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1

    fun friendIds(me: String?): Set<String?> = rows("follows") { it.s("follower") == me && it.s("status") == "1" }.map { it.s("following") }.toSet()

    fun likes(id: String?) = rows("likes") { it.s("activity_id") == id }

    fun comments(kind: String, id: String?) = rows("comments") { it.s("kind") == kind && it.s("parent") == id }

    /** A rating or shout as the lists show it: author, likes, comment count, and friend = 1 when the caller follows the author. */
    fun activity(r: JsonObject, me: String?, shout: Boolean): JsonObject = r.deepCopy().apply {
        add("user_id", brief(user(r.s("user_id"))))
        addProperty("friend", if (r.s("user_id") in friendIds(me)) 1 else 0)
        addProperty("friends", if (r.s("user_id") in friendIds(me)) 1 else 0)
        addProperty("from_shout", if (shout) 1 else 0)
        addProperty("like_count", likes(r.s("_id")).size)
        addProperty("is_liked", if (likes(r.s("_id")).any { it.s("user_id") == me }) 1 else 0)
        addProperty("comment_count", comments(if (shout) "shout_id" else "recommendation_id", r.s("_id")).size)
        if (!has("images")) add("images", JsonArray())
    }

    fun ratingsOf(id: String?) = rows("ratings") { it.s("reference_id") == id }.sortedByDescending { it.s("updated_at") }
    fun shoutsOf(id: String?) = rows("shouts") { it.s("reference_id") == id }.sortedByDescending { it.s("updated_at") }
    fun names(table: String, ids: List<String>) = ids.map { id -> rows(table) { it.s("_id") == id }.firstOrNull()?.s("name") ?: id }

    fun Req.detail(it: JsonObject): JsonObject = it.deepCopy().apply {
        val uid = me.s("_id")
        val all = ratingsOf(it.s("_id"))
        val own = all.firstOrNull { r -> r.s("user_id") == uid }
        val friends = all.filter { r -> r.s("user_id") in friendIds(uid) }
        val lists = rows("lists") { l -> l.s("is_private") != "1" && it.s("_id") in l.strings("items") }
        val cast = rows("people") { p -> p.getAsJsonArray("credits").any { c -> c.asJsonObject.s("post_id") == it.s("_id") } }
        add("image", it.get("image")?.let { i -> if (i.isJsonArray) i else arr(listOf(i)) } ?: JsonArray())
        add("genre", arr(names("genres", it.strings("genre"))))
        if (it.s("category") == "3") add("book_genre", get("genre"))
        it.get("country")?.takeIf { c -> c.isJsonPrimitive }?.let { c -> add("country", arr(listOf(c))) }
        // Items store [lng, lat]; the app reads location and sends lat_long as [lat, lng].
        val there = it.getAsJsonArray("lat_long")?.map { v -> v.asDouble }?.reversed()
        there?.let { ll -> add("location", arr(ll)); add("address", arr(listOfNotNull(it.s("location")))) }
        query["lat_long"]?.trim('[', ']')?.split(',')?.mapNotNull { v -> v.trim().toDoubleOrNull() }?.takeIf { v -> v.size == 2 && v.any { d -> d != 0.0 } && there != null }
            ?.let { ll -> addProperty("distance", km(ll, there!!) / 1.609344) } // the app reads miles
        addProperty("reference_id", it.s("_id")); addProperty("type", it.s("category")?.toInt())
        // A restaurant (5) or bar (6) is typed by its cuisine; price_tier, where stored, comes with the item.
        when (it.s("category")) { "5" -> addProperty("is_restaurant", 1); "6" -> addProperty("is_bar", 1) }
        get("cuisine")?.let { c -> add("place_type", c) }
        // Ratings are out of 10; a book's score shows out of 5.
        addProperty("rating", all.map { r -> r.get("rating").asDouble }.average().takeIf { a -> !a.isNaN() }?.div(if (it.s("category") == "3") 2 else 1))
        addProperty("everyone_count", all.size); addProperty("reviews", all.count { r -> !r.s("review").isNullOrEmpty() })
        addProperty("friends_count", friends.size)
        addProperty("friends_rating", friends.map { r -> r.get("rating").asDouble }.average().takeIf { a -> !a.isNaN() })
        addProperty("everyone_shout_count", shoutsOf(it.s("_id")).size)
        own?.let { r ->
            addProperty("user_rating", r.get("rating").asInt); addProperty("user_review", r.s("review"))
            addProperty("user_recommendation_id", r.s("_id")); addProperty("user_updated_at", r.s("updated_at"))
            add("user_tagged_ids", r.get("tagged_ids") ?: JsonArray())
            addProperty("comment_count_of_user_review", comments("recommendation_id", r.s("_id")).size)
        }
        add("user_shouts", arr(shoutsOf(it.s("_id")).filter { s -> s.s("user_id") == uid }.map { s -> activity(s, uid, true) }))
        addProperty("is_bookmarked", rows("bookmarks") { b -> b.s("user_id") == uid && b.s("reference_id") == it.s("_id") }.isNotEmpty())
        add("listData", arr(lists.take(5).map { l -> JsonObject().apply { addProperty("_id", l.s("_id")); addProperty("name", l.s("title")) } }))
        addProperty("totalListDataCount", lists.size)
        add("credits", JsonObject().apply {
            add("cast", arr(cast.map { p -> JsonObject().apply {
                addProperty("id", p.get("id").asInt); addProperty("name", p.s("name")); addProperty("profile_path", p.s("profile_path"))
                addProperty("department", p.s("known_for_department"))
                addProperty("character", p.getAsJsonArray("credits").map { c -> c.asJsonObject }.first { c -> c.s("post_id") == it.s("_id") }.s("character"))
            } }))
            add("crew", JsonArray())
        })
    }

    route("GET", "posts/detail") {
        ok("Details.", detail(item(query["postId"]))) { addProperty("distance_unit", me.get("distance_unit")?.asInt ?: 1) }
    }

    route("POST", "posts/checkStreamingService") {
        val it = item(need("postId"))
        val services = names("streaming_services", it.strings("streaming"))
        Reply(200, JsonObject().apply {
            addProperty("status", 1); addProperty("countryCode", str("countryCode") ?: "US")
            add("data", arr(services.map { n -> JsonObject().apply { addProperty("display_name", n); addProperty("status", 1) } }))
        })
    }

    route("GET", "posts/combine_review_shout") {
        val id = item(query["post_id"], "post_id").s("_id")
        val list = (ratingsOf(id).map { activity(it, me.s("_id"), false) } + shoutsOf(id).map { activity(it, me.s("_id"), true) })
            .sortedByDescending { it.s("updated_at") }
        ok("Reviews and buzz.", list.page(pageNo()))
    }

    route("GET", "posts/more_shouts") {
        ok("Buzz.", shoutsOf(item(query["post_id"], "post_id").s("_id")).map { activity(it, me.s("_id"), true) }.page(pageNo()))
    }

    /** Friends (and the caller) first, page by page, then everyone else; partition = 1 on the page that ends the friends. */
    fun Req.split(list: List<JsonObject>, shout: Boolean): Reply {
        val mine = friendIds(me.s("_id")) + me.s("_id")
        val (near, far) = list.map { activity(it, me.s("_id"), shout).apply { add("comment_data", JsonArray()) } }.partition { it.s("friends") == "1" || it.getAsJsonObject("user_id").s("_id") in mine }
        val parts = when (query["friends"]) { "1" -> near to emptyList(); "0" -> emptyList<JsonObject>() to far; else -> near to far }
        val fp = (parts.first.size + PAGE - 1) / PAGE
        val n = pageNo()
        return ok("Reviews.", if (n <= fp) parts.first.page(n) else parts.second.page(n - fp)) {
            addProperty("partition", if (n == fp && parts.second.isNotEmpty()) 1 else 0)
        }
    }

    route("GET", "posts/reviews") { split(ratingsOf(item(query["post_id"], "post_id").s("_id")), false) }
    route("GET", "posts/shouts") { split(shoutsOf(item(query["post_id"], "post_id").s("_id")), true) }

    route("GET", "posts/more_lists") {
        val id = item(query["postId"]).s("_id")
        val lists = rows("lists") { it.s("is_private") != "1" && id in it.strings("items") }
        ok("Lists.", lists.map { l -> JsonObject().apply {
            addProperty("_id", l.s("_id")); addProperty("name", l.s("title")); addProperty("description", l.s("description"))
        } }.page(pageNo())) { addProperty("totalCount", lists.size) }
    }

    // Without post_id it is the Find tab's "because you love" request: FindRoutes' handler (registered later) answers it.
    route("POST", "explore/recommender") {
        val it = item(str("post_id") ?: return@route routes.last { r -> r.pattern.pattern == "explore/recommender" }.handler(this), "post_id")
        val genres = it.strings("genre")
        val similar = rows("items") { o -> o.s("category") == it.s("category") && o.s("_id") != it.s("_id") }
            .sortedByDescending { o -> o.strings("genre").count { g -> g in genres } }
        ok("Recommendations.", arr(similar.map { o -> detail(o) })) { addProperty("selected_post_id", it.s("_id")); addProperty("selected_post", it.s("title")) }
    }

    route("GET", "posts/getImagesOnDetail") {
        val images = item(query["ref_id"], "ref_id").let { detail(it).getAsJsonArray("image") }
        val skip = query["skip_record"]?.toIntOrNull() ?: 0
        ok("Images.", arr(images.drop(skip).take(PAGE))) { addProperty("skip_record", skip + minOf(PAGE, maxOf(0, images.size() - skip))) }
    }

    route("GET", "posts/getScrollImageOnDetail") {
        val images = detail(item(query["postId"])).getAsJsonArray("image")
        val n = query["picNo"]?.toIntOrNull() ?: 0
        if (n !in 0 until images.size()) throw ApiError(404, "No more images.")
        ok("Image.", null) { addProperty("imageUrl", images[n].asString) }
    }

    fun person(id: String?) = rows("people") { it.s("id") == id }.firstOrNull() ?: throw ApiError(404, "The selected person is invalid.", "person_id")

    route("POST", "posts/getCreditsByPerson") {
        val p = person(need("person_id"))
        val cat = str("category")?.toDoubleOrNull()?.toInt()
        val credits = p.getAsJsonArray("credits").map { it.asJsonObject }.mapNotNull { c ->
            rows("items") { it.s("_id") == c.s("post_id") }.firstOrNull()?.takeIf { cat == null || it.s("category") == cat.toString() }?.let { detail(it).apply { add("character", c.get("character")); addProperty("is_bookmarked", if (get("is_bookmarked").asBoolean) 1 else 0) } }
        }
        val page = str("page")?.toDoubleOrNull()?.toInt()?.coerceAtLeast(1) ?: 1
        ok("Credits.", arr(listOf(p.deepCopy().apply {
            add("credits", credits.page(page)); addProperty("totalCount", credits.size)
            addProperty("moviesCount", credits.count { it.s("category") == "1" }); addProperty("tvShowsCount", credits.count { it.s("category") == "2" })
            addProperty("ratedCount", credits.count { it.has("user_rating") })
        }))) { addProperty("count", credits.size); addProperty("total_count_for_pagination", credits.size) }
    }

    route("POST", "posts/generatePersonBranchLink") {
        val p = person(need("id"))
        ok("Link.", JsonPrimitive("https://app.example/person/${p.s("id")}"))
    }

    route("GET", "share/{id}/{type}") {
        val it = item(params[0], "post_id")
        Reply(200, JsonObject().apply { addProperty("status", 1); addProperty("message", "Link."); addProperty("link", "https://app.example/post/${it.s("category")}/${it.s("_id")}") })
    }

    // Ratings (recommendations): one per user and item.
    fun Req.ownRating(id: String?) = rows("ratings") { it.s("reference_id") == id && it.s("user_id") == me.s("_id") }.firstOrNull()

    fun Req.fill(r: JsonObject): JsonObject = r.apply {
        val rating = need("rating").toDoubleOrNull()?.toInt()?.takeIf { it in 1..10 } ?: throw ApiError(422, "The rating must be between 1 and 10.", "rating")
        addProperty("rating", rating); addProperty("review", str("review") ?: "")
        add("images", body.get("images") ?: JsonArray()); add("tagged_ids", body.get("tagged_ids") ?: JsonArray())
        addProperty("updated_at", now())
    }

    route("GET", "recommendation") {
        val r = ownRating(item(query["referenceid"], "referenceid").s("_id")) ?: throw ApiError(404, "You have not rated this item.")
        ok("Rating.", r)
    }

    route("POST", "recommendation") {
        val it = item(need("referenceid"), "referenceid")
        if (ownRating(it.s("_id")) != null) throw ApiError(422, "You have already rated this item.", "referenceid")
        table("ratings").add(fill(JsonObject().apply {
            addProperty("_id", newId()); addProperty("user_id", me.s("_id")); addProperty("reference_id", it.s("_id")); addProperty("category", it.s("category")?.toInt())
        }))
        ok("Rating saved.", JsonObject().apply { add("badge_earn", JsonArray()) })
    }

    route("PUT", "recommendation") {
        val r = ownRating(item(need("referenceid"), "referenceid").s("_id")) ?: throw ApiError(404, "You have not rated this item.")
        fill(r)
        ok("Rating updated.", JsonObject().apply { add("badge_earn", JsonArray()) })
    }

    route("DELETE", "recommendation") {
        val r = ownRating(need("reference_id")) ?: throw ApiError(404, "You have not rated this item.")
        table("ratings").remove(r)
        rows("comments") { it.s("parent") == r.s("_id") }.forEach { table("comments").remove(it) }
        ok("Rating deleted.", JsonObject().apply { add("badge_earn", JsonArray()) })
    }

    route("GET", "friendsForTag") {
        val text = query["search_text"].orEmpty()
        val list = friendIds(me.s("_id")).mapNotNull { user(it) }
            .filter { "${it.s("firstName")} ${it.s("lastName")}".contains(text, ignoreCase = true) }
        Reply(200, JsonObject().apply { addProperty("status", 1); add("suggestions", arr(list.map { brief(it) })) })
    }

    // Buzz (shouts) on an item.
    fun Req.ownShout(): JsonObject {
        val id = query["shout_id"] ?: need("shout_id")
        val s = rows("shouts") { it.s("_id") == id }.firstOrNull() ?: throw ApiError(404, "The selected shout id is invalid.", "shout_id")
        return s.takeIf { it.s("user_id") == me.s("_id") } ?: throw ApiError(403, "This buzz is not yours.")
    }

    route("POST", "shouts") {
        val it = item(need("referenceid"), "referenceid")
        table("shouts").add(JsonObject().apply {
            addProperty("_id", newId()); addProperty("user_id", me.s("_id")); addProperty("reference_id", it.s("_id")); addProperty("category", it.s("category")?.toInt())
            addProperty("shout", need("shout")); add("images", body.get("images") ?: JsonArray()); add("tagged_ids", body.get("tagged_ids") ?: JsonArray())
            addProperty("updated_at", now())
        })
        ok("Buzz posted.")
    }

    route("GET", "shouts/detail") {
        val id = query["shout_id"]
        val s = rows("shouts") { it.s("_id") == id }.firstOrNull() ?: throw ApiError(404, "The selected shout id is invalid.", "shout_id")
        ok("Buzz.", activity(s, me.s("_id"), true))
    }

    route("PUT", "shouts") {
        val s = ownShout()
        s.addProperty("shout", need("shout")); body.get("images")?.let { s.add("images", it) }; body.get("tagged_ids")?.let { s.add("tagged_ids", it) }
        s.addProperty("updated_at", now())
        ok("Buzz updated.", activity(s, me.s("_id"), true))
    }

    route("DELETE", "shouts") {
        val s = ownShout()
        table("shouts").remove(s)
        rows("comments") { it.s("parent") == s.s("_id") }.forEach { table("comments").remove(it) }
        ok("Buzz deleted.")
    }

    // Comments on a rating (comment), a buzz (shouts/comment) or a bookmark (bookmark/comment).
    for ((path, kind) in listOf("comment" to "recommendation_id", "shouts/comment" to "shout_id", "bookmark/comment" to "bookmark_id")) {
        val parentTable = mapOf("recommendation_id" to "ratings", "shout_id" to "shouts", "bookmark_id" to "bookmarks").getValue(kind)
        fun Req.parent(id: String?): JsonObject = rows(parentTable) { it.s("_id") == id }.firstOrNull() ?: throw ApiError(404, "The selected ${kind.replace('_', ' ')} is invalid.", kind)
        fun view(c: JsonObject) = c.deepCopy().apply { remove("kind"); remove("parent"); add("user_id", brief(user(c.s("user_id")))); add("commentedUserData", get("user_id")); addProperty(kind, c.s("parent")) }
        fun Req.ownComment(): JsonObject {
            val id = need("comment_id")
            val c = rows("comments") { it.s("_id") == id && it.s("kind") == kind }.firstOrNull() ?: throw ApiError(404, "The selected comment id is invalid.", "comment_id")
            return c.takeIf { it.s("user_id") == me.s("_id") } ?: throw ApiError(403, "This comment is not yours.")
        }

        route("GET", path) {
            val p = parent(query[kind])
            val post = if (kind == "bookmark_id") p.deepCopy().apply { add("user_id", brief(user(p.s("user_id")))) } else activity(p, me.s("_id"), kind == "shout_id")
            val comments = comments(kind, p.s("_id")).sortedBy { it.s("updated_at") }.map(::view)
            post.addProperty("post_title", rows("items") { it.s("_id") == p.s("reference_id") }.firstOrNull()?.s("title"))
            post.addProperty("comment_count", comments.size); post.add("commentData", arr(comments))
            ok("Comments.", arr(listOf(post)))
        }

        route("POST", path) {
            val p = parent(need(kind))
            val c = JsonObject().apply {
                addProperty("_id", newId()); addProperty("kind", kind); addProperty("parent", p.s("_id")); addProperty("user_id", me.s("_id"))
                addProperty("comment", need("comment")); add("tagged_ids", body.get("tagged_ids") ?: JsonArray()); addProperty("updated_at", now())
            }
            table("comments").add(c)
            ok("Comment posted.", view(c))
        }

        route("PUT", path) {
            val c = ownComment()
            c.addProperty("comment", need("comment")); body.get("tagged_ids")?.let { c.add("tagged_ids", it) }
            ok("Comment updated.", view(c))
        }

        route("DELETE", path) {
            val c = ownComment()
            table("comments").remove(c)
            ok("Comment deleted.", view(c))
        }
    }

    // POST/DELETE likes are FeedRoutes' (same table).

    fun Req.report(field: String, parentTable: String): Reply {
        val id = need(field)
        if (rows(parentTable) { it.s("_id") == id }.isEmpty()) throw ApiError(404, "The selected $field is invalid.", field)
        if (rows("reports") { it.s("activity_id") == id && it.s("user_id") == me.s("_id") }.isNotEmpty()) throw ApiError(422, "You have already reported this.", field)
        table("reports").add(JsonObject().apply { addProperty("user_id", me.s("_id")); addProperty("activity_id", id); addProperty("created_at", now()) })
        return ok("Thanks, we will review this report.")
    }

    route("POST", "report") { report("recommendationid", "ratings") }
    route("POST", "report/shout") { report("shout_id", "shouts") }

    // Suggested cuisines (restaurants, bars) and book genres for an item.
    fun Req.tags(names: List<String>, chosen: List<String>): Reply {
        val text = query["searchValue"].orEmpty()
        val list = names.withIndex().filter { it.value.contains(text, ignoreCase = true) }
        return ok("Tags.", arr(list.map { (i, n) -> JsonObject().apply { addProperty("id", i + 1); addProperty("data", n); addProperty("selected", n in chosen) } }))
    }

    fun Req.suggested(kind: String, post: String?): List<String> =
        rows("tag_suggestions") { it.s("kind") == kind && it.s("post_id") == post && it.s("user_id") == me.s("_id") }.flatMap { it.strings("names") }

    fun Req.cuisines() = rows("cuisines") { c -> query["category"]?.let { it == c.s("category") } ?: true }.mapNotNull { it.s("name") }
    fun bookGenres() = rows("genres") { it.s("category") == "3" }.mapNotNull { it.s("name") }

    for (p in listOf("posts/showCuisine", "posts/searchCuisine")) route("GET", p) { tags(cuisines(), suggested("cuisine", query["post_id"])) }
    for (p in listOf("posts/showBookGenre", "posts/searchBookGenre")) route("GET", p) { tags(bookGenres(), suggested("book_genre", query["post_id"])) }

    fun Req.suggest(kind: String, field: String, known: List<String>): Reply {
        val post = item(need("postId")).s("_id")
        val chosen = body.getAsJsonArray(field)?.map { it.asString }?.takeIf { it.isNotEmpty() } ?: throw ApiError(422, "The $field field is required.", field)
        if (chosen.any { it !in known }) throw ApiError(422, "The selected $field is invalid.", field)
        rows("tag_suggestions") { it.s("kind") == kind && it.s("post_id") == post && it.s("user_id") == me.s("_id") }.forEach { table("tag_suggestions").remove(it) }
        table("tag_suggestions").add(JsonObject().apply { addProperty("kind", kind); addProperty("post_id", post); addProperty("user_id", me.s("_id")); add("names", arr(chosen)) })
        return ok("Thanks for your suggestion.")
    }

    route("PUT", "posts/cuisine") { suggest("cuisine", "cuisineName", cuisines()) }
    route("PUT", "posts/bookGenre") { suggest("book_genre", "bookGenreName", bookGenres()) }
}

// Stand-in for the app's backend: the Find tab (explore carousels, find now, food & drink, locked carousels, hiding an
// item or person, notification badge counts) and search endpoints.
package backend

import backend.BackendServer.Companion.newId
import backend.BackendServer.Companion.ok
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

private const val PAGE = 10

private val CATEGORY_KEYS = mapOf(1 to "movies", 2 to "series", 3 to "books", 4 to "podcasts", 5 to "restraunts", 6 to "bars")

private fun JsonObject.arr(name: String): JsonArray? = get(name)?.takeIf { it.isJsonArray }?.asJsonArray

private fun JsonObject.int(name: String): Int? = s(name)?.toDoubleOrNull()?.toInt()

private fun JsonArray?.strings(): List<String> = this?.filter { it.isJsonPrimitive }?.map { it.asString }.orEmpty()

private fun jsonArray(list: List<Any?>): JsonArray = JsonArray().also { a ->
    list.forEach { v -> when (v) { is JsonElement -> a.add(v); is Number -> a.add(v); null -> {} else -> a.add(v.toString()) } }
}

private fun <T> List<T>.pageOf(n: Int?, size: Int = PAGE): List<T> = drop(((n ?: 1).coerceAtLeast(1) - 1) * size).take(size)

/** [lat, lng] of an item; the seed keeps lat_long as [lng, lat] like the users' longlat. */
private fun spot(item: JsonObject): List<Double>? =
    item.arr("lat_long")?.map { it.asDouble }?.takeIf { it.size == 2 }?.let { listOf(it[1], it[0]) }

private fun km(a: List<Double>, b: List<Double>): Double {
    val (la1, lo1, la2, lo2) = listOf(a[0], a[1], b[0], b[1]).map { Math.toRadians(it) }
    return 12742 * asin(sqrt(sin((la2 - la1) / 2).pow(2) + cos(la1) * cos(la2) * sin((lo2 - lo1) / 2).pow(2)))
}

fun BackendServer.findRoutes() {
    fun item(id: String?): JsonObject? = rows("items") { it.s("_id") == id }.firstOrNull()

    fun category(r: JsonObject): Int? = r.int("category") ?: item(r.s("reference_id"))?.int("category")

    fun following(id: String?): Set<String?> = rows("follows") { it.s("follower") == id && it.s("status") == "1" }.map { it.s("following") }.toSet()

    fun blocked(a: String?, b: String?) = rows("blocks") { setOf(it.s("user_id"), it.s("blocked_id")) == setOf(a, b) }.isNotEmpty()

    fun brief(u: JsonObject?): JsonObject = JsonObject().apply {
        listOf("_id", "firstName", "lastName", "profile_pic", "is_influncer").forEach { k -> u?.get(k)?.let { add(k, it) } }
    }

    fun genreNames(item: JsonObject): List<String> =
        item.arr("genre").strings().map { g -> rows("genres") { it.s("_id") == g }.firstOrNull()?.s("name") ?: g }

    fun Req.here(): List<Double>? = (body.arr("lat_long")?.map { it.asDouble }
        ?: (str("lat_long") ?: query["lat_long"])?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() })
        ?.takeIf { it.size == 2 && it.any { v -> v != 0.0 } }

    fun Req.muted() = if ((me.arr("mute_categories")?.size() ?: 0) > 0) 1 else 0

    /** An item as the app's post/find/carousel data classes read it, for the caller. */
    fun Req.post(item: JsonObject): JsonObject {
        val id = item.s("_id")
        val my = me.s("_id")
        val all = rows("ratings") { it.s("reference_id") == id }
        val friends = following(my)
        val fr = all.filter { it.s("user_id") in friends }
        val mine = all.firstOrNull { it.s("user_id") == my }
        val marked = rows("bookmarks") { it.s("user_id") == my && it.s("reference_id") == id }.isNotEmpty()
        return JsonObject().apply {
            listOf("_id", "title", "description", "author", "year", "start_year", "end_year", "total_seasons", "pages_duration",
                "drarorex_rating", "price_tier", "city", "cuisine", "streaming", "trailer", "imdb_id", "category")
                .forEach { k -> item.get(k)?.let { add(k, it) } }
            addProperty("reference_id", id); add("type", item.get("category")); add("modifiedDrarorexRating", item.get("drarorex_rating"))
            add("image", item.arr("image") ?: jsonArray(listOfNotNull(item.s("image"))))
            jsonArray(genreNames(item)).let { add("genre", it); add("book_genre", it) }
            item.get("total_seasons")?.let { add("last_season_number", it) }
            item.s("country")?.let { add("country", jsonArray(listOf(it))) }
            item.s("location")?.let { add("address", jsonArray(listOf(it))) }
            spot(item)?.let { p ->
                add("location", jsonArray(p))
                here()?.let { addProperty("distance", km(it, p) / 1.609344) } // the app reads miles
            }
            when (item.int("category")) { 5 -> addProperty("is_restaurant", 1); 6 -> addProperty("is_bar", 1) }
            addProperty("is_bookmarked", marked); addProperty("my_bookmark_status", if (marked) 1 else 0)
            addProperty("user_rating", mine?.int("rating") ?: 0); addProperty("my_rating", mine?.int("rating") ?: 0)
            addProperty("is_rated", mine != null); addProperty("is_recommended", if (mine != null) 1 else 0)
            mine?.let { addProperty("user_review", it.s("review") ?: ""); addProperty("rated_at", it.s("updated_at")) }
            addProperty("everyone_count", all.size); addProperty("total_number_of_recommendation", all.size)
            addProperty("friends_recommendation_count", fr.size); addProperty("count_friends", fr.size)
            if (all.isNotEmpty()) addProperty("rating", all.mapNotNull { it.int("rating") }.average())
            if (fr.isNotEmpty()) addProperty("friends_rating", fr.mapNotNull { it.int("rating") }.average())
            add("recommend_users", jsonArray(fr.map { brief(user(it.s("user_id"))) }))
            (fr + all).maxByOrNull { it.s("updated_at") ?: "" }?.let { addProperty("updated_at", it.s("updated_at")) }
        }
    }

    fun JsonObject.intFlags(): JsonObject = apply {
        listOf("is_bookmarked", "is_rated").forEach { k -> get(k)?.let { addProperty(k, if (it.asBoolean) 1 else 0) } }
    }

    /** Categories a request names: 1-6, or the food & drink sub-categories (11 restaurants, 12 bars) under category 1. */
    fun Req.categories(food: Boolean = false): Set<Int>? {
        val subs = body.arr("sub_category")?.map { it.asInt }.orEmpty()
        val cat = (str("category") ?: query["category"] ?: query["type"] ?: str("type"))?.toDoubleOrNull()?.toInt()
        return when {
            food -> subs.mapNotNull { mapOf(11 to 5, 12 to 6)[it] }.toSet().ifEmpty { setOf(5, 6) }
            cat == null || cat == 0 -> null
            else -> setOf(cat)
        }
    }

    /** The items of the given categories that pass the request's filters, in seed order. */
    fun Req.items(cats: Set<Int>?): List<JsonObject> {
        val my = me.s("_id")
        val hidden = rows("ignored_posts") { it.s("user_id") == my }.map { it.s("post_id") }.toSet()
        val rated = rows("ratings") { it.s("user_id") == my }.map { it.s("reference_id") }.toSet()
        val friendsRated = if (str("friends") == "1") rows("ratings") { it.s("user_id") in following(my) }.map { it.s("reference_id") }.toSet() else null
        val genres = body.arr("genre").strings()
        val services = body.arr("services").strings()
        val cuisines = body.arr("cuisine").strings()
        val prices = body.arr("price")?.map { it.asInt }.orEmpty()
        val text = (str("search_text") ?: query["search_text"])?.lowercase()
        val score = body.arr("drarorex_rating")?.map { it.asDouble }?.takeIf { it.size == 2 }
        val years = (body.arr("release_year") ?: body.arr("publish_year"))?.map { it.asInt }?.takeIf { it.size == 2 }
        val year = query["year"]?.toIntOrNull()?.takeIf { it > 0 }
        val reach = body.get("distance")?.asDouble?.takeIf { it > 0 }?.let { it / 1000 } // sent in metres
        val from = here()
        return rows("items") { i ->
            val id = i.s("_id")
            val y = i.int("year") ?: i.int("start_year")
            (cats == null || i.int("category") in cats) && id !in hidden && !(str("remove_rated") == "1" && id in rated) &&
                (friendsRated == null || id in friendsRated) &&
                (genres.isEmpty() || genreNames(i).any { it in genres }) &&
                (services.isEmpty() || i.arr("streaming").strings().any { it in services }) &&
                (cuisines.isEmpty() || i.arr("cuisine").strings().any { it in cuisines }) &&
                (prices.isEmpty() || i.int("price_tier") in prices) &&
                (text == null || listOf("title", "author").any { i.s(it)?.lowercase()?.contains(text) == true }) &&
                (score == null || (i.get("drarorex_rating")?.asDouble ?: 0.0) in score[0]..score[1]) &&
                (years == null || y != null && y in years[0]..years[1]) && (year == null || y == year) &&
                (reach == null || from == null || spot(i)?.let { km(from, it) <= reach } == true)
        }
    }

    fun popularity(i: JsonObject) = rows("ratings") { it.s("reference_id") == i.s("_id") }.size

    fun Req.page(): Int? = (str("page") ?: query["page"] ?: query["page_no"])?.toDoubleOrNull()?.toInt()

    fun Req.posts(list: List<JsonObject>, message: String, extra: JsonObject.() -> Unit = {}): Reply =
        ok(message, jsonArray(list.pageOf(page()).map { post(it) })) { addProperty("count", list.size); extra() }

    fun listView(l: JsonObject): JsonObject = JsonObject().apply {
        val owner = user(l.s("user_id"))
        val ids = l.arr("items").strings()
        addProperty("_id", l.s("_id")); addProperty("name", l.s("title") ?: l.s("name")); add("category", l.get("category"))
        addProperty("count", ids.size); addProperty("pic", item(ids.firstOrNull())?.s("image") ?: "")
        addProperty("description", l.s("description") ?: ""); addProperty("user_id", l.s("user_id"))
        addProperty("author", owner?.let { "${it.s("firstName")} ${it.s("lastName")}" } ?: "")
        add("userData", jsonArray(listOfNotNull(owner?.let(::brief))))
    }

    fun Req.lists(cats: Set<Int>?, genre: String? = null): List<JsonObject> = rows("lists") { l ->
        l.s("is_private") != "1" && (cats == null || l.int("category") in cats) && !blocked(me.s("_id"), l.s("user_id")) &&
            (genre == null || l.arr("items").strings().any { id -> item(id)?.let { genre in genreNames(it) } == true })
    }.sortedByDescending { it.s("created_at") ?: "" }

    fun Req.lockedKeys(): JsonObject = JsonObject().apply {
        add("preffered_genre", me.get("preffered_genre"))
        val mine = rows("ratings") { it.s("user_id") == me.s("_id") }
        add("category_recommendation_count", JsonObject().apply { CATEGORY_KEYS.forEach { (c, k) -> addProperty(k, mine.count { category(it) == c }) } })
    }

    fun Req.preferredGenre(cat: Int?, except: String? = null): String? {
        val key = CATEGORY_KEYS[cat]?.takeIf { (cat ?: 0) <= 4 } ?: return null
        val ids = me.getAsJsonObject("preffered_genre")?.arr(key).strings()
        return ids.mapNotNull { id -> rows("genres") { it.s("_id") == id }.firstOrNull()?.s("name") }.firstOrNull { it != except }
    }

    route("GET", "explore/locked_carousel_data") {
        ok("Locked carousels.", lockedKeys()) { addProperty("is_mute_categories_selected", muted()) }
    }

    route("POST", "explore/big_carousel") {
        val data = items(categories()).filter { i -> rows("ratings") { it.s("user_id") == me.s("_id") && it.s("reference_id") == i.s("_id") }.isEmpty() }
            .sortedByDescending { it.get("drarorex_rating")?.asDouble ?: 0.0 }.take(5)
            .map { post(it).intFlags().apply { addProperty("item_type", 1) } }
        ok("Carousel items.", jsonArray(data)) {
            add("locked_crousel_keys", lockedKeys())
            addProperty("is_mute_categories_selected", muted())
        }
    }

    route("POST", "explore") {
        posts(items(categories()).sortedByDescending(::popularity), "Trending now.") { add("distance_unit", me.get("distance_unit")) }
    }

    route("POST", "explore/all_time_greatest") {
        posts(items(categories()).sortedByDescending { it.get("drarorex_rating")?.asDouble ?: 0.0 }, "All time greatest.")
    }

    route("POST", "explore/picked_for_you_trending") {
        val genre = preferredGenre(categories()?.singleOrNull())
        val list = items(categories()).filter { genre == null || genre in genreNames(it) }.sortedByDescending(::popularity)
        posts(list, "Picked for you.") { addProperty("selected_genre", genre) }
    }

    // Items the people the caller follows have rated, latest first; friends_favourite is the older food & drink form.
    for (path in listOf("explore/friends", "explore/friends_favourite")) route("POST", path) {
        val friends = following(me.s("_id"))
        val latest = rows("ratings") { it.s("user_id") in friends }.sortedByDescending { it.s("updated_at") ?: "" }.map { it.s("reference_id") }.distinct()
        val list = items(categories(food = path.endsWith("favourite") && categories() == null)).filter { it.s("_id") in latest }.sortedBy { latest.indexOf(it.s("_id")) }
        posts(list, "From friends.") { add("distance_unit", me.get("distance_unit")) }
    }

    route("POST", "posts") {
        posts(items(categories()).sortedByDescending { i -> rows("ratings") { it.s("reference_id") == i.s("_id") }.maxOfOrNull { it.s("updated_at") ?: "" } ?: "" }, "Posts.")
    }

    // Find now pages two runs: items the caller's friends rated ("trending"), then the rest ("everyone"); the counts are cursors.
    // A "because you like" carousel (preffered_genre_crousel) holds nothing while the caller has no preferred genre left for it.
    route("POST", "explore/find") {
        val cat = categories()
        val genre = if (str("preffered_genre_crousel") != null) preferredGenre(cat?.singleOrNull(), str("previous_genre")) else str("selected_genre")
        val all = items(cat).filter { genre == null && str("preffered_genre_crousel") == null || genre in genreNames(it) }.sortedByDescending(::popularity)
        val friends = following(me.s("_id"))
        val (trending, everyone) = all.partition { i -> rows("ratings") { it.s("reference_id") == i.s("_id") && it.s("user_id") in friends }.isNotEmpty() }
        val t = str("trending_count")?.toIntOrNull() ?: 0
        val e = str("everyone_count")?.toIntOrNull() ?: 0
        val pageT = trending.drop(t).take(PAGE)
        val pageE = everyone.drop(e).take(PAGE - pageT.size)
        ok("Find now.", jsonArray((pageT + pageE).map { post(it) })) {
            addProperty("count", all.size); add("distance_unit", me.get("distance_unit")); addProperty("selected_genre", genre)
            addProperty("trending_count", t + pageT.size); addProperty("everyone_count", e + pageE.size)
            addProperty("total_trending_count", trending.size); addProperty("total_everyone_count", everyone.size)
        }
    }

    route("POST", "posts/new_session") {
        val list = items(setOf(2)).filter { (it.int("total_seasons") ?: 0) > 1 }.sortedByDescending { it.int("end_year") ?: it.int("start_year") ?: 0 }
        ok("New seasons.", jsonArray(list.pageOf(page()).map { post(it).intFlags() })) { addProperty("count", list.size); addProperty("total_count", list.size) }
    }

    // Because you love: items like one the caller rated 8 or more (or the post named), skipping the previous pick.
    route("POST", "explore/recommender") {
        val cat = categories()
        val picked = str("post_id")?.let { item(it) ?: throw ApiError(422, "The selected post id is invalid.", "post_id") }
            ?: rows("ratings") { it.s("user_id") == me.s("_id") && (it.int("rating") ?: 0) >= 8 && (cat == null || category(it) in cat) && it.s("reference_id") != str("previous_post_id") }
                .sortedByDescending { it.int("rating") }.firstNotNullOfOrNull { item(it.s("reference_id")) }
            ?: return@route ok("No recommendations yet.", JsonArray())
        val genres = genreNames(picked)
        val rated = rows("ratings") { it.s("user_id") == me.s("_id") }.map { it.s("reference_id") }
        val list = items(setOf(picked.int("category") ?: 0)).filter { it.s("_id") != picked.s("_id") && it.s("_id") !in rated }
            .sortedByDescending { i -> genreNames(i).count { it in genres } }
        ok("Recommendations.", jsonArray(list.take(PAGE).map { post(it) })) { addProperty("selected_post", picked.s("title")); addProperty("selected_post_id", picked.s("_id")) }
    }

    route("POST", "explore/picked_for_you") {
        val cat = categories()
        val genre = preferredGenre(cat?.singleOrNull())
        val list = lists(cat, genre).filter { it.s("user_id") != me.s("_id") }
        ok("Lists picked for you.", jsonArray(list.pageOf(page()).map(::listView))) { addProperty("selected_genre", genre) }
    }

    for (path in listOf("explore/latest_lists", "lists/adminList")) route("POST", path) {
        val list = lists(categories())
        ok("Latest lists.", jsonArray(list.pageOf(page()).map(::listView))) { addProperty("count", list.size); addProperty("total_count", list.size) }
    }

    // The food & drink list cards read the kind as 1 (restaurants) or 2 (bars).
    route("POST", "explore/food_drink_list") {
        val list = lists(setOf(5, 6))
        ok("Food & drink lists.", jsonArray(list.pageOf(page()).map { l -> listView(l).apply { addProperty("category", if (l.int("category") == 6) 2 else 1) } })) {
            addProperty("totalCount", list.size)
        }
    }

    route("POST", "explore/random_list_crousel") {
        val cat = categories()
        val moods = cat?.let { c -> rows("genres") { it.int("category") in c } }.orEmpty().mapNotNull { it.s("name") }
            .filter { lists(cat, it).isNotEmpty() }
        val mood = str("randomSelectedMood")?.takeIf { it in moods } ?: moods.randomOrNull()
        val list = mood?.let { lists(cat, it) }.orEmpty()
        ok("Random lists.", jsonArray(list.pageOf(page()).map(::listView))) {
            addProperty("randomSelectedMood", mood); addProperty("rule", str("rule")?.toIntOrNull() ?: 1)
            addProperty("crousel_title", mood?.let { "Lists for a $it mood" })
        }
    }

    // New to streaming: one entry per service (the caller's own first) with the category's items it carries.
    route("POST", "explore/monthly_tag_list") {
        val cat = categories()
        val mine = me.arr("preffered_streaming_services").strings()
        val data = table("streaming_services").map { it.asJsonObject }.sortedBy { if (it.s("_id") in mine) 0 else 1 }.mapNotNull { s ->
            val n = items(cat).count { s.s("_id") in it.arr("streaming").strings() }
            if (n == 0) null else JsonObject().apply {
                addProperty("_id", s.s("_id")); addProperty("name", "New on ${s.s("name")}"); addProperty("count", n)
                addProperty("pic", s.s("image") ?: ""); addProperty("description", ""); addProperty("author", s.s("name"))
                cat?.singleOrNull()?.let { addProperty("category", it) }; add("userData", JsonArray())
            }
        }
        val skip = str("skip_record")?.toIntOrNull() ?: 0
        val shown = data.drop(skip).take(PAGE)
        ok("New to streaming.", jsonArray(shown)) { addProperty("skip_record", skip + shown.size); addProperty("count", shown.size); addProperty("total_count", data.size) }
    }

    fun Req.raters(cat: Set<Int>?, among: (JsonObject) -> Boolean): List<Pair<JsonObject, Int>> =
        rows("users") { it.s("_id") != me.s("_id") && among(it) && !blocked(me.s("_id"), it.s("_id")) }
            .filter { u -> rows("ignored_users") { it.s("user_id") == me.s("_id") && it.s("ignored_id") == u.s("_id") }.isEmpty() }
            .map { u -> u to rows("ratings") { it.s("user_id") == u.s("_id") && (cat == null || category(it) in cat) }.size }
            .filter { it.second > 0 }.sortedByDescending { it.second }

    route("GET", "get_friends/category_raters") {
        val list = raters(categories()) { true }
        ok("Top raters.", jsonArray(list.pageOf(page()).map { (u, n) -> brief(u).apply { addProperty("total_recommendation", n) } })) { addProperty("count", list.size) }
    }

    // Get inspired by: the caller's friends and the taste makers (influencers) they don't follow; the counts are cursors.
    route("GET", "explore/friend_recommendations") {
        val cat = categories()
        val friends = following(me.s("_id"))
        val f = raters(cat) { it.s("_id") in friends }
        val t = raters(cat) { it.s("_id") !in friends && it.s("is_influncer") == "1" }
        val fc = query["friends_count"]?.toIntOrNull() ?: 0
        val tc = query["taste_maker_count"]?.toIntOrNull() ?: 0
        val pf = f.drop(fc).take(PAGE)
        val pt = t.drop(tc).take(PAGE - pf.size)
        ok("Get inspired by.", jsonArray((pf + pt).map { (u, n) -> brief(u).apply { addProperty("friendRecommendationsCount", n) } })) {
            addProperty("friends_count", fc + pf.size); addProperty("taste_maker_count", tc + pt.size)
            addProperty("total_friends_count", f.size); addProperty("total_taste_maker_count", t.size); addProperty("count", f.size + t.size)
        }
    }

    route("POST", "explore/food_drink_find") {
        val list = items(categories(food = true)).sortedByDescending { it.get("drarorex_rating")?.asDouble ?: 0.0 }
        ok("Food & drinks.", jsonArray(list.pageOf(page()).map { post(it) })) { addProperty("total_count", list.size) }
    }

    route("POST", "explore/food_drinks_big_carousel") {
        val from = here()
        val list = items(setOf(5, 6)).sortedBy { i -> from?.let { f -> spot(i)?.let { km(f, it) } } ?: Double.MAX_VALUE }.take(5)
        ok("Food & drinks carousel.", jsonArray(list.map { post(it).apply { addProperty("name", it.s("title")); addProperty("item_type", 1) } }))
    }

    route("GET", "posts/new_cuisine") {
        val cats = categories(food = categories() == null)
        ok("Cuisines.", jsonArray(items(cats).flatMap { it.arr("cuisine").strings() }.distinct().sorted()))
    }

    // PUT ignore_posts is FeedRoutes' (same table).

    route("PUT", "ignore_suggestion") {
        val id = need("user_id")
        if (user(id) == null || id == me.s("_id")) throw ApiError(422, "The selected user id is invalid.", "user_id")
        if (rows("ignored_users") { it.s("user_id") == me.s("_id") && it.s("ignored_id") == id }.isEmpty())
            table("ignored_users").add(JsonObject().apply { addProperty("user_id", me.s("_id")); addProperty("ignored_id", id) })
        ok("Suggestion removed.")
    }

    route("GET", "notification_count") {
        val my = me.s("_id")
        val fb = me.arr("fb_friends").strings()
        ok("Counts.") {
            addProperty("notification_count", rows("notifications") { it.s("user_id") == my && it.s("batch_seen") != "1" }.size)
            addProperty("pending_request_count", rows("follows") { it.s("following") == my && it.s("status") == "0" }.size)
            addProperty("fb_suggestion_count", rows("users") { it.s("sns_id") in fb && it.s("_id") !in following(my) }.size)
            addProperty("rate_prompt_flag", if (rows("ratings") { it.s("user_id") == my }.isEmpty()) 1 else 0)
        }
    }

    route("GET", "notification_count/discover_daily_count") {
        val since = Instant.now().minus(1, ChronoUnit.DAYS).toString()
        val friends = following(me.s("_id"))
        ok("Discover count.") { addProperty("discover_daily_count", rows("ratings") { it.s("user_id") in friends && (it.s("updated_at") ?: "") >= since }.size) }
    }

    fun Req.found(i: JsonObject): JsonObject = post(i).intFlags()

    route("GET", "searchdata") {
        val text = query["title"]?.trim()?.lowercase()?.takeIf { it.isNotEmpty() } ?: throw ApiError(422, "The title field is required.", "title")
        val cats = categories()
        val hits = items(cats).filter { i -> listOf("title", "author").any { i.s(it)?.lowercase()?.contains(text) == true } }
        val named = lists(cats).filter { it.s("title")?.lowercase()?.contains(text) == true }
        ok("Search results.", jsonArray(hits.take(20).map { found(it) })) { add("listData", jsonArray(named.map(::listView))) }
    }

    route("POST", "searchdata/preSearchItem") {
        val rated = rows("ratings") { it.s("user_id") == me.s("_id") }.map { it.s("reference_id") }
        val list = items(categories()).filter { it.s("_id") !in rated }.sortedByDescending(::popularity)
        ok("Suggestions.", jsonArray(list.pageOf(page()).map { found(it) }))
    }

    route("GET", "posts") {
        val list = items(categories()).sortedByDescending(::popularity)
        ok("Search results.", JsonObject().apply {
            add("result", jsonArray(list.pageOf(page()).map { found(it) }))
            addProperty("max_pages", (list.size + PAGE - 1) / PAGE)
        })
    }

    route("POST", "save_search") {
        table("saved_searches").add(JsonObject().apply {
            addProperty("_id", newId()); addProperty("user_id", me.s("_id")); addProperty("text", need("text"))
            listOf("year", "category", "city", "country").forEach { k -> body.get(k)?.let { add(k, it) } }
            addProperty("created_at", now())
        })
        ok("Search saved.")
    }

    route("GET", "network/search/{text}/{page}") {
        val text = params[0].trim().lowercase()
        val friends = following(me.s("_id"))
        val list = rows("users") { u ->
            u.s("_id") != me.s("_id") && !blocked(me.s("_id"), u.s("_id")) && "${u.s("firstName")} ${u.s("lastName")}".lowercase().contains(text)
        }
        ok("People.", jsonArray(list.pageOf(params[1].toIntOrNull()).map { u ->
            brief(u).apply {
                addProperty("followers", rows("follows") { it.s("following") == u.s("_id") && it.s("status") == "1" }.size)
                addProperty("followings", following(u.s("_id")).size); addProperty("is_following", u.s("_id") in friends)
            }
        }))
    }

    // Suggestions: people the caller doesn't follow, by followers in common; friends: the caller's synced Facebook friends.
    route("GET", "tutorial/FriendsSuggestion") {
        val my = me.s("_id")
        val mine = following(my)
        val fb = me.arr("fb_friends").strings()
        val list = rows("users") { u ->
            u.s("_id") != my && u.s("_id") !in mine && !blocked(my, u.s("_id")) &&
                rows("ignored_users") { it.s("user_id") == my && it.s("ignored_id") == u.s("_id") }.isEmpty()
        }.map { u -> u to following(u.s("_id")).count { it in mine } }.sortedByDescending { it.second }
        ok("Suggestions.", null) {
            add("suggestions", jsonArray(list.pageOf(page()).map { (u, n) -> JsonObject().apply { addProperty("common", n); add("_id", brief(u)) } }))
            add("friends", jsonArray(rows("users") { it.s("sns_id") != null && it.s("sns_id") in fb && it.s("_id") != my }.map { u ->
                JsonObject().apply { add("_id", brief(u)); addProperty("status", if (u.s("_id") in mine) 1 else 0) }
            }))
        }
    }
}

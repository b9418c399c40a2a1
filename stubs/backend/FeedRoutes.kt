// Stand-in for the app's backend: For You and friends feeds, likes, profiles of others, follow network, people page
// and contact invites.
package backend

import backend.BackendServer.Companion.newId
import backend.BackendServer.Companion.ok
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

private const val PER_PAGE = 20

private val CATEGORY_KEYS = mapOf(1 to "Movies", 2 to "Tv", 3 to "Books", 4 to "Podcast", 5 to "Restaurant", 6 to "Bar")

/** The tables that hold what a like's activity_type names (LikeOnActivityType; 6 is hero feedback). */
private val LIKE_TABLES = mapOf(1 to listOf("ratings"), 2 to listOf("bookmarks"), 3 to listOf("shouts"),
    4 to listOf("lists", "admin_lists"), 5 to listOf("list_shouts"), 6 to listOf("feedback"))

private fun List<JsonElement>.paged(n: Int?): JsonArray =
    JsonArray().also { a -> drop(((n ?: 1).coerceAtLeast(1) - 1) * PER_PAGE).take(PER_PAGE).forEach { a.add(it) } }

private fun JsonObject.n(name: String): Int = s(name)?.toDoubleOrNull()?.toInt() ?: 0

private fun JsonObject.time(): String = s("updated_at") ?: s("created_at") ?: ""

private fun digits(s: String?): String = s.orEmpty().filter { it.isDigit() }

fun BackendServer.feedRoutes() {
    fun brief(u: JsonObject): JsonObject = JsonObject().apply {
        listOf("_id", "firstName", "lastName", "profile_pic", "is_influncer").forEach { k -> u.get(k)?.let { add(k, it) } }
    }

    fun follow(a: String?, b: String?) = rows("follows") { it.s("follower") == a && it.s("following") == b }.firstOrNull()

    fun followers(id: String?) = rows("follows") { it.s("following") == id && it.s("status") == "1" }.mapNotNull { user(it.s("follower")) }

    fun followings(id: String?) = rows("follows") { it.s("follower") == id && it.s("status") == "1" }.mapNotNull { user(it.s("following")) }

    /** 1 following, 2 requested, 3 the other follows the caller (follow back), 0 not connected. */
    fun status(me: String?, other: String?): Int = follow(me, other)?.let { if (it.s("status") == "1") 1 else 2 }
        ?: if (follow(other, me)?.s("status") == "1") 3 else 0

    fun blocked(a: String?, b: String?) = rows("blocks") { setOf(it.s("user_id"), it.s("blocked_id")) == setOf(a, b) }.isNotEmpty()

    fun ratingsOf(id: String?, category: Int? = null) =
        rows("ratings") { it.s("user_id") == id && (category == null || it.n("category") == category) }

    fun item(id: String?) = rows("items") { it.s("_id") == id }.firstOrNull()

    fun genres(item: JsonObject) = JsonArray().apply {
        item.getAsJsonArray("genre")?.forEach { g -> rows("genres") { it.s("_id") == g.asString }.firstOrNull()?.let { add(it.s("name")) } }
    }

    /** An item in the app's Post shape: type for category, image and genre names as lists. */
    fun post(item: JsonObject): JsonObject = JsonObject().apply {
        listOf("_id", "title", "author", "year", "start_year", "end_year", "pages_duration", "city", "cuisine", "description",
            "drarorex_rating").forEach { k -> item.get(k)?.let { add(k, it) } }
        add("type", item.get("category"))
        add("image", JsonArray().apply { item.s("image")?.let { add(it) } })
        add("genre", genres(item))
    }

    fun likes(activityId: String?) = rows("likes") { it.s("activity_id") == activityId }

    fun JsonObject.liked(activityId: String?, viewer: String?) {
        val l = likes(activityId)
        addProperty("like_count", l.size)
        addProperty("is_liked", if (l.any { it.s("user_id") == viewer }) 1 else 0)
    }

    fun Req.uid(): String = me.s("_id")!!

    fun Req.userParam(id: String?): JsonObject = user(id?.takeIf { it.isNotEmpty() } ?: uid()) ?: throw ApiError(404, "User not found.")

    /** A private account shows its network and ratings to its accepted followers only. */
    fun Req.visible(u: JsonObject) {
        if (u.s("_id") != uid() && u.s("is_private") == "1" && status(uid(), u.s("_id")) != 1)
            throw ApiError(403, "This account is private.")
    }

    fun Req.bookmarked(itemId: String?) = rows("bookmarks") { it.s("user_id") == uid() && it.s("reference_id") == itemId }.isNotEmpty()

    /** People the caller may be offered: not the caller, not followed or requested, not ignored, not blocked. */
    fun Req.candidates(): List<JsonObject> {
        val ignored = rows("ignored_users") { it.s("user_id") == uid() }.map { it.s("ignored_id") }
        return rows("users") { u -> val id = u.s("_id")
            id != uid() && u.s("email")?.endsWith("guest-account.example") != true && follow(uid(), id) == null && id !in ignored && !blocked(uid(), id) }
    }

    fun Req.person(u: JsonObject): JsonObject = brief(u).apply {
        addProperty("totalRecommendation", ratingsOf(u.s("_id")).size)
        addProperty("followers", followers(u.s("_id")).size); addProperty("following", followings(u.s("_id")).size)
        addProperty("followings", followings(u.s("_id")).size); addProperty("followerCount", followers(u.s("_id")).size)
        addProperty("is_following", status(uid(), u.s("_id")) == 1); addProperty("status", status(uid(), u.s("_id")))
        add("description", u.get("description")); add("influncer_plus", u.get("influncer_plus"))
    }

    fun Req.page() = (query["page"] ?: query["page_no"] ?: str("page_no"))?.toIntOrNull()

    // ---- friends feed: ratings and saves of the people the caller follows, newest first
    fun Req.activities(since: String?): List<JsonObject> {
        val friends = followings(uid()).map { it.s("_id") }.toSet()
        val category = str("category")?.toIntOrNull()?.takeIf { it > 0 }
        return (rows("ratings") { it.s("user_id") in friends }.map { 1 to it } + rows("bookmarks") { it.s("user_id") in friends }.map { 2 to it })
            .filter { (_, a) -> (category == null || a.n("category") == category) && (since == null || a.time() > since) }
            .sortedByDescending { it.second.time() }
            .mapNotNull { (flag, a) ->
                val p = item(a.s("reference_id")) ?: return@mapNotNull null
                post(p).apply {
                    addProperty("activity_flag", flag); addProperty("activity_id", a.s("_id")); addProperty("updated_at", a.time())
                    addProperty("rated_at", a.time()); add("friends_review", a.get("review"))
                    add("owner_user_details", brief(user(a.s("user_id"))!!)); liked(a.s("_id"), uid())
                    add("friends", JsonArray().apply { add(JsonObject().apply {
                        add("user_detail", brief(user(a.s("user_id"))!!)); add("review", a.get("review")); add("rating", a.get("rating"))
                        addProperty(if (flag == 1) "recommendationId" else "activityId", a.s("_id")) }) })
                    addProperty("my_rating", ratingsOf(uid()).firstOrNull { it.s("reference_id") == p.s("_id") }?.n("rating") ?: 0)
                    addProperty("is_bookmarked", bookmarked(p.s("_id")))
                    addProperty("comments_count", rows("comments") { c -> c.s("recommendation_id") == a.s("_id") }.size)
                }
            }
    }

    fun Req.newCount() = activities(me.s("discover_seen_at") ?: "").size

    for (path in listOf("discover", "discover/newActivities")) route("POST", path) {
        val list = activities(if (path == "discover") null else me.s("discover_seen_at") ?: "")
        ok("Activities.", list.paged(str("page_no")?.toIntOrNull())) {
            addProperty("new_count", newCount())
            addProperty("notification_count", rows("notifications") { it.s("user_id") == uid() && it.s("is_read") != "1" }.size)
        }
    }

    route("POST", "discover/resetNewActivityTime") {
        me.addProperty("discover_seen_at", now())
        ok("New activity time reset.")
    }

    route("GET", "notification_count/discover_daily_count") { ok("Count.") { addProperty("discover_daily_count", newCount()) } }

    route("GET", "get_users_activity_count") {
        val prefs = me.getAsJsonArray("preferenceCategory")?.map { it.asInt }.orEmpty()
        ok("Counts.", JsonObject().apply {
            fun counts(o: JsonObject, c: Int?) {
                o.addProperty("total_number_of_recommendations", ratingsOf(uid(), c).size)
                o.addProperty("total_number_of_bookmark", rows("bookmarks") { it.s("user_id") == uid() && (c == null || it.n("category") == c) }.size)
                o.addProperty("total_number_of_buzzes", rows("shouts") { it.s("user_id") == uid() && (c == null || it.n("category") == c) }.size)
            }
            counts(this, null)
            CATEGORY_KEYS.forEach { (c, key) -> add(key, JsonObject().also { counts(it, c) }) }
            addProperty("follower_count", followers(uid()).size); addProperty("following_count", followings(uid()).size)
            addProperty("total_number_of_likes", rows("likes") { l -> LIKE_TABLES[l.n("activity_type")].orEmpty()
                .any { t -> rows(t) { it.s("_id") == l.s("activity_id") && it.s("user_id") == uid() }.isNotEmpty() } }.size)
            listOf("gender", "dob", "created_at", "email").forEach { k -> me.get(k)?.let { add(k, it) } }
            addProperty("fb_login", if (me.s("sns_type") == "2") 1 else 0)
            listOf("selected_movie" to 1, "selected_series" to 2, "selected_books" to 3, "selected_podcast" to 4)
                .forEach { (k, c) -> addProperty(k, c in prefs) }
            addProperty("selected_eat_drink", prefs.any { it == 5 || it == 6 })
            addProperty("number_of_selected_category", prefs.size)
        })
    }

    // ---- For You: one card per call (the app draws data[0] with the answer's rule), cycling items friends rated (1), others' lists (6), people to follow (8)
    route("POST", "discover/everyone") {
        val category = str("category")?.toIntOrNull() ?: 0
        val seen = me.getAsJsonArray("fyf_seen")?.map { it.asString }.orEmpty()
        val ignored = rows("ignored_posts") { it.s("user_id") == uid() }.map { it.s("post_id") }
        val friends = followings(uid()).map { it.s("_id") }.toSet()
        fun fresh(id: String?) = id !in seen && id !in ignored
        val rules = listOf(1 to {
            rows("items") { (category == 0 || it.n("category") == category) && fresh(it.s("_id")) && !bookmarked(it.s("_id")) &&
                ratingsOf(uid()).none { r -> r.s("reference_id") == it.s("_id") } }.map { i ->
                val rated = rows("ratings") { r -> r.s("reference_id") == i.s("_id") && r.s("user_id") in friends }
                post(i).apply {
                    addProperty("from_user", if (rated.isEmpty()) 0 else 1); addProperty("is_bookmarked", 0); addProperty("is_recommended", 0)
                    addProperty("total_number_of_recommendation", rows("ratings") { r -> r.s("reference_id") == i.s("_id") }.size)
                    rated.takeIf { r -> r.isNotEmpty() }?.let { r -> addProperty("friendsRating", r.map { x -> x.n("rating") }.average()) }
                    add("random_profile_pics", JsonArray().apply { rated.mapNotNull { r -> user(r.s("user_id")) }.forEach { u -> add(brief(u)) } })
                }
            }.sortedByDescending { it.n("from_user") }
        }, 6 to {
            rows("lists") { it.s("user_id") !in setOf(null, uid()) && it.s("is_private") != "1" && fresh(it.s("_id")) &&
                (category == 0 || it.n("category") == category) }.map { l ->
                l.deepCopy().apply {
                    val items = l.getAsJsonArray("items")?.mapNotNull { item(it.asString) }.orEmpty()
                    add("image", JsonArray().apply { items.mapNotNull { it.s("image") }.forEach { add(it) } })
                    addProperty("postsCount", items.size); addProperty("list_count", items.size); add("type", l.get("category"))
                    add("user_data", brief(user(l.s("user_id"))!!)); liked(l.s("_id"), uid())
                    addProperty("is_bookmarked", if (rows("list_bookmarks") { it.s("user_id") == uid() && it.s("list_id") == l.s("_id") }.isEmpty()) 0 else 1)
                }
            }
        }, 8 to {
            candidates().filter { fresh(it.s("_id")) }.map { u ->
                person(u).apply {
                    addProperty("totalRecommendation", ratingsOf(u.s("_id"), category.takeIf { it > 0 }).size)
                    add("preffered_genre", u.get("preffered_genre"))
                    add("category_recommendation_count", JsonObject().apply {
                        listOf("movies" to 1, "series" to 2, "books" to 3, "podcasts" to 4, "restraunts" to 5, "bars" to 6)
                            .forEach { (k, c) -> addProperty(k, ratingsOf(u.s("_id"), c).size) }
                    })
                }
            }.sortedByDescending { it.n("totalRecommendation") }
        })
        val step = me.n("fyf_step")
        val (rule, data) = rules.indices.map { rules[(step + it) % rules.size] }.map { (r, f) -> r to f().take(1) }
            .firstOrNull { it.second.isNotEmpty() } ?: (rules[step % rules.size].first to emptyList())
        me.addProperty("fyf_step", rules.indexOfFirst { it.first == rule } + 1)
        me.add("fyf_seen", JsonArray().apply { (seen + data.map { it.s("_id") }).forEach { add(it) } })
        ok("For you.", JsonArray().apply { data.forEach { add(it) } }) {
            addProperty("selected_rule", rule); addProperty("activated_category", category)
            addProperty("rule_title", mapOf(1 to "Your friends love these", 6 to "Lists you might like", 8 to "People you might like")[rule])
        }
    }

    route("PUT", "ignore_posts") {
        val id = need("post_id")
        if (item(id) == null && rows("lists") { it.s("_id") == id }.isEmpty()) throw ApiError(422, "The selected post id is invalid.", "post_id")
        if (rows("ignored_posts") { it.s("user_id") == uid() && it.s("post_id") == id }.isEmpty())
            table("ignored_posts").add(JsonObject().apply { addProperty("user_id", uid()); addProperty("post_id", id) })
        ok("We won't show you this again.")
    }

    // PUT ignore_suggestion is FindRoutes' (same table).

    // ---- likes
    fun Req.likeTarget(): Pair<String, Int> {
        val id = need("activity_id")
        val type = str("activity_type")?.toIntOrNull()?.takeIf { it in LIKE_TABLES } ?: throw ApiError(422, "The activity type is invalid.", "activity_type")
        if (LIKE_TABLES[type]!!.all { t -> rows(t) { it.s("_id") == id }.isEmpty() }) throw ApiError(404, "Activity not found.")
        return id to type
    }

    route("POST", "likes") {
        val (id, type) = likeTarget()
        if (likes(id).any { it.s("user_id") == uid() }) throw ApiError(422, "You already liked this.", "activity_id")
        table("likes").add(JsonObject().apply {
            addProperty("_id", newId()); addProperty("user_id", uid()); addProperty("activity_id", id); addProperty("activity_type", type)
            add("post_id", body.get("post_id")); add("post_type", body.get("post_type")); addProperty("created_at", now())
            if (type == 6) addProperty("feedback_id", id)
        })
        ok("Liked.")
    }

    route("DELETE", "likes") {
        val (id, _) = likeTarget()
        val row = likes(id).firstOrNull { it.s("user_id") == uid() } ?: throw ApiError(422, "You have not liked this.", "activity_id")
        table("likes").remove(row)
        ok("Like removed.")
    }

    route("GET", "likes/list") {
        val id = query["activity_id"] ?: throw ApiError(422, "The activity id field is required.", "activity_id")
        ok("Likes.", likes(id).sortedByDescending { it.s("created_at") }.mapNotNull { user(it.s("user_id"))?.let(::brief) }.paged(page()))
    }

    // ---- profiles of others
    route("GET", "recommendation/profilereview") {
        val u = userParam(query["profile_id"]).also { visible(it) }
        val list = ratingsOf(u.s("_id")).sortedByDescending { it.time() }.mapNotNull { r ->
            val p = item(r.s("reference_id")) ?: return@mapNotNull null
            JsonObject().apply {
                listOf("_id", "reference_id", "user_id", "rating", "review", "tagged_ids").forEach { k -> r.get(k)?.let { add(k, it) } }
                add("type", r.get("category")); add("post", post(p)); addProperty("is_bookmarked", bookmarked(p.s("_id")))
                addProperty("comment_count", rows("comments") { c -> c.s("recommendation_id") == r.s("_id") }.size); liked(r.s("_id"), uid())
            }
        }
        ok("Latest recommendations.", list.paged(page()))
    }

    route("GET", "network/getMatchScore") {
        val other = userParam(query["user_id"])
        val mine = ratingsOf(uid()).associateBy { it.s("reference_id") }
        val common = ratingsOf(other.s("_id")).mapNotNull { r -> mine[r.s("reference_id")]?.let { r to it } }
        fun score(pairs: List<Pair<JsonObject, JsonObject>>) =
            if (pairs.isEmpty()) 0 else (100 - pairs.map { (a, b) -> Math.abs(a.n("rating") - b.n("rating")) * 10 }.average()).toInt()
        fun of(vararg c: Int) = common.filter { it.first.n("category") in c }
        ok("Match score.", JsonObject().apply {
            addProperty("totalMatchScore", score(common)); addProperty("allCategoryTotalCount", common.size)
            listOf("movies" to intArrayOf(1), "tv_shows" to intArrayOf(2), "books" to intArrayOf(3), "podcasts" to intArrayOf(4),
                "food_drinks" to intArrayOf(5, 6)).forEach { (k, c) ->
                addProperty(k, score(of(*c))); addProperty("${k}_total_count", of(*c).size)
            }
        })
    }

    route("GET", "share/profile/{id}") {
        val u = user(params[0]) ?: throw ApiError(404, "User not found.")
        ok("Profile link.") { addProperty("link", "https://app.example/profile/${u.s("_id")}") }
    }

    route("GET", "invite") {
        val code = me.s("referral_code") ?: newId().take(6).uppercase().also { me.addProperty("referral_code", it) }
        if (me.s("invite_link") == null) me.addProperty("invite_link", "https://app.example/invite/$code")
        ok("Invite link.") { addProperty("link", me.s("invite_link")) }
    }

    // ---- follow network
    route("GET", "network/counts/{id}") {
        val u = userParam(params[0])
        ok("Network.", JsonObject().apply {
            addProperty("followers", followers(u.s("_id")).size); addProperty("following", followings(u.s("_id")).size)
            addProperty("pending", if (u === me) rows("follows") { it.s("following") == uid() && it.s("status") == "0" }.size else 0)
        })
    }

    for ((path, list) in listOf("network/follow_list/{id}/{page}" to ::followers, "network/following_list/{id}/{page}" to ::followings))
        route("GET", path) {
            val u = userParam(params[0]).also { visible(it) }
            val text = query["search_text"]?.lowercase().orEmpty()
            val people = list(u.s("_id")).filter { "${it.s("firstName")} ${it.s("lastName")}".lowercase().contains(text) }
            ok("Network.", people.map { person(it) }.paged(params[1].toIntOrNull()))
        }

    route("GET", "network/pending/{page}") {
        val list = rows("follows") { it.s("following") == uid() && it.s("status") == "0" }.mapNotNull { user(it.s("follower"))?.let(::brief) }
        ok("Pending requests.", list.paged(params[0].toIntOrNull()))
    }

    fun Req.request(from: String, to: String, field: String): JsonObject =
        follow(from, to)?.takeIf { it.s("status") == "0" } ?: throw ApiError(422, "There is no pending request.", field)

    route("PUT", "network/accept") {
        request(need("friend_id"), uid(), "friend_id").addProperty("status", 1)
        ok("Request accepted.")
    }

    route("PUT", "network/reject") {
        table("follows").remove(request(need("friend_id"), uid(), "friend_id"))
        ok("Request rejected.")
    }

    route("GET", "network/cancel_request") {
        table("follows").remove(request(uid(), query["id"] ?: throw ApiError(422, "The id field is required.", "id"), "id"))
        ok("Request cancelled.")
    }

    route("PUT", "network/unfollow") {
        val row = follow(uid(), need("friend_id", "user_id"))?.takeIf { it.s("status") == "1" }
            ?: throw ApiError(422, "You do not follow this user.", "friend_id")
        table("follows").remove(row)
        ok("Unfollowed.")
    }

    route("GET", "network/search/{text}/{page}") {
        val text = params[0].lowercase()
        val found = rows("users") { u -> u.s("_id") != uid() && !blocked(uid(), u.s("_id")) && u.s("email")?.endsWith("guest-account.example") != true &&
            "${u.s("firstName")} ${u.s("lastName")}".lowercase().contains(text) }
        ok("Search results.", found.map { person(it) }.paged(params[1].toIntOrNull()))
    }

    // ---- people page and the older suggestion screens
    fun Req.mutual(u: JsonObject) = followers(u.s("_id")).count { f -> status(uid(), f.s("_id")) == 1 }

    route("GET", "people_page/people_big_crousel") {
        val data = candidates().map { u ->
            person(u).apply {
                val top = ratingsOf(u.s("_id")).groupBy { it.n("category") }.maxByOrNull { it.value.size }
                when {
                    mutual(u) > 0 -> { addProperty("item_type", 1); addProperty("common", mutual(u)) }
                    u.s("is_influncer") == "1" -> addProperty("item_type", 2)
                    top != null -> { addProperty("item_type", 4); addProperty("category", top.key); addProperty("totalRecommendation", top.value.size) }
                }
            }
        }.filter { it.has("item_type") }
        ok("Big carousel.", JsonArray().apply { data.forEach { add(it) } })
    }

    route("GET", "people_page/popular_profile") {
        ok("Popular profiles.", candidates().map { person(it) }.sortedByDescending { it.n("followerCount") }.paged(page()))
    }

    for (path in listOf("people_page/cool_profile", "tutorial/coolProfiles", "tutorial/topRaters")) route("GET", path) {
        val list = candidates().filter { ratingsOf(it.s("_id")).isNotEmpty() }.map { person(it) }.sortedByDescending { it.n("totalRecommendation") }
        ok("Profiles.", list.paged(page())) { addProperty("count", list.size); addProperty("city", me.s("address")) }
    }

    route("GET", "people_page/tastemaker") {
        val key = if (query["tastemaker_type"] == "2") "influncer_plus" else "is_influncer"
        val list = candidates().filter { it.s(key) == "1" }.map { person(it) }
        ok("Tastemakers.", list.paged(page())) { addProperty("count", list.size) }
    }

    route("GET", "people_page/category_raters") {
        val category = query["category"]?.toIntOrNull() ?: throw ApiError(422, "The category field is required.", "category")
        val list = candidates().filter { ratingsOf(it.s("_id"), category).isNotEmpty() }
            .map { person(it).apply { addProperty("totalRecommendation", ratingsOf(it.s("_id"), category).size) } }
            .sortedByDescending { it.n("totalRecommendation") }
        ok("Category raters.", list.paged(page())) { addProperty("count", list.size); addProperty("category", category) }
    }

    for (path in listOf("tutorial/InfluencerSuggestion", "tutorial/InfluencerPlusSuggestion")) route("POST", path) {
        val key = if (path.endsWith("PlusSuggestion")) "influncer_plus" else "is_influncer"
        val list = candidates().filter { it.s(key) == "1" }.map { person(it) }
        ok("Influencers.", list.paged(page())) { addProperty("influencerCount", list.size) }
    }

    route("GET", "tutorial/FriendsSuggestion") {
        val wrap = { u: JsonObject, k: String, v: Int -> JsonObject().apply { add("_id", brief(u)); addProperty(k, v) } }
        ok("Suggestions.") {
            add("suggestions", candidates().filter { mutual(it) > 0 }.map { wrap(it, "common", mutual(it)) }.paged(page()))
            add("friends", followings(uid()).map { wrap(it, "status", 1) }.paged(page()))
        }
    }

    // ---- contacts and invites (the app builds these paths itself)
    fun Req.customer(): JsonObject = me.also { if (params[0] != uid()) throw ApiError(403, "This action is unauthorized.") }

    fun pending(u: JsonObject): JsonObject {
        val open = rows("invites") { inv -> inv.s("user_id") == u.s("_id") &&
            rows("users") { digits(it.getAsJsonObject("phone")?.s("mobile")).let { m -> m.isNotEmpty() && digits(inv.s("mobile")).endsWith(m) } }.isEmpty() }
        return JsonObject().apply {
            addProperty("pendingInviteeCount", open.size)
            add("pendingInviteeNumbers", JsonArray().apply { open.forEach { add(it.deepCopy().apply { remove("user_id") }) } })
        }
    }

    route("POST", "sync_friends/customers/{id}/contact-list-new") {
        customer()
        val contacts = body.getAsJsonArray("contactList")?.map { it.asString }.orEmpty()
        val on = rows("users") { u -> u.s("_id") != uid() && digits(u.getAsJsonObject("phone")?.s("mobile")).let { m ->
            m.length >= 6 && contacts.any { digits(it).endsWith(m) } } }
        val numbers = contacts.filter { c -> on.none { digits(c).endsWith(digits(it.getAsJsonObject("phone")?.s("mobile"))) } }
        me.addProperty("phoneContactsShared", true)
        ok("Contacts.", JsonObject().apply {
            val shape = { u: JsonObject -> brief(u).apply { add("phone", u.get("phone")); addProperty("status", status(uid(), u.s("_id"))) } }
            add("contactsOnDraroRex", JsonArray().apply { on.filter { it.s("is_influncer") != "1" }.forEach { add(shape(it)) } })
            add("tasteMakersOnDrarorex", JsonArray().apply { on.filter { it.s("is_influncer") == "1" }.forEach {
                add(shape(it).apply { addProperty("totalRecommendation", ratingsOf(it.s("_id")).size) }) } })
            add("contactsNotOnDrarorex", JsonArray().apply { numbers.forEach { c -> add(JsonObject().apply {
                add("phone", JsonObject().apply { addProperty("code", ""); addProperty("mobile", c) })
                addProperty("count", rows("invites") { digits(it.s("mobile")) == digits(c) }.size.toString()) }) } })
            add("pendingInvitees", pending(me))
        })
    }

    route("POST", "sync_friends/customers/{id}/invite") {
        customer()
        val mobile = need("mobileNumber")
        if (digits(mobile).length < 6) throw ApiError(422, "The mobile number is invalid.", "mobileNumber")
        if (rows("invites") { it.s("user_id") == uid() && digits(it.s("mobile")) == digits(mobile) }.isEmpty())
            table("invites").add(JsonObject().apply {
                addProperty("_id", newId()); addProperty("user_id", uid()); addProperty("mobile", mobile); addProperty("code", "")
            })
        ok("Invitation recorded.", JsonObject().apply { add("pendingInvitees", pending(me)) })
    }

    route("GET", "sync_friends/customers/{id}/pendingInviteList") {
        ok("Pending invites.", JsonObject().apply { add("pendingInvitees", pending(customer())) })
    }
}

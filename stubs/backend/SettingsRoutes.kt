// Stand-in for the app's backend: notifications, follow, badges, hero community and preference endpoints.
package backend

import backend.BackendServer.Companion.newId
import backend.BackendServer.Companion.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant

private const val PAGE = 20

/** Times as the app parses them: UTC with milliseconds. */
private fun JsonObject.stamped(): JsonObject = apply {
    listOf("created_at", "updated_at").forEach { k -> s(k)?.let { addProperty(k, TIMES.format(Instant.parse(it))) } }
}

private fun List<JsonObject>.page(n: Int): JsonArray = JsonArray().also { a -> drop((n - 1) * PAGE).take(PAGE).forEach { a.add(it) } }

fun BackendServer.settingsRoutes() {
    fun brief(u: JsonObject?): JsonObject = JsonObject().apply {
        listOf("_id", "firstName", "lastName", "profile_pic", "is_influncer").forEach { k -> u?.get(k)?.let { add(k, it) } }
    }

    fun follow(a: String?, b: String?) = rows("follows") { it.s("follower") == a && it.s("following") == b }.firstOrNull()

    /** 1 following, 2 requested, 3 the other follows the caller (follow back), 0 not connected. */
    fun followStatus(me: String?, other: String?): Int = follow(me, other)?.let { if (it.s("status") == "1") 1 else 2 }
        ?: if (follow(other, me)?.s("status") == "1") 3 else 0

    fun Req.hero(): JsonObject = me.also { if (it.s("drarorex_hero") != "1") throw ApiError(403, "Only heroes can do this.") }

    fun notify(to: String?, from: String?, type: Int, message: String, extra: JsonObject.() -> Unit = {}) {
        if (to == null || to == from) return
        table("notifications").add(JsonObject().apply {
            addProperty("_id", newId()); addProperty("user_id", to); addProperty("from_user_id", from); addProperty("type", type)
            addProperty("message", message); addProperty("is_read", 0); addProperty("updated_at", now()); extra()
        })
    }

    route("GET", "notification/{page}") {
        val list = rows("notifications") { it.s("user_id") == me.s("_id") }.sortedByDescending { it.s("updated_at") }
            .map { n -> n.deepCopy().stamped().apply { add("from", brief(user(n.s("from_user_id")))); addProperty("follow_status", followStatus(me.s("_id"), n.s("from_user_id"))) } }
        ok("Notifications.", list.page(params[0].toIntOrNull()?.coerceAtLeast(1) ?: 1))
    }

    route("PUT", "notification") {
        val id = need("notification_id")
        val n = rows("notifications") { it.s("_id") == id && it.s("user_id") == me.s("_id") }.firstOrNull()
            ?: throw ApiError(422, "The selected notification is invalid.", "notification_id")
        n.addProperty("is_read", 1)
        ok("Notification read.")
    }

    route("PUT", "follow") {
        val id = need("friend_id", "friendId", "user_id")
        val other = user(id)?.takeIf { id != me.s("_id") } ?: throw ApiError(422, "The selected user is invalid.", "friend_id")
        if (rows("blocks") { setOf(it.s("user_id"), it.s("blocked_id")) == setOf(id, me.s("_id")) }.isNotEmpty())
            throw ApiError(422, "You can't follow this user.", "friend_id")
        val row = follow(me.s("_id"), id) ?: JsonObject().apply {
            addProperty("follower", me.s("_id")); addProperty("following", id)
            addProperty("status", if (other.s("is_private") == "1") 0 else 1)
            table("follows").add(this)
            notify(id, me.s("_id"), if (other.s("is_private") == "1") 2 else 1, "${me.s("firstName")} started following you.")
        }
        ok("Follow updated.", JsonObject().apply { addProperty("follow_status", if (row.s("status") == "1") 1 else 2) })
    }

    fun rated(user: String?, category: Int?): Int = rows("ratings") { it.s("user_id") == user && it.s("category") == category.toString() }.size

    /** Places (restaurants, bars) a user rated, with the city and country of each. */
    fun places(user: String?): List<JsonObject> = rows("ratings") { it.s("user_id") == user }
        .mapNotNull { r -> rows("items") { it.s("_id") == r.s("reference_id") && it.s("city") != null }.firstOrNull() }.distinct()
    fun cities(user: String?): Map<String, Int> = places(user).groupingBy { it.s("city")!! }.eachCount()
    fun countries(user: String?): Set<String> = places(user).mapNotNull { it.s("country") }.toSet()

    /**
     * Users ranked by score, most first: everyone (top 100) and the user with those the user follows; a user with no
     * score is left out unless it is the user.
     */
    fun leaderboard(id: String?, score: (String?) -> Int, extra: JsonObject.() -> Unit): Reply {
        val friends = rows("follows") { it.s("follower") == id && it.s("status") == "1" }.map { it.s("following") } + id
        fun ranked(users: List<JsonObject>): List<JsonObject> = users.map { it to score(it.s("_id")) }.filter { it.second > 0 || it.first.s("_id") == id }
            .sortedByDescending { it.second }.mapIndexed { i, (u, n) -> brief(u).apply { addProperty("rank", i + 1); addProperty("count", n) } }
        val everyone = ranked(rows("users") { true }).take(100)
        val vsFriends = ranked(rows("users") { it.s("_id") in friends })
        fun rank(l: List<JsonObject>) = l.firstOrNull { it.s("_id") == id }?.get("rank")?.asInt
        return Reply(200, JsonObject().apply {
            addProperty("status", 1)
            add("vsEveryOneList", JsonArray().also { a -> everyone.forEach { a.add(it) } })
            add("vsFriendsList", JsonArray().also { a -> vsFriends.forEach { a.add(it) } })
            rank(everyone)?.let { addProperty("vsEveryOneRank", it) }
            rank(vsFriends)?.let { addProperty("vsFriendsRank", it) }
            add("my_rank_details", JsonObject().apply { addProperty("_id", id); addProperty("count", score(id)) })
            extra()
        })
    }

    fun Req.who(): String? = query["id"]?.takeIf { it.isNotEmpty() } ?: me.s("_id")

    route("GET", "badges/badgesScreen") {
        val id = who()
        val badges = rows("badges") { it.s("user_id") == id }.map { b ->
            JsonObject().apply {
                add("title", b.get("title")); add("badgetype", b.get("badge_type")); add("type", b.get("category"))
                add("badgeCount", b.get("badge_count")); add("progress", b.get("progress"))
                add("vsFriend", b.get("vs_friends")); add("vsEveryOne", b.get("vs_everyone"))
                addProperty("count", when (b.s("badge_type")) { "2" -> countries(id).size; "3" -> cities(id).size; else -> rated(id, b.get("category")?.asInt) })
            }
        }
        ok("Badges.", null) {
            addProperty("TotalNumberOfBadges", badges.sumOf { it.get("badgeCount")?.asInt ?: 0 })
            addProperty("streak_week_count", user(id)?.s("streak_week_count")?.toIntOrNull() ?: 0)
            addProperty("streak_text_type", 1)
            add("badgeData", JsonArray().also { a -> badges.forEach { a.add(it) } })
        }
    }

    /** Raters of one category, most ratings first. */
    route("GET", "badges/AllRecommendationBadges") {
        val type = query["type"]?.toIntOrNull() ?: throw ApiError(422, "The type field is required.", "type")
        leaderboard(who(), { rated(it, type) }) {}
    }

    /** The cities where the user rated places, most places first. */
    route("GET", "badges/cityBadgeDetail") {
        val list = cities(who()).entries.sortedByDescending { it.value }
            .map { (c, n) -> JsonObject().apply { addProperty("city_name", c); addProperty("recc_count", n) } }
        ok("City badges.", list.page(query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1)) {
            addProperty("badge_description", "Rate places in a city to become its guide.")
        }
    }

    route("GET", "badges/cityGuideRankDetails") {
        val city = query["cityName"]?.takeIf { it.isNotEmpty() } ?: throw ApiError(422, "The city name field is required.", "cityName")
        leaderboard(who(), { cities(it)[city] ?: 0 }) {
            getAsJsonObject("my_rank_details").addProperty("city_name", city)
            addProperty("badge_description", "Rate places in $city to climb its guides.")
        }
    }

    /** Countries where the user rated places, ranked, with every known country by continent. */
    route("GET", "badges/countryBadgeDetail") {
        val id = who()
        val mine = countries(id)
        val continents = rows("countries") { true }.groupBy { it.s("continent") }.map { (continent, list) ->
            JsonObject().apply {
                add("country_details", JsonArray().also { a -> list.forEach { c -> a.add(JsonObject().apply {
                    addProperty("image_url", c.s("image")); addProperty("countryName", c.s("name"))
                    addProperty("continentName", continent); addProperty("badgeInclude", c.s("name") in mine)
                }) } })
                addProperty("count", list.size); addProperty("includeCount", list.count { it.s("name") in mine })
            }
        }
        leaderboard(id, { countries(it).size }) {
            add("AllBadgesOfCountry", JsonArray().also { a -> continents.forEach { a.add(it) } })
            addProperty("TotalBadges", mine.size)
            addProperty("description", "Rate places in a country to earn its flag.")
        }
    }

    /** Facts of one country (badge type 2) or city (3) badge. */
    route("GET", "badges/CountryCityBadgeData") {
        val name = query["name"]?.takeIf { it.isNotEmpty() } ?: throw ApiError(422, "The name field is required.", "name")
        val field = when (query["badge_type"]) { "2" -> "country"; "3" -> "city"; else -> throw ApiError(422, "The selected badge type is invalid.", "badge_type") }
        val here = rows("items") { it.s(field) == name }.map { it.s("_id") }
        val raters = rows("ratings") { it.s("reference_id") in here }
        ok("Badge.", JsonObject().apply {
            addProperty("fact1", "${here.size} ${if (here.size == 1) "place" else "places"} to rate in $name")
            raters.map { it.s("user_id") }.toSet().size.let { addProperty("fact2", "$it ${if (it == 1) "person" else "people"} rated places in $name") }
            addProperty("imageUrl", name.lowercase().replace(' ', '_'))
            addProperty("badgeDesc", if (raters.any { it.s("user_id") == me.s("_id") }) "You earned the $name badge." else "Rate a place in $name to earn its badge.")
        })
    }

    route("GET", "community_feedback/popup") {
        // The hero's number in the community: the other heroes and the caller.
        ok("Hero community status.", ownUser(me).apply { addProperty("drarorex_hero_count", rows("users") { it.s("drarorex_hero") == "1" && it !== me }.size + 1) })
    }

    route("PUT", "community_feedback/join_hero_community ?") {
        val accept = str("accept")?.toDoubleOrNull()?.toInt() ?: throw ApiError(422, "The accept field is required.", "accept")
        me.addProperty("drarorex_hero", if (accept == 1) 1 else me.s("drarorex_hero")?.toIntOrNull() ?: 0)
        me.addProperty("drarorex_hero_invite", 0)
        ok(if (accept == 1) "Welcome to the hero community." else "Invitation declined.")
    }

    route("PUT", "community_feedback/join_hero_community_one_time_popUp") {
        me.addProperty("drarorex_hero_popup", 1)
        ok("Seen.")
    }

    route("PUT", "community_feedback/leave_hero_community") {
        hero().addProperty("drarorex_hero", 0)
        ok("You left the hero community.")
    }

    route("PUT", "community_feedback/notify_all_activity") {
        val v = str("notify_all", "notifyAll", "notify_all_activity")?.toDoubleOrNull()?.toInt()?.takeIf { it == 0 || it == 1 }
            ?: throw ApiError(422, "The notify all field must be 0 or 1.", "notify_all")
        hero().addProperty("notify_all_activity", v)
        ok("Notification setting updated.")
    }

    fun feedbackView(f: JsonObject, viewer: String?): JsonObject = f.deepCopy().stamped().apply {
        val likes = rows("likes") { it.s("feedback_id") == f.s("_id") }
        add("userData", brief(user(f.s("user_id"))))
        addProperty("like_count", likes.size)
        addProperty("is_liked", if (likes.any { it.s("user_id") == viewer }) 1 else 0)
        val comments = rows("feedback_comments") { it.s("feedback_id") == f.s("_id") }
            .map { c -> c.deepCopy().stamped().apply { add("user_id", brief(user(c.s("user_id")))) } }
        addProperty("comment_count", comments.size)
        add("comment_data", JsonArray().also { a -> comments.forEach { a.add(it) } })
    }

    fun Req.ownFeedback(table: String, field: String): JsonObject {
        val id = query[field] ?: need(field)
        return rows(table) { it.s("_id") == id }.firstOrNull()?.takeIf { it.s("user_id") == me.s("_id") }
            ?: throw ApiError(422, "The selected $field is invalid.", field)
    }

    fun counts(o: JsonObject) {
        o.addProperty("total_count", table("feedback").size())
        o.addProperty("total_members_count", rows("users") { it.s("drarorex_hero") == "1" }.size)
    }

    route("GET", "community_feedback") {
        hero()
        val list = rows("feedback") { true }.sortedByDescending { it.s("created_at") }.map { feedbackView(it, me.s("_id")) }
        val page = list.page(query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1)
        ok("Feedback.", page) { counts(this); addProperty("count", page.size()); add("userDetail", brief(me)) }
    }

    route("POST", "community_feedback") {
        hero()
        val f = JsonObject().apply {
            addProperty("_id", newId()); addProperty("user_id", me.s("_id")); addProperty("text", need("text"))
            add("images", body.get("images") ?: JsonArray()); add("tagged_ids", body.get("tagged_ids") ?: JsonArray())
            addProperty("created_at", now()); addProperty("updated_at", now())
        }
        table("feedback").add(f)
        rows("users") { it.s("drarorex_hero") == "1" && it.s("notify_all_activity") == "1" }
            .forEach { notify(it.s("_id"), me.s("_id"), 31, "${me.s("firstName")} posted new feedback.") { addProperty("feedback_id", f.s("_id")) } }
        ok("Feedback posted.", feedbackView(f, me.s("_id"))) { counts(this) }
    }

    route("PUT", "community_feedback") {
        val f = ownFeedback("feedback", "feedback_id")
        f.addProperty("text", need("text")); body.get("images")?.let { f.add("images", it) }
        body.get("tagged_ids")?.let { f.add("tagged_ids", it) }; f.addProperty("updated_at", now())
        ok("Feedback updated.", feedbackView(f, me.s("_id"))) { counts(this) }
    }

    route("DELETE", "community_feedback") {
        val f = ownFeedback("feedback", "feedback_id")
        table("feedback").remove(f)
        rows("feedback_comments") { it.s("feedback_id") == f.s("_id") }.forEach { table("feedback_comments").remove(it) }
        ok("Feedback deleted.")
    }

    route("GET", "community_feedback/comment") {
        val id = query["feedback_id"] ?: throw ApiError(422, "The feedback id field is required.", "feedback_id")
        val f = rows("feedback") { it.s("_id") == id }.firstOrNull() ?: throw ApiError(404, "Feedback not found.")
        ok("Comments.", feedbackView(f, me.s("_id")).apply { add("user_id", brief(user(f.s("user_id")))); addProperty("feedback_id", id) })
    }

    route("POST", "community_feedback/comment") {
        val fid = need("feedback_id")
        val f = rows("feedback") { it.s("_id") == fid }.firstOrNull() ?: throw ApiError(422, "The selected feedback id is invalid.", "feedback_id")
        val c = JsonObject().apply {
            addProperty("_id", newId()); addProperty("feedback_id", fid); addProperty("user_id", me.s("_id"))
            addProperty("comment", need("comment")); add("tagged_ids", body.get("tagged_ids") ?: JsonArray())
            addProperty("created_at", now())
        }
        table("feedback_comments").add(c)
        notify(f.s("user_id"), me.s("_id"), 32, "${me.s("firstName")} commented on your feedback.") { addProperty("feedback_id", fid) }
        ok("Comment posted.", c.deepCopy().stamped().apply { add("user_id", brief(me)) })
    }

    route("PUT", "community_feedback/comment") {
        val c = ownFeedback("feedback_comments", "comment_id")
        c.addProperty("comment", need("comment"))
        ok("Comment updated.", c.deepCopy().stamped().apply { add("user_id", brief(me)) })
    }

    route("DELETE", "community_feedback/comment") {
        table("feedback_comments").remove(ownFeedback("feedback_comments", "comment_id"))
        ok("Comment deleted.")
    }

    route("GET", "community_feedback/list") {
        val heroes = rows("users") { it.s("drarorex_hero") == "1" }.map(::brief)
        ok("Heroes.", heroes.page(query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1))
    }
}

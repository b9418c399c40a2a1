// Stand-in for the app's backend: account, session, profile and settings endpoints.
package backend

import backend.BackendServer.Companion.newId
import backend.BackendServer.Companion.ok
import com.google.gson.JsonArray
import com.google.gson.JsonObject

private val EDITABLE = listOf("firstName", "lastName", "address", "gender", "dob", "profile_pic", "insta_username",
    "description", "longlat", "is_private", "complete_profile_button", "tutorial_read", "preferenceCategory",
    "mute_categories", "preffered_streaming_services", "preffered_genre", "preffered_streaming_services_selected",
    "phone", "push_notification", "distance_unit")

/**
 * The login error shape that ApiHelper.handleLoginApiError reads: {"errors":{"email":{"msg":m}},"message":m}. Not a 422:
 * the app's 422 interceptor reads errors as arrays.
 */
private fun loginError(field: String, message: String) = Reply(400, JsonObject().apply {
    addProperty("status", 0)
    addProperty("message", message)
    add("errors", JsonObject().apply { add(field, JsonObject().apply { addProperty("msg", message) }) })
})

private fun Req.flag(name: String): Int =
    str(name)?.toDoubleOrNull()?.toInt()?.takeIf { it == 0 || it == 1 } ?: throw ApiError(422, "The $name field must be 0 or 1.", name)

fun BackendServer.accountRoutes() {
    fun session(u: JsonObject, message: String): Reply {
        u.addProperty("token", "tok-" + newId())
        return ok(message, ownUser(u))
    }

    // No e-mail goes out in this stub, though the replies say one was sent: a random four-digit
    // OTP is stored on the user row, appended to the outbox list under the lowercased address and
    // printed, so a test reads it from there. Sending again adds another code to the list and
    // overwrites the stored one, so only the latest code passes checkOtp.
    fun sendOtp(u: JsonObject, to: String = u.s("email")!!) {
        val otp = (1000..9999).random().toString()
        u.addProperty("otp", otp)
        outbox.getOrPut(to.lowercase()) { mutableListOf() } += otp
        println("Backend stand-in: OTP $otp sent to $to")
    }

    fun Req.userOf(field: String = "email") =
        userByEmail(need(field)) ?: throw ApiError(422, "We can't find a user with that e-mail address.", field)

    fun Req.checkOtp(u: JsonObject) {
        val otp = need("otp", "otp_code", "code")
        if (u.s("otp") != otp) throw ApiError(422, "The OTP is invalid.", "otp")
        u.remove("otp")
    }

    fun follows(match: (JsonObject) -> Boolean) = rows("follows", match)

    fun blocked(a: String?, b: String?) =
        rows("blocks") { it.s("user_id") == a && it.s("blocked_id") == b || it.s("user_id") == b && it.s("blocked_id") == a }.isNotEmpty()

    route("POST", "login", auth = false) {
        val snsId = str("sns_id")
        if (str("sns_type") == "2" && snsId != null) {
            val email = str("email")
            val found = rows("users") { it.s("sns_id") == snsId }.firstOrNull() ?: userByEmail(email)
            if (found != null) {
                found.addProperty("sns_id", snsId)
                return@route session(found, "Logged in successfully.")
            }
            if (email == null) return@route loginError("email", "The email field is required.")
            val first = str("firstName") ?: return@route loginError("firstName", "The first name field is required.")
            val last = str("lastName") ?: return@route loginError("lastName", "The last name field is required.")
            val u = newUser().apply {
                addProperty("firstName", first); addProperty("lastName", last); addProperty("email", email)
                addProperty("sns_type", 2); addProperty("sns_id", snsId); addProperty("sns_platform", str("sns_platform"))
                addProperty("profile_pic", str("profile_pic", "profilePic"))
                addProperty("is_email_verified", str("is_email_verified", "email_verified")?.toIntOrNull() ?: 0)
                addProperty("fb_connected", if (str("sns_platform") == "2") 0 else 1)
            }
            table("users").add(u)
            return@route session(u, "Account created successfully.")
        }
        val email = str("email") ?: return@route loginError("email", "The email field is required.")
        val u = userByEmail(email)
        if (u == null || u.s("password") == null || u.s("password") != str("password"))
            return@route loginError("email", "These credentials do not match our records.")
        session(u, "Logged in successfully.")
    }

    route("POST", "signup", auth = false) {
        val first = need("firstName")
        val last = need("lastName")
        val email = need("email")
        val password = need("password")
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw ApiError(422, "The email must be a valid email address.", "email")
        if (userByEmail(email) != null) throw ApiError(422, "The email has already been taken.", "email")
        if (password.length < 7) throw ApiError(422, "The password must be at least 7 characters.", "password")
        str("confirmPassword")?.let { if (it != password) throw ApiError(422, "The password confirmation does not match.", "password") }
        val u = newUser().apply {
            addProperty("firstName", first); addProperty("lastName", last); addProperty("email", email)
            addProperty("password", password); addProperty("dob", str("dob")); addProperty("gender", str("gender")?.toIntOrNull())
            addProperty("reference_code", str("code")); addProperty("referral_code", newId().take(6).uppercase())
        }
        table("users").add(u)
        sendOtp(u)
        session(u, "Your account has been created. Please verify the OTP sent to your e-mail.")
    }

    route("POST", "is_social_media_exists", auth = false) {
        val u = rows("users") { it.s("sns_id") == need("sns_id") }.firstOrNull()
        if (u != null) session(u, "Logged in successfully.")
        else Reply(200, JsonObject().apply { addProperty("status", 2); addProperty("message", "No account is linked to this social media account.") })
    }

    route("POST", "forgot_password", auth = false) {
        sendOtp(userOf())
        ok("An OTP has been sent to your e-mail.")
    }

    route("POST", "forgot_password/otp_verify", auth = false) {
        val u = userOf()
        checkOtp(u)
        val token = newId()
        u.addProperty("reset_token", token)
        ok("OTP verified.", JsonObject().apply { addProperty("reset_token", token); addProperty("email", u.s("email")) })
    }

    route("PUT", "reset_password", auth = false) {
        val u = userOf()
        if (u.s("reset_token") == null || u.s("reset_token") != str("reset_token", "resetToken"))
            throw ApiError(422, "This password reset token is invalid.", "reset_token")
        val password = need("password", "new_password")
        if (password.length < 7) throw ApiError(422, "The password must be at least 7 characters.", "password")
        u.addProperty("password", password)
        u.remove("reset_token")
        ok("Your password has been reset.")
    }

    route("POST", "signup/otp_verify", auth = false) {
        val u = userOf()
        checkOtp(u)
        u.addProperty("is_email_verified", 1)
        ok("Your e-mail has been verified.", ownUser(u))
    }

    route("POST", "resend_otp", auth = false) {
        sendOtp(userOf())
        ok("A new OTP has been sent to your e-mail.")
    }

    route("GET", "profile/{id}") {
        val u = user(params[0]) ?: throw ApiError(404, "User not found.")
        ok("Profile fetched.", if (u === me) ownUser(u) else publicUser(u))
    }

    route("PUT", "profile") {
        EDITABLE.forEach { f -> body.get(f)?.let { me.add(f, it) } }
        ok("Profile updated successfully.", ownUser(me))
    }

    route("PUT", "profile/profile_pic") {
        me.addProperty("profile_pic", need("profile_pic"))
        ok("Profile picture updated.")
    }

    route("PUT", "profile/tutorialRead") {
        me.addProperty("tutorial_read", flag("is_tutorial_read"))
        ok("Tutorial status updated.")
    }

    route("PUT", "profile/email_update") {
        val email = need("email")
        if (userByEmail(email) != null) throw ApiError(422, "The email has already been taken.", "email")
        me.addProperty("temp_email", email)
        sendOtp(me, email)
        ok("An OTP has been sent to your new e-mail.", JsonObject().apply { addProperty("is_email_changed", 0); addProperty("temp_email", email) })
    }

    route("POST", "profile/otpVerify") {
        val email = me.s("temp_email") ?: throw ApiError(422, "No e-mail change is pending.", "otp")
        checkOtp(me)
        me.addProperty("email", email)
        me.remove("temp_email")
        ok("Your e-mail has been changed.")
    }

    route("POST", "validatecode", auth = false) {
        val code = need("code", "refer_code", "referral_code")
        if (rows("users") { it.s("referral_code").equals(code, ignoreCase = true) }.isEmpty())
            throw ApiError(422, "The referral code is invalid.", "code")
        ok("The referral code is valid.")
    }

    // An empty user id (the app sends "" when it has none) names the caller.
    for (path in listOf("network/user_profile/{id}", "network/user_profile")) route("GET", path) {
        val id = params.getOrNull(0) ?: me.s("_id")!!
        val u = user(id) ?: throw ApiError(404, "User not found.")
        val link = follows { it.s("follower") == me.s("_id") && it.s("following") == id }.firstOrNull()
        val data = publicUser(u).apply {
            addProperty("followers", follows { it.s("following") == id && it.s("status") == "1" }.size)
            addProperty("followings", follows { it.s("follower") == id && it.s("status") == "1" }.size)
            addProperty("follow_status", when (link?.s("status")) { "1" -> 1; "0" -> 2; else -> 0 })
            addProperty("is_blocked", if (blocked(me.s("_id"), id)) 1 else 0)
            add("listData", JsonArray().apply { rows("lists") { it.s("user_id") == id }.forEach { l -> add(JsonObject().apply {
                addProperty("_id", l.s("_id")); addProperty("name", l.s("title")); addProperty("pic", l.s("pic"))
                add("category", l.get("category")); addProperty("count", l.getAsJsonArray("items")?.size() ?: 0)
            }) } })
        }
        ok("Profile fetched.", data)
    }

    route("PUT", "update_device") {
        me.addProperty("device_token", need("device_token", "deviceToken", "fcm_token"))
        ok("Device updated.")
    }

    route("POST", "mixpanel_events/app_open") {
        me.addProperty("app_open_count", (me.s("app_open_count")?.toIntOrNull() ?: 0) + 1)
        me.addProperty("last_app_open", now())
        ok("App open registered.", ownUser(me))
    }

    route("PUT", "settings/update_push_status") {
        me.addProperty("push_notification", flag("push_notification"))
        ok("Notification setting updated.")
    }

    route("PUT", "settings/private_account") {
        me.addProperty("is_private", flag("is_private"))
        ok("Privacy setting updated.")
    }

    route("PUT", "settings/update_distance_unit") {
        me.addProperty("distance_unit", str("distance_unit")?.toIntOrNull() ?: throw ApiError(422, "The distance unit field is required.", "distance_unit"))
        ok("Distance unit updated.")
    }

    route("PUT", "settings/update_batch_count") {
        rows("notifications") { it.s("user_id") == me.s("_id") }.forEach { it.addProperty("batch_seen", 1) }
        ok("Notification count updated.")
    }

    route("PUT", "change_password") {
        if (me.s("password") != need("password")) throw ApiError(422, "The current password is incorrect.", "password")
        val next = need("new_password")
        if (next.length < 7) throw ApiError(422, "The new password must be at least 7 characters.", "new_password")
        if (next == me.s("password")) throw ApiError(422, "The new password must differ from the current one.", "new_password")
        me.addProperty("password", next)
        ok("Password changed successfully.")
    }

    route("PUT", "profile/deleteAccount") {
        val id = me.s("_id")
        table("users").remove(me)
        listOf("follows" to listOf("follower", "following"), "blocks" to listOf("user_id", "blocked_id")).forEach { (t, keys) ->
            rows(t) { r -> keys.any { r.s(it) == id } }.forEach { table(t).remove(it) }
        }
        ok("Your account has been deleted.")
    }

    route("GET", "block") {
        val page = query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val list = rows("blocks") { it.s("user_id") == me.s("_id") }.mapNotNull { user(it.s("blocked_id")) }
        val data = JsonArray()
        list.drop((page - 1) * 20).take(20).forEach { u ->
            data.add(JsonObject().apply { listOf("_id", "firstName", "lastName", "profile_pic", "is_influncer").forEach { add(it, u.get(it)) } })
        }
        ok("Blocked users.", data)
    }

    route("POST", "block") {
        val id = need("user_id")
        if (user(id) == null || id == me.s("_id")) throw ApiError(422, "The selected user is invalid.", "user_id")
        if (!rows("blocks") { it.s("user_id") == me.s("_id") && it.s("blocked_id") == id }.any())
            table("blocks").add(JsonObject().apply { addProperty("user_id", me.s("_id")); addProperty("blocked_id", id) })
        follows { setOf(it.s("follower"), it.s("following")) == setOf(me.s("_id"), id) }.forEach { table("follows").remove(it) }
        ok("User blocked.")
    }

    route("PUT", "block") {
        val id = need("user_id")
        val row = rows("blocks") { it.s("user_id") == me.s("_id") && it.s("blocked_id") == id }.firstOrNull()
            ?: throw ApiError(422, "This user is not blocked.", "user_id")
        table("blocks").remove(row)
        ok("User unblocked.")
    }

    route("GET", "faqs", auth = false) { ok("FAQs.", table("faqs")) }

    route("GET", "get_contact_category") { ok("Contact categories.", table("contact_categories")) }

    route("POST", "contact_request") {
        val subject = need("subject_id")
        if (rows("contact_categories") { it.s("_id") == subject }.isEmpty()) throw ApiError(422, "The selected subject is invalid.", "subject_id")
        table("contact_requests").add(JsonObject().apply {
            addProperty("_id", newId()); addProperty("user_id", me.s("_id")); addProperty("subject_id", subject)
            addProperty("message", need("message")); addProperty("created_at", now())
        })
        ok("Thank you, we will get back to you soon.")
    }

    route("GET", "country-codes", auth = false) { ok("Country codes.", table("country_codes")) }

    route("POST", "customers/{id}/add-mobile") {
        if (params[0] != me.s("_id")) throw ApiError(403, "This action is unauthorized.")
        val mobile = need("mobileNumber").filter { it.isDigit() }
        val code = need("countryCode")
        if (mobile.length < 6) throw ApiError(422, "The mobile number is invalid.", "mobileNumber")
        if (rows("users") { it !== me && it.getAsJsonObject("phone")?.s("mobile") == mobile }.isNotEmpty())
            throw ApiError(422, "The mobile number has already been taken.", "mobileNumber")
        me.add("phone", JsonObject().apply { addProperty("code", code); addProperty("mobile", mobile) })
        ok("Mobile number saved.")
    }

    route("GET", "customers/{id}") {
        if (params[0] != me.s("_id")) throw ApiError(403, "This action is unauthorized.")
        ok("Customer details.", JsonObject().apply { add("phone", me.get("phone")); add("phoneContactsShared", me.get("phoneContactsShared")) })
    }

    route("GET", "json/{ip}", auth = false) {
        val ip = params[0]
        val loc = rows("ip_locations") { ip.startsWith(it.s("prefix")!!) }.maxByOrNull { it.s("prefix")!!.length }
        Reply(200, (loc?.deepCopy() ?: JsonObject()).apply {
            remove("prefix")
            addProperty("status", if (loc == null) "fail" else "success")
            addProperty("query", ip)
        })
    }
}

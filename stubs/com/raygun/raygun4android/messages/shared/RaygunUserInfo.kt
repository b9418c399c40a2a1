// Stands in for RaygunUserInfo of com.raygun:raygun4android (not served): the user that crash reports name.
package com.raygun.raygun4android.messages.shared

class RaygunUserInfo(val identifier: String, val firstName: String, val fullName: String, val email: String)

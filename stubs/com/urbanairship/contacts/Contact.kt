// Stands in for Contact of com.urbanairship.android:urbanairship-core: the named user and attributes, kept in memory.
package com.urbanairship.contacts

class Contact {
    @Volatile
    private var namedUserId: String? = null
    private val attributes = HashMap<String, String>()

    fun identify(namedUserId: String) {
        this.namedUserId = namedUserId
    }

    fun editAttributes() = AttributeEditor()

    /** Collects changes; apply() stores them all at once. */
    inner class AttributeEditor {
        private val changes = HashMap<String, String>()

        fun setAttribute(name: String, value: String): AttributeEditor {
            changes[name] = value
            return this
        }

        fun apply() = synchronized(attributes) { attributes.putAll(changes) }
    }
}

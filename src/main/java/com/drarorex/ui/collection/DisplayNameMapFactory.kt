/*
 * Returns a new, empty LinkedHashMap on each call, so entries keep their insertion order.
 */
package com.drarorex.ui.collection

internal object DisplayNameMapFactory : (() -> MutableMap<String, String>) {


    override fun invoke(): MutableMap<String, String> {

        return LinkedHashMap<String, String>()

    }

}

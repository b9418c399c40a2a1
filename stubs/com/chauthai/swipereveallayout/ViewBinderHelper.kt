// Stands in for ViewBinderHelper of com.chauthai.swipereveallayout:swipe-reveal-layout: keeps each row's open state across recycling.
package com.chauthai.swipereveallayout

class ViewBinderHelper {
    private val openIds = HashSet<String>()
    private val layouts = HashMap<String, SwipeRevealLayout>()
    private var openOnlyOne = false

    /** With true, opening one bound layout closes the others. */
    fun setOpenOnlyOne(openOnlyOne: Boolean) {
        this.openOnlyOne = openOnlyOne
    }

    /** Ties the layout to the row id and shows that row's open or closed state. */
    fun bind(layout: SwipeRevealLayout?, id: String) {
        if (layout == null) return
        layouts.values.remove(layout)
        layouts[id] = layout
        layout.onStateChange = { open ->
            if (!open) {
                openIds.remove(id)
            } else {
                if (openOnlyOne) {
                    openIds.filter { it != id }.forEach { layouts[it]?.close(true) }
                    openIds.clear()
                }
                openIds.add(id)
            }
        }
        if (id in openIds) layout.open(false) else layout.close(false)
    }
}

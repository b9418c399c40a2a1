/*
 * Builds and shows a cancelable list dialog of contact categories. The given items appear in a
 * vertical RecyclerView through ContactCategoriesAdapter, and tapping one passes it to the
 * caller's listener and then closes the dialog.
 */
package com.drarorex.utils.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.ContactCategoriesAdapter
import com.drarorex.data.contactUs.DataItem
import com.drarorex.ui.settings.help.SelectedSubjectListner

object DialogeHelper {

    fun createCategoriesDialoge(context: Context, mList: List<DataItem>?, itemListner: SelectedSubjectListner) {
        val dialog = Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth)
        // requestFeature has to run before setContentView, because Android rejects window features
        // once content has been added.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the layout's own shape and margins show instead of
        // the theme's dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialoge_categories)
        val recyclerContactCategories: RecyclerView = dialog.findViewById(R.id.recyclerContactCategories)

        val linearLayoutManager = LinearLayoutManager(context)
        recyclerContactCategories.layoutManager = linearLayoutManager
        // Forward the chosen subject to the caller and close the dialog
        recyclerContactCategories.adapter = ContactCategoriesAdapter(mList, object: SelectedSubjectListner {
            override fun selectedSubject(item: DataItem) {
                itemListner.selectedSubject(item)
                dialog.dismiss()
            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }
}

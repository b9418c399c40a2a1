/*
 * Immutable value holding a nullable category and a non-null flag that says whether all were
 * skipped.
 */
package com.drarorex.data.foreventbus

data class FindSectionRefresh(val category: Int?, val isAllSkipped: Boolean)

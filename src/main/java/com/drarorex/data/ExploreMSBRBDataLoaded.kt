/*
 * Immutable data class carrying one string, with equality based on its content.
 */
package com.drarorex.data

data class ExploreMSBRBDataLoaded (val txt:String)

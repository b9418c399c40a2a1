/*
 * Declares GridSpacingItemDecoration as a class with no body, constructor parameters or supertype.
 */
package com.drarorex.utils

class GridSpacingItemDecoration

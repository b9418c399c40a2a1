package com.drarorex.data.msgandrb

/**
 * Marker row that tells a list adapter to show its "load more" item.
 */
class LoadMore

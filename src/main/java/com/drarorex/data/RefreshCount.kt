/*
 * An empty class whose instances hold no values of any kind.
 */
package com.drarorex.data

class RefreshCount

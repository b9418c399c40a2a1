/*
 * A memberless class whose instances hold nothing beyond their type.
 */
package com.drarorex.data

class Loader

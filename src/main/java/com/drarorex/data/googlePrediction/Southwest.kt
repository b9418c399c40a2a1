/*
 * Declares a class with no properties or methods; only its type is usable.
 */
package com.drarorex.data.googlePrediction

class Southwest

/*
 * Declares an empty class with no fields or behavior of its own.
 */
package com.drarorex.data

class LogoDetail

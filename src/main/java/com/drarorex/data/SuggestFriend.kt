/*
 * Declares an empty class; it carries no fields or behaviour.
 */
package com.drarorex.data

class SuggestFriend

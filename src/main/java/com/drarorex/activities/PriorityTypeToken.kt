/*
 * Gson type token describing List<Int> for generic deserialization.
 */
package com.drarorex.activities

import com.google.gson.reflect.TypeToken

class PriorityTypeToken : TypeToken<List<Int>>()

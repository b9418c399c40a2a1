/*
 * Declares an empty class with no properties, constructor arguments or methods.
 */
package com.drarorex.data

class NavigateTutorial

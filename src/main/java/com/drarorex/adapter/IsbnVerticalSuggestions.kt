package com.drarorex.adapter

/** One explore suggestion row; the row shows only the explore layout, so it carries no fields yet. */
class IsbnVerticalSuggestions

/*
 * Maps a reaction index to its label by direct array lookup. An index outside the array throws.
 */
package com.garrivik.milestone.views.custom.postCardViews

private class ReactionTextProvider(private val strings: Array<String>) : (Int) -> CharSequence {
  override fun invoke(p1: Int): CharSequence = strings[p1]
}

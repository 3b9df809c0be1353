/*
 * Describes one reaction by the animation file name it loads.
 */
package com.garrivik.milestone.reactions

data class Reaction(
    val fileName: String
)

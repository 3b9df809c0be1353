/*
 * Holds a shared text provider that returns no text for every index.
 */
package com.garrivik.milestone.reactions

internal val NO_TEXT_PROVIDER: (Int) -> CharSequence? = { null }

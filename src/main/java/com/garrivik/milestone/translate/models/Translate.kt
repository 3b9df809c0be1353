package com.garrivik.milestone.translate.models

/**
 * The "data" of a translation response: one entry per text sent, in the order sent.
 */
data class Translate(var translations: List<Translation> = emptyList())

/*
 * Data class whose @JvmOverloads constructor lets Java callers omit id, which defaults to null.
 */
package com.garrivik.milestone.events

data class LaunchWebAppEvent @JvmOverloads constructor(
    val launchUrl: String,
    val launchType: String,
    val id: String? = null
)

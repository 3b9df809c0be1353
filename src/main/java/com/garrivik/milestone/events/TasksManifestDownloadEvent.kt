package com.garrivik.milestone.events

/**
 * Immutable value carrying one boolean, launchWeb, compared by value.
 */
data class TasksManifestDownloadEvent(val launchWeb: Boolean)

/*
 * Pairs a Post with an isForce flag; both are required constructor arguments.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

data class FetchPostByIdEvent(val post: Post, val isForce: Boolean)

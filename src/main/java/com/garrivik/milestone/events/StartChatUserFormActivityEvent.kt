/*
 * Mutable holder of a title, an action label, a URL and a Post, none nullable.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

class StartChatUserFormActivityEvent(var title: String, var actionLabel: String, var url: String, var post: Post)

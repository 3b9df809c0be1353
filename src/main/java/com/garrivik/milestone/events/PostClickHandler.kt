/*
 * Holds one mutable post reference and defines no behaviour of its own.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

class PostClickHandler(var post: Post)

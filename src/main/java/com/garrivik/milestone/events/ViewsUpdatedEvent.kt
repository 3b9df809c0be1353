/*
 * Mutable holder pairing a post id with a views count, both set by construction.
 */
package com.garrivik.milestone.events

class ViewsUpdatedEvent {

    var postId: String
    var viewsCount: Int = 0


    constructor(postId: String, viewsCount: Int) {
        this.postId = postId
        this.viewsCount = viewsCount

    }
}

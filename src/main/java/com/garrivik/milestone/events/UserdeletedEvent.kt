/*
 * Mutable holder pairing a message with a path that may be null.
 */
package com.garrivik.milestone.events

class UserdeletedEvent {

    var msg: String
    var path: String?

    constructor(msg: String, path: String?) {
        this.msg = msg
        this.path = path
    }
}

/*
 * Holds an optional response and attachmentId, each defaulting to null.
 */
package com.garrivik.milestone.events

class BotUploadResponseEvent (var response: String? = null,
                              var attachmentId: String? = null)

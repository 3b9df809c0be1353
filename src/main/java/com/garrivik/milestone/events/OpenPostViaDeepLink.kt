/*
 * Holds a post id and a channel id, both nullable and unchecked.
 */
package com.garrivik.milestone.events

class OpenPostViaDeepLink(val postId: String?, val channelId: String?)

package com.pelviza.dimensions.enterprise.message

/**
 * Something that happened in the app, sent to every [Listener] through the [Publisher].
 */
interface Message

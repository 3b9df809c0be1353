package com.garrivik.milestone.core.bootup.event

/**
 * Posted when the server answers a request with a boot-up state, such as 426 (action 2, forced
 * update), with the error's title, detail and url.
 */
data class BootUpStateEvent(val action: Int, val title: String?, val detail: String?, val url: String?)
